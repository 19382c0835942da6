package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Annotation marking a class as a timeline dao. This class will be instantiated as a common bean
 * and have access to all the properties defined.&nbsp;<br>
 * <br>
 * <b>Example</b>
 * <p>
 * The <code>IxmeviaTimelineDao</code> should be used in combination with the <em>@Component</em>
 * Spring annotation, in order to have access to other beans, e.g. a <em>javax.sql.DataSource</em>.
 * The return type of the <em>@Bean</em> method in the class annotated with
 * <em>@IxmeviaTimelineDao</em> can either be an injected class (the timeline Dao interface) or an
 * object which implements a corresponding interface such as Dao and ETLSupportDao.<br>
 * <br>
 *
 * <pre>
 * &#064;IxmeviaTimelineDao
 * &#064;Component
 * public class TimelineDao {
 *
 * 	public TimelineDao(@Autowired BeanFactory beanFactory) {
 * 		this.beanFactory = beanFactory;
 * 	}
 *
 * 	&#064;Bean
 * 	public ITimelineDao timelineDao() {
 * 		return beanFactory.getBean(DatabaseTimelineDaoFactory.class).create();
 * 	}
 *
 * }
 * </pre>
 * <p>
 * In that case the DatabaseTimelineDaoFactory is a class provided by the IXMEVIA plugin Database
 * Timeline and needs to be added as a dependency to your project. A Spring bean being a factory for
 * ITimelineDao implementations provided by the IXMEVIA plugin.
 *
 *
 * @see com.ixmevia.interactions.session.timeline.ITimelineDao
 * @see com.ixmevia.interactions.etl.foundation.dao.IDao
 * @see com.ixmevia.interactions.etl.foundation.dao.IETLSupportDao
 * @see com.ixmevia.web.config.properties.ProjectProperties
 * @see javax.sql.DataSource
 * @see javax.sql.XADataSource
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IxmeviaTimelineDao {

	/**
	 * The name for this timeline dao.
	 */
	String name() default "";

}
