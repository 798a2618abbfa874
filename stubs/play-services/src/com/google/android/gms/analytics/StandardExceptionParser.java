// Stand-in for Google Analytics' StandardExceptionParser: describes the innermost cause at its
// first stack frame; subclasses override the three-argument getDescription.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser implements ExceptionParser {

  /**
   * Ignores both arguments, which the library uses to prefer a stack frame from the app's
   * packages; here the first frame is always taken.
   */
  public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
  }

  @Override
  public String getDescription(String threadName, Throwable throwable) {
    Throwable cause = throwable;
    while (cause.getCause() != null && cause.getCause() != cause) {
      cause = cause.getCause();
    }
    StackTraceElement[] trace = cause.getStackTrace();
    return getDescription(cause, trace.length > 0 ? trace[0] : null, threadName);
  }

  protected String getDescription(Throwable cause, StackTraceElement element, String threadName) {
    StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
    if (element != null) {
      description.append(" (@").append(element.getClassName()).append(':')
          .append(element.getMethodName()).append(':').append(element.getLineNumber()).append(')');
    }
    return description.append(" {").append(threadName).append('}').toString();
  }
}
