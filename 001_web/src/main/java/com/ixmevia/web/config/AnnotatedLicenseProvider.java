/*
 * Answers license queries through a delegate that starts as the default provider given to the
 * constructor. When Spring supplies the application context, that delegate is wrapped in a chain
 * that adds each annotated ILicenseProvider bean. Both interface methods simply forward to the
 * current delegate, so what they return can change once setApplicationContext has run.
 */
package com.ixmevia.web.config;

import com.ixmevia.interactions.ds.license.LinkedLicenseProvider;
import com.ixmevia.interactions.foundation.ILicenseProvider;
import com.ixmevia.interactions.foundation.LicenseKey;
import com.ixmevia.interactions.foundation.exception.AppException;
import com.ixmevia.web.config.annotation.IxmeviaLicenseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;

/**
 * License provider for an annotated configuration.
 */
public class AnnotatedLicenseProvider implements ILicenseProvider, ApplicationContextAware {

	private ILicenseProvider delegate;

	public AnnotatedLicenseProvider(ILicenseProvider defaultLicenseProvider) {
		this.delegate = defaultLicenseProvider;
	}

	@Override
	public LicenseKey getLicenseKey() throws AppException {
		return this.delegate.getLicenseKey();
	}

	@Override
	public boolean hasLicenseKey() {
		return this.delegate.hasLicenseKey();
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		List<ILicenseProvider> providers = new ArrayList<ILicenseProvider>();

		Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaLicenseProvider.class);
		for (Object bean : beans.values()) {
			// Beans carrying the annotation but not implementing ILicenseProvider are skipped
			// without an error.
			if (bean instanceof ILicenseProvider) {
				providers.add((ILicenseProvider) bean);
			}
		}

		// AnnotationAwareOrderComparator sorts by order value, lowest first. The loop below then
		// wraps the chain in that order, so with default D and sorted providers A then B the
		// delegate becomes Linked(Linked(D, A), B).
		Collections.sort(providers, new AnnotationAwareOrderComparator());

		for (ILicenseProvider provider : providers) {
			this.delegate = new LinkedLicenseProvider(this.delegate, provider);
		}
	}
}
