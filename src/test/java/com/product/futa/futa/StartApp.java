package com.product.futa.futa;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (Surefire leaves it out): Robolectric plays the host device and starts
 * the app as the manifest names it, then this prints what it shows.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(StartApp.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    System.out.println("Started " + app.getClass().getName() + ": "
        + app.getString(app.getApplicationInfo().labelRes));
  }
}
