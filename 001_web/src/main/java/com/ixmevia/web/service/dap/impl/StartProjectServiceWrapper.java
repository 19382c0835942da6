/*
 * Registers the AQ_StartProject service and delegates each call to a new StartProjectService built
 * from the injected session, authorisation and shortcut managers plus a FlowStarter. The
 * FlowStarter comes from the optional setter, or else is created from the bean provider on the
 * first handle call and reused afterwards. Validation runs on the model and checks that each value
 * in the domain of the attribute named by ShortcutAttribute is a known shortcut name.
 */
package com.ixmevia.web.service.dap.impl;

import com.ixmevia.interactions.foundation.report.Severity;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.metamodel.AttributeReference;
import com.ixmevia.interactions.metamodel.IAttributeDefinition;
import com.ixmevia.interactions.metamodel.IDomainDefinition;
import com.ixmevia.interactions.metamodel.IEntityDefinition;
import com.ixmevia.interactions.portal.ISelfValidatingService;
import com.ixmevia.interactions.portal.ISelfValidationContext;
import com.ixmevia.interactions.portal.IServiceContext;
import com.ixmevia.interactions.portal.IServiceResult;
import com.ixmevia.interactions.portal.ServiceException;
import com.ixmevia.interactions.portal.model.IServiceCallDefinition;
import com.ixmevia.web.IxmeviaBeanProvider;
import com.ixmevia.web.FlowStarter;
import com.ixmevia.web.config.annotation.IxmeviaService;
import com.ixmevia.web.functional.Functions;
import com.ixmevia.web.functional.ListUtil;
import com.ixmevia.web.security.IAuthorisationManager;
import com.ixmevia.web.sessionmanager.IIxmeviaSessionsMap;
import com.ixmevia.web.shortcut.IShortcutManager;
import com.ixmevia.web.shortcut.ShortcutErrorCodes;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@IxmeviaService(value = "AQ_StartProject")
public class StartProjectServiceWrapper implements ISelfValidatingService {

	private IIxmeviaSessionsMap sessionManager;
	private IAuthorisationManager authorisationManager;
	private IShortcutManager shortcutManager;
	private IxmeviaBeanProvider ixmeviaBeanProvider;
	/**
	 * Null until the optional setter runs or the first handle call creates one.
	 */
	private FlowStarter flowStarter;

	@Autowired
	public StartProjectServiceWrapper(
			final IIxmeviaSessionsMap sessionManager,
			final IAuthorisationManager authorisationManager,
			final IShortcutManager shortcutManager,
			final IxmeviaBeanProvider ixmeviaBeanProvider) {
		this.sessionManager = sessionManager;
		this.authorisationManager = authorisationManager;
		this.shortcutManager = shortcutManager;
		this.ixmeviaBeanProvider = ixmeviaBeanProvider;
	}

	/**
	 * A new StartProjectService per call keeps each call's parameters apart, while the FlowStarter
	 * instance is shared by all calls.
	 */
	@Override
	public IServiceResult handle(final IServiceContext context) throws ServiceException, Exception {
		// create a FlowStarter lazily when none was injected
		if (this.flowStarter == null) {
			this.flowStarter = new FlowStarter(this.ixmeviaBeanProvider);
		}

		return new StartProjectService(this.sessionManager, this.authorisationManager, this.shortcutManager, this.flowStarter).handle(context);
	}


	/**
	 * Does nothing when no ShortcutAttribute is set or its attribute has no domain. Otherwise each
	 * domain value missing from the shortcut manager's names is reported as an error. For example,
	 * domain [A, B, C] with shortcuts [A, C] gives one INVALID_SHORTCUT_DOMAIN message for B.
	 */
	@Override
	public void validate(final IServiceCallDefinition definition, final ISelfValidationContext context) {
		final String attr = definition.getParameters().getParameter("ShortcutAttribute");
		if (StringUtil.isEmpty(attr)) {
			return;
		}

		final AttributeReference reference = new AttributeReference(attr);
		final IEntityDefinition entity = context.getModule().getMetaModel().getEntityDefinition(reference.getEntityName());
		final IAttributeDefinition attribute = entity.getAttribute(reference.getAttributeName());
		final IDomainDefinition domain = attribute.getDomain();
		if (domain == null) {
			return;
		}
		final List<String> domainValues = ListUtil.map(domain.getValues(), Functions.IVALUE_TO_STRING);
		// removeAll drops every copy of a known name, so a known value listed twice in the domain
		// is cleared entirely, while an unknown value listed twice is reported twice.
		domainValues.removeAll(this.shortcutManager.getShortcutNames());
		for (final String domainValue : domainValues) {
			context.getReport().addMessage(ShortcutErrorCodes.INVALID_SHORTCUT_DOMAIN, new String[] {domain.getName(), domainValue}, Severity.ERROR);
		}
	}


	// allows optional injection of a FlowStarter bean
	@Autowired(required = false)
	public void setFlowStarter(final FlowStarter flowStarter) {
		// An injected starter is stored before any call, so handle never builds its own.
		this.flowStarter = flowStarter;
	}
}
