package com.zenvono.pay;

import static com.zenvono.pay.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.CardDetailActivity;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.PayRecordActivity;
import com.zenvono.pay.activity.PaySuccessActivity;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.dialog.CancelPayDialog;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.ResourceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The game's pay through ZenvoNoSDK: the order, the pay screen, each method's unpaid answer and the free order. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private final ZenvoNoSDKListener listener = new ZenvoNoSDKListener() {
        public void onInitSuccess() { }
        public void onInitFailure(String msg) { }
        public void onLoginSuccess(String openId, String token) { heard.add("login"); }
        public void onLoginFailure(String msg) { heard.add("loginFailure " + msg); }
        public void onLoginCancel() { }
        public void onChangeUser() { }
        public void onLogout() { }
        public void onPreventWallowQuery(String msg) { }
        public void onRealNameRegister(String msg) { }
        public void onPaySuccess(String orderId) { heard.add("paid " + orderId); }
        public void onPayFailure(String orderId) { heard.add("payFailure " + orderId); }
        public void onPayCancel() { heard.add("payCancel"); }
        public void onPayUnderway(String orderId) { heard.add("payUnderway " + orderId); }
    };

    /** A new player logged in through the SDK (a remembered account's token login), with no role yet. */
    @Before
    public void loggedInPlayer() throws Exception {
        game = TestGame.start();
        ZenvoNoSDK.sdkInit(game, listener);
        await(() -> ServerApi.getPreInitUrl() != null);
        TestGame.rememberedAccount(game, "payer" + System.nanoTime(), 1);
        ZenvoNoSDK.Login(game);
        await(() -> heard.contains("login"));
        heard.clear();
    }

    private void reportRole() throws InterruptedException {
        ZenvoNoSDK.setRoleData(game, "r1", "Knight", 3, "z1", "Zone 1");
        await(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRole() != null);
    }

    /** The game pays FEE: the order is made and the pay screen opens on it. */
    private GamePayActivity pay(String fee) throws InterruptedException {
        ZenvoNoSDK.pay(game, new OrderInfo("cp-" + System.nanoTime(), fee, "60 gems", "gems"), "http://game.example/notify");
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GamePayActivity.class, intent).setup().get();
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getIdId(activity, name));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /** Picks row N of the choice dialog (coupon or pay method) that the view opens. */
    private static void choose(Activity activity, String opener, int row) {
        view(activity, opener).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdId(activity, "lv_choice"));
        list.performItemClick(null, row, row);
    }

    @Test
    public void eachMethodsUnpaidAnswerReachesTheGameAsCancel() throws Exception {
        reportRole();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
        // Alipay, WeChat (through the ipaynow plugin, as the app is there) and UnionPay, without the welcome coupon
        for (int method : new int[] {0, 1, 2}) {
            GamePayActivity page = pay("6.00");
            assertEquals("1元新手券", text(page, "tv_ticket"));
            choose(page, "rl_coupon", 0);
            assertEquals("￥6.00", text(page, "tv_amount"));
            choose(page, "rl_pay_type", method);
            view(page, "btn_affirm").performClick();
            await(() -> heard.size() == 1);
            assertEquals("method " + method, "payCancel", heard.remove(0));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void aCouponThatCoversTheFeePaysTheOrderAtOnce() throws Exception {
        reportRole();
        GamePayActivity page = pay("0.01");
        assertEquals("￥0.00", text(page, "tv_amount"));
        assertEquals(View.GONE, view(page, "rl_pay_type").getVisibility());
        view(page, "btn_affirm").performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdId(page, "btn_dialog_second")).performClick();
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0).startsWith("paid ZV"));
        Intent success = shadowOf(page).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("0.0", success.getStringExtra("pay_amount"));
        // the coupon is spent: the next order has none to offer
        GamePayActivity next = pay("0.01");
        assertEquals(View.GONE, view(next, "rl_coupon").getVisibility());
        assertEquals("￥0.01", text(next, "tv_amount"));
    }

    /** A pay request that the server refuses (the coupon went to another order meanwhile) gives the page back. */
    @Test
    public void aRefusedPayRequestShowsThePayPageAgain() throws Exception {
        reportRole();
        GamePayActivity first = pay("0.01");
        GamePayActivity second = pay("0.01");
        view(first, "btn_affirm").performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdId(first, "btn_dialog_second")).performClick();
        await(() -> !heard.isEmpty());
        view(second, "btn_affirm").performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdId(second, "btn_dialog_second")).performClick();
        await(() -> "该优惠券不能用于此订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(second, "ll_main_pay").getVisibility());
        assertEquals(View.GONE, view(second, "ll_loading").getVisibility());
    }

    @Test
    public void noRoleNoOrderAndARefusedOrderIsAFailure() throws Exception {
        ZenvoNoSDK.pay(game, new OrderInfo("cp-1", "6.00", "60 gems", "gems"), "http://game.example/notify");
        assertEquals("支付前请先上报角色信息", ShadowToast.getTextOfLatestToast());
        reportRole();
        ZenvoNoSDK.pay(game, new OrderInfo("cp-2", "0.00", "60 gems", "gems"), "http://game.example/notify");
        await(() -> !heard.isEmpty());
        assertEquals("payFailure null", heard.get(0));
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    /** The server's real_name config: pay_need asks an unverified player to verify first; declining still pays. */
    @Test
    public void payNeedShowsTheRealNameTipAndDecliningStillMakesTheOrder() throws Exception {
        reportRole();
        await(() -> SdkConfig.getProtocolUrl().equals(StubServer.URL + "/agreement"));
        java.lang.reflect.Field config = SdkConfig.class.getDeclaredField("realNameConfig");
        config.setAccessible(true);
        config.set(null, new JSONObject("{\"need\":false,\"enforce\":false,\"pay_enforce\":false,\"pay_need\":true}"));
        ZenvoNoSDK.pay(game, new OrderInfo("cp-3", "6.00", "60 gems", "gems"), "http://game.example/notify");
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("com.zenvono.pay.dialog.RealNameTipDialog", tip.getClass().getName());
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
        tip.findViewById(ResourceUtil.getIdId(game, "btn_dialog_first")).performClick();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(GamePayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pay before any login while pay_need is on: no one to verify, so the order is asked for at once. */
    @Test
    public void payNeedBeforeAnyLoginAsksForTheOrderWithoutTheTip() throws Exception {
        await(() -> SdkConfig.getProtocolUrl().equals(StubServer.URL + "/agreement"));
        java.lang.reflect.Field config = SdkConfig.class.getDeclaredField("realNameConfig");
        config.setAccessible(true);
        config.set(null, new JSONObject("{\"need\":false,\"enforce\":false,\"pay_enforce\":false,\"pay_need\":true}"));
        ZenvoNoSDK.changeAccount(game);
        org.robolectric.util.ReflectionHelpers.setField(ZenvoNoPaySDK.getInstance(), "userInfo", null);
        ZenvoNoSDK.pay(game, new OrderInfo("cp-4", "6.00", "60 gems", "gems"), "http://game.example/notify");
        await(() -> !heard.isEmpty());
        assertEquals("payFailure null", heard.get(0));
    }

    /** The amount to pay: the coupon first, then the platform currency, never below 0; the coupon's fee in whole yuan. */
    @Test
    public void couponAndBalanceComeOffTheFee() throws Exception {
        reportRole();
        String[][] cases = {
            // fee, balance, coupon fee in cents, amount shown
            {"6.00", "0", "1999", "￥0.00"},    // a 19-yuan coupon covers 6
            {"30.00", "0", "1999", "￥11.00"},  // cents of a coupon are cut: 19 off
            {"30.00", "20", "1000", "￥0.00"},  // 10 off, the balance pays the rest
            {"30.00", "5", "1000", "￥15.00"},  // 10 off and 5 of the balance
            {"30.00", "5", "50", "￥25.00"},    // a coupon under 1 yuan counts 0
        };
        for (String[] c : cases) {
            Intent intent = new Intent(game, GamePayActivity.class)
                    .putExtra("orderInfo", new OrderInfo("cp", c[0], "gems", "gems"))
                    .putExtra("orderResponse", "{\"order_id\":\"o\",\"balance\":" + c[1] + ",\"pay_methods\":"
                            + "[{\"type\":\"alipay\",\"api\":\"a\",\"pay_type\":1}],\"coupons\":[{\"id\":\"c\","
                            + "\"name\":\"coupon\",\"fee\":" + c[2] + ",\"full\":0}]}");
            GamePayActivity page = Robolectric.buildActivity(GamePayActivity.class, intent).setup().get();
            assertEquals(String.join(" ", c), c[3], text(page, "tv_amount"));
        }
    }

    /** What the pay plugins hand back (WeChat request 0 with respCode, UnionPay request 10 with pay_result) reaches the game. */
    @Test
    public void pluginResultCodesReachTheGame() throws Exception {
        Object[][] cases = {
            {0, "respCode", "00", "paid o1"}, {0, "respCode", "01", "payFailure o1"}, {0, "respCode", "03", "payFailure o1"},
            {10, "pay_result", "success", "paid o1"}, {10, "pay_result", "fail", "payFailure o1"},
            {10, "pay_result", "cancel", "payCancel"},
        };
        for (Object[] c : cases) {
            OrderInfo order = new OrderInfo("cp", "6.00", "gems", "gems");
            order.setGenerateOrderId("o1");
            Intent intent = new Intent(game, GamePayActivity.class).putExtra("orderInfo", order)
                    .putExtra("orderResponse", "{\"order_id\":\"o1\",\"balance\":0,\"pay_methods\":[],\"coupons\":[]}");
            GamePayActivity page = Robolectric.buildActivity(GamePayActivity.class, intent).setup().get();
            java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(page, c[0], Activity.RESULT_OK, new Intent().putExtra((String) c[1], (String) c[2]));
            assertEquals(String.valueOf(c[2]), List.of(c[3]), heard);
            assertTrue(page.isFinishing());
            heard.clear();
        }
    }

    /** The order's only method is WeChat: paying with the Alipay default starts nothing, and the button stays usable. */
    @Test
    public void payingWithAMethodTheOrderLacksLeavesThePayButtonUsable() throws Exception {
        Intent intent = new Intent(game, com.zenvono.pay.activity.GamePayNewActivity.class).putExtra("orderinfo",
                "{\"order_id\":\"o1\",\"order_name\":\"60 gems\",\"fee\":6,\"pay_methods\":"
                        + "[{\"type\":\"wechat\",\"api\":\"api/pay/wechat/request\",\"pay_type\":2}]}");
        Activity page = Robolectric.buildActivity(com.zenvono.pay.activity.GamePayNewActivity.class, intent).setup().get();
        view(page, "bt_pay").performClick();
        assertTrue(view(page, "bt_pay").isEnabled());
    }

    /** The views under ROOT with the id NAME, in layout order. */
    private static List<View> all(View root, String name, List<View> found) {
        if (root.getId() == ResourceUtil.getIdId(root.getContext(), name)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), name, found);
        }
        return found;
    }

    /** What a list's empty view shows: "list" when it steps aside for the rows, else loading, no_net or no_data. */
    private static String shown(View emptyView) {
        if (emptyView.getVisibility() == View.GONE) return "list";
        for (String state : new String[] {"loading", "no_net", "no_data"}) {
            if (all(emptyView, state, new ArrayList<>()).get(0).getVisibility() == View.VISIBLE) return state;
        }
        return "nothing";
    }

    private static int rows(View list) {
        return ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter().getCount();
    }

    /** The two tabs of the records: what each shows, and the rows of each, e.g. "list 1 | no_data 0". */
    private static String tabs(Activity records) {
        View root = records.getWindow().getDecorView();
        List<View> empty = all(root, "empty_view", new ArrayList<>());
        List<View> lists = all(root, "syvotor_syvotor_record_lv", new ArrayList<>());
        return shown(empty.get(0)) + " " + rows(lists.get(0)) + " | " + shown(empty.get(1)) + " " + rows(lists.get(1));
    }

    @Test
    public void payRecordsListThePaidOrdersOfEachTab() throws Exception {
        reportRole();
        GamePayActivity page = pay("0.01");
        view(page, "btn_affirm").performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdId(page, "btn_dialog_second")).performClick();
        await(() -> !heard.isEmpty());
        // an unpaid order is no record
        pay("6.00");
        Activity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        await(() -> !tabs(records).contains("loading"));
        assertEquals("list 1 | no_data 0", tabs(records));
        // a session the server no longer knows: both tabs fail
        ZenvoNoPaySDK.getInstance().getUserInfo().setToken("expired");
        Activity failed = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        await(() -> !tabs(failed).contains("loading"));
        assertEquals("no_net 0 | no_net 0", tabs(failed));
    }

    @Test
    public void couponsListTheUnusedOnesAndOpenTheirDetails() throws Exception {
        CardActivity cards = Robolectric.buildActivity(CardActivity.class).setup().get();
        ListView list = (ListView) view(cards, "syvotor_list");
        await(() -> rows(list) == 2);
        list.performItemClick(null, 2, 2); // the list's header is row 0
        Intent detail = shadowOf(cards).getNextStartedActivity();
        Activity second = Robolectric.buildActivity(CardDetailActivity.class, detail).setup().get();
        assertEquals("满6元减5元", text(second, "af_card_name"));
        assertEquals("¥5", text(second, "af_card_sum"));
        assertEquals(View.VISIBLE, view(second, "af_card_rule").getVisibility());
        assertEquals(View.GONE, view(second, "iv_state").getVisibility());
    }

    private static long cancelDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CancelPayDialog).count();
    }

    @Test
    public void aRechargeThatTheChannelLeavesUnpaidAsksToCancelOrGoOn() throws Exception {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // the preset 10 through Alipay; "go on" places the order again, whose payment is cancelled again
        view(recharge, "bt_pay").performClick();
        await(() -> cancelDialogs() == 1);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdId(recharge, "btn_dialog_second")).performClick();
        await(() -> cancelDialogs() == 2);
        ShadowDialog.getLatestDialog().dismiss();
        // a custom amount is a whole number of yuan above 0; then WeChat (the ipaynow plugin) leaves it unpaid
        view(recharge, "et_amount").performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        TextView field = (TextView) input.findViewById(ResourceUtil.getIdId(recharge, "et_recharge_amount"));
        View confirm = input.findViewById(ResourceUtil.getIdId(recharge, "btn_dialog_second"));
        field.setText("0");
        confirm.performClick();
        assertEquals(ZenvoNoPaySDK.getString("write_recharge_num"), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        field.setText("25");
        confirm.performClick();
        assertTrue(text(recharge, "tv_amount").contains("25.00"));
        view(recharge, "iv_wx").performClick();
        view(recharge, "bt_pay").performClick();
        await(() -> cancelDialogs() == 3);
    }
}
