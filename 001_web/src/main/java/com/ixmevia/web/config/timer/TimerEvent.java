/*
 * Timer event whose time is read fresh on each getTime call, so two reads of one event can differ.
 */
package com.ixmevia.web.config.timer;

import com.ixmevia.interactions.foundation.timer.ITimerEvent;
import com.ixmevia.interactions.foundation.types.DateTimeValue;

/**
 * Web-layer implementation of <code>ITimerEvent</code>.
 *
 */
public class TimerEvent implements ITimerEvent {

  @Override
  public DateTimeValue getTime() {
    return DateTimeValue.createNow();
  }

}
