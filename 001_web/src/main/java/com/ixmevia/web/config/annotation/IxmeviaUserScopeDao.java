package com.ixmevia.web.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * Annotation marking a class as a user scope dao. This class will be instantiated as a common bean
 * and have access to all the properties defined.&nbsp;<br>
 * <br>
 * <b>Example</b>
 * <p>
 * The <code>IxmeviaUserScopeDao</code> should be used in combination with the <em>@Component</em>
 * Spring annotation, in order to have access to other beans from the IoC container, e.g. a
 * <em>javax.sql.DataSource</em>. The return type of the <em>@Bean</em> method in the class annotated
 * with <em>@IxmeviaUserScopeDao</em> can either be an injected class (the user scope Dao interface)
 * or an object which implements a corresponding interface such as Dao and ETLSupportDao.<br>
 * <br>
 * <b>Using the configured DataSource</b>
 *
 * <pre>
 * &#064;IxmeviaUserScopeDao
 * &#064;Component
 * public class UserScopeDao {
 *
 * 	public UserScopeDao(@Autowired DataSource dataSource) {
 * 		this.dataSource = dataSource;
 * 	}
 *
 * 	&#064;Bean
 * 	public IUserScopeDao userScopeDao() {
 * 		return new CustomUserScopeDaoImpl(dataSource);
 * 	}
 *
 * }
 * </pre>
 * <br>
 * <b>Using a custom DataSource implementation</b>
 *
 * <pre>
 * &#064;IxmeviaUserScopeDao
 * &#064;Component
 * public class CustomUserScopeDao extends EncryptedVisitNameUserScopeDao {
 *
 * 	public CustomUserScopeDao(@Autowired DataSource dataSource) {
 * 		super(dataSource);
 * 	}
 *
 * 	&#064;Bean
 * 	public IUserScopeDao userScopeDao() {
 * 		EncryptedVisitNameUserScopeDao uDao = new EncryptedVisitNameUserScopeDao(this.getDataSource());
 * 		uDao.setTableName("tableName");
 * 		uDao.setPassword("password");
 * 		...
 * 		return uDao;
 * 	}
 * }
 * </pre>
 * <p>
 * <b>Custom UserScopeDao implementations</b>
 * <p>
 * Besides two simple implementations provided by IXMEVIA, a more customized UserScopeDao
 * implementation can be achieved by implementing the <code>IUserScopeDao</code> interface (or the
 * <code>Dao</code>/<code>ETLSupportDao</code>). In that case it is required to provide the database
 * structure by yourself.<br>
 * <br>
 * <b>Required columns in a UserScopeDao table for Dao and ETLSupportDao</b>
 * <table border="1">
 * <tr style="background-color: #e2e2e2">
 * <td><b>Name</b></td>
 * <td><b>Data type</b></td>
 * </tr>
 * <tr>
 * <td>VisitName</td>
 * <td>VARCHAR(64) NOT NULL</td>
 * </tr>
 * <tr>
 * <td>CreateDate</td>
 * <td>TIMESTAMP</td>
 * </tr>
 * <tr>
 * <td>UpdateDate</td>
 * <td>DATETIME</td>
 * </tr>
 * <tr>
 * <td>ETLDate</td>
 * <td>DATETIME</td>
 * </tr>
 * </table>
 * <br>
 * <b>Still missing</b>
 * <p>
 * The needed UserScopeDao (implementation of <code>IUserScopeDao</code>) needs to be returned by a
 * Spring Bean (see example). This Bean needs to be an implementation of the <code>UserScopeDao</code>
 * interface as well. Furthermore the <em>@IxmeviaUserScopeDao</em> annotation is required in order to
 * activate the Bean as a UserScopeDao implementation.<br>
 * <br>
 *
 *
 * @see com.ixmevia.interactions.session.userscope.IUserScopeDao
 * @see com.ixmevia.interactions.etl.foundation.dao.IDao
 * @see com.ixmevia.interactions.etl.foundation.dao.IETLSupportDao
 * @see com.ixmevia.web.session.ISessionManager
 * @see com.ixmevia.web.session.SessionManagerImpl
 * @see com.ixmevia.web.config.properties.ProjectProperties
 * @see javax.sql.DataSource
 * @see javax.sql.XADataSource
 */
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IxmeviaUserScopeDao {

}
