package com.ixmevia.web.ui.mvc;

import com.ixmevia.interactions.composer.IPage;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.foundation.text.ILanguage;
import com.ixmevia.web.api.model.page.ModelFactory;
import com.ixmevia.web.api.model.page.PageContent;

import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.stringtemplate.v4.AutoIndentWriter;
import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STErrorListener;
import org.stringtemplate.v4.STGroup;
import org.stringtemplate.v4.STGroupString;
import org.stringtemplate.v4.misc.STMessage;

/**
 * The renderer for the MVC UI. Loads the template group file and renders the given template for a
 * specific model.
 */
public class MvcRenderer {

	/**
	 * Listener for errors in the template processing.
	 */
	private static class TemplateErrorListener implements STErrorListener {

		@Override
		public void compileTimeError(final STMessage msg) {
			MvcRenderer.LOG.error(msg.toString());
		}

		@Override
		public void runTimeError(final STMessage msg) {
			MvcRenderer.LOG.error(msg.toString());
		}

		@Override
		public void IOError(final STMessage msg) {
			MvcRenderer.LOG.error(msg.toString());
		}

		@Override
		public void internalError(final STMessage msg) {
			MvcRenderer.LOG.error(msg.toString());

		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(MvcRenderer.class);

	/**
	 * A single lock makes template use and reloading one at a time per renderer. It is reentrant
	 * so that getTemplateGroup can lock again while render already holds it.
	 */
	private final Lock lock = new ReentrantLock();

	private static final String APIBASEPATH = "../api/";
	private final String theme;
	private final String templateGroupPath;
	private final String templateName;
	private final IResourceManager resourceManager;
	private final ModelFactory modelFactory;
	private final MvcExtensionManager extensionManager;
	private final boolean developmentMode;
	private final String webResourceBasePath;
	private final String versionUsed;
	private STGroup _group;

	/**
	 *
	 * @param theme
	 *            name of the theme to render
	 * @param templateGroupPath
	 *            path to the template group for the theme
	 * @param templateName
	 *            name of the template in the template group
	 * @param resourceManager
	 *            resource manager to load the template file
	 * @param extensionManager
	 *            the extensionManager
	 * @param modelFactory
	 *            to convert the {@link IPage} into a {@link PageContent}
	 * @param developmentMode
	 *            whether the template group file should be reloaded before every page change
	 * @param webResourceBasePath
	 *            base path where resources (css, js, images, ...) should be loaded
	 * @param versionUsed
	 *            the version used for the mvc rendering
	 */
	public MvcRenderer(final String theme, final String templateGroupPath, final String templateName,
			final IResourceManager resourceManager, final MvcExtensionManager extensionManager,
			final ModelFactory modelFactory, final boolean developmentMode, final String webResourceBasePath,
			final String versionUsed) {

		this.theme = theme;
		this.templateGroupPath = templateGroupPath;
		this.templateName = templateName;
		this.resourceManager = resourceManager;
		this.extensionManager = extensionManager;
		this.modelFactory = modelFactory;
		this.developmentMode = developmentMode;
		this.webResourceBasePath = webResourceBasePath;
		this.versionUsed = versionUsed;
	}

	/**
	 * Renders the page to the target.
	 *
	 * @param target
	 *            writer to write template to, see {@link StringWriter}
	 * @param sessionId
	 *            session id of the session that presents the page
	 * @param page
	 *            page to present
	 * @param currentLanguage
	 *            current language
	 * @param defaultLanguage
	 *            default language
	 * @param sessionTimeout
	 *            the session timeout in seconds
	 * @throws Exception
	 *             exception parsing template or conversion
	 *
	 */
	public void render(final Writer target, final String sessionId, final IPage page,
			final ILanguage currentLanguage, final ILanguage defaultLanguage, final int sessionTimeout) throws Exception {
		// build model
		final PageContent pageContent = this.modelFactory.convert(page, defaultLanguage.getCode(),
				currentLanguage.getCode(), currentLanguage.getDefaultFormatter());

		// get template, render and write
		this.lock.lock();
		try {
			// getInstanceOf returns null when the template is missing or failed to compile.
			// Compile errors are reported only through the listener's log.
			final ST template = getTemplateGroup().getInstanceOf(this.templateName);
			if (template == null) {
				throw new Exception("template '" + this.templateName
						+ "' not available or contains errors, see log for more details.");
			}
			// The ST instance can be shared between calls. In that case "context" is a
			// multi-valued attribute, and remove stops an older request's context from building up
			// in the list.
			template.remove("context"); // clear any previous value before adding the context
			final TemplateContext context = new TemplateContext(sessionId, this.theme, this.webResourceBasePath,
					APIBASEPATH, new ExtensionContext(this.webResourceBasePath, this.extensionManager), pageContent,
					this.developmentMode, sessionTimeout, this.versionUsed);
			template.add("context", context);
			// The output goes straight to the target writer while the lock is held, so a slow
			// client keeps other renders of this theme waiting.
			template.write(new AutoIndentWriter(target));
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Loads file with templates.
	 *
	 * @return templates
	 * @throws Exception
	 *             if the file is not available
	 */
	private STGroup getTemplateGroup() throws Exception {
		this.lock.lock();
		try {
			// In development mode the group file is read again and recompiled on every call.
			// Otherwise it is loaded once and kept until reset is called.
			if (this._group == null || this.developmentMode) {
				InputStream stream = null;
				try {
					final StringWriter template = new StringWriter();
					stream = this.resourceManager.getResource(this.templateGroupPath).asInputStream();
					IOUtils.copy(stream, template);
					// The stream is closed early and then closed again in finally; the second
					// close covers the case where copy throws.
					stream.close();

					// The listener is set just after the group is created. Templates are compiled
					// lazily, when first requested, so their compile errors still reach this
					// listener.
					this._group = new STGroupString(template.toString());
					this._group.setListener(new TemplateErrorListener());
				} finally {
					if (stream != null) {
						stream.close();
					}
				}
			}

			return this._group;
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Clears the local cache for the template group file.
	 */
	public void reset() {
		this.lock.lock();
		try {
			// Clearing the group makes the next getTemplateGroup call load it again from the
			// resource manager.
			this._group = null;
		} finally {
			this.lock.unlock();
		}
	}
}
