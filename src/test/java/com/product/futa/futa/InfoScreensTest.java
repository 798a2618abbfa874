/*
 * Tests three screens that are not reached through the drawer: the city picker, the schedule map
 * and the promotion page with its dialog. Each test first puts what the screen reads into
 * AppPreferences or an intent, builds the activity and then checks rows, map objects or started
 * intents. rowTexts lays out a RecyclerView and collects one text per row, and both list checks
 * rely on it.
 */
package com.product.futa.futa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.futabus.activity.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.product.futa.futa.activities.DiscountWebActivity;
import com.product.futa.futa.activities.MapsActivity;
import com.product.futa.futa.activities.SelectCityActivity;
import com.product.futa.futa.activities.TermsActivity;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.dialog.DiscountDialog;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.SettingFetchTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoScreensTest extends BackendTest {

  /** Lays the list out and returns the text of each row's view with the given id. */
  private static List<String> rowTexts(RecyclerView list, int id) {
    // Without layout the list has no children; 4000 pixels of height fits every row.
    layOut(list, 1080, 4000);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.add(text(list.getChildAt(i), id));
    }
    return texts;
  }

  @Test
  public void cityChoiceListsUniqueOriginsSearchesWithoutAccentsAndStoresTheTap() {
    // Clears the settings and the stored origin, so the wait below ends only on a fresh fetch and
    // the final checks can't pass on old values.
    AppPreferences.setSettingResponse(null);
    AppPreferences.setRoutesFrom("");
    AppPreferences.setRoutesFromCode("");
    // The city list is built from the settings this task fetches from the server.
    new SettingFetchTask(RuntimeEnvironment.getApplication()).execute();
    await(() -> AppPreferences.getSettingResponse() != null);

    // With STRING_ROUTES set to 1, the list is expected to show origins.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
        .putExtra("STRING_ROUTES", 1);
    SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
    RecyclerView list = (RecyclerView) activity.findViewById(R.id.listCitySearch);
    List<String> origins = rowTexts(list, R.id.nameCity);
    // Exactly four rows, so an origin served by several routes appears once.
    assertEquals(4, origins.size());
    assertTrue(origins.toString(), origins.containsAll(java.util.Arrays.asList(
        "Hồ Chí Minh", "Đà Lạt", "Cần Thơ", "Nha Trang")));

    SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar))
        .getMenu().findItem(R.id.action_search_main).getActionView();
    search.setQuery("xyz", false);
    // A query with no match shows the no_result view.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.no_result).getVisibility());
    search.setQuery("can tho", false);
    // A query without diacritics matches the accented name and leaves one row.
    assertEquals(java.util.Collections.singletonList("Cần Thơ"), rowTexts(list, R.id.nameCity));
    assertEquals(View.GONE, activity.findViewById(R.id.no_result).getVisibility());

    // Tapping the row stores the city's name and code and finishes the picker.
    list.getChildAt(0).performClick();
    assertEquals("Cần Thơ", AppPreferences.getRoutesFrom());
    assertEquals("CT", AppPreferences.getRoutesFromCode());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void scheduleMapListsDeparturesMarksStopsAndDrawsTheRoute() {
    GetScheduleTicketResponse schedule = new GetScheduleTicketResponse();
    schedule.setOriginCode("HCM");
    schedule.setOriginName("Hồ Chí Minh");
    schedule.setDestCode("DL");
    schedule.setDestName("Đà Lạt");
    // Distance is in metres: 308000 appears as "308 km" on the first row.
    schedule.setDistance(308000);
    schedule.setDuration(25200);
    // The map screen reads its route from this stored schedule detail.
    AppPreferences.setScheduleDetail(schedule);
    // Location is allowed, so the screen can read the last known fix.
    allowLocation();

    MapsActivity activity = start(MapsActivity.class);
    GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    // Waits for the route line, which arrives asynchronously; the rows and markers are read after
    // it.
    await(() -> !map.getPolylines().isEmpty());

    RecyclerView list = (RecyclerView) activity.findViewById(R.id.listSchedule);
    assertEquals(java.util.Arrays.asList("07:00", "13:00", "22:30"), rowTexts(list, R.id.scheduleTime));
    assertEquals("280,000 VNĐ", text(list.getChildAt(0), R.id.ticketPrice));
    assertEquals("308 km", text(list.getChildAt(0), R.id.scheduleDistance));

    // Three markers, with the first and last titled after the bus stations at the two ends.
    assertEquals(3, map.getMarkers().size());
    assertEquals("Bến xe Miền Đông", map.getMarkers().get(0).getTitle());
    assertEquals("Bến xe Đà Lạt", map.getMarkers().get(2).getTitle());
    assertEquals(7f, map.getCamera().getZoom(), 0f);

    PolylineOptions line = map.getPolylines().get(0);
    List<LatLng> points = line.getPoints();
    // More than two points shows the line follows a path rather than joining the two ends
    // directly.
    assertTrue(points.size() > 2);
    // Each end is compared to within 1e-5 degrees.
    assertEquals(10.815, points.get(0).latitude, 1e-5);
    assertEquals(106.7106, points.get(0).longitude, 1e-5);
    assertEquals(11.9278, points.get(points.size() - 1).latitude, 1e-5);
    assertEquals(108.4447, points.get(points.size() - 1).longitude, 1e-5);
    // Only the last known fix was read: no location updates stay registered.
    assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
        .getLocationUpdateListeners().isEmpty());

    // Another departure shows its own stops in place of the first one's.
    list.getChildAt(1).findViewById(R.id.itemHistory).performClick();
    // Still three markers: the second departure's stops replace the first one's rather than adding
    // to them, which would give six.
    assertEquals(3, map.getMarkers().size());
  }

  @Test
  public void promotionPageLoadsItsLinkAndTheDialogImageOpensIt() {
    String url = server.getBaseUrl() + "api/discountpage?Id=1";
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountWebActivity.class)
        .putExtra("URL_LINK", url);
    DiscountWebActivity web = Robolectric.buildActivity(DiscountWebActivity.class, intent).setup().get();
    // The web view loads exactly the URL passed in URL_LINK.
    assertEquals(url, shadowOf((WebView) web.findViewById(R.id.paymentView)).getLastLoadedUrl());

    // TermsActivity serves only as the dialog's host here.
    TermsActivity host = start(TermsActivity.class);
    // The constructor shows the dialog itself; its second URL is the image, and the first is the
    // page that a tap opens.
    new DiscountDialog(host, url, server.getBaseUrl() + "api/discountimage?Id=1&Kind=android");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.imgView).performClick();
    // Tapping the image closes the dialog and starts DiscountWebActivity with the page URL.
    assertTrue(!dialog.isShowing());
    Intent started = shadowOf(host).getNextStartedActivity();
    assertEquals(DiscountWebActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(url, started.getStringExtra("URL_LINK"));
  }
}
