/*
 * Keeps a list of timer listeners and, when a subclass calls invoke, hands each registered
 * listener a new timer event. Registration, removal and clearing lock the list itself. invoke
 * copies the list under that lock and calls the listeners outside it, so a listener can add or
 * remove listeners during its call. An exception from one listener is logged and the remaining
 * listeners still run.
 */
package com.ixmevia.web.config.timer;

import com.ixmevia.interactions.foundation.timer.ITimer;
import com.ixmevia.interactions.foundation.timer.ITimerListener;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTimer implements ITimer {

  /**
   * Duplicates are allowed: a listener added twice is called twice per tick, and removeListener
   * drops only its first occurrence.
   */
  private final ArrayList<ITimerListener> listeners = new ArrayList<ITimerListener>(16);
  private static final Logger LOG = LoggerFactory.getLogger(AbstractTimer.class);


  /**
   * Synchronized on the timer instance, so two overlapping runs of the same timer notify listeners
   * one run after the other.
   */
  protected synchronized void invoke() {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Timer task triggered, calling " + listeners.size() + " registered listener(s)");
    }
    TimerEvent timerEvent = new TimerEvent();

    ArrayList<ITimerListener> copiedListeners = null;
    synchronized (listeners) {
      copiedListeners = new ArrayList<ITimerListener>(listeners);
    }

    for (ITimerListener listener : copiedListeners) {
      try {
        listener.onTimerEvent(timerEvent);
      }
      catch (Exception e) {
        LOG.warn("Timer listener threw an exception", e);
      }
    }
  }


  /**
   * @see com.ixmevia.interactions.foundation.timer.ITimer#addListener(ITimerListener)
   */
  public void addListener(ITimerListener listener) {
    synchronized (this.listeners) {
      this.listeners.add(listener);
    }
  }


  /**
   * @see com.ixmevia.interactions.foundation.timer.ITimer#removeListener(ITimerListener)
   */
  public boolean removeListener(ITimerListener listener) {
    synchronized (this.listeners) {
      return this.listeners.remove(listener);
    }
  }


  /**
   * @see com.ixmevia.interactions.foundation.timer.ITimer#clearListeners()
   */
  public void clearListeners() {
    synchronized (this.listeners) {
      this.listeners.clear();
    }
  }

}
