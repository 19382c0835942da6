/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.framework.handler.document;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.composer.OutputFormat;
import com.ixmevia.interactions.composer.exception.UnsupportedOutputFormatException;
import com.ixmevia.interactions.ds.IApplicationConfiguration;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.interactions.framework.DefaultFactoryManager;
import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.IFactoryManager;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.portal.documents.IDocumentRenderer;
import com.ixmevia.interactions.portal.ds.ProjectModel;
import com.ixmevia.interactions.portal.ds.ProjectModel.Flow;
import com.ixmevia.interactions.portal.ds.ProjectModel.Item;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * The engine's action "GenerateDocumentHandler": renders a document or page, composed with the
 * session's values, in the format of the parameter "output-format" and the language of
 * "language-code" (else the session's). The renderer is the one the application's factory
 * manager gives for the format (the plug-ins), else the engine's own (DefaultFactoryManager).
 */
public class GenerateDocumentHandler implements IActionHandler {

    public static final String NAME = "GenerateDocumentHandler";

    private final ProjectModel project;
    private final IPage document;

    /** @param document the document or page, see {@link #find} */
    public GenerateDocumentHandler(ProjectModel project, IPage document) {
        this.project = project;
        this.document = document;
    }

    /**
     * The document of the parameter "document-name", else the page (of any flow) of "page-name".
     *
     * @throws PortalException when the project has none of that name
     */
    public static Item find(ProjectModel project, Map<String, ?> parameters) {
        Object documentName = parameters.get("document-name");
        if (documentName != null) {
            Item document = project.getDocument(documentName.toString());
            if (document == null) {
                throw new PortalException("Unknown document '" + documentName + "' in " + project.getApplicationId());
            }
            return document;
        }
        Object pageName = parameters.get("page-name");
        for (Flow flow : project.getFlows()) {
            Item page = pageName == null ? null : flow.getPage(pageName.toString());
            if (page != null) {
                return page;
            }
        }
        throw new PortalException("Unknown page '" + pageName + "' in " + project.getApplicationId());
    }

    /** @throws UnsupportedOutputFormatException when no renderer writes the format */
    public IActionResult handle(IActionContext context) throws Exception {
        OutputFormat format = new OutputFormat(String.valueOf(context.getParameter("output-format")));
        OutputFormat[] formats = new OutputFormat[] {format};
        Object languageCode = context.getParameter("language-code");
        ILanguage language = languageCode == null ? null : project.getLanguage(languageCode.toString());
        if (language == null) {
            language = context.getCurrentLanguage();
        }
        IApplicationConfiguration configuration = project.getApplicationConfiguration();
        IFactoryManager factories = configuration == null ? null : configuration.getFactoryManager();
        IResourceManager resources = configuration == null ? null : configuration.getResourceManager();
        IDocumentRenderer renderer = factories == null || factories.getRendererFactory() == null ? null
                : factories.getRendererFactory().getRenderer(resources, document.getName(), formats);
        if (renderer == null) {
            renderer = new DefaultFactoryManager().getRendererFactory().getRenderer(resources, document.getName(), formats);
        }
        if (renderer == null) {
            throw new UnsupportedOutputFormatException("No document renderer for the format " + format);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        renderer.render(document, language, format, out);
        return new DocumentResult(document.getName() + "." + format.getName(), renderer.getContentType(format), out.toByteArray());
    }

    /** Rendering a document changes nothing in the session. */
    public boolean isReadOnly() {
        return true;
    }
}
