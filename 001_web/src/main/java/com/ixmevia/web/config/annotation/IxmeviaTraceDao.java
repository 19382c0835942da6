package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Annotation marking a class as a trace dao. This class will be instantiated as a common bean and
 * have access to all the properties defined.&nbsp;<br>
 * <br>
 * <b>Example</b>
 * <p>
 * The <code>IxmeviaTraceDao</code> should be used in combination with the <em>@Component</em> Spring
 * annotation, in order to have access to other beans, e.g. a <em>javax.sql.DataSource</em>. The
 * return type of the <em>@Bean</em> method in the class annotated with <em>@IxmeviaTraceDao</em> can
 * either be an injected class (the trace Dao interface) or an object which implements a
 * corresponding interface such as Dao and ETLSupportDao.<br>
 * <br>
 *
 * <pre>
 * &#064;IxmeviaTraceDao
 * &#064;Component
 * public class TraceDao {
 *
 * 	public TraceDao(@Autowired DataSource dataSource) {
 * 		this.dataSource = dataSource;
 * 	}
 *
 * 	&#064;Bean
 * 	public ITraceDao traceDao() {
 * 		return new CustomTraceDaoImpl(dataSource);
 * 	}
 *
 * }
 * </pre>
 * <p>
 * In that case you need a <code>CustomTraceDaoImpl</code> implementing the interface
 * <code>ITraceDao</code> delivered by IXMEVIA.
 *
 * @see com.ixmevia.interactions.session.trace.ITraceDao
 * @see com.ixmevia.interactions.etl.foundation.dao.IDao
 * @see com.ixmevia.interactions.etl.foundation.dao.IETLSupportDao
 * @see com.ixmevia.web.config.properties.ProjectProperties
 * @see javax.sql.DataSource
 * @see javax.sql.XADataSource
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IxmeviaTraceDao {

	/**
	 * The name for this trace dao.
	 */
	String name() default "";

}
