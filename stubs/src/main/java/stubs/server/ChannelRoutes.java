// Stand-in for the channel server of 002_com's channel layer: the package check that decides how a package pays, the
// pay page, and the pay notify; routes of the stub server.
package stubs.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ChannelRoutes {
    /** The pay mode of each package (packet id): 1 pays through the channel SDK, any other through the pay page. */
    private static final Map<String, Integer> PAY_MODES = new ConcurrentHashMap<>();
    private static final Set<String> NOTIFIED = ConcurrentHashMap.newKeySet();
    /** The mode of a package that has none of its own: the setting CHANNEL_PAY_MODE, else 1. */
    private static final int DEFAULT_PAY_MODE = Integer.parseInt(System.getenv().getOrDefault("CHANNEL_PAY_MODE", "1"));

    private ChannelRoutes() {
    }

    public static void setPayMode(String packetId, int mode) {
        PAY_MODES.put(packetId, mode);
    }

    public static void register(StubServer server) {
        server.route("/api/csdk/check_package", request -> {
            String game = request.params.get("game_id");
            String packet = request.params.get("packet_id");
            if (game == null || game.isEmpty() || packet == null || packet.isEmpty()) {
                return "{\"code\":1,\"msg\":\"game_id and packet_id are required\"}";
            }
            int mode = PAY_MODES.getOrDefault(packet, DEFAULT_PAY_MODE);
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"mode\":" + mode + ",\"payway\":\""
                    + (mode == 1 ? request.params.getOrDefault("channel_label", "") : "golden")
                    + "\",\"pay_url\":\"" + StubServer.URL + "/api/csdk/pay_page\"}}";
        });
        server.route("/api/csdk/pay_page", request -> "<html><body><p>订单 " + request.params.get("cp_order_id")
                + "</p><p>" + request.params.get("coin_name") + "：" + request.params.get("total_fee")
                + "</p><p>支付方式：" + request.params.get("payway") + "</p></body></html>");
        server.route("/api/lyzh/pay_notify", request -> {
            String order = request.params.get("order_id");
            if (order == null || order.isEmpty()) return "fail";
            return NOTIFIED.add(order) ? "success" : "duplicate";
        });
    }
}
