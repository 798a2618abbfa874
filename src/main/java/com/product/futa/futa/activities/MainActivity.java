/*
 * Runs the app's main screen: a toolbar, a navigation drawer with an account header, and a
 * container that feature fragments are added to. onCreate loads the layout, requests the current
 * discount, starts the settings fetch and, on a fresh start, adds the route search fragment. The
 * drawer is built in onResume from the stored login, so the header name follows any login made in
 * the meantime. Drawer clicks pass the item's text to navigateByMenuTitle, which adds a fragment
 * or starts another activity. The bundle kept in savedState is given to both the header builder
 * and the drawer builder, and both write their state back in onSaveInstanceState.
 */
package com.product.futa.futa.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.futabus.activity.R;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.product.futa.futa.api.model.BaseObjectResponse;
import com.product.futa.futa.api.model.discount.GetDiscountResponse;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.model.ticket.GetHistoryTicketRequest;
import com.product.futa.futa.api.provider.HistoryProvider;
import com.product.futa.futa.dialog.DiscountDialog;
import com.product.futa.futa.fragments.CallTaxiFragment;
import com.product.futa.futa.fragments.DescriptionFragment;
import com.product.futa.futa.fragments.ExpressFragment;
import com.product.futa.futa.fragments.DiscountListFragment;
import com.product.futa.futa.fragments.HotlineFragment;
import com.product.futa.futa.fragments.LoginFragment;
import com.product.futa.futa.fragments.RouteSearchFragment;
import com.product.futa.futa.fragments.ScheduleFragment;
import com.product.futa.futa.fragments.SettingFragment;
import com.product.futa.futa.fragments.TicketHistoryFragment;
import com.product.futa.futa.session.AppPreferences;
import com.product.futa.futa.util.DialogHelper;
import com.product.futa.futa.util.FragmentHelper;
import com.product.futa.futa.util.SettingFetchTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity {
    /**
     * Bundle passed to onCreate, kept so that setupDrawer, which runs later from onResume, can
     * restore the header and drawer state; it is null on a fresh start.
     */
    Bundle savedState;
    Toolbar toolbar;
    /**
     * Confirm action of the exit dialog shown by onBackPressed; System.exit ends the whole process
     * rather than only finishing this activity.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            System.exit(0);
        }
    };
    private ImageView discountImage;
    /**
     * The single profile shown in the account header; setupDrawer rebuilds it before
     * setupAccountHeader reads it.
     */
    private IProfile profileItem;
    private AccountHeader accountHeader = null;
    /**
     * Set by a tap on the discount image and cleared when a reply without a discount shows the
     * no-discount toast, so the automatic check in onCreate stays silent when there is no
     * discount.
     */
    private boolean discountRequested = false;
    /**
     * Handles replies to loadDiscount. Status code 1 with a non-empty URL opens a DiscountDialog
     * with that URL and the Android image. Any other status shows the no-discount toast, but only
     * after a tap on the image. A network failure shows a waiting-error toast.
     */
    private retrofit.Callback<BaseObjectResponse<GetDiscountResponse>> discountCallback = new retrofit.Callback<BaseObjectResponse<GetDiscountResponse>>() {
        @Override
        public void success(BaseObjectResponse<GetDiscountResponse> discountResponse, Response response) {
            // Status code 1 with a null or empty URL shows nothing at all.
            if (discountResponse.getStatusCode() == 1) {
                if (discountResponse.getObjectValue().getUrl() != null
                        && discountResponse.getObjectValue().getUrl().length() > 0) {
                    // Any exception while building the dialog is caught here, so the screen stays
                    // as it was.
                    try {
                        new DiscountDialog(MainActivity.this,
                                discountResponse.getObjectValue().getUrl(),
                                discountResponse.getObjectValue().getAndroidImage());
                    } catch (Exception ex) {

                    }
                }
            } else if (discountRequested) {
                // Reset so that a later automatic check without a discount shows no toast.
                discountRequested = false;
                String errorMessage = getResources().getString(R.string.no_discount);
                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // discountRequested is not checked here, so this toast appears for automatic requests
            // and for tapped requests alike.
            String errorMessage = getResources().getString(R.string.error_waiting);
            Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    };
    private Drawer drawer = null;

    /**
     * Compares the clicked drawer text, ignoring case, with a fixed set of titles. Fragment
     * branches add the new fragment over R.id.container through FragmentHelper. The
     * purchase-history and payment-account branches first check the stored login and show
     * LoginFragment when no user name is stored. Text that matches none of the titles starts
     * ProfileActivity.
     */
    private void navigateByMenuTitle(String titleString) {
        if (titleString.equalsIgnoreCase("Đăng nhập")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), LoginFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Mua vé")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), RouteSearchFragment.newInstance(false), R.id.container);
        } else if (titleString.equalsIgnoreCase("Mua vé tết")) {
            // This entry opens HolidayActivity instead of a fragment, with the same slide-and-fade
            // transition used by the other activity launches in this class.
            Intent tetIntent = new Intent(MainActivity.this, HolidayActivity.class);
            startActivity(tetIntent);
            overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
        } else if (titleString.equalsIgnoreCase("Lịch sử mua vé")) {
            LoginResponse userLogin = AppPreferences.getUserLogin();
            // A missing login, a null user name and an empty user name all count as logged out and
            // lead to the login screen.
            if (userLogin == null || userLogin.getUserName() == null || userLogin.getUserName().length() == 0)
                FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), LoginFragment.newInstance(true, true), R.id.container);
            else
                FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), TicketHistoryFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Tài khoản thanh toán FUTA")) {
            LoginResponse userLogin = AppPreferences.getUserLogin();
            if (userLogin == null || userLogin.getUserName() == null || userLogin.getUserName().length() == 0)
                FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), LoginFragment.newInstance(true, true), R.id.container);
            else {
                Intent vifuta = new Intent(MainActivity.this, VifutaActivity.class);
                startActivity(vifuta);
                overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
            }
        } else if (titleString.equalsIgnoreCase("Khuyến mãi")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), DiscountListFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Lịch trình - Giá vé")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), ScheduleFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Gọi taxi")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), CallTaxiFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Vận chuyển hàng")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), ExpressFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Giới thiệu")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), DescriptionFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Liên hệ")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), HotlineFragment.newInstance(true, true), R.id.container);
        } else if (titleString.equalsIgnoreCase("Cài đặt")) {
            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), SettingFragment.newInstance(true, true), R.id.container);
        } else {
            // Fallback for every title not matched above.
            Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
            startActivity(profileIntent);
            overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
        }
    }

    /**
     * Builds the compact account header around profileItem, so profileItem must already be set,
     * and restores the header's state from the given bundle. Clicking the profile area closes the
     * drawer. It then opens ProfileActivity when a user name is stored, or adds LoginFragment
     * otherwise. The selection list is turned off, so the single profile cannot be switched.
     */
    private void setupAccountHeader(boolean compact, Bundle savedInstanceState) {

        accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.mipmap.bg_text_bus)
                .withHeaderBackgroundScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .withCompactStyle(true)
                .addProfiles(new IProfile[]{profileItem})
                .withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                    @Override
                    public boolean onClick(View view, IProfile profile) {
                        LoginResponse userLogin = AppPreferences.getUserLogin();
                        if (userLogin != null && userLogin.getUserName() != null &&
                                userLogin.getUserName().length() > 0) {
                            // drawer is assigned right after this header is built, so it is
                            // already set by the time the user can click the header.
                            drawer.closeDrawer();
                            Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                            startActivity(profileIntent);
                            overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.anim_fade_out);
                        } else {
                            drawer.closeDrawer();
                            FragmentHelper.addFragment(getSupportFragmentManager().beginTransaction(), LoginFragment.newInstance(true, true), R.id.container);
                        }
                        return false;
                    }
                })
                .withSelectionListEnabledForSingleProfile(false)
                .withSelectionListEnabled(false)
                .withHeightDp(200)
                .withTextColor(getResources().getColor(R.color.black))
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * Returns the stored user name, or the login label from resources when the login is null or
     * its name is null or empty.
     */
    private String getDisplayName() {
        String displayName = getString(R.string.drawer_item_login);
        LoginResponse userLogin = AppPreferences.getUserLogin();
        if (userLogin != null && userLogin.getUserName() != null &&
                userLogin.getUserName().length() > 0)
            displayName = userLogin.getUserName();
        return displayName;
    }

    /**
     * Sends a GetHistoryTicketRequest with no fields set here to the history service's discount
     * call; the reply arrives later in discountCallback.
     */
    private void loadDiscount() {
        GetHistoryTicketRequest request = new GetHistoryTicketRequest();
        HistoryProvider ticketProvider = new HistoryProvider(MainActivity.this);
        ticketProvider.getHistoryService().getDiscount(request, discountCallback);
    }

    /**
     * Rebuilds the profile item, the header and the drawer from scratch. It runs on every
     * onResume, so the header name tracks the latest stored login. The header has to exist before
     * DrawerBuilder runs, because withAccountHeader takes the accountHeader field. Settings is
     * added as a sticky item below the scrolling list, and its text is routed through
     * navigateByMenuTitle like the other items.
     */
    public void setupDrawer() {
        //Setup view
        profileItem = new ProfileDrawerItem()
                .withName(getDisplayName())
                .withNameShown(false)
                .withIcon(getResources().getDrawable(R.mipmap.avatar));

        setupAccountHeader(true, savedState);
        //Setup drawer
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(accountHeader)
                .addDrawerItems(new PrimaryDrawerItem().withName(R.string.my_ticket).withIcon(R.drawable.menu_ticket),
                        new PrimaryDrawerItem().withName(R.string.my_ticket_tet).withIcon(R.drawable.menu_ticket),
                        new PrimaryDrawerItem().withName(R.string.cancel_ticket).withIcon(R.drawable.menu_history),
                        new PrimaryDrawerItem().withName(R.string.vifuta).withIcon(R.drawable.menu_account_futa).withEnabled(true),
                        new SectionDrawerItem().withName(R.string.drawer_item_section_header).withDivider(true).withTypeface(Typeface.DEFAULT_BOLD),
                        new PrimaryDrawerItem().withName(R.string.discount_ticket).withIcon(R.drawable.menu_gift),
                        new PrimaryDrawerItem().withName(R.string.schedule_ticket).withIcon(R.drawable.menu_check_ticket),
                        new PrimaryDrawerItem().withName(R.string.taxi).withIcon(R.drawable.menu_call_taxi).withEnabled(true),
                        new PrimaryDrawerItem().withName(R.string.express).withIcon(R.drawable.menu_express).withEnabled(true),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_title).withIcon(R.drawable.menu_description).withEnabled(true),
                        new PrimaryDrawerItem().withName(R.string.drawer_item_contact).withIcon(R.drawable.menu_contact).withEnabled(true))
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                    // Tapping the toolbar's navigation icon in this mode finishes the activity
                    // instead of opening the drawer.
                    @Override
                    public boolean onNavigationClickListener(View view) {
                        finish();
                        return true;
                    }
                })
                .addStickyDrawerItems(new PrimaryDrawerItem().withName(R.string.drawer_item_settings).withIcon(R.drawable.menu_setting).withIdentifier(10))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
                        // Only Nameable items lead to navigation. Clicks on other item types are
                        // ignored.
                        if (drawerItem instanceof Nameable) {
                            // The name is resolved against this activity's resources, so items
                            // built from string resource ids give their displayed text, which
                            // navigateByMenuTitle then compares.
                            String clickedMenu = ((Nameable) drawerItem).getName().getText(MainActivity.this);
                            navigateByMenuTitle(clickedMenu);
                        }
                        return false;
                    }
                })
                .withSavedInstance(savedState)
                .build();

    }

    /**
     * Back first closes an open drawer. The exit confirmation appears only when the drawer is
     * closed or not yet built, and its confirm button runs exitListener.
     */
    @Override
    public void onBackPressed() {
        //check if the drawer is opened. if yes close first
        if (drawer != null && drawer.isDrawerOpen())
            drawer.closeDrawer();
        else
            DialogHelper.showConfirmDialog(MainActivity.this, 0,
                    R.string.exit_content,
                    R.string.exit_btn, exitListener, null);
    }

    /**
     * Sets up the views and listeners but not the drawer, which waits for onResume. The discount
     * is loaded automatically once at startup, and again each time the discount image is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        discountImage = (ImageView) findViewById(R.id.imgDiscount);
        discountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marked before loading so that the callback treats this request as user-driven
                // and reports a missing discount.
                discountRequested = true;
                loadDiscount();
            }
        });
        loadDiscount();
        // The settings (routes, special departures, version) are fetched and stored on every
        // creation.
        new SettingFetchTask(this).execute();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        // On recreation the fragment manager restores its own fragments, so the search fragment,
        // tagged searchCity, is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, RouteSearchFragment.newInstance(false), "searchCity")
                    .commit();
        }
        // Kept for setupDrawer, which reads it later from onResume.
        savedState = savedInstanceState;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds the drawer, so login or profile changes made on other screens show
        // up in the header.
        setupDrawer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Depends on onResume having built both drawer and accountHeader. The drawer writes its
        // state first, the header writes into the bundle that comes back, and the combined result
        // goes to the superclass.
        Bundle tempState = drawer.saveInstanceState(outState);
        super.onSaveInstanceState(accountHeader.saveInstanceState(tempState));
    }
}
