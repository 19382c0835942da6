/*
 * Registers a UI under the name "Vaadin" that addresses sessions by URL, keeps no cache and writes
 * a fixed notice instead of page source. When the class loads, it routes java.util.logging output
 * into SLF4J, but only if the SLF4J bridge is on the classpath and SLF4J's own JDK14 binding is
 * not.
 */
package com.ixmevia.web.ui.vaadin;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.web.ui.AbstractIxmeviaUI;
import com.ixmevia.web.ui.RenderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.LogManager;

import org.slf4j.bridge.SLF4JBridgeHandler;
import org.springframework.util.ClassUtils;

/**
 * Vaadin UI implementation
 */
@Deprecated
public class VaadinUI extends AbstractIxmeviaUI {
	
	static {
		// Bridging is skipped when the JDK14 binding is present, because SLF4J would then hand
		// records back to java.util.logging and loop.
		if (!ClassUtils.isPresent("org.slf4j.impl.JDK14LoggerFactory", VaadinUI.class.getClassLoader()) && 
				ClassUtils.isPresent("org.slf4j.bridge.SLF4JBridgeHandler", VaadinUI.class.getClassLoader())) {
			SLF4JBridgeHandlerInstaller.installSLF4JBridgeHandler();
		}
	}

	// Class initializer is defered until class is loaded (and not on <clinit> of VaadinUI) 
	private static class SLF4JBridgeHandlerInstaller {
		
		public static void installSLF4JBridgeHandler() {

			// Remove current LogManager configuration
			LogManager.getLogManager().reset();

			// install SLF4JBridgeHandler
			SLF4JBridgeHandler.install();
		}
	}
	
	public VaadinUI(String... themes)
    {
        super(themes);
    }

    @Override
    public String getName() {
        return "Vaadin";
    }

    @Override
    public String getUrl(String sessionKey) {
        StringBuilder pattern = new StringBuilder();
        pattern.append("vaadin/%s/");
        
        // For example, session key "abc" gives "vaadin/abc/".
        return String.format(pattern.toString(), sessionKey);
    }

    @Override
    public boolean hasCache() {
        return false;
    }
    
    @Override
    public boolean resetCache() {
        return false;
    }

    @Override
    public void writeSource(ICompositeElement element, RenderContext context, Writer result) throws IOException {
        // The element and context are ignored, so every call writes the same notice.
        result.write("No page source available in Vaadin UI");
    }
    
    @Override
    public String getSourceContentType() {
        return null;
    }

}
