package com.product.futa.futa;

import static org.junit.Assert.fail;

import com.product.futa.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests that reach the backend: the stand-in server runs in-process on a free port
 * and the app's backend setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
  protected static BackendServer server;

  @BeforeClass
  public static void startServer() {
    server = BackendServer.start(0);
    System.setProperty("futa.backend.url", server.getBaseUrl());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Runs the main looper until the condition holds, as Retrofit posts its callbacks there. */
  protected static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
