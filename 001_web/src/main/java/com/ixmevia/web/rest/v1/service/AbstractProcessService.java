/*
 * Base for services that attach case data attributes to process resources, reading instances and
 * values from ProcessCaseRepository. The list overload batches the work into one instance lookup
 * for all case ids and one value lookup for all instance ids, then the shared per-case overload
 * builds each map. The single-case overload does the same for one case. Attributes are keyed as
 * entity name dot attribute name and filtered by the included list unless includeAll is set. Each
 * IValue becomes a plain Java object, with dates passed through the injected converter.
 */
package com.ixmevia.web.rest.v1.service;

import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.types.BooleanValue;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.DateValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.ListValue;
import com.ixmevia.interactions.foundation.types.NumberValue;
import com.ixmevia.interactions.process.dao.ICaseDataInstance;
import com.ixmevia.interactions.process.dao.ICaseDataValue;
import com.ixmevia.interactions.process.impl.ProcessCaseRepository;
import com.ixmevia.web.rest.v1.converter.IDateConverter;
import com.ixmevia.web.rest.v1.resource.IProcessBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractProcessService {

    protected final ProcessCaseRepository repository;
    protected final IDateConverter dateConverter;

    public AbstractProcessService(ProcessCaseRepository repository, IDateConverter dateConverter) {
        this.repository = repository;
        this.dateConverter = dateConverter;
    }

    /**
     * Costs two repository calls however many cases there are; the instance map is keyed by case
     * id and the values map by instance id.
     */
    protected final void fillAttributes(List<? extends IProcessBase> cases, List<String> includedAttributes, boolean includeAll) {
        // get all case data instances for the cases
        @SuppressWarnings("unchecked")
        Map<Long, ICaseDataInstance[]> instances = repository.getInstancesForCases(getCaseIds(cases));

        // get all case data values for the instances
        Map<?, ?> values = repository.getValuesForInstances(getInstanceIds(instances));

        // fill the attribute maps
        for (IProcessBase _case : cases) {
            // Picks this case's instances out of the batch result by its case id.
            ICaseDataInstance[] caseInstances = instances.get(_case.getCaseId());
            fillAttributes(_case, caseInstances, values, includedAttributes, includeAll);
        }
    }

    protected final void fillAttributes(IProcessBase _case, List<String> includedAttributes, boolean includeAll) {
        // get all case data instances for the case
        ICaseDataInstance[] instances = repository.getInstancesForCase(_case.getCaseId());

        // get all case data values for the instances
        Map<?, ?> values = repository.getValuesForInstances(getInstanceIds(instances));

        // fill the attribute map
        fillAttributes(_case, instances, values, includedAttributes, includeAll);
    }

    /**
     * Replaces, rather than merges into, any attribute map the case already has.
     */
    protected final void fillAttributes(IProcessBase _case, ICaseDataInstance[] caseInstances, Map<?, ?> caseValues,
            List<String> includedAttributes, boolean includeAll) {
        Map<String, Object> caseAttributes = new HashMap<String, Object>();

        for (ICaseDataInstance caseInstance : caseInstances) {
            // The values map is keyed by instance id, so each instance finds its own value array.
            ICaseDataValue[] instanceValues = (ICaseDataValue[]) caseValues.get(caseInstance.getId());

            for (ICaseDataValue instanceValue : instanceValues) {
                // For entity Customer and attribute name the key is Customer.name; the included
                // list must use this exact form.
                String attributeName = caseInstance.getEntityName() + "." + instanceValue.getAttributeName();
                // includeAll overrides the list; with includeAll false and a null list nothing is
                // included. A repeated key overwrites the earlier value.
                if (includeAll || (includedAttributes != null && includedAttributes.contains(attributeName))) {
                    Object attributeValue = getAttributeValue(instanceValue.getAttributeValue());
                    caseAttributes.put(attributeName, attributeValue);
                }
            }
        }

        // An empty result is stored as null, so callers see no attributes rather than an empty
        // map.
        _case.setAttributes(caseAttributes.size() > 0 ? caseAttributes : null);
    }

    protected static final long[] getCaseIds(List<? extends IProcessBase> cases) {
        long[] caseIds = new long[cases.size()];

        int i = 0;
        for (IProcessBase _case : cases) {
            caseIds[i] = _case.getCaseId();
            i++;
        }

        return caseIds;
    }

    /**
     * Flattens every case's instance array from the batch map into one id array, in the map's
     * iteration order.
     */
    protected static final long[] getInstanceIds(Map<?, ?> instances) {
        List<Long> instanceIdList = new ArrayList<Long>();
        for (Object item : instances.values()) {
            ICaseDataInstance[] caseInstances = (ICaseDataInstance[]) item;
            for (ICaseDataInstance instance : caseInstances) {
                instanceIdList.add(instance.getId());
            }
        }

        long[] instanceIds = new long[instanceIdList.size()];
        for (int i = 0; i < instanceIdList.size(); i++) {
            instanceIds[i] = instanceIdList.get(i);
        }
        return instanceIds;
    }

    protected static final long[] getInstanceIds(ICaseDataInstance[] instances) {
        long[] instanceIds = new long[instances.length];

        for (int i = 0; i < instances.length; i++) {
            instanceIds[i] = instances[i].getId();
        }

        return instanceIds;
    }

    /**
     * Null or unknown values become null. A list becomes an Object[] whose elements each go
     * through getConcreteValue, and any other value is converted directly.
     */
    protected final Object getAttributeValue(IValue value) {
        Object attributeValue = null;

        if (value != null && !value.isUnknown()) {
            if (value instanceof ListValue) {
                ListValue list = (ListValue) value;
                Object[] result = new Object[list.getValueCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = getConcreteValue(list.getValueAt(i));
                }
                attributeValue = result;
            } else {
                attributeValue = getConcreteValue(value);
            }
        }

        return attributeValue;
    }

    /**
     * IntegerValue is checked before NumberValue, so an integer that is also a NumberValue stays
     * an integer instead of a double; any type not matched here falls back to its string form.
     */
    private final Object getConcreteValue(IValue value) {
        if (value instanceof BooleanValue) {
            return value.booleanValue();
        } else if (value instanceof IntegerValue) {
            return value.integerValue();
        } else if (value instanceof NumberValue) {
            return value.doubleValue();
        } else if (value instanceof DateValue || value instanceof DateTimeValue) {
            return dateConverter.convert(value.dateValue());
        } else {
            return value.stringValue();
        }
    }

    /**
     * Splits a comma-separated list such as "Customer.name,Order.total" into those two keys. Null
     * or empty input yields null, which matches nothing unless includeAll is set, and the returned
     * list is fixed-size.
     */
    protected static final List<String> getIncluded(String elements) {
        if (elements != null && !elements.isEmpty()) {
            String[] attributesArray = StringUtil.split(elements, ",");
            return Arrays.asList(attributesArray);
        } else {
            return null;
        }
    }
}
