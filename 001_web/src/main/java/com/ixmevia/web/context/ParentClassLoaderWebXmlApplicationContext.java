package com.ixmevia.web.context;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * An Application Context that resolves location paths by use of the parent (root) application context's class loader.
 *
 * When the parent is an IxmeviaXmlWebApplicationContext, this context registers itself to be refreshed along with it.
 */
public class ParentClassLoaderWebXmlApplicationContext extends XmlWebApplicationContext {

    @Override
    public Resource getResource(String location) {
        // The location goes through checkIxmeviaResource before Spring resolves it.
        return super.getResource(IxmeviaSpringUtil.checkIxmeviaResource(location));
    }

    @Override
    public ClassLoader getClassLoader() {
        // Requires a parent context. Classes and resources load through the root context's class
        // loader.
        return getParent().getClassLoader();
    }

    @Override
    public void setParent(ApplicationContext parent) {
        super.setParent(parent);
        // Only an IxmeviaXmlWebApplicationContext parent gets the refresh link. Other parents
        // leave this context refreshing on its own.
        if (parent instanceof IxmeviaXmlWebApplicationContext) {
            ((IxmeviaXmlWebApplicationContext)parent).registerRefreshAlso(this);
        }
    }
}
