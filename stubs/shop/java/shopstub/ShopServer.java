/*
 * Stand-in for the shop's web service (the server behind MainActivity.BaseURL), used by the tests
 * and StartApp. A small HTTP server on 127.0.0.1 that answers every path the app posts to,
 * computed from its data file (shopstub/shop.json) and from what the app sends. Login "sends" its
 * 6-digit code by keeping it (SentCode) and printing it; online payment is billing, so an order
 * becomes paid only through MarkPaid.
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ShopServer {
    static class Group {
        String ItemGroupCode, ItemGroupName, ImagePathName, ParentItemGroupCode = "";
        Boolean HasChild = false;
    }

    static class Item {
        String ItemCode, ItemName, ItemGroupCode, ImagePathName, CodeFani = "", UnitName,
                Description, DecriptionFull, DecriptionSmall;
        List<String> ImagePathNames = new ArrayList<>(), ImageTumbPathNames = new ArrayList<>();
        int TypePrice = 1, ShowItemRemain = 1;
        double Price1, Price2, Price3, Price4, ConsumerPrice, ConsumerPrice1, ConsumerPrice2,
                PriceDiscount, Discount, DiscountPercent, TaxPercent, DuesPercent, Remain,
                TotalInBox, MaxSale, MinSale;
        boolean HasDiscount, AllowBuy = true, AllowBuyItemByZero, AllowMultiPrice,
                NotSaleAlone;
    }

    static class UserRate { int UserID; String ItemCode, Comment; int Rate; }

    static class Delivery { int DeliveryID; String DeliveryTitle; double Cost; boolean ISAddress; }

    /** Request body of most calls (the app's Parameter). */
    static class Param {
        int UserID, PageIndex;
        String OrderID, SearchWord, ItemGroupCode, ItemCode;
        boolean IsFavorite;
    }

    /** The app's ClassAccountDetail; also the user's account here. */
    static class Account { int UserID, RecordID; String Mobile, FullName = "", Address = ""; }

    static class User {
        Account acc = new Account();
        Set<String> favorites = new LinkedHashSet<>();
        List<String> addresses = new ArrayList<>();
        List<String> inbox = new ArrayList<>();
    }

    /** The app's ClassOrderItem, as saved in an order. */
    static class Line {
        String ItemCode, ItemName, ImagePathName;
        double Total, Price, Discount, DiscountPercent, Tax, TaxPercent, Dues, DuesPercent, Baste,
                TotalInBox;
        int TypePrice;
    }

    /** The app's ClassLastOrder: the save-order and rate-order body and the shown order. */
    static class Order {
        String OrderID, OrderDate, OrderTime, Status, PayType, FullName, Mobile, Address,
                DeliveryDate, DeliveryTime, RateComment;
        int OrderNo, UserID, DeliveryID, TypePay, RateOrder, RateDelivery;
        boolean IsPay, AllowShowSaveRateOrder, HasRateByUser;
        double SumOrderItem, SumDiscount, SumTaxDues, SumCost, SumPrestige, SumOrder, UsePrestige;
        List<Line> ListOrderItem = new ArrayList<>();
        transient int VoucherNo;
        transient String PaidDate;
    }

    /** The data file. */
    static class Data {
        JsonObject Configuration;
        String ShopName, Rules, About, AppFile, CategoryGroupCode;
        int AppVersion, FirstOrderNo;
        double PrestigePercent;
        List<String> Sliders, DeliveryTimes, Notifications, PayTypes;
        List<Group> Groups;
        List<Item> Items;
        List<Delivery> Deliveries;
        List<UserRate> Rates;
    }

    private static final int PAGE = 20;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Data data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int vouchers = 0;
    private HttpServer http;

    private ShopServer() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopstub/shop.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        for (Group g : data.Groups)
            for (Group c : data.Groups)
                if (g.ItemGroupCode.equals(c.ParentItemGroupCode)) g.HasChild = true;
        for (Item it : data.Items) {
            if (it.ImagePathNames.isEmpty()) it.ImagePathNames.add(it.ImagePathName);
            if (it.ImageTumbPathNames.isEmpty()) it.ImageTumbPathNames.addAll(it.ImagePathNames);
            double price = price(it, it.TypePrice);
            if (it.DiscountPercent > 0 && it.Discount == 0) it.Discount = price * it.DiscountPercent / 100;
            it.HasDiscount = it.Discount > 0;
            it.PriceDiscount = it.HasDiscount ? price - it.Discount : 0;
        }
    }

    /** Starts a server with fresh state from the data file, on an ephemeral port of 127.0.0.1. */
    public static ShopServer start() throws IOException {
        final ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String BaseURL() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last login code issued for this mobile, or null. */
    public synchronized String SentCode(String mobile) {
        return sentCodes.get(mobile);
    }

    /** The bank's confirmation: marks the order paid and issues its voucher. */
    public synchronized void MarkPaid(String orderId) {
        Order o = order(orderId);
        if (o == null || o.IsPay) return;
        o.IsPay = true;
        o.Status = "پرداخت شده";
        o.VoucherNo = ++vouchers;
        o.PaidDate = persianDate(LocalDateTime.now());
        User u = user(o.UserID);
        if (u != null) u.inbox.add("پرداخت سفارش شماره " + o.OrderNo + " انجام شد.");
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonObject reply = api(path, body);
                if (reply == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply));
            } else if (path.equals("apk/version.txt")) {
                send(ex, 200, "text/plain", data.AppVersion + "\n" + data.AppFile + "\n");
            } else if (path.startsWith("Images/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.equals("Pay")) {
                payPage(ex);
            } else if (path.equals("About")) {
                send(ex, 200, "text/html; charset=utf-8", html(data.ShopName, data.About));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject api(String path, String body) {
        Param p = gson.fromJson(body, Param.class);
        if (p == null) p = new Param();
        User u = user(p.UserID);
        switch (path) {
            case "api/SyncLogin": {
                String mobile = gson.fromJson(body, Account.class).Mobile;
                if (mobile == null || !mobile.matches("09\\d{9}"))
                    return reply(false, "شماره همراه نامعتبر است.", null);
                User nu = users.get(mobile);
                if (nu == null) {
                    nu = new User();
                    nu.acc.UserID = users.size() + 1;
                    nu.acc.RecordID = 1000 + nu.acc.UserID;
                    nu.acc.Mobile = mobile;
                    nu.inbox.addAll(data.Notifications);
                    users.put(mobile, nu);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                pendingCodes.values().remove(mobile);
                pendingCodes.put(code, mobile);
                sentCodes.put(mobile, code);
                System.out.println("ShopServer: login code for " + mobile + " is " + code);
                return reply(true, "کد تایید به شماره " + mobile + " ارسال شد.", null);
            }
            case "api/SyncRuleSite":
                return reply(true, data.Rules, null);
            case "api/SyncConfirmMobile": {
                String mobile = pendingCodes.remove(gson.fromJson(body, Account.class).Mobile);
                if (mobile == null) return reply(false, "رمز موقت نامعتبر است.", null);
                return reply(true, "", configuration(users.get(mobile)));
            }
            case "api/SyncControlUser": {
                Account a = gson.fromJson(body, Account.class);
                if (u == null || u.acc.RecordID != a.RecordID) return reply(false, "کاربر یافت نشد.", null);
                return reply(true, "", configuration(u));
            }
            case "api/SyncGetItemGroups": {
                List<Group> list = new ArrayList<>();
                for (Group g : data.Groups)
                    if (g.ParentItemGroupCode.equals(p.ItemGroupCode == null ? "" : p.ItemGroupCode)) list.add(g);
                return reply(true, "", page(list, p.PageIndex));
            }
            case "api/SyncGetItems": {
                List<Item> list = new ArrayList<>();
                for (Item it : data.Items) {
                    if (p.ItemGroupCode != null && !p.ItemGroupCode.isEmpty() && !inGroup(it, p.ItemGroupCode)) continue;
                    if (p.SearchWord != null && !it.ItemName.contains(p.SearchWord.trim())) continue;
                    if (p.IsFavorite && (u == null || !u.favorites.contains(it.ItemCode))) continue;
                    list.add(it);
                }
                return items(list, p, u, null);
            }
            case "api/SyncGetNewItems": {
                List<Item> list = new ArrayList<>(data.Items);
                list.sort((a, b) -> b.ItemCode.compareTo(a.ItemCode));
                return items(list, p, u, null);
            }
            case "api/SyncGetItemOffers": {
                List<Item> list = new ArrayList<>();
                for (Item it : data.Items) if (it.HasDiscount) list.add(it);
                return items(list, p, u, null);
            }
            case "api/SyncGetCategoryItems": {
                List<Item> list = new ArrayList<>();
                for (Item it : data.Items) if (inGroup(it, data.CategoryGroupCode)) list.add(it);
                return items(list, p, u, group(data.CategoryGroupCode).ItemGroupName);
            }
            case "api/SyncAddUserRate": {
                UserRate r = gson.fromJson(body, UserRate.class);
                if (u == null || item(r.ItemCode) == null) return reply(false, "کالا یا کاربر یافت نشد.", null);
                data.Rates.removeIf(x -> x.UserID == r.UserID && x.ItemCode.equals(r.ItemCode));
                data.Rates.add(r);
                return reply(true, "نظر شما ثبت شد.", null);
            }
            case "api/SyncGetUserRates": {
                List<UserRate> list = new ArrayList<>();
                for (UserRate r : data.Rates) if (r.ItemCode.equals(p.ItemCode)) list.add(r);
                return reply(true, "", list);
            }
            case "api/SyncAddUserFavorite": {
                String code = gson.fromJson(body, Param.class).ItemCode;
                if (u == null || item(code) == null) return reply(false, "کالا یا کاربر یافت نشد.", null);
                u.favorites.add(code);
                return reply(true, "به علاقه مندی ها اضافه شد.", null);
            }
            case "api/SyncGetSliders": {
                List<JsonObject> list = new ArrayList<>();
                for (String s : data.Sliders) {
                    JsonObject o = new JsonObject();
                    o.addProperty("SliderImage", s);
                    list.add(o);
                }
                return reply(true, "", list);
            }
            case "api/SyncGetRemainPrestige":
                if (u == null) return reply(false, "کاربر یافت نشد.", null);
                return reply(true, "", remainPrestige(u));
            case "api/SyncGetLastOrder": {
                Order found = null;
                for (Order o : orders)
                    if (o.UserID == p.UserID && (p.OrderID == null || p.OrderID.isEmpty() || o.OrderID.equals(p.OrderID)))
                        found = o;
                if (found == null) return reply(false, "سفارشی یافت نشد.", null);
                return reply(true, "", found);
            }
            case "api/SyncGetOrders": {
                List<Order> list = new ArrayList<>();
                for (Order o : orders) if (o.UserID == p.UserID) list.add(0, o);
                return reply(true, "", list);
            }
            case "api/SyncSaveOrder":
                return saveOrder(gson.fromJson(body, Order.class), u);
            case "api/SyncSaveRateOrder": {
                Order r = gson.fromJson(body, Order.class);
                Order o = order(r.OrderID);
                if (o == null || o.UserID != r.UserID) return reply(false, "سفارش یافت نشد.", null);
                if (o.HasRateByUser) return reply(false, "امتیاز این سفارش قبلا ثبت شده است.", null);
                o.RateOrder = r.RateOrder;
                o.RateDelivery = r.RateDelivery;
                o.RateComment = r.RateComment;
                o.HasRateByUser = true;
                return reply(true, "امتیاز شما ثبت شد.", null);
            }
            case "api/SyncGetDelivery":
                return reply(true, "", data.Deliveries);
            case "api/SyncGetDeliveryTime":
                return reply(true, "", data.DeliveryTimes);
            case "api/SyncSaveOtherUserAddress": {
                Account a = gson.fromJson(body, Account.class);
                if (u == null) return reply(false, "کاربر یافت نشد.", null);
                addAddress(u, a.Address);
                return reply(true, "آدرس ثبت شد.", null);
            }
            case "api/SyncGetFactors": {
                List<JsonObject> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.UserID != p.UserID) continue;
                    JsonObject f = new JsonObject();
                    f.addProperty("FactorNo", o.OrderNo);
                    f.addProperty("FactorDate", o.OrderDate);
                    f.addProperty("SumPrice", o.SumOrder);
                    list.add(0, f);
                }
                return reply(true, "", list);
            }
            case "api/SyncGetCustomerVouchers": {
                List<JsonObject> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.UserID != p.UserID || !o.IsPay) continue;
                    JsonObject v = new JsonObject();
                    v.addProperty("VoucherNo", o.VoucherNo);
                    v.addProperty("VoucherDate", o.PaidDate);
                    v.addProperty("Price", o.SumOrder);
                    v.addProperty("Description", "پرداخت آنلاین سفارش شماره " + o.OrderNo);
                    list.add(0, v);
                }
                return reply(true, "", list);
            }
            case "api/SyncSaveAccountDetail": {
                Account a = gson.fromJson(body, Account.class);
                if (u == null) return reply(false, "کاربر یافت نشد.", null);
                if (a.FullName != null) u.acc.FullName = a.FullName;
                if (a.Address != null) u.acc.Address = a.Address;
                addAddress(u, a.Address);
                return reply(true, "اطلاعات حساب کاربری ذخیره شد.", null);
            }
            case "api/SyncGetNotifications": {
                if (u == null) return reply(false, "کاربر یافت نشد.", null);
                List<String> list = new ArrayList<>(u.inbox);
                u.inbox.clear();
                return reply(true, "", list);
            }
            default:
                return null;
        }
    }

    private JsonObject saveOrder(Order o, User u) {
        if (u == null) return reply(false, "کاربر یافت نشد.", null);
        if (o.ListOrderItem == null || o.ListOrderItem.isEmpty()) return reply(false, "سبد خرید خالی است.", null);
        Delivery delivery = null;
        for (Delivery d : data.Deliveries) if (d.DeliveryID == o.DeliveryID) delivery = d;
        double items = 0, discount = 0, taxDues = 0;
        for (Line l : o.ListOrderItem) {
            Item it = item(l.ItemCode);
            if (it == null) return reply(false, "کالای " + l.ItemCode + " یافت نشد.", null);
            if (!it.AllowMultiPrice || l.TypePrice < 1 || l.TypePrice > 4) l.TypePrice = it.TypePrice;
            l.ItemName = it.ItemName;
            l.ImagePathName = it.ImagePathName;
            l.Price = price(it, l.TypePrice);
            l.Discount = it.DiscountPercent > 0 ? l.Price * it.DiscountPercent / 100 : it.Discount;
            l.DiscountPercent = it.DiscountPercent;
            l.TaxPercent = it.TaxPercent;
            l.DuesPercent = it.DuesPercent;
            l.Tax = it.TaxPercent / 100 * (l.Price - l.Discount);
            l.Dues = it.DuesPercent / 100 * (l.Price - l.Discount);
            l.TotalInBox = it.TotalInBox;
            items += l.Price * l.Total;
            discount += l.Discount * l.Total;
            taxDues += (l.Tax + l.Dues) * l.Total;
        }
        LocalDateTime now = LocalDateTime.now();
        o.OrderID = UUID.randomUUID().toString();
        o.OrderNo = data.FirstOrderNo + orders.size();
        o.OrderDate = persianDate(now);
        o.OrderTime = String.format("%02d:%02d", now.getHour(), now.getMinute());
        o.Status = "ثبت شده";
        o.PayType = o.TypePay >= 1 && o.TypePay <= data.PayTypes.size() ? data.PayTypes.get(o.TypePay - 1) : "";
        o.FullName = u.acc.FullName;
        o.Mobile = u.acc.Mobile;
        if (o.Address == null) o.Address = "";
        o.IsPay = false;
        o.AllowShowSaveRateOrder = true;
        o.HasRateByUser = false;
        o.RateOrder = o.RateDelivery = 0;
        o.RateComment = null;
        o.SumOrderItem = items;
        o.SumDiscount = discount;
        o.SumTaxDues = taxDues;
        o.SumCost = delivery == null ? 0 : delivery.Cost;
        double goods = items - discount + taxDues + o.SumCost;
        o.SumPrestige = Math.min(Math.max(0, o.UsePrestige), Math.min(remainPrestige(u), goods));
        o.SumOrder = goods - o.SumPrestige;
        orders.add(o);
        addAddress(u, o.Address);
        u.inbox.add("سفارش شماره " + o.OrderNo + " ثبت شد.");
        return reply(true, "سفارش شما با شماره " + o.OrderNo + " ثبت شد.", o);
    }

    private JsonObject configuration(User u) {
        JsonObject c = data.Configuration.deepCopy();
        c.add("AccountDetail", gson.toJsonTree(u.acc));
        c.add("ListAddress", gson.toJsonTree(u.addresses));
        return c;
    }

    /** A page of items as the user sees them: their favourite flag and the users' rates. */
    private JsonObject items(List<Item> list, Param p, User u, String categoryTitle) {
        List<JsonElement> out = new ArrayList<>();
        for (Item it : page(list, p.PageIndex)) {
            JsonObject o = gson.toJsonTree(it).getAsJsonObject();
            int count = 0;
            double sum = 0;
            for (UserRate r : data.Rates)
                if (r.ItemCode.equals(it.ItemCode)) { count++; sum += r.Rate; }
            o.addProperty("Rate", count == 0 ? 0.0 : Math.round(sum * 10.0 / count) / 10.0);
            o.addProperty("TotalRate", count);
            o.addProperty("IsFavorite", u != null && u.favorites.contains(it.ItemCode));
            out.add(o);
        }
        JsonObject r = reply(true, "", out);
        if (categoryTitle != null) r.addProperty("CategoryTitle", categoryTitle);
        return r;
    }

    /** Club credit: a percentage of the user's saved orders less the credit already used. */
    private double remainPrestige(User u) {
        double earned = 0, used = 0;
        for (Order o : orders)
            if (o.UserID == u.acc.UserID) { earned += o.SumOrder; used += o.SumPrestige; }
        return Math.floor(earned * data.PrestigePercent / 100) - used;
    }

    private JsonObject reply(boolean result, String message, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", result);
        o.addProperty("Message", message);
        if (payload != null) o.add("Data", gson.toJsonTree(payload));
        return o;
    }

    private static <T> List<T> page(List<T> list, int index) {
        int from = Math.min(list.size(), Math.max(0, index) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    private static double price(Item it, int typePrice) {
        switch (typePrice) {
            case 2: return it.Price2;
            case 3: return it.Price3;
            case 4: return it.Price4;
            case 5: return it.ConsumerPrice;
            case 6: return it.ConsumerPrice1;
            case 7: return it.ConsumerPrice2;
            default: return it.Price1;
        }
    }

    private boolean inGroup(Item it, String groupCode) {
        for (Group g = group(it.ItemGroupCode); g != null; g = group(g.ParentItemGroupCode))
            if (g.ItemGroupCode.equals(groupCode)) return true;
        return false;
    }

    private Group group(String code) {
        for (Group g : data.Groups) if (g.ItemGroupCode.equals(code)) return g;
        return null;
    }

    private Item item(String code) {
        for (Item it : data.Items) if (it.ItemCode.equals(code)) return it;
        return null;
    }

    private User user(int userId) {
        for (User u : users.values()) if (u.acc.UserID == userId) return u;
        return null;
    }

    private Order order(String orderId) {
        for (Order o : orders) if (o.OrderID.equals(orderId)) return o;
        return null;
    }

    private static void addAddress(User u, String address) {
        if (address != null && !address.isEmpty() && !u.addresses.contains(address)) u.addresses.add(address);
    }

    private void payPage(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        Order o = order(q.get("OrderID"));
        if (o == null) {
            send(ex, 404, "text/html; charset=utf-8", html("پرداخت", "<p>سفارش یافت نشد.</p>"));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", html("پرداخت سفارش شماره " + o.OrderNo,
                "<p>بانک: " + q.get("Bank") + "</p><p>مبلغ: " + String.format("%,.0f", o.SumOrder) + " ریال</p>"
                        + "<p>وضعیت: " + (o.IsPay ? "پرداخت شده" : "پرداخت نشده") + "</p>"));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** A plain 64x64 PNG in one colour taken from the path, so different images look different. */
    private byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    /** Today's date in the Persian (Jalali) calendar, as yyyy/MM/dd. */
    static String persianDate(LocalDateTime t) {
        int gy = t.getYear(), gm = t.getMonthValue(), gd = t.getDayOfMonth();
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + before[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format("%04d/%02d/%02d", jy, jm, jd);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }
}
