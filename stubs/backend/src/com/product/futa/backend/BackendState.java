// A stand-in for the app's backend server, used by tests and the start: its data and the work behind each JSON call.
package com.product.futa.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The state loaded from data.json and then held in memory. Each call method returns the envelope
 * {Status, Message, Data}; requireUser throws Unauthorized (HTTP 401) without a known session.
 * Dates go out as yyyy-MM-dd'T'HH:mm:ss.SSS and come in (DepartureDate) as dd-MM-yyyy.
 */
final class BackendState {

  static final String DATE_OUT = "yyyy-MM-dd'T'HH:mm:ss.SSS", DATE_IN = "dd-MM-yyyy";

  /** The data file's shape; field names are the file's keys. */
  static class Data {
    int Version, MaxBookSeat, BookingDays;
    List<Place> Places = new ArrayList<>();
    List<Office> Offices = new ArrayList<>();
    List<Layout> Layouts = new ArrayList<>();
    List<Route> Routes = new ArrayList<>();
    List<Special> SpecialDepartures = new ArrayList<>();
    List<Map<String, String>> Banks = new ArrayList<>();
    List<Promo> Promotions = new ArrayList<>();
    List<Discount> Discounts = new ArrayList<>();
    List<User> Users = new ArrayList<>();
    List<Booking> Bookings = new ArrayList<>();
  }

  static class Place { String Code, Name; }
  static class Office { int Id; String Place, Name, Address, Phone; double Latitude, Longitude; }
  /** Floors of row strings, 'x' a seat and '.' an empty cell; chairs are numbered per floor after its prefix. */
  static class Layout {
    String Kind;
    List<String> Prefixes = new ArrayList<>(), Locked = new ArrayList<>();
    List<List<String>> Floors = new ArrayList<>();
    Map<String, Integer> Discounts = new HashMap<>();
  }
  static class Departure { String Time, Kind; }
  static class Route {
    int Id, Price, Distance, Duration;
    String From, To;
    List<Integer> Stops = new ArrayList<>();
    List<Departure> Departures = new ArrayList<>();
  }
  /** Validity in days from today. */
  static class Special { String Name; int RouteId, MaxBookSeat, StartDays, EndDays; }
  static class Promo { String Code; int Amount; }
  static class Discount { int Id, FromDays, ToDays; String Code, Name, Description; boolean Current; }
  static class Charge { String Code, Date; int ChargeMoney, Status; }
  static class User {
    int UserId, ProvinceId, CityId, BonusScore, UsedScore;
    String Email, Password, FullName, Phone, SecurityNumber, Address;
    List<Charge> Charges = new ArrayList<>();
  }
  static class Booking {
    String BookingNo, RouteName, DepartureDate, DepartureTime, Created, PaymentType, BankCode, PromoCode;
    String CustName, CustEmail, CustMobile, CustSN, CustAddress, CustCity, CustCountry, PickUpStreet;
    Integer UserId, PaidBy;
    int RouteId, CarBookingId, Price, SeatDiscount, PromoDiscount, WalletPaid, OfficePickupId;
    List<String> SeatIds = new ArrayList<>(), SeatNames = new ArrayList<>();
    boolean Paid;
  }
  static class Seat { String id; int floor, row, col, discount; boolean locked; }
  static class Pending { String code, promoCode; int userId, promoAmount; }
  static class Unauthorized extends RuntimeException {
    private static final long serialVersionUID = 1L;
  }

  final Data data;
  boolean currentDiscount = true;
  private final Map<String, Integer> sessions = new HashMap<>();
  private final Map<String, Pending> pending = new HashMap<>();
  private final Map<String, String> lastCodes = new HashMap<>();
  private final Random random = new Random();
  private int nextBooking = 100001, nextCharge = 1;

  private BackendState(Data data) {
    this.data = data;
    for (Booking b : data.Bookings) {
      nextBooking = Math.max(nextBooking, digits(b.BookingNo) + 1);
      Route r = route(String.valueOf(b.RouteId));
      if (blank(b.RouteName) && r != null) b.RouteName = routeName(r);
    }
    for (User u : data.Users) {
      for (Charge c : u.Charges) nextCharge = Math.max(nextCharge, digits(c.Code) + 1);
    }
  }

  static BackendState load(Path file) throws IOException {
    try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      return new BackendState(new Gson().fromJson(in, Data.class));
    }
  }

  // ---- helpers

  static Map<String, Object> map(Object... keysAndValues) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return m;
  }

  static Map<String, Object> ok(Object data, String message) {
    return map("Status", 1, "Message", message, "Data", data);
  }

  static Map<String, Object> fail(String message) {
    return map("Status", 0, "Message", message);
  }

  /** A key's value whatever the key's case (the app sends `code` and `carBookingId` in lower case). */
  static JsonElement get(JsonObject o, String key) {
    for (Map.Entry<String, JsonElement> e : o.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
    return null;
  }

  static String str(JsonObject o, String key) {
    JsonElement e = get(o, key);
    return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : null;
  }

  static int num(JsonObject o, String key, int def) {
    try {
      return blank(str(o, key)) ? def : (int) Double.parseDouble(str(o, key));
    } catch (NumberFormatException e) {
      return def;
    }
  }

  static List<String> strs(JsonObject o, String key) {
    List<String> list = new ArrayList<>();
    JsonElement e = get(o, key);
    if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.isJsonNull() ? "" : x.getAsString().trim());
    return list;
  }

  static boolean blank(String s) {
    return s == null || s.isEmpty();
  }

  static <T> T find(List<T> list, Predicate<T> test) {
    for (T t : list) if (test.test(t)) return t;
    return null;
  }

  private static int digits(String s) {
    String d = s == null ? "" : s.replaceAll("\\D", "");
    return d.isEmpty() ? 0 : Integer.parseInt(d);
  }

  static Date parseDay(String s) {
    SimpleDateFormat f = new SimpleDateFormat(DATE_IN);
    f.setLenient(false);
    try {
      return blank(s) ? null : f.parse(s);
    } catch (ParseException e) {
      return null;
    }
  }

  static String day(Date d) {
    return new SimpleDateFormat(DATE_IN).format(d);
  }

  static String out(Date d) {
    return new SimpleDateFormat(DATE_OUT).format(d);
  }

  /** Midnight of today plus the given days. */
  static Date dayStart(int plusDays) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    c.add(Calendar.DAY_OF_YEAR, plusDays);
    return c.getTime();
  }

  static Date dayEnd(int plusDays) {
    return new Date(dayStart(plusDays + 1).getTime() - 1000);
  }

  static String money(int amount) {
    return String.format("%,d", amount).replace(',', '.');
  }

  static double haversine(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
    return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  // ---- lookups

  String placeName(String code) {
    Place p = find(data.Places, x -> x.Code.equalsIgnoreCase(code));
    return p != null ? p.Name : code;
  }

  String routeName(Route r) {
    return placeName(r.From) + " - " + placeName(r.To);
  }

  Route route(String id) {
    return find(data.Routes, r -> String.valueOf(r.Id).equals(id));
  }

  List<Route> routesBetween(String from, String to) {
    List<Route> list = new ArrayList<>();
    for (Route r : data.Routes) if (r.From.equalsIgnoreCase(from) && r.To.equalsIgnoreCase(to)) list.add(r);
    return list;
  }

  Office office(int id) {
    return find(data.Offices, o -> o.Id == id);
  }

  Booking booking(String no) {
    return find(data.Bookings, b -> b.BookingNo.equalsIgnoreCase(no));
  }

  Promo promo(String code) {
    return find(data.Promotions, p -> p.Code.equalsIgnoreCase(code));
  }

  Discount discountById(String id) {
    return find(data.Discounts, d -> String.valueOf(d.Id).equals(id));
  }

  User userByEmail(String email) {
    return find(data.Users, u -> u.Email.equalsIgnoreCase(email));
  }

  User user(String session) {
    Integer id = session == null ? null : sessions.get(session);
    return id == null ? null : find(data.Users, u -> u.UserId == id);
  }

  User requireUser(String session) {
    User u = user(session);
    if (u == null) throw new Unauthorized();
    return u;
  }

  static int departureId(Route r, int index) {
    return r.Id * 100 + index + 1;
  }

  /** Index of the route's departure named by its id, else by its time; -1 when neither matches. */
  static int departureIndex(Route r, String id, String time) {
    for (int i = 0; i < r.Departures.size(); i++) if (String.valueOf(departureId(r, i)).equals(id)) return i;
    for (int i = 0; i < r.Departures.size(); i++) if (r.Departures.get(i).Time.equals(time)) return i;
    return -1;
  }

  Layout layout(Route r, int departure) {
    return departure < 0 ? null : find(data.Layouts, l -> l.Kind.equals(r.Departures.get(departure).Kind));
  }

  static List<Seat> seats(Layout l) {
    List<Seat> list = new ArrayList<>();
    for (int f = 0; f < l.Floors.size(); f++) {
      int count = 0;
      for (int r = 0; r < l.Floors.get(f).size(); r++) {
        String row = l.Floors.get(f).get(r);
        for (int c = 0; c < row.length(); c++) {
          if (row.charAt(c) != 'x') continue;
          Seat s = new Seat();
          s.id = (f < l.Prefixes.size() ? l.Prefixes.get(f) : "") + String.format("%02d", ++count);
          s.floor = f + 1;
          s.row = r + 1;
          s.col = c + 1;
          s.discount = l.Discounts.getOrDefault(s.id, 0);
          s.locked = l.Locked.contains(s.id);
          list.add(s);
        }
      }
    }
    return list;
  }

  /** Seats held by the bookings of one departure on one day. */
  Set<String> taken(int departureId, Date date) {
    Set<String> set = new HashSet<>();
    for (Booking b : data.Bookings) if (b.CarBookingId == departureId && day(date).equals(b.DepartureDate)) set.addAll(b.SeatIds);
    return set;
  }

  /** Amount due before any promotion: the seats' price less the gold seats' discounts. */
  static int due(Booking b) {
    return b.Price * b.SeatIds.size() - b.SeatDiscount;
  }

  static int total(Booking b) {
    return Math.max(0, due(b) - b.PromoDiscount);
  }

  // ---- settings, routes, departures, seats

  Map<String, Object> setting() {
    List<Object> codes = new ArrayList<>(), specials = new ArrayList<>();
    Set<String> pairs = new HashSet<>();
    for (Route r : data.Routes) {
      if (pairs.add(r.From + ">" + r.To)) {
        codes.add(map("OriginCode", r.From, "OriginName", placeName(r.From), "DestCode", r.To, "DestName", placeName(r.To)));
      }
    }
    for (Special s : data.SpecialDepartures) {
      Route r = route(String.valueOf(s.RouteId));
      specials.add(map("Name", s.Name, "RouteId", s.RouteId, "FromCode", r.From, "ToCode", r.To, "MaxBookSeat", s.MaxBookSeat,
          "ValidStartDate", out(dayStart(s.StartDays)), "ValidEndDate", out(dayEnd(s.EndDays))));
    }
    return ok(map("Version", data.Version, "RouteCode", codes, "MaxBookSeat", data.MaxBookSeat,
        "ValidStartDate", out(dayStart(0)), "ValidEndDate", out(dayEnd(data.BookingDays)), "ValidStartDateOffset", 1,
        "ValidStartHourOffset", 1, "Banks", data.Banks, "SpecialDepartures", specials), null);
  }

  Map<String, Object> routeInfo(Route r) {
    Set<String> kinds = new LinkedHashSet<>();
    for (Departure d : r.Departures) kinds.add(d.Kind);
    return map("Id", r.Id, "Name", routeName(r), "OriginCode", r.From, "OriginName", placeName(r.From), "DestCode", r.To,
        "DestName", placeName(r.To), "Distance", r.Distance, "Duration", r.Duration, "StribId", r.Id, "Price", r.Price,
        "Kind", String.join(", ", kinds), "TotalSchedule", r.Departures.size());
  }

  private static boolean badDate(JsonObject b) {
    return str(b, "DepartureDate") != null && parseDay(str(b, "DepartureDate")) == null;
  }

  /** checkRoute and prices: the routes serving the pair. */
  Map<String, Object> routes(JsonObject b) {
    String from = str(b, "OriginCode"), to = str(b, "DestCode");
    if (blank(from) || blank(to)) return fail("Vui lòng chọn điểm đi và điểm đến.");
    if (badDate(b)) return fail("Ngày khởi hành không hợp lệ.");
    List<Object> list = new ArrayList<>();
    for (Route r : routesBetween(from, to)) list.add(routeInfo(r));
    return list.isEmpty() ? fail("Chưa có tuyến xe từ " + placeName(from) + " đến " + placeName(to) + ".") : ok(list, null);
  }

  Map<String, Object> times(JsonObject b) {
    Route r = route(str(b, "RouteId"));
    if (r == null) return fail("Không tìm thấy tuyến xe.");
    if (parseDay(str(b, "DepartureDate")) == null) return fail("Ngày khởi hành không hợp lệ.");
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < r.Departures.size(); i++) {
      list.add(map("Id", String.valueOf(departureId(r, i)), "Time", r.Departures.get(i).Time, "Kind", r.Departures.get(i).Kind));
    }
    return ok(list, null);
  }

  /** The pick-up offices: those in the route's origin. */
  Map<String, Object> offices(JsonObject b) {
    Route r = route(str(b, "RouteId"));
    if (r == null) return fail("Không tìm thấy tuyến xe.");
    List<Object> list = new ArrayList<>();
    for (Office o : data.Offices) {
      if (!r.From.equalsIgnoreCase(o.Place)) continue;
      list.add(map("Id", o.Id, "OfficeId", o.Id, "Name", o.Name, "Address", o.Address, "Phone", o.Phone,
          "Latitude", o.Latitude, "Longitude", o.Longitude, "Duration", 0, "Type", 1, "distanceKM", 0));
    }
    return ok(list, null);
  }

  Map<String, Object> seatMap(JsonObject b) {
    Route r = route(str(b, "RouteId"));
    Date date = parseDay(str(b, "DepartureDate"));
    if (r == null) return fail("Không tìm thấy tuyến xe.");
    if (date == null) return fail("Ngày khởi hành không hợp lệ.");
    int i = departureIndex(r, str(b, "carBookingId"), str(b, "DepartureTime"));
    Layout l = layout(r, i);
    if (l == null) return fail("Không tìm thấy chuyến xe.");
    Set<String> taken = taken(departureId(r, i), date);
    List<Object> list = new ArrayList<>();
    for (Seat s : seats(l)) {
      list.add(map("Id", s.id, "Chair", s.id, "FloorNo", s.floor, "RowNo", s.row, "ColumnNo", s.col, "Discount", s.discount,
          "BookStatus", taken.contains(s.id) ? 1 : 0, "LockChair", s.locked ? 1 : 0, "InSelect", 0));
    }
    return ok(list, null);
  }

  // ---- bookings, promotions, tickets

  Map<String, Object> bookTicket(JsonObject b, User user) {
    Route r = route(str(b, "RouteId"));
    Date date = parseDay(str(b, "DepartureDate"));
    if (r == null) return fail("Không tìm thấy tuyến xe.");
    if (date == null || date.before(dayStart(0))) return fail("Ngày khởi hành không hợp lệ.");
    int i = departureIndex(r, str(b, "CarBookingId"), str(b, "DepartureTime"));
    Layout l = layout(r, i);
    if (l == null) return fail("Không tìm thấy chuyến xe.");
    List<String> ids = strs(b, "SeatIds");
    if (ids.isEmpty()) return fail("Vui lòng chọn ghế.");
    if (ids.size() > data.MaxBookSeat || new HashSet<>(ids).size() != ids.size()) {
      return fail("Mỗi lần đặt được tối đa " + data.MaxBookSeat + " ghế khác nhau.");
    }
    if (blank(str(b, "CustName")) || blank(str(b, "CustMobile")) || blank(str(b, "CustEmail"))) {
      return fail("Vui lòng nhập đầy đủ họ tên, số điện thoại và email.");
    }
    Set<String> taken = taken(departureId(r, i), date);
    Booking k = new Booking();
    for (String id : ids) {
      Seat s = find(seats(l), x -> x.id.equals(id));
      if (s == null) return fail("Ghế " + id + " không có trên xe này.");
      if (s.locked || taken.contains(id)) return fail("Ghế " + id + " đã có người đặt.");
      k.SeatIds.add(id);
      k.SeatNames.add(id);
      k.SeatDiscount += s.discount;
    }
    do {
      k.BookingNo = "V" + nextBooking++;
    } while (booking(k.BookingNo) != null);
    k.UserId = user == null ? null : user.UserId;
    k.RouteId = r.Id;
    k.RouteName = blank(str(b, "RouteName")) ? routeName(r) : str(b, "RouteName");
    k.CarBookingId = departureId(r, i);
    k.DepartureDate = day(date);
    k.DepartureTime = r.Departures.get(i).Time;
    k.Price = r.Price;
    k.CustName = str(b, "CustName");
    k.CustEmail = str(b, "CustEmail");
    k.CustMobile = str(b, "CustMobile");
    k.CustSN = str(b, "CustSN");
    k.CustAddress = str(b, "CustAddress");
    k.CustCity = str(b, "CustCity");
    k.CustCountry = str(b, "CustCountry");
    k.OfficePickupId = num(b, "OfficePickupId", 0);
    Office o = office(k.OfficePickupId);
    k.PickUpStreet = !blank(str(b, "PickUpStreet")) ? str(b, "PickUpStreet") : o == null ? "" : o.Address;
    k.Created = out(new Date());
    data.Bookings.add(k);
    return ok(map("Code", k.BookingNo, "Status", 1, "Message", "Đặt vé thành công."), "Đặt vé thành công.");
  }

  Map<String, Object> checkPromote(JsonObject b) {
    String code = str(b, "code");
    if (blank(code)) return fail("Vui lòng nhập mã khuyến mãi.");
    Promo p = promo(code);
    return p == null ? fail("Mã khuyến mãi " + code + " không hợp lệ.") : ok(p.Amount, "Được giảm " + money(p.Amount) + "đ.");
  }

  Map<String, Object> discountInfo(Discount d, String base) {
    String image = base + "api/discountimage?Id=" + d.Id;
    return map("Id", d.Id, "Code", d.Code, "Name", d.Name, "Description", d.Description, "Url", base + "api/discountpage?Id=" + d.Id,
        "Image", image, "AndroidImage", image + "&Kind=android", "ValidFromDate", out(dayStart(d.FromDays)),
        "ValidToDate", out(dayEnd(d.ToDays)), "IsPrgUpdatedDate", out(dayStart(d.FromDays)));
  }

  /** The current promotion, unless switched off by a test. */
  Map<String, Object> discount(String base) {
    Discount d = find(data.Discounts, x -> x.Current && x.FromDays <= 0 && x.ToDays >= 0);
    return currentDiscount && d != null ? ok(discountInfo(d, base), null) : fail("Hiện chưa có chương trình khuyến mãi.");
  }

  Map<String, Object> discounts(String base) {
    List<Object> list = new ArrayList<>();
    for (Discount d : data.Discounts) if (d.FromDays <= 0 && d.ToDays >= 0) list.add(discountInfo(d, base));
    return ok(list, null);
  }

  Map<String, Object> schedules(JsonObject b) {
    if (badDate(b)) return fail("Ngày khởi hành không hợp lệ.");
    List<Object> list = new ArrayList<>();
    for (Route r : data.Routes) list.add(routeInfo(r));
    return ok(list, null);
  }

  /** The pair's departures, each with the route's stops (first the origin, last the destination). */
  Map<String, Object> scheduleDetail(JsonObject b) {
    List<Route> routes = routesBetween(str(b, "OriginCode"), str(b, "DestCode"));
    if (routes.isEmpty()) return fail("Chưa có tuyến xe này.");
    List<Object> list = new ArrayList<>();
    for (Route r : routes) {
      double[] along = new double[r.Stops.size()];
      for (int s = 1; s < along.length; s++) {
        Office a = office(r.Stops.get(s - 1)), z = office(r.Stops.get(s));
        along[s] = along[s - 1] + haversine(a.Latitude, a.Longitude, z.Latitude, z.Longitude);
      }
      List<Object> stops = new ArrayList<>();
      for (int s = 0; s < along.length; s++) {
        Office o = office(r.Stops.get(s));
        double share = along[s] / along[along.length - 1];
        stops.add(map("Id", o.Id, "OfficeId", o.Id, "Code", o.Place, "Name", o.Name, "Address", o.Address, "Phone", o.Phone,
            "Fax", "", "Note", "", "Latitude", o.Latitude, "Longitude", o.Longitude, "OrderNumber", s + 1,
            "Type", s == 0 ? 1 : s == along.length - 1 ? 3 : 2, "Distance", (int) Math.round(r.Distance * share),
            "Duration", (int) Math.round(r.Duration * share)));
      }
      for (int i = 0; i < r.Departures.size(); i++) {
        list.add(map("CarBookingId", departureId(r, i), "DepartureTime", r.Departures.get(i).Time, "Kind", r.Departures.get(i).Kind,
            "Price", r.Price, "RouteId", r.Id, "RouteName", routeName(r), "StribId", r.Id, "RouteStops", stops));
      }
    }
    return ok(list, null);
  }

  Map<String, Object> ticketInfo(Booking b, boolean detail) {
    Date date = parseDay(b.DepartureDate);
    Map<String, Object> m = map("Id", data.Bookings.indexOf(b) + 1, "BookingNo", b.BookingNo,
        "TuyenDuongId", String.valueOf(b.RouteId), "TuyenDuongName", b.RouteName, "NgayDi", out(date == null ? new Date() : date),
        "GioDi", b.DepartureTime, "NumberOfTicket", b.SeatIds.size(), "Total", total(b), "TotalMoney", total(b),
        "RealTotalMoney", b.Price * b.SeatIds.size(), "Discount", b.SeatDiscount + b.PromoDiscount, "Surcharge", 0,
        "Commission", 0, "PromoCode", b.PromoCode, "PaymentType", b.PaymentType, "BankCode", b.BankCode,
        "PayStatus", b.Paid ? "1" : "0", "Status", b.Paid ? "Đã thanh toán" : "Chưa thanh toán", "CustName", b.CustName,
        "CustEmail", b.CustEmail, "CustMobile", b.CustMobile, "CustCMND", b.CustSN, "CustAddress", b.CustAddress,
        "city", b.CustCity, "country", b.CustCountry, "CustPickup", b.PickUpStreet, "CustPickupOfficeId", b.OfficePickupId,
        "ClientApp", "Android");
    if (detail) {
      Route r = route(String.valueOf(b.RouteId));
      Layout l = r == null ? null : layout(r, departureIndex(r, String.valueOf(b.CarBookingId), b.DepartureTime));
      List<Object> tickets = new ArrayList<>();
      for (int t = 0; t < b.SeatIds.size(); t++) {
        int off = l == null ? 0 : l.Discounts.getOrDefault(b.SeatIds.get(t), 0);
        tickets.add(map("Id", t + 1, "TicketId", t + 1, "TicketName", b.SeatNames.get(t), "carBookingId", b.CarBookingId,
            "idStrib", b.RouteId, "price", b.Price - off, "IsCanPay", !b.Paid, "IsSubmited", b.Paid));
      }
      m.put("CurDate", out(new Date()));
      m.put("TicketDetails", tickets);
    }
    return m;
  }

  /** A user's bookings: made in one of the user's sessions, or for the user's email. */
  List<Booking> bookingsOf(User u) {
    List<Booking> list = new ArrayList<>();
    for (Booking b : data.Bookings) {
      if (b.UserId != null && b.UserId == u.UserId || u.Email.equalsIgnoreCase(b.CustEmail)) list.add(b);
    }
    return list;
  }

  Map<String, Object> historyTickets(User u, JsonObject b) {
    List<Booking> mine = bookingsOf(u);
    Collections.reverse(mine);
    int rows = num(b, "NumRowPerPage", 10) > 0 ? num(b, "NumRowPerPage", 10) : 10, first = (Math.max(1, num(b, "Page", 1)) - 1) * rows;
    List<Object> list = new ArrayList<>();
    for (int i = first; i < Math.min(mine.size(), first + rows); i++) list.add(ticketInfo(mine.get(i), false));
    return ok(list, null);
  }

  Map<String, Object> ticket(JsonObject b) {
    Booking k = booking(str(b, "BookingNo"));
    return k == null ? fail("Không tìm thấy vé " + str(b, "BookingNo") + ".") : ok(ticketInfo(k, true), null);
  }

  // ---- accounts

  static boolean validEmail(String s) {
    return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
  }

  private Map<String, Object> loginInfo(User u, String session) {
    if (session == null) {
      session = UUID.randomUUID().toString().replace("-", "");
      sessions.put(session, u.UserId);
    }
    return map("DisplayName", blank(u.FullName) ? u.Email : u.FullName, "ReferrerUrl", "", "SessionId", session,
        "UserId", String.valueOf(u.UserId), "UserName", u.Email);
  }

  /** Copies the profile keys that the request carries. */
  private static void applyProfile(User u, JsonObject b) {
    if (str(b, "FullName") != null) u.FullName = str(b, "FullName");
    if (str(b, "Phone") != null) u.Phone = str(b, "Phone");
    if (str(b, "SecurityNumber") != null) u.SecurityNumber = str(b, "SecurityNumber");
    if (str(b, "Address") != null) u.Address = str(b, "Address");
    if (str(b, "ProvinceId") != null) u.ProvinceId = num(b, "ProvinceId", 0);
    if (str(b, "CityId") != null) u.CityId = num(b, "CityId", 0);
  }

  Map<String, Object> register(JsonObject b) {
    String email = str(b, "Email"), password = str(b, "Password");
    if (!validEmail(email)) return fail("Email không hợp lệ.");
    if (password == null || password.length() < 6) return fail("Mật khẩu phải có ít nhất 6 ký tự.");
    if (blank(str(b, "FullName"))) return fail("Vui lòng nhập họ tên.");
    if (userByEmail(email) != null) return fail("Email " + email + " đã được đăng ký.");
    User u = new User();
    for (User other : data.Users) u.UserId = Math.max(u.UserId, other.UserId + 1);
    u.Email = email;
    u.Password = password;
    applyProfile(u, b);
    data.Users.add(u);
    return ok(loginInfo(u, null), "Đăng ký thành công.");
  }

  /** UserName is the email; each login opens a new session. */
  Map<String, Object> login(JsonObject b) {
    String name = str(b, "UserName"), password = str(b, "Password");
    if (blank(name) || blank(password)) return fail("Vui lòng nhập email và mật khẩu.");
    User u = userByEmail(name);
    if (u == null || !u.Password.equals(password)) return fail("Email hoặc mật khẩu không đúng.");
    return ok(loginInfo(u, null), "Đăng nhập thành công.");
  }

  Map<String, Object> profile(User u) {
    return ok(map("UserId", u.UserId, "UserName", u.Email, "Email", u.Email, "FullName", u.FullName, "Phone", u.Phone,
        "SecurityNumber", u.SecurityNumber, "ProvinceId", u.ProvinceId, "CityId", u.CityId, "Address", u.Address), null);
  }

  Map<String, Object> updateProfile(User u, String session, JsonObject b) {
    String email = str(b, "Email");
    if (!blank(email) && !validEmail(email)) return fail("Email không hợp lệ.");
    User other = blank(email) ? null : userByEmail(email);
    if (other != null && other != u) return fail("Email " + email + " đã được đăng ký.");
    if (!blank(email)) u.Email = email;
    applyProfile(u, b);
    return ok(loginInfo(u, session), "Cập nhật thông tin thành công.");
  }

  /** Sends (prints) a reset link; the password stays as it is. */
  Map<String, Object> forgot(JsonObject b) {
    String email = str(b, "Email");
    if (blank(email)) return fail("Vui lòng nhập email.");
    if (userByEmail(email) == null) return fail("Email " + email + " chưa được đăng ký.");
    System.out.println("[backend] password reset link for " + email + ": /reset/" + UUID.randomUUID());
    return map("Status", 1, "Message", "Hướng dẫn đặt lại mật khẩu đã được gửi tới " + email + ".");
  }

  // ---- wallet and score: the balance is the confirmed top-ups less the wallet payments

  static int confirmed(User u) {
    int sum = 0;
    for (Charge c : u.Charges) sum += c.Status == 1 ? c.ChargeMoney : 0;
    return sum;
  }

  int spent(User u) {
    int sum = 0;
    for (Booking b : data.Bookings) sum += b.PaidBy != null && b.PaidBy == u.UserId ? b.WalletPaid : 0;
    return sum;
  }

  int balance(User u) {
    return confirmed(u) - spent(u);
  }

  Map<String, Object> queryBalance(User u) {
    int last = 0;
    for (Charge c : u.Charges) last = c.Status == 1 ? c.ChargeMoney : last;
    return ok(map("TotalMoney", confirmed(u), "BalanceMoney", balance(u), "LastChargeMoney", last, "CloseMoney", spent(u)), null);
  }

  /** One bonus point per 10.000đ of each paid booking, on top of the points in the data file. */
  Map<String, Object> queryScore(User u) {
    int bonus = 0, money = 0, tickets = 0, lastMoney = 0;
    for (Booking b : bookingsOf(u)) {
      if (!b.Paid) continue;
      lastMoney = total(b);
      bonus += lastMoney / 10000;
      money += lastMoney;
      tickets += b.SeatIds.size();
    }
    int all = u.BonusScore + bonus;
    return ok(map("TotalBonusScore", all, "TotalBonusUsedScore", u.UsedScore, "TotalBonusAvailScore", all - u.UsedScore,
        "TotalBookingMoney", money, "TotalBookingTicket", tickets, "LastBonusScore", lastMoney / 10000,
        "LastBookingMoney", lastMoney, "IsPrgUpdatedDate", out(new Date())), null);
  }

  /** A top-up is recorded as waiting (Status 0); it adds nothing until a test confirms it. */
  Map<String, Object> queryCharge(User u, JsonObject b) {
    int amount = num(b, "ChargeMoney", 0);
    if (amount <= 0) return fail("Số tiền nạp không hợp lệ.");
    Charge c = new Charge();
    c.Code = String.format("NT%06d", nextCharge++);
    c.ChargeMoney = amount;
    c.Date = out(new Date());
    u.Charges.add(c);
    System.out.println("[backend] top-up " + c.Code + " of " + amount + " for " + u.Email + " is waiting");
    return ok(map("Code", c.Code), "Yêu cầu nạp " + money(amount) + "đ đang chờ xác nhận.");
  }

  Map<String, Object> queryChargeHistory(User u) {
    List<Object> list = new ArrayList<>();
    for (int i = u.Charges.size() - 1; i >= 0; i--) {
      Charge c = u.Charges.get(i);
      list.add(map("Id", i + 1, "Code", c.Code, "ChargeMoney", c.ChargeMoney, "Status", c.Status, "Type", 1,
          "Name", "Nạp tiền vào ví", "CustomerId", u.UserId, "IsPrgCreatedDate", c.Date, "IsPrgUpdatedDate", c.Date,
          "IsPrgCreatedUserId", u.UserId, "IsPrgUpdatedUserId", u.UserId, "IsPrgUpdatedChargeUserId", 0));
    }
    return ok(list, null);
  }

  private String shortBalance(User u, int amount) {
    return balance(u) >= amount ? null : "Số dư ví (" + money(balance(u)) + "đ) không đủ để thanh toán " + money(amount) + "đ.";
  }

  /** Starts a wallet payment: checks the balance and issues a one-time code, which is printed. */
  Map<String, Object> vipayTicket(User u, JsonObject b) {
    Booking k = booking(str(b, "BookingNo"));
    if (k == null) return fail("Không tìm thấy vé " + str(b, "BookingNo") + ".");
    if (k.Paid) return fail("Vé " + k.BookingNo + " đã được thanh toán.");
    Pending p = new Pending();
    p.userId = u.UserId;
    p.promoCode = blank(str(b, "PromoCode")) ? null : str(b, "PromoCode");
    if (p.promoCode != null && promo(p.promoCode) == null) return fail("Mã khuyến mãi " + p.promoCode + " không hợp lệ.");
    p.promoAmount = p.promoCode == null ? 0 : promo(p.promoCode).Amount;
    String refused = shortBalance(u, Math.max(0, due(k) - p.promoAmount));
    if (refused != null) return fail(refused);
    p.code = String.format("%06d", random.nextInt(1000000));
    pending.put(k.BookingNo, p);
    lastCodes.put(k.BookingNo, p.code);
    System.out.println("[backend] one-time code for booking " + k.BookingNo + ": " + p.code);
    return ok(map("Type", "OTP", "URL", ""), "Mã xác nhận đã được gửi tới " + u.Email + ".");
  }

  Map<String, Object> vipayConfirm(User u, JsonObject b) {
    Booking k = booking(str(b, "BookingNo"));
    Pending p = k == null ? null : pending.get(k.BookingNo);
    if (p == null || p.userId != u.UserId) return fail("Chưa có yêu cầu thanh toán ví cho vé này.");
    if (!p.code.equals(str(b, "ConfirmCode"))) return fail("Mã xác nhận không đúng.");
    if (k.Paid) return fail("Vé " + k.BookingNo + " đã được thanh toán.");
    int amount = Math.max(0, due(k) - p.promoAmount);
    String refused = shortBalance(u, amount);
    if (refused != null) return fail(refused);
    k.Paid = true;
    k.PaymentType = "Vi";
    k.BankCode = "";
    k.PromoCode = p.promoCode;
    k.PromoDiscount = due(k) - amount;
    k.WalletPaid = amount;
    k.PaidBy = u.UserId;
    k.UserId = k.UserId == null ? u.UserId : k.UserId;
    pending.remove(k.BookingNo);
    return ok(map("Type", "OTP", "URL", ""), "Thanh toán thành công.");
  }

  // ---- behind the test hooks of BackendServer

  boolean markPaid(String bookingNo) {
    Booking k = booking(bookingNo);
    if (k != null) {
      k.Paid = true;
      pending.remove(k.BookingNo);
    }
    return k != null;
  }

  int confirmTopUps(String email) {
    User u = userByEmail(email);
    int sum = 0;
    for (Charge c : u == null ? Collections.<Charge>emptyList() : u.Charges) {
      sum += c.Status == 0 ? c.ChargeMoney : 0;
      c.Status = 1;
    }
    return sum;
  }

  String lastCode(String bookingNo) {
    return lastCodes.get(bookingNo);
  }
}
