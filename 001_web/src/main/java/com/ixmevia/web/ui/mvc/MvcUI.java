package com.ixmevia.web.ui.mvc;

import com.ixmevia.interactions.composer.ICompositeElement;
import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.web.api.model.page.ModelFactory;
import com.ixmevia.web.config.IIxmeviaEngineConfiguration;
import com.ixmevia.web.ui.AbstractIxmeviaUI;
import com.ixmevia.web.ui.RenderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The StringTemplate based MVC UI: one {@link MvcRenderer} per theme of the {@link MvcConfiguration}.
 */
@Component
public class MvcUI extends AbstractIxmeviaUI {

    /**
     * Relative to the page URL session/<id>/mvc/index.html, so it leads to /current-web-resources/ of the same
     * servlet.
     */
    private static final String WEB_RESOURCE_BASE_PATH = "../../../current-web-resources/";

    /**
     * Keyed by theme name. If two themes share a name, the later one replaces the earlier
     * renderer.
     */
    private final Map<String, MvcRenderer> renderers = new HashMap<String, MvcRenderer>();

    @Autowired
    public MvcUI(final MvcConfiguration configuration, final IIxmeviaEngineConfiguration engineConfiguration,
            final MvcExtensionManager extensionManager, final ModelFactory modelFactory) {
        // themeNames is static because it runs before the object exists. The names keep the order
        // of the configuration.
        super(themeNames(configuration.getThemes()));
        for (final MvcThemeConfiguration theme : configuration.getThemes()) {
            // Every renderer shares the same resource manager, extension manager, model factory
            // and development mode setting.
            renderers.put(theme.getName(), new MvcRenderer(theme.getName(), theme.getTemplateGroupFile(),
                    theme.getTemplateName(), engineConfiguration.getResourceManager(), extensionManager, modelFactory,
                    configuration.isDevelopmentMode(), WEB_RESOURCE_BASE_PATH, configuration.getVersionUsed()));
        }
    }

    /**
     * An empty theme list gives an empty array.
     */
    private static String[] themeNames(final List<MvcThemeConfiguration> themes) {
        final String[] result = new String[themes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = themes.get(i).getName();
        }
        return result;
    }

    /**
     * Renders the page with the renderer of the given theme.
     * @param sessionTimeout the session timeout in seconds
     * @throws IllegalArgumentException if no theme of that name is configured
     */
    public void render(final Writer target, final String theme, final String sessionId, final IPage page,
            final ILanguage currentLanguage, final ILanguage defaultLanguage, final int sessionTimeout) throws Exception {
        // An unknown or null theme finds no renderer and ends in the exception below.
        final MvcRenderer renderer = renderers.get(theme);
        if (renderer == null) {
            throw new IllegalArgumentException("No MVC theme configured with name '" + theme + "'");
        }
        renderer.render(target, sessionId, page, currentLanguage, defaultLanguage, sessionTimeout);
    }

    @Override
    public String getName() {
        return "mvc";
    }

    @Override
    public String getUrl(final String sessionKey) {
        // This URL has three folders before index.html, which is why WEB_RESOURCE_BASE_PATH climbs
        // three levels with "../../../".
        return "session/" + sessionKey + "/mvc/index.html";
    }

    @Override
    public boolean hasCache() {
        // Returns true because each renderer keeps loaded template groups that resetCache drops.
        return true;
    }

    /**
     * Drops the loaded template groups; they are loaded again on the next render.
     */
    @Override
    public boolean resetCache() {
        // The next render of each theme reloads its templates.
        for (final MvcRenderer renderer : renderers.values()) {
            renderer.reset();
        }
        return true;
    }

    @Override
    public void writeSource(final ICompositeElement element, final RenderContext context, final Writer result)
            throws IOException {
        // A fixed notice is written in place of page source.
        result.write("No page source available in MVC UI");
    }

    @Override
    public String getSourceContentType() {
        return null;
    }
}
