package com.product.futa.futa;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.a.a.b.a.d;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.google.android.gms.analytics.b;
import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.g;
import com.product.futa.futa.analytics.DetailedExceptionReporter;

/**
 * The instance is set in onCreate, so getInstance returns null until the application has been
 * created.
 */
public class FutaApplication extends Application {

  private static FutaApplication instance;

  /** Returns the running application instance. */
  public static FutaApplication getInstance() {
    return instance;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs right after super and before onCreate, so classes from secondary dex files can be
    // loaded by everything that runs later.
    MultiDex.install(this);
  }

  public static g tracker;

  /** Lazily creates the analytics tracker and installs its uncaught exception reporter. */
  public synchronized g getTracker() {
    // The method is synchronized and the null check guards creation, so the tracker and its
    // exception reporter are set up once per process.
    if (tracker == null) {
      tracker = c.a((Context) this).a("UA-00000000-0");
      tracker.b(false);
      tracker.a(true);
      tracker.b("2.0.4");
      tracker.c(true);
      // The reporter wraps whichever default handler is installed at this point and chains to it.
      com.google.android.gms.analytics.b exceptionReporter = new com.google.android.gms.analytics.b(tracker, Thread.getDefaultUncaughtExceptionHandler(), this);
      exceptionReporter.a(new DetailedExceptionReporter(this, null));
      Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
    }
    return tracker;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    c_2 imageOptions = new c_2.a_2()
            .b(true)
            .a(true)
            .a(d.EXACTLY)
            .a(new com.a.a.b.c.b(300))
            .a();

    e_2 imageUniversalLoaderConfiguration = new e_2.a_2(getApplicationContext())
            .a(imageOptions)
            .a(new com.a.a.a.b.a.c())
            .a(100 * 1024 * 1024).a();

    d_2.a().a(imageUniversalLoaderConfiguration);
    // Creating the tracker here installs the uncaught exception reporter at startup, not on first
    // use.
    getTracker();
  }
}
