package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.web.config.annotation.IxmeviaProjectScope;

import java.lang.annotation.Annotation;

import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.aop.support.AopUtils;

/**
 * Abstract common ancestor for custom factories that are using the IXMEVIA annotated factory
 * mechanism.
 */
public abstract class AbstractAnnotatedFactory {

	/**
	 * Returns if the given annotated bean is within the given projectName scope. In case the
	 * projectName is "Prefix-ProjectName" and the bean is declared for the projectName without
	 * Prefix (aka ProjectName), then the bean is in scope.
	 *
	 * @param projectName
	 *            The project name.
	 * @param bean
	 *            The bean.
	 * @return True if project name is in scope, false if not.
	 */
	protected boolean isInScope(final String projectName, final Object bean) {
		// Beans without the IxmeviaProjectScope annotation are visible to every project, including
		// the single-project case where projectName is null.
		final IxmeviaProjectScope annotation = getAnnotation(bean, IxmeviaProjectScope.class);
		if (annotation == null) {
			return true;
		} else {
			// Each listed name may match either the full project name or the part after the first
			// dash. For example "Acme-Loans" matches "Acme-Loans" or "Loans". For "a-b-c" only "b"
			// is tried as the short form, because split keeps just index one.
			for (final String name : annotation.value()) {
				if (name.equals(projectName)) {
					return true;
				} else if (projectName != null && projectName.contains("-")) {
					// split prefix from project name
					final String nameWithoutPrefix = projectName.split("\\-")[1];
					if (name.equals(nameWithoutPrefix)) {
						return true;
					}
				}
			}
		}
		// An annotated bean whose names all fail to match, or whose value list is empty, is out of
		// scope.
		return false;
	}

	/**
	 * Get the annotation from the given bean. If the given bean is a proxy, the annotation is taken
	 * from the proxy's ultimate target class.
	 *
	 * @param bean
	 * @param annotationClass
	 * @return A certain annotation.
	 */
	protected <A extends Annotation> A getAnnotation(final Object bean, final Class<A> annotationClass) {
		// beans can be proxies, so the annotation has to be read from the target class
		if (AopUtils.isAopProxy(bean) || AopUtils.isCglibProxy(bean)) {
			// The annotation is looked up on the class behind a proxy, since a proxy's own class
			// does not carry it.
			return AopProxyUtils.ultimateTargetClass(bean).getAnnotation(annotationClass);
		}
		return bean.getClass().getAnnotation(annotationClass);
	}
}
