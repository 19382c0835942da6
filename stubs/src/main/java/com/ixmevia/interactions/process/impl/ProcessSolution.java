/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.metamodel.exception.UnknownEntityException;
import com.ixmevia.interactions.portal.IApplication;
import com.ixmevia.interactions.portal.IProcessMapping;
import com.ixmevia.interactions.portal.model.ISolution;
import com.ixmevia.interactions.portal.model.process.ICaseMapper;
import com.ixmevia.interactions.portal.model.process.TaskMapping;
import com.ixmevia.interactions.profile.IEntityInstance;
import com.ixmevia.interactions.profile.IProfile;
import com.ixmevia.interactions.profile.exception.UnknownInstanceException;
import com.ixmevia.interactions.project.ModuleID;
import com.ixmevia.interactions.rule.InferenceContext;

import java.util.Map;

/**
 * An application with its process engine: a task is handled by the flow its declaration names,
 * in the application itself, and the case data of the entities the application's meta model
 * declares are copied into the handling session.
 */
class ProcessSolution implements ISolution, IProcessMapping {

    private final IApplication application;
    private final ProcessEngine engine;

    ProcessSolution(IApplication application, ProcessEngine engine) {
        this.application = application;
        this.engine = engine;
    }

    public IApplication getApplication() {
        return application;
    }

    public IProcessMapping getProcessMapping() {
        return this;
    }

    /** @throws com.ixmevia.interactions.process.exception.UnknownTaskException for a task no flow handles */
    public TaskMapping getTaskMapping(String taskName, InferenceContext context) {
        ProcessModel.Task task = engine.getFlowTask(taskName);
        ModuleID module = new ModuleID(application.getId(), application.getId().getName());
        return new TaskMapping(module, task.flow, new ICaseMapper() {
            public void update(IProfile caseProfile, IProfile targetProfile) {
                for (Map.Entry<String, IValue> value : ((CaseProfile) caseProfile).getValues().entrySet()) {
                    int dot = value.getKey().indexOf('.');
                    String entity = value.getKey().substring(0, dot);
                    IEntityInstance instance;
                    try {
                        instance = targetProfile.getActiveInstance(entity);
                    } catch (UnknownInstanceException e) {
                        instance = targetProfile.createInstance(entity);
                    } catch (UnknownEntityException e) {
                        continue;
                    }
                    instance.setValue(value.getKey().substring(dot + 1), value.getValue());
                }
            }
        });
    }
}
