// Stand-in helper for the analytics vendors' collectors: what the vendor SDK stand-ins were told, in order, each
// also printed as an "event" line of the start.
package stubs.vendor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Reports {
    private static final List<String> reports = new CopyOnWriteArrayList<>();

    private Reports() {
    }

    public static void add(String sdk, String what) {
        String line = sdk + " " + what;
        reports.add(line);
        System.out.println("event " + line);
    }

    public static List<String> all() {
        return reports;
    }
}
