// A stand-in for the app's backend server, used by tests and the start: the HTTP side, pages, images and directions.
package com.product.futa.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * The app's backend on 127.0.0.1, over stubs/backend/data.json (found from the working directory
 * up, or named by the system property "futa.backend.data"). JSON calls answer {Status, Message,
 * Data}, Status 1 on success; the user-bound ones answer HTTP 401 without a known "SessionId" header.
 *
 * <p>POST with a JSON body: /api/setting, checkroute, prices, times, offices, seats, bookticket,
 * checkpromote, discount, schedules, scheduledetail, ticket, register, login, forgot; with a
 * session: historytickets, updateprofile, querybalance, queryscore, querycharge,
 * querychargehistory, vipayticket, vipayconfirm. GET: /api/discounts, /api/userprofile (session),
 * /api/qrcode?BookingNo=, /api/discountpage?Id=, /api/discountimage?Id=[&Kind=android],
 * /directions/json?origin=lat,lng&destination=lat,lng[&mode=], and the web payment page
 * /api/webpayticket?BookingNo=&PaymentType=QuocTe|NoiDia&BankCode=[&PromoCode=].
 *
 * <p>The payment page takes no money: it shows the booking unpaid and sends the browser on to
 * {base}api/payreturn?BookingNo=NO&Status=0 (Status=1 only once a test called markPaid). The app
 * watches for "payreturn" and reads Status.
 */
public final class BackendServer {

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final List<String> GETS = Arrays.asList("/api/discounts", "/api/userprofile", "/api/qrcode",
      "/api/webpayticket", "/api/payreturn", "/api/discountpage", "/api/discountimage", "/directions/json");

  private final HttpServer http;
  private final ExecutorService pool;
  private final Path dataFile;
  private BackendState state;

  private static final class Reply {
    final int code;
    final String type;
    final byte[] body;

    Reply(int code, String type, byte[] body) {
      this.code = code;
      this.type = type;
      this.body = body;
    }
  }

  private BackendServer(int port, Path dataFile) throws IOException {
    this.dataFile = dataFile;
    this.state = BackendState.load(dataFile);
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "backend-stand-in");
      t.setDaemon(true);
      return t;
    });
    http.setExecutor(pool);
    http.createContext("/", this::handle);
    http.start();
  }

  /** Starts on the port, 0 for a free one. */
  public static BackendServer start(int port) {
    String named = System.getProperty("futa.backend.data");
    Path file = named != null ? Paths.get(named) : null;
    for (Path dir = Paths.get("").toAbsolutePath(); file == null && dir != null; dir = dir.getParent()) {
      file = Files.isRegularFile(dir.resolve("stubs/backend/data.json")) ? dir.resolve("stubs/backend/data.json") : null;
    }
    if (file == null) throw new IllegalStateException("stubs/backend/data.json not found from " + Paths.get("").toAbsolutePath());
    try {
      return new BackendServer(port, file);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static void main(String[] args) {
    BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Backend stand-in at " + server.getBaseUrl() + " over " + server.dataFile);
  }

  public int getPort() {
    return http.getAddress().getPort();
  }

  public String getBaseUrl() {
    return "http://127.0.0.1:" + getPort() + "/";
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  // ---- test hooks

  /** Marks a booking paid, as a gateway would; false for an unknown booking. */
  public synchronized boolean markPaid(String bookingNo) {
    return state.markPaid(bookingNo);
  }

  /** Confirms the user's waiting top-ups, which adds them to the balance; returns the amount confirmed. */
  public synchronized int confirmTopUp(String userEmail) {
    return state.confirmTopUps(userEmail);
  }

  /** The one-time code last issued for a wallet payment of the booking, or null. */
  public synchronized String lastOneTimeCode(String bookingNo) {
    return state.lastCode(bookingNo);
  }

  /** Switches the current promotion (the answer of /api/discount) on or off. */
  public synchronized void setCurrentDiscount(boolean on) {
    state.currentDiscount = on;
  }

  /** Back to the data file's state; sessions and one-time codes are dropped. */
  public synchronized void reset() {
    try {
      state = BackendState.load(dataFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  // ---- HTTP

  private void handle(HttpExchange ex) throws IOException {
    Reply reply;
    try {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) raw.write(buffer, 0, n);
      String host = ex.getRequestHeaders().getFirst("Host");
      Map<String, String> query = new HashMap<>();
      String rawQuery = ex.getRequestURI().getRawQuery();
      for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
        String[] kv = pair.split("=", 2);
        query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8").trim());
      }
      synchronized (this) {
        reply = dispatch(ex.getRequestMethod(), ex.getRequestURI().getPath(), query, raw.toString("UTF-8"),
            ex.getRequestHeaders().getFirst("SessionId"), host == null ? getBaseUrl() : "http://" + host + "/");
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      reply = json(500, BackendState.fail("Lỗi máy chủ: " + e));
    }
    ex.getResponseHeaders().set("Content-Type", reply.type);
    ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(reply.body);
    }
  }

  private static Reply json(int code, Object body) {
    return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  private static Reply html(int code, String title, String body, String head) {
    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>" + head
        + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    return new Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
  }

  private static String esc(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private Reply dispatch(String method, String path, Map<String, String> q, String raw, String session, String base) {
    BackendState st = state;
    if (!method.equals(GETS.contains(path) ? "GET" : "POST")) {
      return json(path.startsWith("/api/") || GETS.contains(path) ? 405 : 404, BackendState.fail(method + " " + path + " không được hỗ trợ."));
    }
    switch (path) {
      case "/api/qrcode": return qrCode(q.get("BookingNo"));
      case "/api/webpayticket": return webPay(q, base);
      case "/api/payreturn": return html(200, "1".equals(q.get("Status")) ? "Thanh toán thành công" : "Thanh toán không thành công",
          "<p>Mã đặt vé: " + esc(q.get("BookingNo")) + "</p>", "");
      case "/api/discountpage": return discountPage(st.discountById(q.get("Id")));
      case "/api/discountimage": return discountImage(st.discountById(q.get("Id")), "android".equals(q.get("Kind")));
      case "/directions/json": return json(200, directions(q));
      default: break;
    }
    JsonObject b;
    try {
      JsonElement e = raw.isEmpty() ? null : JsonParser.parseString(raw);
      b = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    } catch (RuntimeException e) {
      return json(400, BackendState.fail("Dữ liệu gửi lên không hợp lệ."));
    }
    try {
      switch (path) {
        case "/api/setting": return json(200, st.setting());
        case "/api/checkroute": case "/api/prices": return json(200, st.routes(b));
        case "/api/times": return json(200, st.times(b));
        case "/api/offices": return json(200, st.offices(b));
        case "/api/seats": return json(200, st.seatMap(b));
        case "/api/bookticket": return json(200, st.bookTicket(b, st.user(session)));
        case "/api/checkpromote": return json(200, st.checkPromote(b));
        case "/api/discount": return json(200, st.discount(base));
        case "/api/discounts": return json(200, st.discounts(base));
        case "/api/schedules": return json(200, st.schedules(b));
        case "/api/scheduledetail": return json(200, st.scheduleDetail(b));
        case "/api/ticket": return json(200, st.ticket(b));
        case "/api/register": return json(200, st.register(b));
        case "/api/login": return json(200, st.login(b));
        case "/api/forgot": return json(200, st.forgot(b));
        case "/api/historytickets": return json(200, st.historyTickets(st.requireUser(session), b));
        case "/api/userprofile": return json(200, st.profile(st.requireUser(session)));
        case "/api/updateprofile": return json(200, st.updateProfile(st.requireUser(session), session, b));
        case "/api/querybalance": return json(200, st.queryBalance(st.requireUser(session)));
        case "/api/queryscore": return json(200, st.queryScore(st.requireUser(session)));
        case "/api/querycharge": return json(200, st.queryCharge(st.requireUser(session), b));
        case "/api/querychargehistory": return json(200, st.queryChargeHistory(st.requireUser(session)));
        case "/api/vipayticket": return json(200, st.vipayTicket(st.requireUser(session), b));
        case "/api/vipayconfirm": return json(200, st.vipayConfirm(st.requireUser(session), b));
        default: return json(404, BackendState.fail("Không có " + path + "."));
      }
    } catch (BackendState.Unauthorized e) {
      return json(401, BackendState.fail("Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại."));
    }
  }

  // ---- images and pages

  private static Reply png(BufferedImage image) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "png", out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return new Reply(200, "image/png", out.toByteArray());
  }

  private Reply qrCode(String bookingNo) {
    BackendState.Booking k = state.booking(bookingNo);
    if (k == null) return html(404, "Không tìm thấy vé", "", "");
    BitMatrix m;
    try {
      m = new QRCodeWriter().encode(k.BookingNo, BarcodeFormat.QR_CODE, 240, 240, Collections.singletonMap(EncodeHintType.MARGIN, 2));
    } catch (WriterException e) {
      throw new IllegalStateException(e);
    }
    BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < m.getHeight(); y++) {
      for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
    }
    return png(image);
  }

  /** A striped banner, wide for the list or tall for the dialog. */
  private Reply discountImage(BackendState.Discount d, boolean tall) {
    if (d == null) return html(404, "Không tìm thấy khuyến mãi", "", "");
    int w = tall ? 480 : 640, h = tall ? 640 : 240;
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) image.setRGB(x, y, ((x + y) / 24 + d.Id) % 2 == 0 ? 0xEF6C00 : 0xFFA726);
    }
    return png(image);
  }

  private Reply discountPage(BackendState.Discount d) {
    if (d == null) return html(404, "Không tìm thấy khuyến mãi", "", "");
    String code = BackendState.blank(d.Code) ? "" : "<p>Mã khuyến mãi: <b id=\"code\">" + esc(d.Code) + "</b></p>";
    return html(200, d.Name, "<p id=\"description\">" + esc(d.Description) + "</p>" + code, "");
  }

  /** The gateway's page. It takes no money, so an unpaid booking always goes back with Status=0. */
  private Reply webPay(Map<String, String> q, String base) {
    String no = q.get("BookingNo"), type = q.get("PaymentType"), bank = q.get("BankCode");
    BackendState.Booking k = state.booking(no);
    String back;
    try {
      back = base + "api/payreturn?BookingNo=" + URLEncoder.encode(k == null ? String.valueOf(no) : k.BookingNo, "UTF-8")
          + "&Status=" + (k != null && k.Paid ? "1" : "0");
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    String link = "<p><a id=\"return\" href=\"" + esc(back) + "\">Quay lại ứng dụng</a></p>";
    String refresh = "<meta http-equiv=\"refresh\" content=\"2;url=" + esc(back) + "\">";
    if (k == null) return html(404, "Không tìm thấy đơn đặt vé " + no, link, refresh);
    if (BackendState.find(state.data.Banks, x -> x.get("BankType").equals(type) && x.get("Code").equalsIgnoreCase(bank)) == null) {
      return html(400, "Phương thức thanh toán không hợp lệ", link, refresh);
    }
    BackendState.Promo p = BackendState.blank(q.get("PromoCode")) ? null : state.promo(q.get("PromoCode"));
    if (!k.Paid) {
      k.PaymentType = type;
      k.BankCode = bank;
      k.PromoCode = p == null ? null : p.Code;
      k.PromoDiscount = p == null ? 0 : Math.min(BackendState.due(k), p.Amount);
    }
    int amount = BackendState.total(k);
    return html(200, "Cổng thanh toán", "<p>Mã đặt vé: <b id=\"booking\">" + esc(k.BookingNo) + "</b></p><p>Tuyến: "
        + esc(k.RouteName) + ", " + esc(k.DepartureDate) + " " + esc(k.DepartureTime) + "</p><p>Số tiền: <b id=\"amount\">"
        + BackendState.money(amount) + "</b> đ</p><p>Ngân hàng: " + esc(bank) + " (" + esc(type) + ")</p><p>Trạng thái: "
        + "<b id=\"status\">" + (k.Paid ? "Đã thanh toán" : "Chưa thanh toán") + "</b></p>" + link, refresh);
  }

  // ---- directions: a straight line of points between the two, driven at a fixed speed

  private static double[] latLng(String s) {
    try {
      String[] parts = s.split(",");
      double[] p = {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
      return parts.length == 2 && Math.abs(p[0]) <= 90 && Math.abs(p[1]) <= 180 ? p : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static Map<String, Object> point(double[] p) {
    return BackendState.map("lat", p[0], "lng", p[1]);
  }

  /** The standard encoded polyline: deltas of 1e-5 degrees in 5-bit chunks. */
  static String encode(List<double[]> points) {
    StringBuilder sb = new StringBuilder();
    long[] last = {0, 0};
    for (double[] p : points) {
      for (int i = 0; i < 2; i++) {
        long e5 = Math.round(p[i] * 1e5), v = e5 - last[i];
        last[i] = e5;
        for (v = v < 0 ? ~(v << 1) : v << 1; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
        sb.append((char) (v + 63));
      }
    }
    return sb.toString();
  }

  private static Map<String, Object> measure(double metres, double speed) {
    long min = Math.round(metres / speed / 60);
    return BackendState.map("distance", BackendState.map("text", String.format(Locale.US, "%.1f km", metres / 1000), "value", Math.round(metres)),
        "duration", BackendState.map("text", (min >= 60 ? min / 60 + " h " : "") + min % 60 + " min", "value", Math.round(metres / speed)));
  }

  /**
   * Unlike the Google Directions API, which follows roads and also takes place names or addresses,
   * this accepts only "lat,lng" pairs, answers INVALID_REQUEST with no routes otherwise, and
   * always builds one leg along a straight line of 21 evenly spaced points in four steps of five
   * segments.
   */
  static Map<String, Object> directions(Map<String, String> q) {
    double[] from = latLng(String.valueOf(q.get("origin"))), to = latLng(String.valueOf(q.get("destination")));
    if (from == null || to == null) return BackendState.map("status", "INVALID_REQUEST", "routes", new ArrayList<>());
    String mode = q.getOrDefault("mode", "driving");
    // Durations come from fixed speeds, 5 km/h walking, 15 bicycling and 50 for every other mode,
    // transit included, not from road or timetable data as in Google's service.
    double speed = (mode.equals("walking") ? 5 : mode.equals("bicycling") ? 15 : 50) / 3.6;
    int segments = 20, perStep = 5;
    List<double[]> points = new ArrayList<>();
    for (int i = 0; i <= segments; i++) {
      points.add(new double[] {from[0] + (to[0] - from[0]) * i / segments, from[1] + (to[1] - from[1]) * i / segments});
    }
    List<Object> steps = new ArrayList<>();
    for (int s = 0; s < segments; s += perStep) {
      double[] a = points.get(s), z = points.get(s + perStep);
      Map<String, Object> step = measure(BackendState.haversine(a[0], a[1], z[0], z[1]), speed);
      step.putAll(BackendState.map("start_location", point(a), "end_location", point(z), "travel_mode", mode.toUpperCase(Locale.US),
          "html_instructions", "Continue to <b>point " + (s / perStep + 2) + "</b>",
          "polyline", BackendState.map("points", encode(points.subList(s, s + perStep + 1)))));
      steps.add(step);
    }
    String start = String.format(Locale.US, "%.5f,%.5f", from[0], from[1]), end = String.format(Locale.US, "%.5f,%.5f", to[0], to[1]);
    Map<String, Object> leg = measure(BackendState.haversine(from[0], from[1], to[0], to[1]), speed);
    leg.putAll(BackendState.map("start_address", start, "end_address", end, "start_location", point(from),
        "end_location", point(to), "steps", steps, "via_waypoint", new ArrayList<>()));
    Map<String, Object> bounds = BackendState.map("northeast", point(new double[] {Math.max(from[0], to[0]), Math.max(from[1], to[1])}),
        "southwest", point(new double[] {Math.min(from[0], to[0]), Math.min(from[1], to[1])}));
    Map<String, Object> route = BackendState.map("summary", start + " - " + end, "copyrights", "Computed by the backend stand-in",
        "bounds", bounds, "legs", Collections.singletonList(leg), "overview_polyline", BackendState.map("points", encode(points)),
        "warnings", new ArrayList<>(), "waypoint_order", new ArrayList<>());
    // geocoded_waypoints is always empty here, while Google's answer describes each waypoint
    // there.
    return BackendState.map("status", "OK", "geocoded_waypoints", new ArrayList<>(), "routes", Collections.singletonList(route));
  }
}
