/*
 * Reads the inputs of the start project service from a service context into final fields, all at
 * construction. The fields are the shortcut name, the shortcut attribute, the start action and the
 * typed data values. Construction fails when the action is missing or unknown. It also fails
 * unless exactly one of ShortcutName and ShortcutAttribute is given. After that, the getters
 * return the stored values and the has methods report whether each is present.
 */
package com.ixmevia.web.service.dap;

import com.ixmevia.interactions.foundation.logging.LogFactory;
import com.ixmevia.interactions.foundation.logging.Logger;
import com.ixmevia.interactions.foundation.text.MultilingualText;
import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.ITypedParameterValue;
import com.ixmevia.interactions.portal.ServiceException;

/**
 * Class to handle input parameters for the StartProjectService.
 */
public class StartProjectServiceParameters {

    /**
     * Parameter keys as they are looked up in the service context.
     */
    public static final String SHORTCUT_NAME = "ShortcutName";
    public static final String SHORTCUT_ATTRIBUTE = "ShortcutAttribute";
    public static final String ACTION = "Action";
    public static final String DATA = "Data";

    private static final Logger LOG = LogFactory.getLogger(StartProjectServiceParameters.class);

    private final String shortcutName;
    private final String shortcutAttribute;
    private final StartProjectAction action;
    private final ITypedParameterValue[] data;

    public StartProjectServiceParameters(IServiceContext context) {
        this.shortcutName = this.extractParameterValue(SHORTCUT_NAME, context, false);
        this.shortcutAttribute = this.extractParameterValue(SHORTCUT_ATTRIBUTE, context, false);
        // A missing or unrecognised action makes forName throw IllegalArgumentException before the
        // shortcut check runs.
        this.action = StartProjectAction.forName(this.extractParameterValue(ACTION, context, false));
        // Keeps null when the context has no typed "Data" parameter.
        this.data = this.extractDataParameterValue(context, false);

        // Fails when both shortcut values are null or both are set. For example, name "Intake"
        // with no attribute passes, while name "Intake" with attribute "Link" throws.
        if (this.shortcutName == null && this.shortcutAttribute == null || (this.shortcutName != null && this.shortcutAttribute != null)) {
            String errorMessage = String.format("Unexpected error in service: %s. 'ShortcutName' and 'ShortcutAttribute' are mutual exclusive parameters. At least one of them should be defined.", context.getServiceCallName());
            LOG.error(errorMessage);
            // The exception names the service call and carries the same message that is logged.
            throw new ServiceException(context.getServiceCallName(), new MultilingualText(errorMessage));
        }
    }

    private String extractParameterValue(String key, IServiceContext context, boolean isRequired) {
        return context.getParameter(key);
    }

    private ITypedParameterValue[] extractDataParameterValue(IServiceContext context, boolean isRequired) {
        // Checks for the typed parameter first, so a missing "Data" yields null instead of failing
        // on getValues.
        if (context.getParameters().getTypedParameter(DATA) != null) {
            return context.getParameters().getTypedParameter(DATA).getValues();
        }
        return null;
    }

    public boolean hasShortcutName() {
        return this.shortcutName != null;
    }

    public String getShortcutName() {
        return this.shortcutName;
    }

    public boolean hasShortcutAttribute() {
        return this.shortcutAttribute != null;
    }

    public String getShortcutAttribute() {
        return this.shortcutAttribute;
    }

    public StartProjectAction getAction() {
        return this.action;
    }

    public boolean hasData() {
        // An empty array counts as no data, the same as null.
        return this.data != null && this.data.length > 0;
    }

    public ITypedParameterValue[] getData() {
        return this.data;
    }
}
