/*
 * Spring-scheduled timer that notifies the inherited listeners at second zero of every minute,
 * using Spring's six-field cron with seconds first.
 */
package com.ixmevia.web.config.timer;

import com.ixmevia.interactions.foundation.timer.IEveryMinuteTimer;

import org.springframework.scheduling.annotation.Scheduled;

/**
 * Default timer instance that supports the <code>IEveryMinuteTimer</code> interface.
 *
 */
public class EveryMinuteSpringTimer extends AbstractTimer implements IEveryMinuteTimer {

  @Scheduled(cron = "0 * * * * *")
  public void everyMinute() {
    super.invoke();
  }
}
