package com.ixmevia.web.api.service.dmn;

import com.ixmevia.interactions.portal.IActionContext;
import com.ixmevia.interactions.portal.IActionHandler;
import com.ixmevia.interactions.portal.IActionResult;
import com.ixmevia.interactions.portal.PortalException;
import com.ixmevia.interactions.profile.ValueReference;
import com.ixmevia.web.api.model.dmn.DMNDecisionTreeModel;
import com.ixmevia.web.api.model.dmn.DecisionTreeRenderer;

/**
 * Action handler to retrieve a decision tree. The result of the handling can be retrieved by {@link #getDecisionTree()}.
 */
public class DMNActionHandler implements IActionHandler {

	private final ValueReference attribute;
	/**
	 * Set only by handle, so it stays null until the handler has run and is overwritten on each
	 * run.
	 */
	private DMNDecisionTreeModel decisionTree;

	/**
	 * Constructor.
	 *
	 * @param attribute
	 *            the value reference of the attribute to render. Must not be <code>null</code>.
	 */
	public DMNActionHandler(ValueReference attribute) {
		if (attribute == null) {
			throw new IllegalArgumentException("attribute is mandatory");
		}

		this.attribute = attribute;
	}

	/**
	 * Returns the decision tree rendered for the attribute this handler was created for.
	 *
	 * @return the decision tree. <code>null</code> if the handler has not been executed yet.
	 */
	public DMNDecisionTreeModel getDecisionTree() {
		return this.decisionTree;
	}

	@Override
	public boolean isReadOnly() {
		// Reports itself as read-only because rendering the tree only reads the profile.
		return true;
	}

	@Override
	public IActionResult handle(IActionContext context) throws PortalException, Exception {
		// Uses the context's current language, not one chosen by the caller.
		DecisionTreeRenderer renderer = new DecisionTreeRenderer(context.getProfile(), context.getRuleEngine(), context.getElementComposer(), context.getCurrentLanguage().getCode());
		this.decisionTree = renderer.getDecisionTree(attribute);

		// The result is exposed through getDecisionTree instead of an action result.
		return null;
	}
}
