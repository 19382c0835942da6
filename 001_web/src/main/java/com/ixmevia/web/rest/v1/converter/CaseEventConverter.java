package com.ixmevia.web.rest.v1.converter;

import com.ixmevia.interactions.foundation.IListValue;
import com.ixmevia.interactions.foundation.IValue;
import com.ixmevia.interactions.foundation.types.BooleanValue;
import com.ixmevia.interactions.foundation.types.DateTimeValue;
import com.ixmevia.interactions.foundation.types.DateValue;
import com.ixmevia.interactions.foundation.types.IntegerValue;
import com.ixmevia.interactions.foundation.types.NumberValue;
import com.ixmevia.interactions.process.dao.ICaseEventModel;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.ICaseEvent;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.NullableLong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The converter for case events.
 */
public class CaseEventConverter implements IResourceConverter<ICaseEventModel, ICaseEvent> {
    private IResourceFactory factory;
    private IResourceLinker<ICaseEvent> linker;
    private IDateConverter dateConverter;

    /**
    * Constructs the converter.
    * @param factory The factory for resources.
    * @param linker The resource linker
    * @param dateConverter The date converter.
    */
    public CaseEventConverter(IResourceFactory factory, IResourceLinker<ICaseEvent> linker, IDateConverter dateConverter) {
        this.factory = factory;
        this.linker = linker;
        this.dateConverter = dateConverter;
    }

    /**
    * Converts case event model object into case event resource.
    * @param model The case event model.
    * @param event The case event resource.
    */
    public void convert(ICaseEventModel model, ICaseEvent event) {
        event.setEventId(model.getId());
        event.setContent(convertCaseEventContent(model));
        // Timestamp, status and type are dereferenced without null checks, so the model must
        // supply all three.
        event.setTimestamp(model.getTimestamp().dateValue());
        event.setName(model.getName());
        event.setStatus(model.getStatus().getName());
        event.setType(model.getType().getName());
        event.setUser(model.getUserName());
        // The case id is wrapped so a missing id is carried as an empty NullableLong rather than
        // left unset.
        event.setCaseId(new NullableLong(model.getCaseId()));
        linker.link(event);
    }

    /**
    * Converts list of a set of case events into list of a set of case event resources.
    * @param models The list of case event models.
    */
    public List<ICaseEvent> convert(List<ICaseEventModel> models) {
        List<ICaseEvent> caseEvents = new ArrayList<ICaseEvent>();

        for (ICaseEventModel model : models) {
            ICaseEvent event = factory.createCaseEvent();
            convert(model, event);
            caseEvents.add(event);
        }

        return caseEvents;
    }

    /**
   * Converts content of case event model object.
   * @param model The case event model.
   */
    @SuppressWarnings("unchecked")
    private Map<String, Object> convertCaseEventContent(ICaseEventModel model) {
        // Returned even when the model has no content, so callers always get a map, possibly
        // empty.
        Map<String, Object> content = new HashMap<String, Object>();

        if(model.getContent() == null)
            return content;
        
        for (Object entry : model.getContent().entrySet()) {
            // The raw entry set is cast per entry; a key that is not a String or a value that is
            // not an IValue fails here.
            Map.Entry<String, IValue> param = (Map.Entry<String, IValue>) entry;
            String name = param.getKey();
            IValue value = param.getValue();

            // Unknown values are kept as keys mapped to null, so the name still appears in the
            // content.
            if (value.isUnknown())
                content.put(name, null);
            else if (value instanceof IListValue) {
                IListValue list = (IListValue) value;
                // List values become an Object array of the same length, each element converted
                // like a single value; unknown elements are not special-cased.
                Object[] values = new Object[list.getValueCount()];

                for (int i = 0; i < values.length; i++) {
                    values[i] = getConcreteValue(list.getValueAt(i));
                }

                content.put(name, values);
            }
            else
                content.put(name, getConcreteValue(value));
        }

        return content;
    }

    /**
   * Retrieves the plain Java value of a value object (e.g., Boolean, Integer, Double, String);
   * dates are converted to strings.
   * @param value The value object.
   */
    private final Object getConcreteValue(IValue value) {
        // IntegerValue is tested before NumberValue so integers stay integral instead of becoming
        // doubles; anything unmatched falls back to its string form.
        if (value instanceof BooleanValue)
            return value.booleanValue();
        else if (value instanceof IntegerValue)
            return value.integerValue();
        else if (value instanceof NumberValue)
            return value.doubleValue();
        else if ((value instanceof DateValue) || (value instanceof DateTimeValue))
            return dateConverter.convert(value.dateValue());
        else
            return value.stringValue();
    }
}
