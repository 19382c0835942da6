/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.timer;

import com.ixmevia.interactions.foundation.types.DateTimeValue;

public interface ITimerEvent {

    DateTimeValue getTime();
}
