/*
 * Checks that logging follows the home system property. With the property cleared, the classpath
 * configuration is applied and the root logger keeps its CONSOLE appender. Once a logback.xml is
 * written into a temporary home folder and the property points there, a second configureLogging
 * switches to that file, and its prefixed file paths resolve under the home folder. The test
 * changes JVM-wide state, a system property and the shared logback context, so it restores both in
 * a finally block for the tests that run after it.
 */
package com.ixmevia.web.logging;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.ixmevia.web.context.LogBackUtil;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

/**
 * Logging: the home folder's logback.xml, whose files the home appender writes under the home folder; without a
 * home folder the classpath configuration stays.
 */
public class HomeLoggingTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void theHomeFoldersConfigurationLogsUnderIt() throws Exception {
        // The cast holds only while SLF4J is bound to logback. The same context object is
        // reconfigured below and then reset in the finally block.
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        // clearProperty returns the previous value, which the finally block puts back; null means
        // the property was unset before the test.
        String previousHome = System.clearProperty("ixmevia.home");
        try {
            LogBackUtil.configureLogging();
            assertNotNull(context.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("CONSOLE"));

            Files.write(new File(home.getRoot(), "logback.xml").toPath(), ("<configuration>"
                    + "<appender name='FILE' class='com.ixmevia.web.logging.IxmeviaHomeRollingFileAppender'>"
                    + "<file>ixmevia:logs/ixmevia.log</file>"
                    + "<rollingPolicy class='ch.qos.logback.core.rolling.TimeBasedRollingPolicy'>"
                    + "<fileNamePattern>ixmevia:logs/ixmevia.%d{yyyy-MM-dd}.%i.log</fileNamePattern>"
                    + "<timeBasedFileNamingAndTriggeringPolicy class='com.ixmevia.web.logging.IxmeviaHomeSizeAndTimeBasedFNATP'>"
                    + "<maxFileSize>10MB</maxFileSize></timeBasedFileNamingAndTriggeringPolicy></rollingPolicy>"
                    + "<encoder><pattern>%msg%n</pattern></encoder></appender>"
                    + "<root level='INFO'><appender-ref ref='FILE'/></root></configuration>").getBytes(StandardCharsets.UTF_8));
            // The property is set only after the file exists, so the second configureLogging call
            // finds the home configuration.
            System.setProperty("ixmevia.home", home.getRoot().getPath());
            LogBackUtil.configureLogging();
            LoggerFactory.getLogger(HomeLoggingTest.class).info("logged under the home folder");

            File log = new File(home.getRoot(), "logs/ixmevia.log");
            // The log is expected at logs/ixmevia.log inside the home folder, which shows the
            // prefix in the file element was resolved against the home folder and not the working
            // directory.
            assertTrue(log.isFile() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("logged under the home folder"));
        } finally {
            if (previousHome == null) {
                System.clearProperty("ixmevia.home");
            } else {
                System.setProperty("ixmevia.home", previousHome);
            }
            // reset drops the FILE appender that points into the temporary folder. autoConfig then
            // reloads the default configuration, so later tests log as before.
            context.reset();
            new ContextInitializer(context).autoConfig();
        }
    }
}
