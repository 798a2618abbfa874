/*
 * Process-wide setup: the base context installs MultiDex first, then onCreate records the
 * singleton, configures the shared image loader and creates the analytics tracker. The tracker,
 * and the crash reporter it installs, live in a static field that getTracker creates once and
 * reuses after that.
 */
package com.product.futa.futa;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.product.futa.futa.analytics.DetailedExceptionReporter;

public class FutaApplication extends Application {

  /**
   * Set in onCreate, so getInstance returns null until the framework has created the application.
   */
  private static FutaApplication instance;

  /** Returns the running application instance. */
  public static FutaApplication getInstance() {
    return instance;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs as soon as the base context is attached, before onCreate, so classes kept in secondary
    // dex files can load when onCreate uses them.
    MultiDex.install(this);
  }

  public static Tracker tracker;

  /** Lazily creates the analytics tracker and installs its uncaught exception reporter. */
  public synchronized Tracker getTracker() {
    // The synchronized method and this null check make the setup run once. Later calls return the
    // same tracker and do not wrap the exception handler again.
    if (tracker == null) {
      tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
      // Built-in reporting is turned off and a reporter is installed by hand below, so a custom
      // exception parser can be set on it.
      tracker.enableExceptionReporting(false);
      tracker.enableAdvertisingIdCollection(true);
      tracker.setAppVersion("2.0.4");
      tracker.enableAutoActivityTracking(true);
      // The reporter wraps the current default handler, so after the report is sent the crash
      // still reaches the handler that was there before.
      com.google.android.gms.analytics.ExceptionReporter exceptionReporter = new com.google.android.gms.analytics.ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), this);
      exceptionReporter.setExceptionParser(new DetailedExceptionReporter(this, null));
      Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);
    }
    return tracker;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
            .build();

    // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes. The memory cache holds
    // bitmaps through weak references.
    ImageLoaderConfiguration imageUniversalLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .defaultDisplayImageOptions(imageOptions)
            .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
            .diskCacheSize(100 * 1024 * 1024).build();

    ImageLoader.getInstance().init(imageUniversalLoaderConfiguration);
    // Called here so the tracker and crash reporter exist from startup rather than from first use.
    getTracker();
  }
}
