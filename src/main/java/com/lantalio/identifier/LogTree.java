package com.lantalio.identifier;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LogTree {

    final ThreadLocal<String> tag = new ThreadLocal<String>();

    protected abstract void log();

    public void info(final String message, final Object... args) {
        prepareAndLog(null, message, args);
    }

    public void error(final Throwable t, final String message, final Object... args) {
        prepareAndLog(t, message, args);
    }

    private void prepareAndLog(final Throwable t, String message, final Object... args) {
        if (message != null && message.length() == 0) {
            message = null;
        }
        if (message == null) {
            if (t == null) {
                return;
            } else {
                message = stackTraceToString(t);
            }
        } else {
            if (args.length > 0) {
                message = String.format(message, args);
            }
            if (t != null) {
                message = message.concat("\n").concat(stackTraceToString(t));
            }
        }

        final String tag = this.tag.get();
        if (tag != null) {
            this.tag.remove();
        }

        log();
    }

    private static String stackTraceToString(final Throwable t) {
        final StringWriter sw = new StringWriter(256);
        final PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

}
