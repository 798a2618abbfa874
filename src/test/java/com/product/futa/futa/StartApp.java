/*
 * Runs the app once by hand: main hands the class to JUnit so that Robolectric's runner builds the
 * Android environment, and the exit code tells whether that run succeeded.
 */
package com.product.futa.futa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.product.futa.backend.BackendServer;
import com.product.futa.futa.activities.MainActivity;
import com.product.futa.futa.api.provider.BaseProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test (Surefire leaves it out): it starts the backend stand-in, then Robolectric
 * plays the host device and launches MainActivity as the launcher would; it prints what the screen
 * shows and saves a screenshot to target/start.png.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  public static void main(String[] args) {
    Result result = JUnitCore.runClasses(StartApp.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    BackendServer server = BackendServer.start(0);
    // Set before the activity is built, so the app's first calls already reach this server on its
    // free port.
    System.setProperty(BaseProvider.BASE_URL_PROPERTY, server.getBaseUrl());
    try {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // Fifty rounds of idling and 20 ms sleeps give background calls about a second to answer,
      // and the results they post to the main looper time to run.
      for (int i = 0; i < 50; i++) {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
      }
      View root = activity.getWindow().getDecorView();
      System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
      print(root);
      // The decor view is measured and laid out at exactly 480 by 800, so drawing fills the bitmap
      // of the same size.
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 800);
      Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File png = new File("target/start.png");
      png.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + png.getAbsolutePath());
    } finally {
      // The server is stopped even when a step throws, so its port is freed.
      server.stop();
    }
  }

  private static void print(View view) {
    // An invisible or gone view is skipped together with everything inside it; empty texts print
    // nothing.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
