/*
 * Renders login, logout and error output, either by loading an HTML template through the resource
 * manager and replacing ${name} placeholders, or, for errors, by writing a JSON error object.
 * renderException chooses the template, the JSON error type and the HTTP status from the
 * exception's class. writePage does the substitution and writeJson serializes the error with
 * Jackson. Every template value and every JSON message and stacktrace goes through
 * XssSafeValueFormatter before it is written.
 */
package com.ixmevia.web.ui;

import com.ixmevia.interactions.foundation.io.IResource;
import com.ixmevia.interactions.foundation.io.IResourceManager;
import com.ixmevia.interactions.project.impl.XssSafeValueFormatter;
import com.ixmevia.web.aaas.WebServiceCallException;
import com.ixmevia.web.api.exception.FlowEndedException;
import com.ixmevia.web.api.exception.UnknownSessionException;
import com.ixmevia.web.api.model.ErrorType;
import com.ixmevia.web.api.model.JsonError;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The {@link SystemPageRenderer} is responsible for rendering several pages, like login, logout, exception pages and so on, for all ixmevia ui types. 
 */
public class SystemPageRenderer {
	private final IResourceManager resourceManager;
	/**
	 * Passed to every HTML page this class writes as the webResourcePath placeholder; the JSON
	 * outputs do not carry it.
	 */
	private final String webResourcePath;

	public SystemPageRenderer(IResourceManager resourceManager, String webResourcePath) {
		this.resourceManager = resourceManager;
		this.webResourcePath = webResourcePath;
	}

	public void renderLogin(Writer w) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("webResourcePath", webResourcePath);
		// The login form posts to Spring Security's check path, two levels up from the page, using
		// its standard j_username and j_password field names.
		parameters.put("postback", "../../j_spring_security_check");
		parameters.put("redirectUrl", "");
		parameters.put("username", "j_username");
		parameters.put("password", "j_password");
		
		writePage(w, resourceManager.getResource("ixmevia:pages/login.html"), parameters);
	}

	public void renderLogout(Writer w) throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("webResourcePath", webResourcePath);
		writePage(w, resourceManager.getResource("ixmevia:pages/logout.html"), parameters);
	}
	
	/**
	 * Render exception page 
	 * @param w Write that is used to render the page.
	 * @param ex the thrown exception
	 * @param renderJson if true the json version of the exception is added to the writer. Otherwise the html version is added.
	 * @param showStacktrace if true the stacktrace is shown for exceptions that are not handled specifically.
	 * @return returns the http error code
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public int renderException(Writer w, Exception ex, boolean renderJson, boolean showStacktrace) throws Exception {
		// Each branch writes JSON when renderJson is set and an HTML page otherwise, except the
		// WebServiceCallException branch, which writes nothing.
		if (ex instanceof PageNotFoundException) {
			if (renderJson) {
				writeJson(w, escapedJsonError(ErrorType.NOT_FOUND, ex.getMessage(), null));
			} else {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("webResourcePath", webResourcePath);
				parameters.put("httpCode", "404");
				parameters.put("httpMessage", "Page not found");
				writePage(w, resourceManager.getResource("ixmevia:pages/httperror.html"), parameters);
			}
			// Only this branch and the WebServiceCallException branch return early; the rest fall
			// through to 500.
			return 404;
		} else if (ex instanceof UnknownSessionException) {
			UnknownSessionException sessionEx = (UnknownSessionException) ex;
			if (renderJson) {
				writeJson(w, escapedJsonError(ErrorType.UNKNOWN_SESSION, ex.getMessage(), null));
			} else {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("webResourcePath", webResourcePath);
				parameters.put("sessionId", sessionEx.getSessionId());

				writePage(w, resourceManager.getResource("ixmevia:pages/sessionexpired.html"), parameters);
			}
		} else if (ex instanceof FlowEndedException) {
			if (renderJson) {
				writeJson(w, escapedJsonError(ErrorType.FLOW_ENDED, ex.getMessage(), null));
			} else {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("webResourcePath", webResourcePath);
				writePage(w, resourceManager.getResource("ixmevia:pages/flowended.html"), parameters);
			}
		} else if (ex instanceof WebServiceCallException){
			WebServiceCallException wsEx = (WebServiceCallException) ex;
			// Returns the status code the exception carries without writing anything, whatever
			// renderJson says.
			return wsEx.getHttpErrorCode();
		} else {
			String stacktrace = null;
			// Capturing is skipped unless showStacktrace is true, which leaves stacktrace null for
			// both the JSON and the HTML output.
			if (showStacktrace) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				stacktrace = sw.toString();
			}

			if (renderJson) {
				writeJson(w, escapedJsonError(ErrorType.EXCEPTION, ex.getMessage(), stacktrace));
			} else {
				Map<String, String> parameters = new HashMap<String, String>();
				// getMessage may be null; the message then goes through the same escaping and
				// empty-string handling as the stacktrace.
				parameters.put("message", ex.getMessage());
				parameters.put("stacktrace", stacktrace);
				parameters.put("webResourcePath", webResourcePath);

				writePage(w, resourceManager.getResource("ixmevia:pages/exception.html"), parameters);
			}
		}
		
		// Reached by the unknown-session, flow-ended and generic branches, so each of these
		// reports 500 even after writing a specific page.
		return 500;
	}

	/**
	 * Defaults to an HTML page with no stacktrace.
	 */
	public int renderException(Writer w, Exception ex) throws Exception {
		return renderException(w, ex, false, false);
	}

	/**
	 * Reads the whole template into memory, then replaces each literal ${key} with its escaped
	 * value; placeholders whose key is absent from the map stay in the output unchanged. Example:
	 * a template containing ${httpCode}, rendered with httpCode set to 404, writes the text 404.
	 */
	private void writePage(Writer w, IResource resource, Map<String, String> parameters) throws Exception {
		StringWriter templateSw = new StringWriter();
		try (InputStream templateIn = resource.asInputStream()) {
			// This IOUtils overload decodes the bytes with the platform default encoding;
			// try-with-resources closes the stream even if the copy fails.
			IOUtils.copy(templateIn, templateSw);
		}
		
		String template = templateSw.toString();
		for (String parameter : parameters.keySet()) {
			String parameterValue = parameters.get(parameter);
			parameterValue = escape(parameterValue);
			
			// If escaping yields null, the placeholder is replaced by an empty string rather than
			// the text null.
			template = template.replace("${" + parameter + "}", parameterValue == null ? "" : parameterValue);
		}
		
		w.write(template);
	}

	private void writeJson(Writer w, JsonError json) throws Exception {
		// A new ObjectMapper is built on every call and writes the whole error as one JSON string.
		ObjectMapper mapper = new ObjectMapper();
		String jsonString = mapper.writeValueAsString(json);
		w.write(jsonString);
	}
	
	private String escape(String unsafe) {
		return XssSafeValueFormatter.escapeCharacters(unsafe);
	}
	
	/**
	 * Escapes the message and stacktrace before they enter the JSON, as writePage does for HTML
	 * values.
	 */
	private JsonError escapedJsonError(ErrorType type, String message, String stacktrace) {
		return new JsonError(type, escape(message), escape(stacktrace));
	}
}
