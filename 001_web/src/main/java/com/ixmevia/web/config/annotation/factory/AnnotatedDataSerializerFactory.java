package com.ixmevia.web.config.annotation.factory;

import com.ixmevia.interactions.communication.data.serialization.IDataSerializer;
import com.ixmevia.interactions.communication.data.serialization.IDataSerializerFactory;
import com.ixmevia.interactions.foundation.exception.InvalidStateException;
import com.ixmevia.web.config.annotation.IxmeviaDataSerializerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * The annotated registry for data serializer factory.
 *
 */
public class AnnotatedDataSerializerFactory extends AbstractAnnotatedFactory implements IDataSerializerFactory {

	private static final Logger LOG = LoggerFactory.getLogger(AnnotatedProcessExtensionFactory.class);

	private final List<IDataSerializerFactory> managers;

	/**
	 * Constructor employed to find all registered factories.
	 *
	 * @param context
	 * @param projectName
	 */
	public AnnotatedDataSerializerFactory(final ApplicationContext context, final String projectName) {
		this.managers = new ArrayList<IDataSerializerFactory>();

		scanForSerializerFactories(context, projectName);
	}

	/**
	 * Returns the serializer for the given content type mime type for the given connection.
	 *
	 * @param mimeType
	 *            the mime type the serializer provides for. Used for reference.
	 * @return The data serializer or null, if there is no factory serving any serializer for this
	 *         mime type.
	 */
	@Override
	public IDataSerializer getSerializer(final String mimeType) {
		// The first factory with a serializer wins, and no conflict check is made. The result then
		// depends on the iteration order of getBeansWithAnnotation.
		for (final IDataSerializerFactory factory : this.managers) {
			final IDataSerializer serializer = factory.getSerializer(mimeType);

			if (serializer != null) {
				return serializer;
			}
		}

		return null;
	}

	/**
	 * Scan for data serializer factories.
	 *
	 * @param ctx
	 */
	private void scanForSerializerFactories(final ApplicationContext ctx, final String projectName)
			throws BeansException {
		final Map<String, Object> beans = ctx.getBeansWithAnnotation(IxmeviaDataSerializerFactory.class);
		for (final Object bean : beans.values()) {
			if (bean instanceof IDataSerializerFactory) {
				// Skipped factories are never asked for serializers for this project.
				if (!isInScope(projectName, bean)) {
					continue;
				}
				final IDataSerializerFactory serializerFactory = (IDataSerializerFactory) bean;
				if (LOG.isDebugEnabled()) {
					LOG.debug(String.format("Registering implementation%s: %s",
							projectName != null ? " for project '" + projectName + "'" : "", serializerFactory));
				}
				this.managers.add(serializerFactory);
			} else {
				throw new InvalidStateException("Unexpected factory, bean should implement "
						+ IDataSerializerFactory.class + ", but is " + bean);
			}
		}
	}
}
