/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.process.impl;

import com.ixmevia.interactions.process.dao.ICaseDataInstance;
import com.ixmevia.interactions.process.dao.ICaseDataValue;
import com.ixmevia.interactions.process.dao.ICaseEventModel;
import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.interactions.process.dao.ICaseQueryResult;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.interactions.process.dao.ITaskQueryResult;
import com.ixmevia.interactions.process.search.CaseCriteria;
import com.ixmevia.interactions.process.search.CaseEventCriteria;
import com.ixmevia.interactions.process.search.TaskCriteria;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read access to the process data of a case DAO. Single lookups give null for an unknown id; the
 * batch lookups give an entry (possibly an empty array) for every id asked for.
 */
public class ProcessCaseRepository {

    private final IProcessCaseDao dao;

    public ProcessCaseRepository(IProcessCaseDao dao) {
        if (dao == null) {
            throw new IllegalArgumentException("dao must not be null");
        }
        this.dao = dao;
    }

    public ICaseModel getCase(long caseId) {
        return dao.getCase(caseId);
    }

    public ITaskModel getTask(long taskId) {
        return dao.getTask(taskId);
    }

    public ICaseQueryResult[] getExtendedCases(CaseCriteria criteria) {
        return dao.findExtendedCases(criteria);
    }

    public ITaskQueryResult[] getExtendedTasks(TaskCriteria criteria) {
        return dao.findExtendedTasks(criteria);
    }

    public ICaseEventModel findCaseEventById(Long eventId) {
        return dao.findCaseEventById(eventId);
    }

    public ICaseEventModel[] findCaseEventsByCriteria(CaseEventCriteria criteria) {
        return dao.findCaseEventsByCriteria(criteria);
    }

    public ICaseDataInstance[] getInstancesForCase(long caseId) {
        return dao.getInstancesForCase(caseId);
    }

    /** Case id to the data instances of that case. */
    public Map<Long, ICaseDataInstance[]> getInstancesForCases(long[] caseIds) {
        Map<Long, List<ICaseDataInstance>> grouped = new LinkedHashMap<Long, List<ICaseDataInstance>>();
        for (long caseId : caseIds) {
            grouped.put(caseId, new ArrayList<ICaseDataInstance>());
        }
        if (caseIds.length > 0) {
            for (ICaseDataInstance instance : dao.getInstancesForCases(caseIds)) {
                List<ICaseDataInstance> list = grouped.get(instance.getCaseId());
                if (list != null) {
                    list.add(instance);
                }
            }
        }
        Map<Long, ICaseDataInstance[]> result = new LinkedHashMap<Long, ICaseDataInstance[]>();
        for (Map.Entry<Long, List<ICaseDataInstance>> entry : grouped.entrySet()) {
            result.put(entry.getKey(), entry.getValue().toArray(new ICaseDataInstance[0]));
        }
        return result;
    }

    /** Instance id to the data values of that instance. */
    public Map<Long, ICaseDataValue[]> getValuesForInstances(long[] instanceIds) {
        Map<Long, List<ICaseDataValue>> grouped = new LinkedHashMap<Long, List<ICaseDataValue>>();
        for (long instanceId : instanceIds) {
            grouped.put(instanceId, new ArrayList<ICaseDataValue>());
        }
        if (instanceIds.length > 0) {
            for (ICaseDataValue value : dao.getValuesForInstances(instanceIds)) {
                List<ICaseDataValue> list = grouped.get(value.getInstanceId());
                if (list != null) {
                    list.add(value);
                }
            }
        }
        Map<Long, ICaseDataValue[]> result = new LinkedHashMap<Long, ICaseDataValue[]>();
        for (Map.Entry<Long, List<ICaseDataValue>> entry : grouped.entrySet()) {
            result.put(entry.getKey(), entry.getValue().toArray(new ICaseDataValue[0]));
        }
        return result;
    }
}
