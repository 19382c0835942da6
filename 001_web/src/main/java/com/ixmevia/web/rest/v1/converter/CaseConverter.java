/*
 * Copies a case model's fields into a case resource, then hands the filled resource to the linker.
 * The list form creates one resource per model from the factory, fills it the same way, and keeps
 * the input order. Both methods need a linker, and the list form also needs a factory; only the
 * two-argument constructor sets them.
 */
package com.ixmevia.web.rest.v1.converter;

import com.ixmevia.interactions.process.dao.ICaseModel;
import com.ixmevia.web.rest.v1.linker.IResourceLinker;
import com.ixmevia.web.rest.v1.resource.ICase;
import com.ixmevia.web.rest.v1.resource.IResourceFactory;
import com.ixmevia.web.rest.v1.resource.NullableDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The converter for case model.
 */
public class CaseConverter implements IResourceConverter<ICaseModel, ICase> {
    /**
     * Used only by the list conversion, to create the empty case resources.
     */
    private IResourceFactory factory;
    private IResourceLinker<ICase> linker;

    /**
   * Parameterless constructor; leaves factory and linker unset.
   */
    public CaseConverter() {
    }
    
    /**
     * The default constructor
     * @param factory The factory for resources.
     * @param linker The linker for cases.
     */
    public CaseConverter(IResourceFactory factory, IResourceLinker<ICase> linker) {
        this.factory = factory;
        this.linker = linker;
    }

    /* (non-Javadoc)
     * @see com.ixmevia.web.rest.v1.converter.IResourceConverter#convert(java.lang.Object, java.lang.Object)
     */
    public void convert(ICaseModel source, ICase result) {
        result.setApplicationId(source.getApplicationId());
        result.setCaseId(source.getId());
        result.setLockedBy(source.getLockedBy());
        result.setName(source.getName());
        result.setStatus(source.getStatus().getName());
        
        // A missing or unknown creation date still yields a NullableDate wrapping null, so the
        // resource always holds a date holder.
        if(source.getCreationDate() != null && !source.getCreationDate().isUnknown())
            result.setCreationDate(new NullableDate(source.getCreationDate().dateValue()));
        else
            result.setCreationDate(new NullableDate(null));
        
        // Linking runs last, so the linker sees the fully filled resource.
        linker.link(result);
    }

    /* (non-Javadoc)
     * @see com.ixmevia.web.rest.v1.converter.IResourceConverter#convert(java.util.List)
     */
    public List<ICase> convert(List<ICaseModel> source) {
        List<ICase> cases = new ArrayList<ICase>();

        for (ICaseModel model : source) {
            ICase _case = factory.createCase();
            // Each new resource goes through the single-object convert, so it is linked as well.
            convert(model, _case);
            cases.add(_case);
        }

        return cases;
    }
    
}
