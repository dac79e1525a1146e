// Stand-in for the game SDK's pay server (com.zenvono.pay): orders, the pay requests of each method, the order
// query, the pay methods, the coupons and the pay and recharge records of the logged-in account (SdkRoutes' tokens).
// Amounts are kept in cents. A pay request takes the coupon (vcid) and the platform currency (balance, 1 a yuan) off
// the order's fee: what is left (real_fee) is paid through the method's channel, which never confirms here, so such
// an order stays unpaid; an order that nothing is left of is paid at once, spending the coupon and the currency.
// Each new account holds two welcome coupons. The order page's requests (payment_id) read code 0 as success, the
// recharge page's (order_id) code 1, as their callbacks do.
package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {
    /** The pay methods of an order: name, request path, pay type (1 the channel's SDK, 2 a web page). */
    private static final String[][] METHODS = {{"alipay", "api/pay/alipay/request", "1"},
            {"wechat", "api/pay/wechat/request", "1"}, {"unionpay", "api/pay/unionpay/request", "1"},
            {"qrcode", "api/pay/qrcode/request", "2"}};

    static final class Coupon {
        final String id;
        final String name;
        final long fee;
        final long full;
        final int type;
        final long start = System.currentTimeMillis() / 1000;
        boolean used;

        Coupon(String id, String name, long fee, long full, int type) {
            this.id = id;
            this.name = name;
            this.fee = fee;
            this.full = full;
            this.type = type;
        }
    }

    static final class Order {
        final String id;
        final String user;
        final long fee;
        final String subject;
        final int productType;
        final long created = System.currentTimeMillis() / 1000;
        volatile int method;
        volatile boolean paid;

        Order(String id, String user, long fee, String subject, int productType) {
            this.id = id;
            this.user = user;
            this.fee = fee;
            this.subject = subject;
            this.productType = productType;
        }
    }

    /** What an account holds: platform currency in cents, coupons, orders in the order made. */
    static final class Wallet {
        long balance;
        final List<Coupon> coupons = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
    }

    private static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(100001);

    private PayRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/api/pay/order/new", PayRoutes::newOrder);
        server.route("/api/pay/order/info", PayRoutes::orderInfo);
        server.route("/api/pay/order/config", PayRoutes::config);
        for (String[] method : METHODS) {
            server.route("/" + method[1], request -> pay(request, method[0]));
        }
        server.route("/api/pay/nowpay_wechat/request", request -> pay(request, "wechat"));
        server.route("/api/pay/page", PayRoutes::page);
        server.route("/msa/v5/coupons", PayRoutes::coupons);
        server.route("/api/user/order/consume", request -> records(request, 0));
        server.route("/api/user/order/recharge", request -> records(request, 1));
    }

    private static synchronized Wallet wallet(String user) {
        return WALLETS.computeIfAbsent(user, name -> {
            Wallet wallet = new Wallet();
            wallet.coupons.add(new Coupon("cp" + NEXT_ID.getAndIncrement(), "1元新手券", 100, 0, 1));
            wallet.coupons.add(new Coupon("cp" + NEXT_ID.getAndIncrement(), "满6元减5元", 500, 600, 2));
            return wallet;
        });
    }

    /** A new order of the account (product_type 0 a game's goods, 1 a recharge), with its coupons and methods. */
    static String newOrder(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        String user = SdkRoutes.loggedIn(request);
        if (user == null) return SdkRoutes.envelope(2, "请先登录", null);
        long fee = cents(request.params.get("fee"));
        if (fee <= 0) return SdkRoutes.envelope(2, "金额必须大于0", null);
        if (request.params.getOrDefault("vorderid", "").isEmpty()) return SdkRoutes.envelope(2, "缺少参数vorderid", null);
        int productType = "1".equals(request.params.get("product_type")) ? 1 : 0;
        Order order = new Order("ZV" + NEXT_ID.getAndIncrement(), user, fee,
                request.params.getOrDefault("subject", ""), productType);
        Wallet wallet = wallet(user);
        StringBuilder coupons = new StringBuilder("[");
        synchronized (wallet) {
            wallet.orders.add(order);
            for (Coupon coupon : wallet.coupons) {
                if (productType == 1 || coupon.used || coupon.full > fee) continue;
                if (coupons.length() > 1) coupons.append(',');
                coupons.append("{\"id\":").append(StubServer.quote(coupon.id)).append(",\"name\":")
                        .append(StubServer.quote(coupon.name)).append(",\"fee\":").append(coupon.fee)
                        .append(",\"full\":").append(coupon.full).append(",\"type\":").append(coupon.type).append('}');
            }
        }
        ORDERS.put(order.id, order);
        return SdkRoutes.envelope(1, "ok", "{\"order_id\":" + StubServer.quote(order.id) + ",\"balance\":"
                + yuan(wallet.balance) + ",\"pay_methods\":" + methods() + ",\"coupons\":" + coupons + "]}");
    }

    /** The pay methods that orders offer. */
    static String config(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        return SdkRoutes.envelope(1, "ok", "{\"pay_methods\":" + methods() + "}");
    }

    private static String methods() {
        StringBuilder out = new StringBuilder("[");
        for (String[] method : METHODS) {
            if (out.length() > 1) out.append(',');
            out.append("{\"type\":\"").append(method[0]).append("\",\"api\":\"").append(method[1])
                    .append("\",\"pay_type\":").append(method[2]).append('}');
        }
        return out.append(']').toString();
    }

    /** Pays the order that payment_id (the order page) or order_id (the recharge page) names through METHOD. */
    static String pay(StubServer.Request request, String method) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        boolean orderPage = request.params.containsKey("payment_id");
        int ok = orderPage ? 0 : 1;
        String user = SdkRoutes.loggedIn(request);
        if (user == null) return SdkRoutes.envelope(2, "请先登录", null);
        Order order = ORDERS.get(request.params.getOrDefault(orderPage ? "payment_id" : "order_id", ""));
        if (order == null || !order.user.equals(user)) return SdkRoutes.envelope(2, "订单不存在", null);
        Wallet wallet = wallet(user);
        long realFee;
        synchronized (wallet) {
            if (order.paid) return SdkRoutes.envelope(2, "订单已支付", null);
            Coupon coupon = null;
            String vcid = request.params.getOrDefault("vcid", "");
            for (Coupon each : wallet.coupons) {
                if (each.id.equals(vcid)) coupon = each;
            }
            if (!vcid.isEmpty() && (coupon == null || coupon.used || coupon.full > order.fee)) {
                return SdkRoutes.envelope(2, "该优惠券不能用于此订单", null);
            }
            long balance = request.params.containsKey("balance") ? cents(request.params.get("balance")) : 0;
            if (balance < 0 || balance > wallet.balance) return SdkRoutes.envelope(2, "余额不足", null);
            long afterCoupon = Math.max(0, order.fee - (coupon == null ? 0 : coupon.fee));
            realFee = Math.max(0, afterCoupon - balance);
            order.method = List.of("alipay", "wechat", "unionpay", "qrcode").indexOf(method) + 1;
            if (realFee == 0) {
                if (coupon != null) coupon.used = true;
                wallet.balance -= afterCoupon;
                order.paid = true;
            }
        }
        boolean web = method.equals("qrcode") || "2".equals(request.params.get("pay_type"));
        String base = request.base();
        String payData = "order_id=" + order.id + "&method=" + method + "&fee=" + realFee;
        return SdkRoutes.envelope(ok, "ok", "{\"order_id\":" + StubServer.quote(order.id) + ",\"real_fee\":\"" + realFee
                + "\",\"pay_type\":\"" + (web ? 2 : 1) + "\",\"url\":" + StubServer.quote(base + "api/pay/page?" + payData)
                + ",\"data\":" + StubServer.quote(payData) + ",\"tn\":" + StubServer.quote(order.id + "-" + method) + "}");
    }

    /** The state of an order of the account (code 0, as the pay-success page reads it). */
    static String orderInfo(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        Order order = ORDERS.get(request.params.getOrDefault("order_id", ""));
        if (order == null || !order.user.equals(SdkRoutes.loggedIn(request))) {
            return SdkRoutes.envelope(2, "订单不存在", null);
        }
        return SdkRoutes.envelope(0, "ok", "{\"order_id\":" + StubServer.quote(order.id) + ",\"fee\":\"" + yuan(order.fee)
                + "\",\"status\":\"" + (order.paid ? "paid" : "unpaid") + "\"}");
    }

    /** The web pay page of an order: what is to be paid; the channel behind it never confirms here. */
    static byte[] page(StubServer.Request request) {
        Order order = ORDERS.get(request.params.getOrDefault("order_id", ""));
        if (order == null) return null;
        return ("<html><body><h3>" + order.subject + "</h3><p>" + yuan(order.fee) + "</p><p>"
                + (order.paid ? "已支付" : "等待支付") + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The account's coupons that are still to be used, a page at a time (page from 1, count a page). */
    static String coupons(StubServer.Request request) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        String user = SdkRoutes.loggedIn(request);
        if (user == null) return SdkRoutes.envelope(2, "请先登录", null);
        Wallet wallet = wallet(user);
        List<String> rows = new ArrayList<>();
        synchronized (wallet) {
            for (Coupon coupon : wallet.coupons) {
                if (coupon.used) continue;
                rows.add("{\"id\":" + StubServer.quote(coupon.id) + ",\"name\":" + StubServer.quote(coupon.name)
                        + ",\"desc\":\"全部游戏\",\"start_time\":" + coupon.start + ",\"end_time\":"
                        + (coupon.start + 30L * 24 * 3600) + ",\"fee\":" + coupon.fee + ",\"time_out\":false,"
                        + "\"unlimited_time\":" + (coupon.type == 1) + ",\"user_condition\":"
                        + StubServer.quote("满" + yuan(coupon.full) + "元可用") + ",\"method\":\"全部支付方式\","
                        + "\"type\":" + coupon.type + ",\"lock_app\":\"本游戏\"}");
            }
        }
        return SdkRoutes.envelope(1, "ok", "[" + String.join(",", page(request, rows)) + "]");
    }

    /** The account's paid orders of one product type (0 the pay records, 1 the recharge records), newest first. */
    static String records(StubServer.Request request, int productType) throws Exception {
        if (!SdkRoutes.isSigned(request)) return SdkRoutes.envelope(100, "签名错误", null);
        String user = SdkRoutes.loggedIn(request);
        if (user == null) return SdkRoutes.envelope(2, "请先登录", null);
        Wallet wallet = wallet(user);
        List<String> rows = new ArrayList<>();
        synchronized (wallet) {
            for (int i = wallet.orders.size() - 1; i >= 0; i--) {
                Order order = wallet.orders.get(i);
                if (!order.paid || order.productType != productType) continue;
                rows.add("{\"order_id\":" + StubServer.quote(order.id) + ",\"fee\":\"" + yuan(order.fee) + "\",\"subject\":"
                        + StubServer.quote(order.subject) + ",\"otype\":" + order.method + ",\"createTime\":"
                        + order.created + ",\"status\":\"paid\"}");
            }
        }
        return SdkRoutes.envelope(1, "ok", "{\"list\":[" + String.join(",", page(request, rows)) + "],\"count\":"
                + rows.size() + "}");
    }

    private static List<String> page(StubServer.Request request, List<String> rows) {
        int count = Math.max(1, Integer.parseInt(request.params.getOrDefault("count", "10")));
        int from = (Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1"))) - 1) * count;
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + count));
    }

    /** Yuan text ("0.01") in cents; -1 when it is none. */
    private static long cents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
