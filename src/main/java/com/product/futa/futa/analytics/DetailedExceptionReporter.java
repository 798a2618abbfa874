/*
 * Replaces the short exception description that Google Analytics builds with one line of device
 * context followed by the full stack trace.
 */
package com.product.futa.futa.analytics;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.analytics.StandardExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Date;

/**
 * Builds a detailed exception description for Google Analytics.
 */
public class DetailedExceptionReporter extends StandardExceptionParser {

    public DetailedExceptionReporter(Context context, Collection<String> knownClasses) {
        super(context, knownClasses);
    }

    /**
     * The element and subClassName arguments are not used. The result reads like
     * "<Date.toString()> [API:<SDK level>, Model:<device model>] <stack trace>", with the time
     * taken when the description is built.
     */
    @Override
    protected String getDescription(Throwable t, StackTraceElement element,
                                    String subClassName) {
        // Get the stack trace
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        // printStackTrace writes the whole trace, causes included, into the in-memory buffer.
        t.printStackTrace(writer);

        // Date time, device info
        String now = new Date().toString();
        int version = android.os.Build.VERSION.SDK_INT;
        String model = android.os.Build.MODEL;

        // Building the description
        StringBuilder builder = new StringBuilder();
        builder.append(now).append(" ")
                .append("[API:").append(version).append(", ")
                .append("Model:").append(model).append("] ")
                .append(stringWriter.toString());

        // Closing happens after the text is copied out; for a StringWriter it only releases the
        // writer.
        writer.close();
        return builder.toString();
    }
}
