/*
 * Declares a registry of subscriptions keyed by identifier, whose operations test for one, create
 * one, or fetch one, where fetching an unknown identifier throws.
 */
package com.ixmevia.web.api.service.subscription;

import com.ixmevia.web.api.exception.UnknownSubscriptionException;

/**
 * Interface for SubscriptionManager.
 */
public interface ISubscriptionManager {

    public boolean hasSubscription(String subscriptionId);

    public ISubscription create(String subscriptionId);

    public ISubscription get(String subscriptionId) throws UnknownSubscriptionException;

}
