package com.ixmevia.web.api.service.dmn;

import com.ixmevia.interactions.foundation.GUID;
import com.ixmevia.interactions.foundation.types.EntityValue;
import com.ixmevia.interactions.portal.IPortalSession;
import com.ixmevia.interactions.profile.ValueReference;
import com.ixmevia.web.api.model.dmn.DMNDecisionTreeModel;

/**
 * Provides services to retrieve DMN decision trees.
 */
public class DMNService {

	/**
	 * Provides the decisionTree.
	 *
	 * @param entityName
	 *            the name of the entity to get the decision tree for.
	 * @param instanceId
	 *            the id of the entity instance to get the decision tree for.
	 * @param attributeName
	 *            the name of the attribute to get the decision tree for.
	 * @param session
	 *            the session to use.
	 * @return the decision tree.
	 */
	public DMNDecisionTreeModel getDecisionTree(String entityName, String instanceId, String attributeName, IPortalSession session) {
		if (entityName == null) {
			throw new IllegalArgumentException("entityName is mandatory");
		}

		if (instanceId == null) {
			throw new IllegalArgumentException("instanceId is mandatory");
		}

		if (attributeName == null) {
			throw new IllegalArgumentException("attributeName is mandatory");
		}

		if (session == null) {
			throw new IllegalArgumentException("session is mandatory");
		}

		// Builds the reference before execution; a malformed instance id fails in GUID.valueOf
		// here.
		DMNActionHandler handler = new DMNActionHandler(createValueReference(entityName, instanceId, attributeName));
		// No parameters are needed since the attribute is carried by the handler itself.
		session.executeInlineAction(handler, null);
		// The handler is read after the inline action returns, so this is null if the action did
		// not run.
		return handler.getDecisionTree();
	}

	/**
	 * Creates a value reference.
	 *
	 * @param entityName
	 *            the name of the entity.
	 * @param id
	 *            the id of the entity instance.
	 * @param attributeName
	 *            the name of the attribute.
	 * @return the value reference for the given entity instance and attribute.
	 */
	public static ValueReference createValueReference(String entityName, String id, String attributeName) {
		if (entityName == null) {
			throw new IllegalArgumentException("entityName is mandatory");
		}

		if (attributeName == null) {
			throw new IllegalArgumentException("attributeName is mandatory");
		}

		if (id == null) {
			throw new IllegalArgumentException("id is mandatory");
		}

		// The entity value carries no third argument, so only name and id identify the instance.
		return new ValueReference(
				new EntityValue(entityName, GUID.valueOf(id), null),
				attributeName);
	}
}
