// Stand-in for the TeaAgent (applog) SDK's game events, under the short names the code calls: b = register,
// a(String, boolean) = login, a(8 arguments) = purchase.
package com.ss.android.common.d;

import com.ss.android.common.applog.TeaAgent;

public final class b {
    private b() {
    }

    public static void b(String method, boolean success) {
        TeaAgent.report("register " + method + " " + success);
    }

    public static void a(String method, boolean success) {
        TeaAgent.report("login " + method + " " + success);
    }

    public static void a(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, boolean success, int amount) {
        TeaAgent.report("purchase " + contentId + " " + paymentChannel + " amount=" + amount + " " + success);
    }
}
