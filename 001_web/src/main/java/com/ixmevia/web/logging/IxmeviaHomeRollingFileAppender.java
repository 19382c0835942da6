package com.ixmevia.web.logging;

import ch.qos.logback.core.rolling.RollingFileAppender;

import com.ixmevia.web.util.IxmeviaHomeUtil;

public class IxmeviaHomeRollingFileAppender<E> extends RollingFileAppender<E> {

	@Override
	public void setFile(String file) {
		// Logback hands the configured file value through here, so the ixmevia prefix is replaced
		// by the home folder before the appender opens the file.
		super.setFile(IxmeviaHomeUtil.replaceIxmeviaPrefixByHomeFolder(file));
	}

}
