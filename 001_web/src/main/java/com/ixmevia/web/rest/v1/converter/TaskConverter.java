package com.ixmevia.web.rest.v1.converter;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.process.dao.ITaskModel;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.IAssignee;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.ITask;
import com.ixmevia.web.rest.v1.resource.NullableDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The converter for tasks.
 */
public class TaskConverter implements IResourceConverter<ITaskModel, ITask> {
    private IResourceFactory factory;
    private IResourceLinker<ITask> linker;
    /**
     * Null or empty means no custom fields are exposed, "*" means all, otherwise a comma-separated
     * list of field names.
     */
    private String customFields;

    /**
   * Constructs the task converter.
   * @param factory The factory for resources.
   * @param linker The resource linker.
   * @param customFields The configured custom fields: "*" for all, or a comma separated list.
   */
    public TaskConverter(IResourceFactory factory, IResourceLinker<ITask> linker, String customFields) {
        this.factory = factory;
        this.linker = linker;
        this.customFields = customFields;
    }

    /**
   * Converts task model into task.
   * @param source The source object.
   * @param result The resulting object.
   */
    public void convert(ITaskModel source, ITask result) {
        result.setTaskId(source.getId());
        result.setCaseId(source.getCaseId());
        result.setConditional(source.isConditional());
        result.setName(source.getName());
        // Status and type must be non-null; only their names are copied.
        result.setStatus(source.getStatus().getName());
        result.setRequired(source.isRequired());
        result.setExecutedBy(source.getExecutedBy());
        result.setPriority(source.getPriority());
        result.setEventName(source.getEventName());
        result.setType(source.getType().getName());

        // Each of the four dates becomes a NullableDate wrapping null when missing or unknown, so
        // the resource always holds a date holder.
        if (source.getStartDate() != null && !source.getStartDate().isUnknown())
            result.setStartDate(new NullableDate(source.getStartDate().dateValue()));
        else
            result.setStartDate(new NullableDate(null));

        if (source.getLastPriorityCheck() != null && !source.getLastPriorityCheck().isUnknown())
            result.setLastPriorityCheck(new NullableDate(source.getLastPriorityCheck().dateValue()));
        else
            result.setLastPriorityCheck(new NullableDate(null));

        if (source.getTimeoutDate() != null && !source.getTimeoutDate().isUnknown())
            result.setTimeOutDate(new NullableDate(source.getTimeoutDate().dateValue()));
        else
            result.setTimeOutDate(new NullableDate(null));

        if (source.getDueDate() != null && !source.getDueDate().isUnknown())
            result.setDueDate(new NullableDate(source.getDueDate().dateValue()));
        else
            result.setDueDate(new NullableDate(null));

        // Custom fields and assignee are set before linking so the linker sees the complete task.
        convertAssigneeInfo(source, result);
        setCustomFields(source, result);

        linker.link(result);
    }

    /**
   * Converts a list of task models into a list of tasks.
   * @param source The source list.
   * @return The converted list.
   */
    public List<ITask> convert(List<ITaskModel> source) {
        List<ITask> tasks = new ArrayList<ITask>();

        for (ITaskModel model : source) {
            ITask task = factory.createTask();
            convert(model, task);
            tasks.add(task);
        }

        return tasks;
    }

    /**
    * Converts assignee info from task model object into assignee info.
    * @param source The source object.
    * @param result The resulting object.
    */
    private void convertAssigneeInfo(ITaskModel source, ITask result) {
        // Without assignee info the task's assignee is left untouched, not cleared.
        if (source.getAssigneeInfo() != null) {
            IAssignee assigneeInfo = factory.createAssignee();
            // Roles and teams are only filled for team/role assignment, users only for user
            // assignment; the other lists stay null.
            assigneeInfo.setRoles(source.getAssigneeInfo().isForTeamsAndRoles() ? source.getAssigneeInfo().getRoles() : null);
            assigneeInfo.setTeams(source.getAssigneeInfo().isForTeamsAndRoles() ? source.getAssigneeInfo().getTeams() : null);
            assigneeInfo.setUsers(source.getAssigneeInfo().isForUser() ? source.getAssigneeInfo().getUsers() : null);
            result.setAssignee(assigneeInfo);
        }
    }
    
    /**
     * Sets custom field for task.
     * @param taskModel The source object.
     * @param task The task to set custom fields.
     */
    private void setCustomFields(ITaskModel taskModel, ITask task) {
        Map<String, String> map = getCustomFields(taskModel);
        addCustomFields(map, task);
    }
    
    /**
     * Gets custom fields map from task model
     * @param taskModel The task model to get custom fields from.
     * @return The map with custom fields.
     */
    private static Map<String, String> getCustomFields(ITaskModel taskModel) {
        Map<String, String> map = new HashMap<String, String>();
        
        // The model must return a non-null array; a repeated field name keeps its last value.
        String[] customFieldsFromModel = taskModel.getCustomFields();
        for(String field : customFieldsFromModel) {
            String value = taskModel.getCustomFieldValue(field);
            map.put(field, value);
        }
        return map;
    }
    
    /**
     * Adds custom fields from map to task if field is contained in configured custom fields.<br>
     * If the configured custom fields are "*", all fields in the map are set to the task instance. 
     * @param map The map to add custom fields from
     * @param task The task to get custom fields to
     */
    private void addCustomFields(Map<String, String> map, ITask task) {
        Map<String, String> customFieldsMap = new HashMap<String, String>();
        // StringUtil.isEmpty treats the configured value as unset, so custom fields become null.
        if (!StringUtil.isEmpty(customFields)) {
            if (StringUtil.equal(customFields, "*")) {
                task.setCustomFields(map);
            } else {
                // Names are split on commas without trimming, so "a, b" looks for " b" and will
                // not match "b".
                String[] requestedLabels = customFields.split(",");
                for (String field : requestedLabels) {
                    if (map.containsKey(field))
                        customFieldsMap.put(field, map.get(field));
                }
                /* no matching fields: leave custom fields unset */
                task.setCustomFields(customFieldsMap.size() > 0 ? customFieldsMap : null);
            }
        } else {
            task.setCustomFields(null);
        }
    }
}
