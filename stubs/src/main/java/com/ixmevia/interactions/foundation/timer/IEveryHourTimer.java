/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.timer;

/** A timer that fires every hour. */
public interface IEveryHourTimer extends ITimer {
}
