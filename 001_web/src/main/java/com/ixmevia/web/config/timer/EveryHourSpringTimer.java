package com.ixmevia.web.config.timer;

import com.ixmevia.interactions.foundation.timer.IEveryHourTimer;

import org.springframework.scheduling.annotation.Scheduled;

/**
 * Default timer instance that supports the <code>IEveryHourTimer</code> interface.
 *
 */
public class EveryHourSpringTimer extends AbstractTimer implements IEveryHourTimer {
  /**
   * Spring cron with seconds field: fires at second 0 of minute 0 of every hour.
   */
  @Scheduled(cron = "0 0 * * * *")
  public void everyHour() {
    super.invoke();
  }
}
