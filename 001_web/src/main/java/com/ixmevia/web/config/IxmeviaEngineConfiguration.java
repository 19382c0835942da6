/*
 * Central Spring component that, once it receives the application context, scans it for annotated
 * web configurations, resource managers, process case daos, trace daos and a single user scope
 * dao, storing each per project. getApplicationConfiguration then builds and caches a context for
 * each application on first request, holding a connection manager, a factory manager and the
 * project services found. It hands that context to the application's web configuration together
 * with a mode derived from the engine mode. User interface beans are gathered on first use into a
 * map keyed by normalized name. Spring runs the autowired setters before setApplicationContext,
 * and the web configuration scan relies on this because it reads the timer and format store.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.framework.DefaultFactoryManager;
import com.ixmevia.interactions.framework.resource.DefaultResourceManager;
import com.ixmevia.interactions.portal.ApplicationID;
import com.ixmevia.interactions.portal.ApplicationMode;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.model.factory.LinkedFactoryManager;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.interactions.trace.dao.ITraceDao;
import com.ixmevia.interactions.userscope.dao.IUserScopeDao;
import com.ixmevia.interactions.userscope.dao.impl.MemoryUserScopeDao;
import com.ixmevia.web.config.annotation.IxmeviaProcessCaseDao;
import com.ixmevia.web.config.annotation.IxmeviaProjectScope;
import com.ixmevia.web.config.annotation.IxmeviaResourceManager;
import com.ixmevia.web.config.annotation.IxmeviaTraceDao;
import com.ixmevia.web.config.annotation.IxmeviaUserScopeDao;
import com.ixmevia.web.config.annotation.IxmeviaWebConfiguration;
import com.ixmevia.web.config.annotation.factory.AnnotatedConnectionManagerFactory;
import com.ixmevia.web.config.annotation.factory.AnnotatedFactoryManager;
import com.ixmevia.web.ui.IIxmeviaUI;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class IxmeviaEngineConfiguration implements IIxmeviaEngineConfiguration, ApplicationContextAware {
	/**
	 * Per-project stores that only the scan methods fill; getApplicationConfiguration and
	 * cacheAnnotatedContext read them by ApplicationID.
	 */
	private final ApplicationObjectStore<IWebConfiguration> webConfigurations = new ApplicationObjectStore<IWebConfiguration>("WebConfiguration");
	private final ApplicationObjectStore<IResourceManager> resourceManagers = new ApplicationObjectStore<IResourceManager>("ResourceManager");
	private final ApplicationObjectStore<IProcessCaseDao> processCaseDaos = new ApplicationObjectStore<IProcessCaseDao>("ProcessCaseDao");
	private final ApplicationObjectStore<ITraceDao> traceDaos = new ApplicationObjectStore<ITraceDao>("TraceDao");

	/**
	 * Map of user interfaces keyed by normalized name, filled on first use; null means not yet
	 * scanned, and setApplicationContext resets it to null.
	 */
	private Map<String, IIxmeviaUI> _ixmeviaUIs;
	/**
	 * One context per application, built on first request; nothing here ever removes an entry.
	 */
	private final Map<ApplicationID, AnnotatedConfigContext> cachedAnnotatedConfigContexts = new HashMap<ApplicationID, AnnotatedConfigContext>();
	/**
	 * Starts as PRODUCTION, so applications get PROD unless DEVELOPMENT is set.
	 */
	private IxmeviaMode ixmeviaMode = IxmeviaMode.PRODUCTION;

	private ITimer timer;
	private IResourceManager resourceManager;
	private ApplicationContext applicationContext;
	private IFormatDefinitionStore formatDefinitionStore;
	private IUserScopeDao userScopeDao;

	/**
	 * Besides keeping the store, this replaces the resource manager with a new
	 * DefaultResourceManager, which discards any manager set earlier through setResourceManager.
	 * The store is read later, when the default web configuration is created.
	 */
	@Autowired
	public void setFormatDefinitionStore(IFormatDefinitionStore formatDefinitionStore) {
		this.formatDefinitionStore = formatDefinitionStore;

		resourceManager = new DefaultResourceManager();
	}

	@Override
	public IApplicationConfiguration getApplicationConfiguration(ApplicationID applicationID) {
		Assert.notNull(applicationID, "Application cannot be null");

		// The context is built only once per application. Later calls reuse it but still pass it,
		// with the current mode, to the web configuration, so a mode change takes effect on the
		// next call.
		if (!cachedAnnotatedConfigContexts.containsKey(applicationID)) {
			cacheAnnotatedContext(applicationID);
		}

		IWebConfiguration webConfiguration = webConfigurations.get(applicationID);
		AnnotatedConfigContext context = cachedAnnotatedConfigContexts.get(applicationID);

		// Only DEVELOPMENT maps to DEV; PRODUCTION and a null mode both give PROD.
		return webConfiguration.toApplicationConfiguration(context,
				IxmeviaMode.DEVELOPMENT.equals(ixmeviaMode) ? ApplicationMode.DEV : ApplicationMode.PROD);
	}

	private void cacheAnnotatedContext(ApplicationID applicationID) {
		AnnotatedConfigContext context = new AnnotatedConfigContext();

		// This factory manager is limited to the application's name, unlike the one
		// getFactoryManager returns.
		IFactoryManager factoryManager = createFactoryManager(applicationID);
		// The connection manager is always set, built from the Spring context and the application
		// name; the other services are set only when their store returns one.
		context.setConnectionManager(new AnnotatedConnectionManagerFactory(applicationContext, applicationID.getName()));
		context.setFactoryManager(factoryManager);

		if (resourceManagers.get(applicationID) != null) {
			context.setResourceManager(resourceManagers.get(applicationID));
		}

		if (processCaseDaos.get(applicationID) != null) {
			context.setProcessCaseDao(processCaseDaos.get(applicationID));
		}

		if (traceDaos.get(applicationID) != null) {
			context.setTraceDao(traceDaos.get(applicationID));
		}

		cachedAnnotatedConfigContexts.put(applicationID, context);
	}

	@Override
	public IxmeviaMode getIxmeviaMode() {
		return ixmeviaMode;
	}

	@Override
	public IIxmeviaUI getIxmeviaUI(String name) {
		// Lookup uses the same normalization as scanForIxmeviaUIs, so the name passed here and the
		// UI bean's own name only need to match after normalization.
		IIxmeviaUI ui = getIxmeviaUIs().get(StringUtil.normalize(name));
		if (ui == null) {
			throw new IllegalArgumentException("No ixmevia user interface available for name '" + name + "'");
		}
		return ui;
	}

	@Override
	public List<String> getIxmeviaUINames() {
		// Returns a copy of the normalized keys, which may differ from the names the UI beans
		// report; changing the list does not affect the map.
		return new ArrayList<String>(getIxmeviaUIs().keySet());
	}

	@Override
	public IFactoryManager getFactoryManager() {
		// Creates a new linked manager on every call, joining annotated factories from the whole
		// context, with no application name, to the default factories.
		return LinkedFactoryManager.createFor(new AnnotatedFactoryManager(applicationContext), new DefaultFactoryManager());
	}

	@Override
	public IResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * A later call to setFormatDefinitionStore overwrites this value.
	 */
	public void setResourceManager(IResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	@Override
	public ITimer getTimer() {
		return timer;
	}

	/**
	 * Optional: stays null when the context has no ITimer bean, and the default web configuration
	 * then receives null.
	 */
	@Autowired(required = false)
	public void setTimer(ITimer timer) {
		this.timer = timer;
	}

	/**
	 * Null until setApplicationContext has run; after that it holds the annotated bean or an
	 * in-memory fallback.
	 */
	@Override
	public IUserScopeDao getUserScopeDao() {
		return userScopeDao;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
		// Clearing the UI cache makes the next lookup scan the new context again; the scans below
		// add to the existing stores without clearing them first.
		this._ixmeviaUIs = null;
		scanForWebConfigurations();
		scanForResourceManagers();
		scanForProcessCaseDaos();
		scanForTraceDaos();
		scanForUserScopeDao();
	}

	@Override
	public void setIxmeviaMode(IxmeviaMode ixmeviaMode) {
		this.ixmeviaMode = ixmeviaMode;
	}

	/**
	 * Combined factory manager of all annotated factory managers of the associated
	 * application (and all common factories) and the default factories
	 */
	private IFactoryManager createFactoryManager(ApplicationID applicationID) {
		AnnotatedFactoryManager nameFactory = new AnnotatedFactoryManager(applicationContext, applicationID.getName());
		return LinkedFactoryManager.createFor(nameFactory, new DefaultFactoryManager());
	}

	private Map<String, IIxmeviaUI> getIxmeviaUIs() {
		if (_ixmeviaUIs == null) {
			_ixmeviaUIs = scanForIxmeviaUIs();
		}
		return _ixmeviaUIs;
	}

	private Map<String, IIxmeviaUI> scanForIxmeviaUIs() {
		Map<String, IIxmeviaUI> result = new HashMap<String, IIxmeviaUI>();
		// With both flags true, non-singleton beans are included and lazy or factory-made beans
		// may be created for the scan. If two UIs have names that normalize to the same key, the
		// map keeps only the one put last.
		Map<String, IIxmeviaUI> beans = applicationContext.getBeansOfType(IIxmeviaUI.class, true, true);
		for (IIxmeviaUI ixmeviaUI : beans.values()) {
			result.put(StringUtil.normalize(ixmeviaUI.getName()), ixmeviaUI);
		}
		return result;
	}

	private void scanForWebConfigurations() {
		Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaWebConfiguration.class);

		// configFound counts only configurations without a project scope, so scoped ones never
		// prevent the default. For example, a single configuration scoped to projects a and b
		// still leads to a DefaultWebConfiguration being added with a null project name.
		boolean configFound = false;
		for (Object bean : beans.values()) {
			if (bean instanceof IWebConfiguration) {
				IWebConfiguration config = (IWebConfiguration) bean;
				// With @IxmeviaProjectScope the configuration is registered for every listed
				// project; without it, it becomes the fallback for all projects.
				IxmeviaProjectScope annotation = getAnnotation(bean, IxmeviaProjectScope.class);
				if (annotation != null) {
					for (String projectName : annotation.value()) {
						webConfigurations.add(config, projectName);
					}
				} else {
					configFound = true;
					webConfigurations.add(config, null);
				}
			} else {
				// An annotated bean of the wrong type throws here, which makes the context setup
				// fail.
				throw new IllegalStateException("Classes annotated with @" + IxmeviaWebConfiguration.class.getSimpleName() + " should be of the type "
						+ IWebConfiguration.class.getSimpleName());
			}
		}

		// No configuration for all projects -> use default
		if (!configFound) {
			DefaultWebConfiguration webConfiguration = new DefaultWebConfiguration(timer);
			// The store is passed by hand because this instance is created outside Spring and is
			// never autowired.
			webConfiguration.setFormatDefinitionStore(formatDefinitionStore);
			webConfigurations.add(webConfiguration, null);
		}
	}

	/**
	 * Unlike the web configuration scan, this adds no default, so cacheAnnotatedContext sets a
	 * resource manager only if an annotated one was registered.
	 */
	private void scanForResourceManagers() {
		Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaResourceManager.class);

		for (Object bean : beans.values()) {
			if (bean instanceof IResourceManager) {
				IResourceManager manager = (IResourceManager) bean;
				IxmeviaProjectScope annotation = getAnnotation(bean, IxmeviaProjectScope.class);
				if (annotation != null) {
					for (String projectName : annotation.value()) {
						resourceManagers.add(manager, projectName);
					}
				} else {
					resourceManagers.add(manager, null);
				}
			} else {
				throw new IllegalStateException("Classes annotated with @" + IxmeviaResourceManager.class.getSimpleName() + " should be of the type "
						+ IResourceManager.class.getSimpleName());
			}
		}
	}

	private void scanForProcessCaseDaos() {
		Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaProcessCaseDao.class);

		// Iterates over bean names because findAnnotationOnBean needs a name to read the
		// annotation's attributes.
		for (String beanName : beans.keySet()) {
			Object bean = beans.get(beanName);
			if (bean instanceof IProcessCaseDao) {
				IProcessCaseDao dao = (IProcessCaseDao) bean;
				IxmeviaProcessCaseDao daoAnnotation = applicationContext.findAnnotationOnBean(beanName, IxmeviaProcessCaseDao.class);
				if (StringUtil.notEmpty(daoAnnotation.name())) {
					// Named process case daos are not registered here
					continue;
				}
				// The project scope is read from the bean's class through getAnnotation, which
				// unwraps AOP proxies.
				IxmeviaProjectScope annotation = getAnnotation(bean, IxmeviaProjectScope.class);
				if (annotation != null) {
					for (String projectName : annotation.value()) {
						processCaseDaos.add(dao, projectName);
					}
				} else {
					processCaseDaos.add(dao, null);
				}
			} else {
				throw new IllegalStateException("Classes annotated with @" + IxmeviaProcessCaseDao.class.getSimpleName() + " should be of the type "
						+ IProcessCaseDao.class.getSimpleName());
			}
		}
	}

	private void scanForTraceDaos() {
		Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaTraceDao.class);

		for (String beanName : beans.keySet()) {
			Object bean = beans.get(beanName);
			if (bean instanceof ITraceDao) {
				ITraceDao dao = (ITraceDao) bean;
				// Same rule as for process case daos: only beans whose annotation has an empty
				// name are added to traceDaos.
				IxmeviaTraceDao daoAnnotation = applicationContext.findAnnotationOnBean(beanName, IxmeviaTraceDao.class);
				if (StringUtil.notEmpty(daoAnnotation.name())) {
					// Named trace daos are not registered here
					continue;
				}
				IxmeviaProjectScope annotation = getAnnotation(bean, IxmeviaProjectScope.class);
				if (annotation != null) {
					for (String projectName : annotation.value()) {
						traceDaos.add(dao, projectName);
					}
				} else {
					traceDaos.add(dao, null);
				}
			} else {
				throw new IllegalStateException("Classes annotated with @" + IxmeviaTraceDao.class.getSimpleName() + " should be of the type "
						+ ITraceDao.class.getSimpleName());
			}
		}
	}

	private void scanForUserScopeDao() {
		Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaUserScopeDao.class);

		// More than one annotated bean is rejected before any type check; with none, the in-memory
		// fallback below is used.
		if (beans.size() > 1) {
			throw new IllegalStateException("Only one @" + IxmeviaUserScopeDao.class.getSimpleName() + " is allowed");
		}

		for (String beanName : beans.keySet()) {
			Object bean = beans.get(beanName);
			if (bean instanceof IUserScopeDao) {
				// Because of the size check above, this loop runs at most once.
				userScopeDao = (IUserScopeDao) bean;
			} else {
				throw new IllegalStateException("Classes annotated with @" + IxmeviaUserScopeDao.class.getSimpleName() + " should be of the type "
						+ IUserScopeDao.class.getSimpleName());
			}
		}

		// Fallback if no user scope dao found
		if (userScopeDao == null) {
			userScopeDao = new MemoryUserScopeDao();
		}
	}

	private <A extends Annotation> A getAnnotation(Object bean, Class<A> annotationClass) {
		// A proxy's runtime class is generated and lacks the target class's annotations, so the
		// ultimate target class is read instead; a plain bean's own class is used directly.
		if (AopUtils.isAopProxy(bean) || AopUtils.isCglibProxy(bean)) {
			return AopProxyUtils.ultimateTargetClass(bean).getAnnotation(annotationClass);
		}
		return bean.getClass().getAnnotation(annotationClass);
	}

}
