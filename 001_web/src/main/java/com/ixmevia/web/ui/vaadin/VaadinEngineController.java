package com.ixmevia.web.ui.vaadin;

import com.ixmevia.web.config.IxmeviaMode;
import com.ixmevia.web.config.IIxmeviaEngineConfiguration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.ModelAndView;

/**
 * Spring web controller to have our own request mapping and manage the url for the vaadin spring
 * view.
 * 
 */
@Controller
@RequestMapping("/vaadin/**")
public class VaadinEngineController implements ApplicationContextAware, ServletContextAware {
	// the vaadin spring specific view. Always return the same view as we handle it using custom
	// servlet.
	private HttpVaadinView view;
	/**
	 * Set before setServletContext by Spring's aware callbacks, which the view creation depends
	 * on.
	 */
	private ApplicationContext applicationContext;
	private final IIxmeviaEngineConfiguration config;

	@Autowired
	public VaadinEngineController(final IIxmeviaEngineConfiguration config) {
		this.config = config;
	}

	/**
	 * @param request current http request.
	 * @param response current http response.
	 * @return the hand made spring specific view.
	 */

	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView get(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		if (this.config.getIxmeviaMode() == IxmeviaMode.DEVELOPMENT) {
			// In development mode every GET restarts the Vaadin application so model changes are
			// picked up.
			return new ModelAndView(this.view, HttpVaadinView.RESTARTAPPLICATION_MODEL_KEY, "true");
		}
		return new ModelAndView(this.view);
	}

	@RequestMapping(method = RequestMethod.POST)
	public ModelAndView post(final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		// POST never forces a restart, so ongoing client interaction keeps its application state.
		return new ModelAndView(this.view);
	}

	public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public void setServletContext(final ServletContext servletContext) {
		// The view is built once and shared by all requests of this controller.
		this.view = HttpVaadinView.createInstance(this.applicationContext,
				HttpVaadinApplication.class,
				servletContext,
				this.config);
	}

}
