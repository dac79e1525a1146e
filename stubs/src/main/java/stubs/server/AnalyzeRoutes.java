// Stand-in for the DataFocus analytics collector (com.zenvono.analyze): takes the protobuf uploads under /analyze/,
// keeps each event and answers in the {code,msg,data} envelope that ServerApi2 parses (code 1 is success); and for
// the GDT user-action server (com.action.sdk): /gdt/actions takes one signed JSON action.
package stubs.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import org.json.JSONObject;

import stubs.vendor.Reports;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyzeRoutes {
    private static final String PREFIX = "/analyze/";
    /** The queue cap and online interval (ms) that the collector hands to the SDK on init. */
    static final int EVENT_QUEUE_CAP = 5;
    static final int ONLINE_INTERVAL_MS = 60_000;

    /** One event as the collector got it. */
    public static final class Received {
        public final String action;
        public final String appKey;
        public final int type;
        public final String buriedPoint;
        public final String orderId;
        public final String amount;

        Received(String action, String appKey, UnknownFieldSet event) {
            this.action = action;
            this.appKey = appKey;
            this.type = event.hasField(4) ? event.getField(4).getVarintList().get(0).intValue() : 0;
            this.buriedPoint = text(event, 17);
            UnknownFieldSet payment = message(event, 12);
            this.orderId = text(payment, 4);
            this.amount = text(payment, 1);
        }

        @Override
        public String toString() {
            return "event collector " + action + " type=" + type
                    + (buriedPoint.isEmpty() ? "" : " point=" + buriedPoint)
                    + (orderId.isEmpty() ? "" : " order=" + orderId + " amount=" + amount);
        }
    }

    private static final List<Received> received = new CopyOnWriteArrayList<>();

    private AnalyzeRoutes() {
    }

    /** Every event received since the server started, in order. */
    public static List<Received> received() {
        return Collections.unmodifiableList(received);
    }

    public static void register(StubServer server) {
        server.route(PREFIX, AnalyzeRoutes::collect);
        server.route("/gdt/actions", request -> {
            String sign = request.header("X-Sign");
            if (sign == null || sign.length() != 64) {
                return "{\"code\":1,\"message\":\"unsigned\"}";
            }
            JSONObject action = new JSONObject(request.text());
            Reports.add("GDTAction", action.getString("action_type") + " set=" + action.getString("user_action_set_id")
                    + " " + action.getJSONObject("action_param"));
            return "{\"code\":0,\"message\":\"success\"}";
        });
    }

    private static Object collect(StubServer.Request request) throws Exception {
        String action = request.path.substring(PREFIX.length());
        UnknownFieldSet upload = UnknownFieldSet.parseFrom(request.body);
        String appKey = text(upload, 1);
        if (appKey.isEmpty() || text(upload, 3).isEmpty()) {
            return "{\"code\":0,\"msg\":\"missing appKey or sign\"}";
        }
        List<ByteString> events = upload.hasField(8) ? upload.getField(8).getLengthDelimitedList()
                : Collections.<ByteString>emptyList();
        for (ByteString bytes : events) {
            Received event = new Received(action, appKey, UnknownFieldSet.parseFrom(bytes));
            received.add(event);
            System.out.println(event);
        }
        String data = "\"received\":" + events.size();
        if (action.equals("up/init")) {
            data += ",\"eventqueuecap\":" + EVENT_QUEUE_CAP + ",\"onlineinterval\":" + ONLINE_INTERVAL_MS;
        }
        return "{\"code\":1,\"msg\":\"ok\",\"data\":{" + data + "}}";
    }

    private static String text(UnknownFieldSet message, int field) {
        if (message == null || !message.hasField(field)) return "";
        return message.getField(field).getLengthDelimitedList().get(0).toStringUtf8();
    }

    private static UnknownFieldSet message(UnknownFieldSet message, int field) {
        try {
            return message.hasField(field)
                    ? UnknownFieldSet.parseFrom(message.getField(field).getLengthDelimitedList().get(0)) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
