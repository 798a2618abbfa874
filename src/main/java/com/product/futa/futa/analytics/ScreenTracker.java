/*
 * Sends screen-view and event hits to Google Analytics through the tracker held by
 * FutaApplication. The static strings are the screen names callers pass to sendScreen. They are
 * public and not final, so any code can change them at run time.
 */
package com.product.futa.futa.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.product.futa.futa.FutaApplication;
import com.product.futa.futa.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ScreenTracker {

    /**
     * Several names end with a space, and that space is part of the name sent to Analytics.
     */
    public static String mainScreen = "MAIN_SCREEN ";
    public static String loginScreen = "LOGIN_SCREEN ";
    public static String historyScreen = "HISTORY_SCREEN ";
    public static String historyDetailScreen = "HISTORY_SCREEN_DETAIL";
    public static String scheduleScreen = "SCHEDULE_SCREEN ";
    public static String callTaxiScreen = "CALL_TAXI_SCREEN ";
    public static String checkTicketScreen = "CHECK_TICKET_SCREEN ";
    public static String expressScreen = "EXPRESS_SCREEN ";
    public static String introductionScreen = "INTRODUCTION_SCREEN ";
    public static String contactScreen = "CONTACT_SCREEN ";
    public static String settingScreen = "SETTING_SCREEN ";
    public static String selectCityScreen = "SELECT_CITY_SCREEN ";
    public static String contactCustomerScreen = "CONTACT_CUSTOMER_SCREEN ";
    public static String termScreen = "TERM_SCREEN ";

    public static String chooseRouteScreen = "CHOOSE_ROUTE_SCREEN ";
    public static String chooseOfficesScreen = "CHOOSE_OFFICES_SCREEN ";
    public static String oneSeatScreen = "ONE_SEAT_SCREEN ";
    public static String twoSeatScreen = "TWO_SEAT_SREEN ";
    public static String detailPaymentScreen = "DETAIL_PAYMENT_SCREEN ";
    public static String paymentMethodScreen = "PAYMENT_METHOD_SCREEN ";
    public static String webPaymentScreen = "WEB_PAYMENT_SCREEN ";
    public static String paySuccessScreen = "PAY_SUCCESS_SCREEN ";
    /**
     * The four pay-fail names share one value, so hits from any of them are reported under a
     * single screen name.
     */
    public static String payFailScreen1 = "PAY_FAIL_SCREEN ";
    public static String payFailScreen2 = "PAY_FAIL_SCREEN ";
    public static String payFailScreen3 = "PAY_FAIL_SCREEN ";
    public static String payFailScreen4 = "PAY_FAIL_SCREEN ";

    public static String putMoneyWallet = "PUT_MONEY_WALLET";
    public static String walletBalance = "WALLET_BALANCE";
    public static String walletScore = "WALLET_SCORE";
    public static String walletHistory = "WALLET_HISTORY";

    public static String registerScreen = "REGISTER_SCREEN";
    public static String editProfileScreen = "EDIT_PROFILE_SCREEN";

    private static final Map<String, Long> lastEventTimes = new HashMap<>();

    /**
     * The screen name is set on the shared tracker before the hit is built, and it stays set, so
     * later hits from that tracker carry it too.
     */
    public static void sendScreen(String name) {

        Tracker tracker = FutaApplication.getInstance().getTracker();
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Category and action are always sent. Label and value go together only when the label is not
     * blank, so a blank label with value 5 sends an event with neither.
     */
    public static void sendEvent(String category, String action, String label, long value) {

        Tracker tracker = FutaApplication.getInstance().getTracker();
        HitBuilders.EventBuilder newEvent = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        if(!StringUtils.isBlank(label)) {
            newEvent.setLabel(label);
            newEvent.setValue(value);
        }
        tracker.send(newEvent.build());
    }
}
