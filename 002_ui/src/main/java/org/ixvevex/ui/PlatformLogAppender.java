/*
 * Forwards Log4J events to the Eclipse platform log of the editor plugin. The constructor captures
 * the plugin's ILog and bundle symbolic name, so the plugin instance must exist when the appender
 * is created. append maps the event level to a status severity, takes the rendered message and any
 * attached throwable, and writes one Status per event.
 */
package org.ixvevex.ui;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A Log4J appender that converts a log event to an Eclipse status.
 * 
 */
public class PlatformLogAppender extends AppenderSkeleton {

    protected ILog log = null;
    protected String id = null;

    public PlatformLogAppender() {
        log = AlgorithmEditorPlugin.getDefault().getLog();
        id = AlgorithmEditorPlugin.getDefault().getBundle().getSymbolicName();
    }

    /**
     * @see org.apache.log4j.AppenderSkeleton#append(org.apache.log4j.spi.LoggingEvent)
     */
    protected void append(LoggingEvent event) {
        int severity = getSeverity(event);
        String message = event.getRenderedMessage();
        Throwable throwable = null;

        // Events logged without an exception carry no throwable information, so the status gets a
        // null exception.
        if (event.getThrowableInformation() != null) {
            throwable = event.getThrowableInformation().getThrowable();
        }

        // The bundle ID labels every status, and the status code is always IStatus.OK.
        log.log(new Status(severity, id, IStatus.OK, message, throwable));
    }

    /**
     * @see org.apache.log4j.AppenderSkeleton#close()
     */
    public void close() {
        // ignore
    }

    /**
     * @param event
     * @return the Eclipse status severity matching the level of the event.
     */
    protected int getSeverity(LoggingEvent event) {
        // Levels are compared by identity, and any Level not listed keeps the default OK. For
        // example, WARN becomes IStatus.WARNING and FATAL becomes ERROR, while DEBUG and ALL both
        // stay OK.
        int severity = IStatus.OK;

        if (event.getLevel() == Level.ALL) {
            severity = IStatus.OK;
        } else if (event.getLevel() == Level.DEBUG) {
            severity = IStatus.OK;
        } else if (event.getLevel() == Level.ERROR) {
            severity = IStatus.ERROR;
        } else if (event.getLevel() == Level.FATAL) {
            severity = IStatus.ERROR;
        } else if (event.getLevel() == Level.INFO) {
            severity = IStatus.INFO;
        } else if (event.getLevel() == Level.OFF) {
            severity = IStatus.OK;
        } else if (event.getLevel() == Level.WARN) {
            severity = IStatus.WARNING;
        }

        return severity;
    }

    /**
     * @see org.apache.log4j.AppenderSkeleton#requiresLayout()
     */
    public boolean requiresLayout() {
        // No layout is used because the message is taken already rendered from the event.
        return false;
    }
}
