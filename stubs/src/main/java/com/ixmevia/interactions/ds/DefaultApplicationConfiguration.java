/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.ds;

import com.ixmevia.interactions.foundation.DataType;
import com.ixmevia.interactions.foundation.connectivity.IConnectionManager;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.portal.ApplicationMode;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.trace.dao.ITraceDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A settable application configuration. The timer may be null (no timer).
 */
public class DefaultApplicationConfiguration implements IApplicationConfiguration {

    private final ITimer timer;
    private IFactoryManager factoryManager;
    private IConnectionManager connectionManager;
    private IProcessCaseDao processCaseDao;
    private ITraceDao traceDao;
    private IResourceManager resourceManager;
    private ApplicationMode applicationMode;
    private List<LanguageFormatDefinition> languageFormatMappings = new ArrayList<LanguageFormatDefinition>();
    private List<ValueFormatDefinition> valueFormats = new ArrayList<ValueFormatDefinition>();
    private List<RuleDefinition> rules = new ArrayList<RuleDefinition>();
    private List<String> contextMutableFor = new ArrayList<String>();
    private boolean cachingEnabled;
    private boolean clearEventOnRefresh;
    private boolean targetDownCastingEnabled;
    private boolean wrapFailedElements;
    private boolean outputFailedMasks;
    private String parserVersion;

    public DefaultApplicationConfiguration(ITimer timer) {
        this.timer = timer;
    }

    /**
     * The mapping for the type in exactly this language (ignoring case) wins over a mapping for
     * the type without a language; null if neither exists.
     */
    @Override
    public String getFormatName(String languageCode, DataType type) {
        if (type == null) {
            return null;
        }
        String general = null;
        for (LanguageFormatDefinition mapping : languageFormatMappings) {
            if (!type.getName().equalsIgnoreCase(mapping.getType())) {
                continue;
            }
            if (mapping.getLanguageCode() == null) {
                if (general == null) {
                    general = mapping.getFormatName();
                }
            } else if (mapping.getLanguageCode().equalsIgnoreCase(languageCode)) {
                return mapping.getFormatName();
            }
        }
        return general;
    }

    public void setFactoryManager(IFactoryManager factoryManager) {
        this.factoryManager = factoryManager;
    }

    public void setConnectionManager(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public void setProcessCaseDao(IProcessCaseDao processCaseDao) {
        this.processCaseDao = processCaseDao;
    }

    public void setTraceDao(ITraceDao traceDao) {
        this.traceDao = traceDao;
    }

    public void setResourceManager(IResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void setApplicationMode(ApplicationMode applicationMode) {
        this.applicationMode = applicationMode;
    }

    public void setLanguageFormatMappings(List<LanguageFormatDefinition> languageFormatMappings) {
        this.languageFormatMappings = new ArrayList<LanguageFormatDefinition>(languageFormatMappings);
    }

    public void setValueFormats(List<ValueFormatDefinition> valueFormats) {
        this.valueFormats = new ArrayList<ValueFormatDefinition>(valueFormats);
    }

    public void setRules(List<RuleDefinition> rules) {
        this.rules = new ArrayList<RuleDefinition>(rules);
    }

    public void setContextMutableFor(List<String> containerTypes) {
        this.contextMutableFor = new ArrayList<String>(containerTypes);
    }

    public void setCachingEnabled(boolean cachingEnabled) {
        this.cachingEnabled = cachingEnabled;
    }

    public void setClearEventOnRefresh(boolean clearEventOnRefresh) {
        this.clearEventOnRefresh = clearEventOnRefresh;
    }

    public void setTargetDownCastingEnabled(boolean targetDownCastingEnabled) {
        this.targetDownCastingEnabled = targetDownCastingEnabled;
    }

    public void setWrapFailedElements(boolean wrapFailedElements) {
        this.wrapFailedElements = wrapFailedElements;
    }

    public void setOutputFailedMasks(boolean outputFailedMasks) {
        this.outputFailedMasks = outputFailedMasks;
    }

    public void setParserVersion(String parserVersion) {
        this.parserVersion = parserVersion;
    }

    public ITimer getTimer() {
        return timer;
    }

    public IFactoryManager getFactoryManager() {
        return factoryManager;
    }

    public IConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public IProcessCaseDao getProcessCaseDao() {
        return processCaseDao;
    }

    public ITraceDao getTraceDao() {
        return traceDao;
    }

    public IResourceManager getResourceManager() {
        return resourceManager;
    }

    public ApplicationMode getApplicationMode() {
        return applicationMode;
    }

    public List<LanguageFormatDefinition> getLanguageFormatMappings() {
        return Collections.unmodifiableList(languageFormatMappings);
    }

    public List<ValueFormatDefinition> getValueFormats() {
        return Collections.unmodifiableList(valueFormats);
    }

    public List<RuleDefinition> getRules() {
        return Collections.unmodifiableList(rules);
    }

    public List<String> getContextMutableFor() {
        return Collections.unmodifiableList(contextMutableFor);
    }

    public boolean isCachingEnabled() {
        return cachingEnabled;
    }

    public boolean isClearEventOnRefresh() {
        return clearEventOnRefresh;
    }

    public boolean isTargetDownCastingEnabled() {
        return targetDownCastingEnabled;
    }

    public boolean isWrapFailedElements() {
        return wrapFailedElements;
    }

    public boolean isOutputFailedMasks() {
        return outputFailedMasks;
    }

    public String getParserVersion() {
        return parserVersion;
    }
}
