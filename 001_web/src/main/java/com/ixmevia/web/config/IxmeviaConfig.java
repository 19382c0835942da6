/*
 * Spring configuration that wires the web layer's beans: file, document, image, session and
 * utility services, the portal and process engines, the timer, the UI, MVC, renderer and
 * documentation beans. Several of these beans are tuned by the injected ixmevia properties. Engine
 * wiring runs from the composite data source and license provider into the process engine manager,
 * then into the portal engine, and from there into the engine facade. Process settings are parsed
 * from properties by the private builder subclasses, engine settings first because the list
 * settings use them as fallback. Bean methods that call other bean methods, such as
 * processSettings() or apiRenderFactory(), get the container's single instance because the class
 * is a full configuration.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.IIxmeviaConfiguration;
import com.ixmevia.interactions.ds.license.DefaultLicenseProvider;
import com.ixmevia.interactions.ds.xml.r8.XmlPortalEngineDSR8;
import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.io.IResource;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.framework.resource.DefaultResourceManager;
import com.ixmevia.interactions.portal.IPortalEngine;
import com.ixmevia.interactions.portal.ds.IPortalEngineDS;
import com.ixmevia.interactions.portal.model.PortalEngine;
import com.ixmevia.interactions.process.IIgnoreModeSettings;
import com.ixmevia.interactions.process.IProcessEngineManager;
import com.ixmevia.interactions.process.IProcessEngineSettings;
import com.ixmevia.interactions.process.IProcessListSettings;
import com.ixmevia.interactions.process.IgnoreMode;
import com.ixmevia.interactions.process.ProcessSettings;
import com.ixmevia.interactions.process.impl.ProcessEngineManager;
import com.ixmevia.interactions.process.impl.builder.IgnoreModeSettingsBuilder;
import com.ixmevia.interactions.process.impl.builder.ProcessEngineSettingsBuilder;
import com.ixmevia.interactions.process.impl.builder.ProcessListSettingsBuilder;
import com.ixmevia.web.IxmeviaBeanProvider;
import com.ixmevia.web.IxmeviaEngineFacade;
import com.ixmevia.web.IIxmeviaEngineFacade;
import com.ixmevia.web.IDocumentationWiki;
import com.ixmevia.web.api.model.page.ModelFactory;
import com.ixmevia.web.api.model.page.renderer.CompositeApiRendererFactory;
import com.ixmevia.web.api.model.page.renderer.DefaultApiRendererFactory;
import com.ixmevia.web.api.model.page.renderer.IApiRendererFactory;
import com.ixmevia.web.api.service.DocumentService;
import com.ixmevia.web.api.service.ImageService;
import com.ixmevia.web.api.service.SessionService;
import com.ixmevia.web.api.service.UtilityService;
import com.ixmevia.web.api.service.subscription.ISubscriptionManager;
import com.ixmevia.web.api.service.subscription.SubscriptionManager;
import com.ixmevia.web.components.filedownload.service.FileDownloadService;
import com.ixmevia.web.components.fileupload.service.FileUploadService;
import com.ixmevia.web.config.annotation.factory.AnnotatedApiRendererStore;
import com.ixmevia.web.config.timer.AbstractTimer;
import com.ixmevia.web.config.timer.EveryHourSpringTimer;
import com.ixmevia.web.config.timer.EveryMinuteSpringTimer;
import com.ixmevia.web.controller.DefaultIxmeviaExceptionResolverController;
import com.ixmevia.web.executor.IWorkUnitExecutor;
import com.ixmevia.web.security.IAuthorisationManager;
import com.ixmevia.web.security.SpringAuthorisationManager;
import com.ixmevia.web.sessionmanager.IxmeviaSessionsMap;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.shortcut.IShortcutManager;
import com.ixmevia.web.shortcut.ShortcutManager;
import com.ixmevia.web.ui.IIxmeviaUI;
import com.ixmevia.web.ui.mvc.MvcConfiguration;
import com.ixmevia.web.ui.mvc.MvcThemeConfiguration;
import com.ixmevia.web.ui.mvc.MvcUIConfigurationUtil;
import com.ixmevia.web.ui.vaadin.VaadinUI;
import com.ixmevia.web.ui.vaadin.VaadinUISettings;

import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.HandlerExceptionResolver;

/**
 * Main configuration class for ixmevia-interaction-web. Typically you would only
 * need to define your interaction/ds, this configuration will take care off
 * everything else.
 */
@Configuration
public class IxmeviaConfig implements ApplicationContextAware {

    private static final Logger LOG = LoggerFactory.getLogger(IxmeviaConfig.class);

    /**
     * Shared settings read directly by the timer, exception resolver, MVC, documentation and
     * process settings beans; r8Exports and vaadinUI read the same bean by name through SpEL
     * instead.
     */
    @Autowired
    @Qualifier("ixmeviaProperties")
    private Properties properties;

    /**
     * Only sessionManager uses this executor, handing it to each session's sessions map.
     */
    @Autowired
    @Qualifier("TransactionalWorkUnitExecutor")
    private IWorkUnitExecutor executor;

    /**
     * Set by setApplicationContext while this configuration is initialised, and read lazily by the
     * bean provider, so it is filled in before any provider call.
     */
    private ApplicationContext applicationContext;

    /**
     * @return {@link IResource} containing the properties (ixmevia.properties).
     */
    public static IResource getIxmeviaPropertiesResource() {
        // Builds a new resource manager on each call and resolves the ixmevia: scheme through it;
        // shortcutManager reads its settings from this resource.
        return new DefaultResourceManager().getResource("ixmevia:ixmevia.properties");
    }

    @Bean
    public FileUploadService uploadService() {
        return new FileUploadService();
    }

    @Bean
    public FileDownloadService downloadService() {
        return new FileDownloadService();
    }

    @Bean
    public DocumentService documentService() {
        return new DocumentService();
    }

    @Bean
    public ImageService imageService() {
        return new ImageService();
    }

    @Bean
    public SessionService sessionService(ModelFactory modelFactory) {
        return new SessionService(modelFactory);
    }

    @Bean
    public UtilityService utilityService() {
        return new UtilityService();
    }

    /**
     * Session scoped: each HTTP session gets its own subscription manager, and singletons receive
     * an interface proxy that routes each call to the current session's instance.
     */
    @Bean
    @Scope(value = WebApplicationContext.SCOPE_SESSION, proxyMode = ScopedProxyMode.INTERFACES)
    public ISubscriptionManager eventManager(ModelFactory modelFactory) {
        return new SubscriptionManager(modelFactory);
    }

    @Bean
    public IIxmeviaEngineFacade ixmeviaEngine(IPortalEngine portalEngine, IIxmeviaEngineConfiguration config) {
        return new IxmeviaEngineFacade(portalEngine, config);
    }

    @Bean
    public IxmeviaBeanProvider ixmeviaBeanProvider() {
        // The anonymous provider looks the facade up from the context on every call instead of
        // holding it, so creating the provider does not require the facade bean to exist yet.
        return new IxmeviaBeanProvider() {

            @Override
            public IIxmeviaEngineFacade getIxmeviaEngineFacade() {
                return applicationContext.getBean(IIxmeviaEngineFacade.class);
            }
        };
    }

    @Bean
    public IPortalEngine portalEngine(IProcessEngineManager processEngineManager,
                                      ApplicationContextCompositeDS compositeDataSource,
                                      ILicenseProvider licenseProvider) {
        // Without a process engine manager the engine is built from the data source alone, with no
        // process support and no license provider.
        if (processEngineManager != null) {
            return new PortalEngine(compositeDataSource, processEngineManager, licenseProvider);
        }
        return new PortalEngine(compositeDataSource);
    }

    @Bean
    public IProcessEngineManager processEngineManager(IIxmeviaConfiguration config, ApplicationContextCompositeDS compositeDataSource,
                                                      ITimer timer,
                                                      ILicenseProvider licenseProvider) {
        // processSettings() goes through the configuration proxy, so the manager shares the same
        // ProcessSettings instance that is exposed as a bean.
        return new ProcessEngineManager(config, compositeDataSource, timer, processSettings(), licenseProvider);
    }

    @Bean
    public ProcessSettings processSettings() {
        // The global and per-application ignore modes for the process engine are read under
        // processengine.appid_ignore.
        IgnoreModeSettingsBuilder processEngineIgnoreModeBuilder = new PropertyIgnoreModeSettingsBuilder("processengine.appid_ignore", properties);
        IProcessEngineSettings processEngineSettings = new PropertyProcessEngineSettingsBuilder(properties, processEngineIgnoreModeBuilder).build();

        // Built after the engine settings because the list builder takes them as its fallback; its
        // own ignore modes come from processlist.appid_ignore.
        IgnoreModeSettingsBuilder processListIgnoreModeBuilder = new PropertyIgnoreModeSettingsBuilder("processlist.appid_ignore", properties);
        IProcessListSettings processListSettings = new PropertyProcessListSettingsBuilder(properties, processListIgnoreModeBuilder, processEngineSettings).build();

        return new ProcessSettings(processEngineSettings, processListSettings);
    }

    @Bean
    public ILicenseProvider licenseProvider() {
        return new AnnotatedLicenseProvider(new DefaultLicenseProvider());
    }

    /**
     * Session scoped with an interface proxy, like the subscription manager; every session's map
     * gets the one transactional executor.
     */
    @Bean
    @Scope(value = WebApplicationContext.SCOPE_SESSION, proxyMode = ScopedProxyMode.INTERFACES)
    public IIxmeviaSessionsMap sessionManager() {
        return new IxmeviaSessionsMap(executor);
    }

    @Bean
    @Autowired
    public IShortcutManager shortcutManager() {
        return new ShortcutManager(getIxmeviaPropertiesResource());
    }

    @Bean
    public ITimer timer() {
        // The value is compared case-insensitively: "minute" runs every minute, "never" yields a
        // timer subclass that overrides nothing, and any other value, including a missing
        // property, falls back to hourly; e.g. "MINUTE" selects the minute timer, while "daily"
        // gives hourly.
        String timerConfig = properties.getProperty("timer");

        if ("minute".equalsIgnoreCase(timerConfig)) {
            return new EveryMinuteSpringTimer();
        } else if ("never".equalsIgnoreCase(timerConfig)) {
            return new AbstractTimer() {
            }; //disabled
        }
        //default set to every hour
        return new EveryHourSpringTimer();
    }

    @Bean
    public HandlerExceptionResolver exceptionResolver() {
        // Boolean.valueOf yields true only for "true" in any case; a missing property gives null
        // and therefore false.
        return new DefaultIxmeviaExceptionResolverController(Boolean.valueOf(properties.getProperty("mvc.developmentMode")));
    }

    @Bean
    @Scope(value = WebApplicationContext.SCOPE_SESSION, proxyMode = ScopedProxyMode.INTERFACES)
    @Autowired
    public IAuthorisationManager authorisationManager() {
        return new SpringAuthorisationManager();
    }

    @Bean
    public IxmeviaDataSource r8Exports(final IIxmeviaEngineConfiguration config,
                                      @Value("#{ixmeviaProperties['exportsR8.folder']}") final String folder,
                                      @Value("#{ixmeviaProperties['exportsR8.files']}") final String[] exportFiles,
                                      @Value("#{ixmeviaProperties['exportsR8.description']}") final String description,
                                      @Value("#{ixmeviaProperties['exportsR8.prefix']}") final String customPrefix) {
        IxmeviaDataSource result;
        try {
            // An empty or missing description or prefix falls back to a fixed default, and the
            // type passed for this data source is always "export".
            String caption = StringUtil.isEmpty(description) ? "Studio Exports" : description;
            String prefix = StringUtil.isEmpty(customPrefix) ? "export" : customPrefix;
            // The IxmeviaDataSource constructor calls the factory at once, so a failure reading the
            // exports surfaces here and is caught below. reload() later calls the same factory,
            // and failures there are not caught by this method.
            result = new IxmeviaDataSource(prefix, new IPortalEngineDSFactory() {
                @Override
                public IPortalEngineDS createDataSource() {
                    XmlPortalEngineDSR8 ds = new XmlPortalEngineDSR8(config);
                    // configure our ds:
                    if (exportFiles != null) {
                        ds.setFiles(exportFiles);
                    }
                    if (!StringUtil.isEmpty(folder)) {
                        ds.setFolder(folder);
                    }
                    return ds;
                }
            }, caption, "export");
        } catch (Exception e) {
            // The failure is logged at info level with the top message and the root cause message,
            // and the method returns null instead of failing context startup.
            LOG.info("Unable to create R8 exports datasource: " + e.getMessage() + ", caused by: " + getCauseMessage(e));
            result = null; // ignore, no R8 exports
        }
        return result;
    }

    /**
     * Walks the cause chain to its end and returns the innermost message: for A("read failed")
     * caused by B("no file") it returns "no file"; with no cause it returns A's own message, which
     * the log line then shows twice.
     */
    private String getCauseMessage(Throwable exception) {
        Throwable e = exception;
        String result = e.getMessage();
        while (e.getCause() != null) {
            e = e.getCause();
            result = e.getMessage();
        }
        return result;
    }

    @Bean
    public IIxmeviaUI vaadinUI(@Value("#{ixmeviaProperties['vaadin.themes']}") String[] themes) {
        return new VaadinUI(themes);
    }

    @Bean
    public VaadinUISettings vaadinUISettings() {
        VaadinUISettings settings = new VaadinUISettings();
        return settings;
    }

    @Bean
    public MvcConfiguration mvcConfiguration() {
        MvcConfiguration result = new MvcConfiguration();
        // Development mode is only set when present, otherwise MvcConfiguration's own default
        // stays; any present value other than "true" in any case sets false.
        String developmentMode = properties.getProperty("mvc.developmentMode");
        if (!StringUtil.isEmpty(developmentMode)) {
            result.setDevelopmentMode(Boolean.valueOf(developmentMode));
        }
        String versionUsed = properties.getProperty("mvc.versionUsed");
        // A missing or empty mvc.versionUsed falls back to "v1", and the fallback is logged.
        if (StringUtil.isEmpty(versionUsed)) {
            versionUsed = "v1";
            LOG.info("No versionUsed specified, falling back to " + versionUsed);
        }
        result.setVersionUsed(versionUsed);
        for (MvcThemeConfiguration theme : MvcUIConfigurationUtil.getThemes(properties)) {
            result.addTheme(theme);
        }
        return result;
    }

    @Bean
    public AnnotatedApiRendererStore apiRendererStore() {
        return new AnnotatedApiRendererStore();
    }

    @Bean
    public IApiRendererFactory apiRenderFactory() {
        // Factories collected by the annotated store come first and the default factory is added
        // after them; apiRendererStore() resolves to the singleton bean through the configuration
        // proxy.
        CompositeApiRendererFactory result = new CompositeApiRendererFactory(apiRendererStore().getFactories());
        result.addFactory(new DefaultApiRendererFactory());
        return result;
    }

    @Bean
    public ModelFactory modelFactory() {
        // Built on the single composite renderer factory; this model factory is the one injected
        // into the session service and subscription manager.
        return new ModelFactory(apiRenderFactory());
    }

    @Bean
    public AnnotatedRendererStore rendererStore() {
        return new AnnotatedRendererStore();
    }

    @Bean
    public IDocumentationWiki documentationWiki() {
        // The wiki is used only when both url and start page are set; otherwise a base URL and
        // space are used, each with a built-in default, so this method never returns null.
        String url = properties.getProperty("documentation.wiki.dokuwiki.url");
        String startPage = properties.getProperty("documentation.wiki.dokuwiki.startPage");
        if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(startPage)) {
            return new DokuWiki(url, startPage);
        }

        url = properties.getProperty("documentation.confluence.baseUrl", "https://docs.example");
        String space = properties.getProperty("documentation.confluence.space", "DOC");
        return new ConfluenceDocumentation(url, space);
    }

    /**
     * Fills the inherited ignore mode settings from properties at construction: the exact key
     * gives the global mode, and keys that start with the key plus a dot give per-application
     * modes.
     */
    private static class PropertyIgnoreModeSettingsBuilder extends IgnoreModeSettingsBuilder {

        public PropertyIgnoreModeSettingsBuilder(String ignoreModeKey, Properties properties) {
            parseGlobalIgnoreMode(ignoreModeKey, properties);
            parseApplicationIgnoreModes(ignoreModeKey, properties);
        }

        public void parseGlobalIgnoreMode(String ignoreModeKey, Properties properties) {
            // IgnoreMode.valueOf needs the exact constant name, case included; an unknown value
            // logs a warning and leaves the builder's default.
            Object globalIgnoreMode = properties.get(ignoreModeKey);
            if (globalIgnoreMode != null) {
                try {
                    setIgnoreMode(IgnoreMode.valueOf(globalIgnoreMode.toString()));
                } catch (IllegalArgumentException e) {
                    LOG.warn("Invalid " + ignoreModeKey + " configured: " + globalIgnoreMode + ". Using default.");
                }
            } else {
                LOG.info("No " + ignoreModeKey + " configured, using default.");
            }
        }

        // per-application ignore modes: <ignoreModeKey>.<appName> = <IgnoreMode>

        private void parseApplicationIgnoreModes(String ignoreModeKey, Properties properties) {
            // The trailing dot keeps the global key itself out of the loop; e.g.
            // processengine.appid_ignore.hr yields application "hr", while a key ending in the dot
            // yields an empty application name.
            String key = ignoreModeKey + ".";
            Set<String> propertyNames = properties.stringPropertyNames();
            for (String propertyName : propertyNames) {
                if (!propertyName.startsWith(key)) {
                    continue;
                }
                String appName = propertyName.substring(key.length());
                String ignoreValue = properties.getProperty(propertyName);
                try {
                    // Each invalid entry is skipped on its own with a warning, so one bad value
                    // does not stop the other entries.
                    setIgnoreMode(appName, IgnoreMode.valueOf(ignoreValue));
                } catch (IllegalArgumentException e) {
                    LOG.warn("Invalid " + ignoreModeKey + " configured for application " + appName + ": " + ignoreValue + ". Using default.");
                }
            }
        }

    }

    /**
     * Reads three process engine settings; a missing or unparseable value leaves the builder's
     * inherited value untouched.
     */
    private static class PropertyProcessEngineSettingsBuilder extends ProcessEngineSettingsBuilder {

        private static final String CANCEL_STARTED_TASKS_KEY = "processengine.cancelstartedtasks";
        private static final String WORKLIST_LIMIT_KEY = "processengine.worklist.limit";
        private static final String CASELIST_LIMIT_KEY = "processengine.caselist.limit";

        public PropertyProcessEngineSettingsBuilder(Properties properties, IgnoreModeSettingsBuilder ignoreModeBuilder) {
            super(ignoreModeBuilder);
            parseCancelStartedTasks(properties);
            parseWorkListLimit(properties);
            parseCaseListLimit(properties);
        }

        private void parseCancelStartedTasks(Properties properties) {
            Object value = properties.get(CANCEL_STARTED_TASKS_KEY);
            if (value != null) {
                // parseBoolean gives true only for "true", ignoring case, so any other present
                // value turns cancelling off.
                this.setCancelStartedTasks(Boolean.parseBoolean(value.toString()));
            }
        }

        private void parseWorkListLimit(Properties properties) {
            Object workListLimitValue = properties.get(WORKLIST_LIMIT_KEY);
            if (workListLimitValue != null) {
                try {
                    // Integer.parseInt does not trim, so a value such as "100 " with a trailing
                    // space is rejected and logged the same way as a missing limit.
                    this.setWorkListLimit(Integer.parseInt(workListLimitValue.toString()));
                } catch (NumberFormatException ex) {
                    LOG.info("No valid worklist limit found, limiting will be disabled.");
                }
            } else {
                LOG.info("No worklist limit found, limiting will be disabled.");
            }
        }

        private void parseCaseListLimit(Properties properties) {
            Object caseListLimitValue = properties.get(CASELIST_LIMIT_KEY);
            if (caseListLimitValue != null) {
                try {
                    // Handled like the work list limit: the setter is not called when the value is
                    // missing or invalid.
                    this.setCaseListLimit(Integer.parseInt(caseListLimitValue.toString()));
                } catch (NumberFormatException ex) {
                    LOG.info("No valid case list limit found, limiting will be disabled.");
                }
            } else {
                LOG.info("No case list limit found, limiting will be disabled.");
            }
        }
    }

    private static class PropertyProcessListSettingsBuilder extends ProcessListSettingsBuilder {

        public PropertyProcessListSettingsBuilder(Properties properties,
                                                  IgnoreModeSettingsBuilder ignoreModeBuilder,
                                                  IIgnoreModeSettings fallback) {
            // The fallback set next is the process engine settings that processSettings() passes
            // in.
            super(ignoreModeBuilder);
            setFallback(fallback);
        }

    }

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        // Spring calls this once while the configuration is initialised; the bean provider's
        // lookups depend on this field.
        this.applicationContext = applicationContext;
    }
}
