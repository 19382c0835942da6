/*
 * Keeps subscriptions in a map by identifier, each built with the model factory passed at
 * construction. Every operation rejects an empty identifier with InvalidArgumentException. An
 * unknown identifier given to get raises UnknownSubscriptionException, while hasSubscription lets
 * callers test for one first.
 */
package com.ixmevia.web.api.service.subscription;

import com.ixmevia.interactions.foundation.exception.InvalidArgumentException;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.web.api.exception.UnknownSubscriptionException;
import com.ixmevia.web.api.model.page.ModelFactory;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionManager implements ISubscriptionManager {

    private final ModelFactory modelFactory;
    /**
     * Entries are added only by create and never removed here, so each subscription stays
     * reachable for the lifetime of this manager.
     */
    private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();

    public SubscriptionManager(ModelFactory modelFactory) {
        if (modelFactory == null) {
            throw new InvalidArgumentException("modelFactory is mandatory");
        }
        this.modelFactory = modelFactory;
    }

    @Override
    public boolean hasSubscription(String subscriptionId) {
        if (StringUtil.isEmpty(subscriptionId)) {
            throw new InvalidArgumentException("subscriptionId is mandatory");
        }
        return subscriptions.containsKey(subscriptionId);
    }

    @Override
    public ISubscription create(String subscriptionId) {
        if (StringUtil.isEmpty(subscriptionId)) {
            throw new InvalidArgumentException("subscriptionId is mandatory");
        }
        // There is no check for an existing entry. Calling create twice with the same identifier
        // replaces the first subscription, whose repository and registered sessions can then no
        // longer be reached through the manager.
        Subscription result = new Subscription(modelFactory);
        subscriptions.put(subscriptionId, result);
        return result;
    }

    @Override
    public ISubscription get(String subscriptionId) {
        if (StringUtil.isEmpty(subscriptionId)) {
            throw new InvalidArgumentException("subscriptionId is mandatory");
        }
        Subscription result = subscriptions.get(subscriptionId);
        // A missing key is reported as UnknownSubscriptionException instead of a null return, so
        // callers never receive null.
        if (result == null) {
            throw new UnknownSubscriptionException(subscriptionId);
        }
        return result;
    }

}
