/*
 * Checks what the application sets up at start: the FutaApplication instance, an initialised
 * ImageLoader and a default uncaught-exception handler. That handler must be an analytics
 * ExceptionReporter whose parser is a DetailedExceptionReporter. The parser's description has to
 * carry the API level, the model, the exception and its stack.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.ExceptionReporter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.product.futa.futa.analytics.DetailedExceptionReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FutaApplicationTest {

  @Test
  public void startsWithImageLoaderAndDetailedExceptionReporter() {
    FutaApplication app = (FutaApplication) RuntimeEnvironment.getApplication();
    assertTrue(FutaApplication.getInstance() == app);
    assertTrue(ImageLoader.getInstance().isInited());

    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertTrue(handler instanceof ExceptionReporter);
    ExceptionReporter reporter = (ExceptionReporter) handler;
    assertTrue(reporter.getExceptionParser() instanceof DetailedExceptionReporter);

    IllegalStateException crash = new IllegalStateException("seat map broke");
    String description = reporter.getExceptionParser().getDescription("main", crash);
    // The description matches as some text, then API and model in brackets, then the exception's
    // class and message; (?s) lets the trailing .* span the stack lines.
    assertTrue(description, description.matches("(?s).+ \\[API:35, Model:.*\\] java.lang.IllegalStateException: seat map broke.*"));
    // The stack trace must appear, since the exception was created in this test method.
    assertTrue(description.contains("FutaApplicationTest.startsWithImageLoaderAndDetailedExceptionReporter"));
  }
}
