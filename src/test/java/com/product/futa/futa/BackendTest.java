package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.futabus.activity.R;
import com.product.futa.backend.BackendServer;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.profile.LoginRequest;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.provider.BaseProvider;
import com.product.futa.futa.api.provider.ProfileProvider;
import com.product.futa.futa.session.AppPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the tests that reach the backend: the stand-in server runs in-process on a free port
 * and the app's backend setting points at it. Also the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
  /**
   * Static, so the tests of a class and all the helpers share one server; the subclasses reset its
   * state before each test.
   */
  protected static BackendServer server;

  @BeforeClass
  public static void startServer() {
    // Port 0 asks the system for any free port; getBaseUrl then gives the matching address, which
    // is written to the property BaseProvider reads.
    server = BackendServer.start(0);
    System.setProperty(BaseProvider.BASE_URL_PROPERTY, server.getBaseUrl());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  /** Runs the main looper until the condition holds, as Retrofit posts its callbacks there. */
  protected static void await(BooleanSupplier condition) {
    // The deadline is 15 seconds of wall-clock time; past it, fail ends the test with an
    // AssertionError.
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      // The looper is idled before every check, so a callback already queued is seen on the first
      // pass; the 20 ms sleep gives the network thread time between passes.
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

  /** Runs the main looper for a second, so that the answers on their way are delivered. */
  protected static void deliverAnswers() {
    // Unlike await, there is no condition: the helper always spends one second idling the looper,
    // so any answer that arrives in that time runs on the main thread.
    long end = System.currentTimeMillis() + 1000;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * The request step sends its call to a backend that holds it unanswered; the leave step runs
   * while it waits; then the call fails and its failure is delivered to the screen left behind.
   */
  protected static void failAfterLeaving(Runnable request, Runnable leave) {
    // The socket is bound on loopback and never accepts. Connections wait in its backlog of 50 and
    // get no answer, so the request hangs until the socket closes.
    try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
      // The base URL is switched only while the request step runs. The finally block restores the
      // real server even if the step throws, so later requests in the test reach it.
      System.setProperty(BaseProvider.BASE_URL_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort() + "/");
      try {
        request.run();
      } finally {
        System.setProperty(BaseProvider.BASE_URL_PROPERTY, server.getBaseUrl());
      }
      // The leave step runs while the socket is still open, so the call is still pending. Closing
      // the socket at the end of the try block makes the call fail, and deliverAnswers then runs
      // that failure on the main looper.
      leave.run();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    deliverAnswers();
  }

  // ---- app state

  /** Empties the app's preferences: AppPreferences keeps one static SharedPreferences across the tests of a sandbox. */
  protected static void clearPreferences() {
    try {
      // The helper reads AppPreferences' static field prefs by reflection, so renaming that field
      // makes it throw IllegalStateException. commit writes the cleared store at once.
      Field prefs = AppPreferences.class.getDeclaredField("prefs");
      prefs.setAccessible(true);
      ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Location allowed and GPS on. The search form asks for location when created; under Robolectric
   * a request never ends, and a second form's request while one is pending recurses without end.
   */
  protected static void allowLocation() {
    Application app = RuntimeEnvironment.getApplication();
    // Both the permission grant and the GPS provider are set on Robolectric shadows of the
    // application and its LocationManager.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
  }

  /** Stores the search form's route choice. */
  protected static void route(String from, String fromCode, String to, String toCode) {
    AppPreferences.setRoutesFrom(from);
    AppPreferences.setRoutesFromCode(fromCode);
    AppPreferences.setRoutesTo(to);
    AppPreferences.setRoutesToCode(toCode);
  }

  /** Today plus the given days, as the app writes dates (dd-MM-yyyy). */
  protected static String day(int plusDays) {
    Calendar c = Calendar.getInstance();
    // Adding to DAY_OF_YEAR rolls over month and year: one day added to 31 December gives 01-01 of
    // the next year. The output is formatted in the default locale.
    c.add(Calendar.DAY_OF_YEAR, plusDays);
    return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
  }

  protected static String string(int res, Object... args) {
    // Formats a string resource through the application, so tests can build expected dialog and
    // toast texts without an activity at hand.
    return RuntimeEnvironment.getApplication().getString(res, args);
  }

  // ---- backend

  /** Runs an app service call and waits for the server's answer. */
  protected static <T> T call(Consumer<Callback<T>> request) {
    // The callback stores the answer, and await spins the main looper until it is set. A failure
    // throws the RetrofitError from the callback. A success with a null body never ends the wait,
    // so it times out after 15 seconds.
    AtomicReference<T> answer = new AtomicReference<>();
    request.accept(new Callback<T>() {
      @Override
      public void success(T t, Response response) {
        answer.set(t);
      }

      @Override
      public void failure(RetrofitError error) {
        throw error;
      }
    });
    await(() -> answer.get() != null);
    return answer.get();
  }

  /** Logs the user in on the server (password 123456) and stores the login with its session, as LoginFragment does. */
  protected static void logIn(String email) {
    LoginRequest request = new LoginRequest();
    request.setUserName(email);
    request.setPassword("123456");
    BaseObjectResponse<LoginResponse> answer = call(cb ->
        new ProfileProvider(RuntimeEnvironment.getApplication()).getProfileService().login(request, cb));
    // The stored login comes from the server's answer, so it carries the session id that later
    // requests send.
    AppPreferences.setUserLogin(answer.getObjectValue());
  }

  // ---- screens

  protected static <T extends Activity> T start(Class<T> type) {
    // setup runs create, start, resume and visible, so the screen is showing and any request from
    // its creation has been sent.
    return Robolectric.buildActivity(type).setup().get();
  }

  /** The fragment on top of the activity's container, once pending transactions ran. */
  protected static Fragment top(FragmentActivity activity) {
    // Fragment transactions commit asynchronously; running them first makes the fragment just
    // navigated to the one found in the container.
    activity.getSupportFragmentManager().executePendingTransactions();
    return activity.getSupportFragmentManager().findFragmentById(R.id.container);
  }

  /** The view with the id on the top fragment. */
  @SuppressWarnings("unchecked")
  protected static <T extends View> T view(FragmentActivity activity, int id) {
    // Unchecked cast: the caller's target type decides T, so a wrong type fails only with a
    // ClassCastException at the caller's assignment.
    return (T) top(activity).getView().findViewById(id);
  }

  protected static void type(FragmentActivity activity, int id, String value) {
    ((TextView) view(activity, id)).setText(value);
  }

  protected static void tap(FragmentActivity activity, int id) {
    click(view(activity, id));
  }

  protected static void click(View v) {
    v.performClick();
    // Idling after the click runs whatever the click posted to the main looper, such as a fragment
    // change, before the test checks the result.
    ShadowLooper.idleMainLooper();
  }

  protected static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * This variant searches under a given view, such as a list row or grid cell, instead of the
   * whole activity.
   */
  protected static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** The next activity the activity started must dial the number (a tel: URI). */
  protected static void assertDial(Activity activity, String tel) {
    // getNextStartedActivity also removes the intent from the shadow's queue, so a second call
    // sees the next started activity.
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(tel, dial.getDataString());
  }

  /** The latest dialog's message, or null when there is none. */
  protected static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A dialog without the framework message view, or no dialog at all, gives null instead of an
    // error.
    TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
    return message == null ? null : message.getText().toString();
  }

  /** Fills the contact form on top with the user's details and the email, ticks the terms and taps Next. */
  protected static void fillContact(FragmentActivity activity, String email) {
    type(activity, R.id.txtName, "Nguyễn Văn An");
    type(activity, R.id.txtMail, email);
    type(activity, R.id.txtPhone, "0901234567");
    ((CheckBox) view(activity, R.id.checkTerm)).setChecked(true);
    tap(activity, R.id.btnNext);
  }

  protected static void layOut(View v, int width, int height) {
    // Measures and lays out the view at an exact size in pixels. Robolectric does not lay views
    // out by itself, and a RecyclerView or GridView creates its child views only during layout.
    v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    v.layout(0, 0, width, height);
  }

  /** The list's row at the position, once the server's answer shows. */
  protected static View row(RecyclerView list, int position) {
    // Waits until the adapter holds more than position items, which shows the answer has arrived.
    // The list is then laid out at 480 by 2000 pixels so the row has a view holder; the row must
    // fit within those 2000 pixels.
    await(() -> list.getAdapter().getItemCount() > position);
    layOut(list, 480, 2000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The first view (depth first) under the view that passes the test, or null. */
  protected static View find(View view, Predicate<View> test) {
    // Pre-order depth-first search: the view is tested before its children and the children in
    // index order. The instanceof check in the loop condition stops the descent at views that are
    // not groups.
    if (test.test(view)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The clickable drawer row (list or sticky footer) whose name is the title. */
  protected static View drawerRow(Activity activity, int title) {
    String name = activity.getString(title);
    // The cast to TextView runs only after the id matches, because && short-circuits.
    View row = find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.material_drawer_name
        && name.equals(((TextView) v).getText().toString()));
    assertNotNull("no drawer row " + name, row);
    // The name text sits inside the clickable row, so the search climbs to the nearest ancestor
    // that has a click listener.
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    return row;
  }
}
