/*
 * Application exception for a subscription id that is not recognised; the id appears in the
 * message and is also kept for the getter.
 */
package com.ixmevia.web.api.exception;

import com.ixmevia.interactions.foundation.exception.AppException;

public class UnknownSubscriptionException extends AppException {

  private final String subscriptionId;

  public UnknownSubscriptionException(final String subscriptionId) {
    // A null id is formatted as the text 'null' in the message.
    super(String.format("Unknown subscription for id '%s'", subscriptionId));
    this.subscriptionId = subscriptionId;
  }

  public String getSubscriptionId() {
    return subscriptionId;
  }

}
