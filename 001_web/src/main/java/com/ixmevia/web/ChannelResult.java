/*
 * Immutable action result that carries the Channel read by ChannelReceiver back to
 * IxmeviaSession.getCurrentChannel, which unwraps it with getChannel.
 */
package com.ixmevia.web;

import com.ixmevia.interactions.metamodel.Channel;
import com.ixmevia.interactions.portal.IActionResult;

class ChannelResult implements IActionResult {

  private final Channel channel;

  public ChannelResult(final Channel channel) {
    this.channel = channel;
  }

  public Channel getChannel() {
    return channel;
  }

}
