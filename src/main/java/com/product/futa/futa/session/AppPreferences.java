/*
 * Stores booking, route, pricing, settings and user session values in one app-wide
 * SharedPreferences file, reached through static getter and setter pairs. Plain values are stored
 * as strings, ints or longs. Model objects are turned into JSON with Gson, and seat lists with
 * JsonHelper, before they are written. Every setter calls commit, which blocks until the value is
 * written, so it is best kept off the main thread. Most values are read back by a getter under the
 * same key. Getters return "", 0 or null when the key was never written.
 */
package com.product.futa.futa.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.product.futa.futa.FutaApplication;
import com.product.futa.futa.util.JsonHelper;
import com.product.futa.futa.api.model.location.LocationPoint;
import com.product.futa.futa.api.model.profile.LoginResponse;
import com.product.futa.futa.api.model.profile.UserprofileResponse;
import com.product.futa.futa.api.model.routes.GetTimesResponse;
import com.product.futa.futa.api.model.setting.GetSettingResponse;
import com.product.futa.futa.api.model.setting.SpecialDeparture;
import com.product.futa.futa.api.model.ticket.BookTicketRequest;
import com.product.futa.futa.api.model.ticket.GetScheduleTicketResponse;
import com.product.futa.futa.api.model.users.UsersInfo;

import java.util.List;

/**
 * The constructor is private, so the only instance is the one that builds the static prefs below;
 * all access goes through static methods.
 */
public class AppPreferences extends PreferenceStore {

	/**
	 * This runs when the class is first used. FutaApplication.getInstance() must already return
	 * the running application by then, or class initialization fails and every method here becomes
	 * unusable.
	 */
	private static SharedPreferences prefs = new AppPreferences(FutaApplication.getInstance().getApplicationContext())
			.getPreferences();

	private AppPreferences(Context context) {
		// The file is named after the package, so it is shared with any other PreferenceStore
		// built with the same name.
		super(context, context.getPackageName());
	}

	public static String getBookCode() {
		// Keys are case-sensitive and differ in style ("Book_Code", "get_OfficesID",
		// "total_discount"). A getter and its setter must use the exact same literal, or the
		// getter only ever sees its default.
		return prefs.getString("Book_Code", "");
	}

	public static void setOfficeId(int id) {
		// The boolean result of commit is ignored, so a failed write goes unnoticed here.
		prefs.edit().putInt("get_OfficesID", id).commit();
	}

	public static void setTotalDiscount(long totalDiscount) {
		prefs.edit().putLong("total_discount", totalDiscount).commit();
	}

	public static void setLocationPoint(LocationPoint locationPoint) {
		// Each call builds a new Gson instance rather than sharing one.
		Gson gson = new Gson();
		// A null argument is written as the text "null", and getLocationPoint then returns null
		// for it.
		String loc = gson.toJson(locationPoint);
		prefs.edit().putString("LocationPoint", loc).commit();
	}

	public static void setUserLogin(LoginResponse loginResponse) {
		Gson gson = new Gson();
		String login = gson.toJson(loginResponse);
		prefs.edit().putString("user_login", login).commit();
	}

	public static void setUserProfile(UserprofileResponse userprofileResponse) {
		Gson gson = new Gson();
		String userprofile = gson.toJson(userprofileResponse);
		prefs.edit().putString("user_profile", userprofile).commit();
	}

	public static void setSelectTime(GetTimesResponse getTimesResponse) {
		Gson gson = new Gson();
		String selectTime = gson.toJson(getTimesResponse);
		prefs.edit().putString("select_time", selectTime).commit();
	}

	public static void setSettingResponse(GetSettingResponse getSettingResponse) {
		Gson gson = new Gson();
		String setting = gson.toJson(getSettingResponse);
		prefs.edit().putString("setting_response", setting).commit();
	}

	public static void setSettingVersion(int settingVersion) {
		prefs.edit().putInt("setting_version", settingVersion).commit();
	}

	public static void setSpecialRoute(SpecialDeparture specialDeparture) {
		Gson gson = new Gson();
		String specialRoute = gson.toJson(specialDeparture);
		prefs.edit().putString("special_route", specialRoute).commit();
	}

	/**
	 * Nothing in this class reads "re_booking" back, so the stored request is only visible to code
	 * that reads the key directly.
	 */
	public static void setRebooking(BookTicketRequest bookTicketRequest) {
		Gson gson = new Gson();
		String reBooking = gson.toJson(bookTicketRequest);
		prefs.edit().putString("re_booking", reBooking).commit();
	}

	public static void setScheduleDetail(GetScheduleTicketResponse getScheduleTicketResponse) {
		Gson gson = new Gson();
		String schedule = gson.toJson(getScheduleTicketResponse);
		prefs.edit().putString("schedule_detail", schedule).commit();
	}

	public static void setUserInfo(UsersInfo usersInfo) {
		Gson gson = new Gson();
		String userInfo = gson.toJson(usersInfo);
		prefs.edit().putString("user_info", userInfo).commit();
	}

	public static void setBookCode(String bookCode) {
		prefs.edit().putString("Book_Code", bookCode).commit();
	}

	public static void setSeatIds(List<String> seatIds) {
		// The list is kept as the text of a JSON array. getSeatIds reads the same "Seat_ID" key
		// back through JsonHelper.parseStringList.
		String ids = JsonHelper.toJsonArray(seatIds).toString();
		prefs.edit().putString("Seat_ID", ids).commit();
	}

	public static String getDateValue() {
		return prefs.getString("Date_Value", "");
	}

	/**
	 * "Prices" and "Total_Prices" are separate keys. Setting one does not change the other, and
	 * nothing here derives one from the other.
	 */
	public static void setPrices(long prices) {
		prefs.edit().putLong("Prices", prices).commit();
	}

	public static void setDateValue(String dateValue) {
		prefs.edit().putString("Date_Value", dateValue).commit();
	}

	public static void setSeatNames(List<String> seatNames) {
		String name = JsonHelper.toJsonArray(seatNames).toString();
		prefs.edit().putString("Seat_Name", name).commit();
	}

	public static long getTotalDiscount() {
		// This returns 0 when no discount has been stored, so an unset discount and a zero
		// discount look the same.
		return prefs.getLong("total_discount", 0);
	}

	public static void setTotalPrices(long totalPrices) {
		prefs.edit().putLong("Total_Prices", totalPrices).commit();
	}

	public static void setOfficesAddress(String officesAddress) {
		prefs.edit().putString("get_OfficesAddress", officesAddress).commit();
	}

	public static LocationPoint getLocationPoint() {
		String loc = prefs.getString("LocationPoint", "");
		Gson gson = new Gson();
		// Before any setLocationPoint, loc is "" and Gson's fromJson returns null for empty input,
		// so callers must check for null.
		LocationPoint locationPoint = gson.fromJson(loc, LocationPoint.class);
		return locationPoint;
	}

	public static void setPromoteCode(String promoteCode) {
		prefs.edit().putString("promote_code", promoteCode).commit();
	}

	public static String getOfficesAddress() {
		return prefs.getString("get_OfficesAddress", "");
	}

	public static void setRoutesFrom(String routesFrom) {
		prefs.edit().putString("Routes_From", routesFrom).commit();
	}

	public static int getOfficeId() {
		// This returns 0 when no office was set, so an office id of 0 cannot be told apart from
		// none.
		return prefs.getInt("get_OfficesID", 0);
	}

	public static void setRoutesFromCode(String routesFromCode) {
		prefs.edit().putString("Routes_From_Code", routesFromCode).commit();
	}

	public static long getPrices() {
		return prefs.getLong("Prices", 0);
	}

	public static void setRoutesId(String routesId) {
		prefs.edit().putString("Routes_ID", routesId).commit();
	}

	public static String getPromoteCode() {
		return prefs.getString("promote_code", "");
	}

	public static void setRoutesName(String routesName) {
		prefs.edit().putString("Routes_Name", routesName).commit();
	}

	public static String getRoutesFrom() {
		return prefs.getString("Routes_From", "");
	}

	public static void setRoutesTo(String routesTo) {
		prefs.edit().putString("Routes_To", routesTo).commit();
	}

	public static String getRoutesFromCode() {
		return prefs.getString("Routes_From_Code", "");
	}

	public static void setRoutesToCode(String routesToCode) {
		prefs.edit().putString("Routes_To_Code", routesToCode).commit();
	}

	public static String getRoutesId() {
		return prefs.getString("Routes_ID", "");
	}

	public static String getRoutesName() {
		return prefs.getString("Routes_Name", "");
	}

	public static String getRoutesTo() {
		return prefs.getString("Routes_To", "");
	}

	public static String getRoutesToCode() {
		return prefs.getString("Routes_To_Code", "");
	}

	public static GetScheduleTicketResponse getScheduleDetail() {
		// The same "" to null rule applies here. Callers get null until setScheduleDetail has run
		// at least once.
		String schedule = prefs.getString("schedule_detail", "");
		Gson gson = new Gson();
		GetScheduleTicketResponse getScheduleTicketResponse = gson.fromJson(schedule,
				GetScheduleTicketResponse.class);
		return getScheduleTicketResponse;
	}

	public static List<String> getSeatIds() {
		String ids = prefs.getString("Seat_ID", "");
		// When nothing was stored, ids is "". The result then depends entirely on how
		// parseStringList handles empty input.
		List<String> seatIds = JsonHelper.parseStringList(ids);
		return seatIds;
	}

	public static List<String> getSeatNames() {
		String names = prefs.getString("Seat_Name", "");
		// Names and ids are stored under separate keys with no link between them. Keeping both
		// lists the same length and in the same order is up to the caller.
		List<String> seatNames = JsonHelper.parseStringList(names);
		return seatNames;
	}

	public static GetSettingResponse getSettingResponse() {
		String setting = prefs.getString("setting_response", "");
		Gson gson = new Gson();
		// This is read independently of getSettingVersion. The two are written by separate
		// commits, so one can be stored without the other.
		GetSettingResponse getSettingResponse = gson.fromJson(setting, GetSettingResponse.class);
		return getSettingResponse;
	}

	public static int getSettingVersion() {
		// This is 0 until setSettingVersion is called, the same value it would hold if version 0
		// were stored.
		return prefs.getInt("setting_version", 0);
	}

	public static SpecialDeparture getSpecialRoute() {
		String specialRoute = prefs.getString("special_route", "");
		Gson gson = new Gson();
		SpecialDeparture specialDeparture = gson.fromJson(specialRoute, SpecialDeparture.class);
		return specialDeparture;
	}

	public static GetTimesResponse getSelectTime() {
		String selectTime = prefs.getString("select_time", "");
		Gson gson = new Gson();
		GetTimesResponse getTimesResponse = gson.fromJson(selectTime, GetTimesResponse.class);
		return getTimesResponse;
	}

	public static long getTotalPrices() {
		return prefs.getLong("Total_Prices", 0);
	}

	public static LoginResponse getUserLogin() {
		String login = prefs.getString("user_login", "");
		Gson gson = new Gson();
		// This returns null when no login was stored, so a null result here is what a missing
		// session looks like.
		LoginResponse loginResponse = gson.fromJson(login, LoginResponse.class);
		return loginResponse;
	}

	public static UserprofileResponse getUserProfile() {
		String userprofile = prefs.getString("user_profile", "");
		Gson gson = new Gson();
		UserprofileResponse userprofileResponse = gson.fromJson(userprofile, UserprofileResponse.class);
		return userprofileResponse;
	}

	public static UsersInfo getUserInfo() {
		String user = prefs.getString("user_info", "");
		Gson gson = new Gson();
		UsersInfo usersInfo = gson.fromJson(user, UsersInfo.class);
		return usersInfo;
	}

}
