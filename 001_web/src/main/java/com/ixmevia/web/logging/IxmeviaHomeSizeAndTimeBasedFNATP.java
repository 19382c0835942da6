/*
 * Extends logback's size-and-time-based rolling policy so that both the elapsed-period and the
 * current-period file names it reports have the ixmevia prefix replaced by the home folder,
 * matching the appender's own file path.
 */
package com.ixmevia.web.logging;

import ch.qos.logback.core.joran.spi.NoAutoStart;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;

import com.ixmevia.web.util.IxmeviaHomeUtil;

@NoAutoStart
public class IxmeviaHomeSizeAndTimeBasedFNATP<E> extends SizeAndTimeBasedFNATP<E> {

	@Override
	public String getElapsedPeriodsFileName() {
		return IxmeviaHomeUtil.replaceIxmeviaPrefixByHomeFolder(super.getElapsedPeriodsFileName());
	}

	@Override
	public String getCurrentPeriodsFileNameWithoutCompressionSuffix() {
		return IxmeviaHomeUtil.replaceIxmeviaPrefixByHomeFolder(super.getCurrentPeriodsFileNameWithoutCompressionSuffix());
	}
	
}
