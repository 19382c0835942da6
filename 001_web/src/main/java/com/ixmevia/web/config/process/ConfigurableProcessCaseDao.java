/*
 * Serves as the process case DAO but chooses its real storage at startup. When Spring supplies the
 * application context, it reads process.dao.name from the injected properties. It then finds the
 * single @IxmeviaProcessCaseDao bean whose annotation name matches and installs it as the delegate
 * that ProcessCaseDaoDelegate forwards every call to. Until that callback runs, no delegate is
 * set, so DAO calls fail with InvalidStateException.
 */
package com.ixmevia.web.config.process;

import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.process.dao.IProcessCaseDao;
import com.ixmevia.web.config.annotation.IxmeviaProcessCaseDao;

import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 
 * A dynamic implementation of the <code>IProcessCaseDao</code>, a delegate based
 * on spring configuration.
 *
 */
@IxmeviaProcessCaseDao
public class ConfigurableProcessCaseDao extends ProcessCaseDaoDelegate implements IProcessCaseDao, ApplicationContextAware {
    
    private final Properties properties;
    private String name;

      
    /**
     * Injects the Properties bean named ixmeviaProperties. The properties are only read later, in
     * setApplicationContext.
     */
    @Autowired
    public ConfigurableProcessCaseDao(@Qualifier("ixmeviaProperties") Properties properties) {
        this.properties = properties;
    }


    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // An empty or absent property selects "Memory", the name InMemoryCaseDao declares. The
        // match below ignores case, so "memory" or "MEMORY" select it too.
        name = properties.getProperty("process.dao.name");
        if (StringUtil.isEmpty(name)) {
            // If none is given, in memory storage is used
            name = "Memory";
        }
        
        IProcessCaseDao delegate = null;
        
        // Find all beans annotated with IxmeviaProcessCaseDao
        Map<String, Object> beans = applicationContext.getBeansWithAnnotation(IxmeviaProcessCaseDao.class);
        for (String beanName : beans.keySet()) {
            Object bean = beans.get(beanName);
            if (bean instanceof IProcessCaseDao) {
                IProcessCaseDao dao = (IProcessCaseDao)bean;
                
                // Read the dao name from the bean's annotation
                IxmeviaProcessCaseDao annotation = applicationContext.findAnnotationOnBean(beanName, IxmeviaProcessCaseDao.class);
                String daoName = annotation.name();
                
                // Match name from properties
                if (!StringUtil.isEmpty(daoName) && daoName.equalsIgnoreCase(name)) {
                    // Only one delegate with same name is supported
                    if (delegate == null) {
                        delegate = dao;
                    } else {
                        throw new IllegalStateException("Duplicate @IxmeviaProcessCaseDao with name '"+name+"' found");
                    }
                }
            } else {
                // Any annotated bean that is not an IProcessCaseDao stops startup, even if its
                // name would not have matched.
                throw new IllegalStateException("Classes annotated with @IxmeviaProcessCaseDao should be of the type IProcessCaseDao");
            }
        }
        
        // Zero matches fail here, and a second match already failed inside the loop. So
        // setDelegate is reached only when exactly one bean matched.
        if (delegate == null) {
            throw new IllegalStateException("@IxmeviaProcessCaseDao with name '"+name+"' not found");
        } else {
            // Set the delegate
            setDelegate(delegate);
        }
    }

    /**
     * Null until setApplicationContext has run.
     */
    public String getName() {
        return name;
    }
    
    /**
     * getDelegate does not throw, so before setup this prints "null" as the delegate.
     */
    public String toString() {
        return String.format("ConfigurableProcessCaseDao using delegate: %s", getDelegate());
    }
}
