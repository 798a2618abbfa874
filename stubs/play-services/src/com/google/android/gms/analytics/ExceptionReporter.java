// Stand-in for Google Analytics' ExceptionReporter: an uncaught-exception handler that sends the
// parser's description to the tracker as a fatal exception hit, then hands the exception on.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
  private final Tracker tracker;
  private final Thread.UncaughtExceptionHandler originalHandler;
  private ExceptionParser exceptionParser;

  public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler,
                           Context context) {
    this.tracker = tracker;
    this.originalHandler = originalHandler;
    this.exceptionParser = new StandardExceptionParser(context, null);
  }

  public void setExceptionParser(ExceptionParser exceptionParser) {
    this.exceptionParser = exceptionParser;
  }

  public ExceptionParser getExceptionParser() {
    return exceptionParser;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    String description = exceptionParser.getDescription(
        thread != null ? thread.getName() : null, throwable);
    // Only records the hit on the tracker, where the library sends it to Analytics.
    tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true).build());
    if (originalHandler != null) {
      originalHandler.uncaughtException(thread, throwable);
    }
  }
}
