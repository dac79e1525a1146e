package com.zenvono.pay;

import static com.zenvono.pay.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zenvono.pay.activity.EventActivity;
import com.zenvono.pay.activity.FullScreenWebActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.MessageDetailsActivity;
import com.zenvono.pay.activity.MoreGameActivity;
import com.zenvono.pay.activity.TabActivity;
import com.zenvono.pay.activity.UCenterActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.dialog.ImageDialog;
import com.zenvono.pay.dialog.NoticeDialog;
import com.zenvono.pay.entity.Gift;
import com.zenvono.pay.entity.Message2;
import com.zenvono.pay.entity.Notice;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.lib.network.ParamsMap;
import com.zenvono.pay.net.NetCallback;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.view.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;

import stubs.server.AnalyzeRoutes;
import stubs.server.StubServer;

/** The float ball, the user centre and its screens, after a login of the game's player. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {
    private static int accounts;
    private Activity game;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The game inits the SDK and its player logs in with a remembered account (a token login). */
    @Before
    public void login() throws Exception {
        game = TestGame.start();
        ZenvoNoSDK.sdkInit(game, (ZenvoNoSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ZenvoNoSDKListener.class}, (proxy, method, args) -> null));
        await(() -> !SdkConfig.getMenus().isEmpty());
        TestGame.rememberedAccount(game, "centre" + (++accounts), 1);
        ZenvoNoSDK.Login(game);
        await(() -> ZenvoNoPaySDK.getInstance().isLogin());
    }

    /** The ball and its heartbeat stop, as when the player changes account. */
    @After
    public void logout() {
        if (ZenvoNoPaySDK.getInstance().isLogin()) ZenvoNoSDK.changeAccount(game);
    }

    private static View window(String idName) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            View found = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
            if (found != null && found.isShown()) return found;
        }
        return null;
    }

    /** What the server's heartbeat counts now for the logged-in account. */
    private JSONObject heartbeat() throws Exception {
        final String[] data = new String[1];
        ServerApi.v5heartbeat(ParamsMap.builder(NetConfig2.BASE_PARAMS).put("interval", 60000).put("num", "1").create(), null,
                new NetCallback(game) {
                    public void onResult(int code, String result) { data[0] = result; }
                    public void failedOnError(int code, String msg) { data[0] = "{}"; }
                });
        await(() -> data[0] != null);
        return new JSONObject(data[0]);
    }

    @Test
    public void floatBallShowsTheHeartbeatsRedPointAndLeavesOnChangeAccount() throws Exception {
        assertNotNull(window("iv_float_ball"));
        // left alone for its delay, the ball slides half off the edge
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(ReflectionHelpers.<Boolean>getField(FloatBallMgr.getInstance(), "hidden"));
        await(() -> window("iv_red_point") != null);
        assertTrue(SdkConfig.getMessageTip().hasNew && SdkConfig.getActivityTip().hasNew);
        await(() -> window("tv_content") != null);
        FloatBallMgr.getInstance().markRedPointRead("message");
        await(() -> {
            try {
                return heartbeat().getInt("message") == 0;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(1, heartbeat().getInt("activity"));
        ZenvoNoSDK.changeAccount(game);
        assertFalse(ZenvoNoPaySDK.isAdd);
        assertEquals(null, window("iv_float_ball"));
    }

    @Test
    public void noticesAfterLoginFollowEachOtherAndShowOnceADay() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.cancel();
        await(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
        int shown = ShadowDialog.getShownDialogs().size();
        NoticeManager.instance.loadNotices(game);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
    }

    private static Notice notice(int id, int type, String imageUrl) throws Exception {
        return Notice.parse(new JSONObject().put("id", id).put("type", type).put("mode", 0).put("title", "公告")
                .put("content", "周末双倍奖励").put("url", StubServer.URL + "/centre/page/event").put("show_times", 1)
                .put("open_type", "0").put("image_url", imageUrl));
    }

    @Test
    public void anImageNoticeThatFailsToLoadOrAnImageOrWebNoticeGivesWayToTheNextNotice() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        NoticeManager.instance.noticeIterator = java.util.Arrays.asList(notice(6, 2, StubServer.URL + "/no/image"),
                notice(7, 2, StubServer.URL + "/air/share/icon?size=96&color=e53935"), notice(8, 3, ""), notice(9, 1, "")).iterator();
        ReflectionHelpers.callInstanceMethod(NoticeManager.instance, "showNotice",
                ReflectionHelpers.ClassParameter.from(Notice.class, NoticeManager.instance.noticeIterator.next()),
                ReflectionHelpers.ClassParameter.from(Activity.class, game));
        await(() -> ShadowDialog.getLatestDialog() instanceof ImageDialog && ShadowDialog.getLatestDialog().isShowing());
        while (shadowOf(game).getNextStartedActivity() != null) { }
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent page = shadowOf(game).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(Activity screen, String idName) {
        View view = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void userCentreShowsTheAccountAndItsWalletFromTheServer() throws Exception {
        Activity centre = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        assertEquals(ZenvoNoPaySDK.getInstance().getUserInfo().getUsername(), text(centre, "tv_name"));
        await(() -> text(centre, "tv_amount").equals("0.00"));
        await(() -> SdkConfig.getMessageTip().hasNew);
        assertEquals(View.VISIBLE, centre.findViewById(centre.getResources().getIdentifier("iv_msg_tip", "id",
                centre.getPackageName())).getVisibility());
    }

    @Test
    public void userCentreOpenedBeforeAnyLoginIgnoresTheBindAndAvatarTaps() throws Exception {
        ZenvoNoSDK.changeAccount(game);
        ReflectionHelpers.setField(ZenvoNoPaySDK.getInstance(), "userInfo", null);
        Activity centre = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        for (String idName : new String[] {"tv_bind", "rl_head"}) {
            centre.findViewById(centre.getResources().getIdentifier(idName, "id", centre.getPackageName())).performClick();
        }
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
    }

    @Test
    public void sidePanelShowsTheServersMenusAndOpensTheAccountPage() throws Exception {
        TabActivity panel = Robolectric.buildActivity(TabActivity.class).setup().get();
        android.widget.LinearLayout nav = panel.findViewById(panel.getResources().getIdentifier("ll_nav", "id", panel.getPackageName()));
        assertEquals(SdkConfig.getMenus().size(), nav.getChildCount());
        assertEquals("我的", ((android.widget.TextView) nav.getChildAt(0)).getText().toString());
        Activity mine = panel.getLocalActivityManager().getCurrentActivity();
        assertEquals(ZenvoNoPaySDK.getInstance().getUserInfo().getUsername(), text(mine, "tv_mine_username"));
        nav.getChildAt(1).performClick();
        assertTrue(panel.getLocalActivityManager().getCurrentActivity() instanceof MessageActivity);
    }

    @Test
    public void readingAMessageShowsItsHtmlAndTellsTheServer() throws Exception {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<Message2> messages = ReflectionHelpers.getField(screen, "messages");
        await(() -> messages.size() == 2);
        assertFalse(messages.get(0).isRead());
        XListView list = ReflectionHelpers.getField(screen, "listView");
        list.performItemClick(null, 1, 0);
        android.content.Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        android.webkit.WebView web = page.findViewById(page.getResources().getIdentifier("webView", "id", page.getPackageName()));
        assertEquals(messages.get(0).getContent(), shadowOf(web).getLastLoadDataWithBaseURL().data);
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<Message2> reloaded = ReflectionHelpers.getField(again, "messages");
        await(() -> reloaded.size() == 2);
        assertTrue(reloaded.get(0).isRead());
        assertFalse(reloaded.get(1).isRead());
    }

    @Test
    public void claimingAGiftShowsItsCodeAndClearsItsRedPoint() throws Exception {
        await(() -> SdkConfig.getGiftTip().hasNew);
        GameGiftBagActivity screen = Robolectric.buildActivity(GameGiftBagActivity.class).setup().get();
        await(() -> ReflectionHelpers.getField(screen, "gifts") != null);
        List<Gift> gifts = ReflectionHelpers.getField(screen, "gifts");
        assertEquals(2, gifts.size());
        assertEquals("JqGame", text(screen, "tv_name"));
        XListView list = ReflectionHelpers.getField(screen, "mLVGift");
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(screen.getResources().getIdentifier("btn_get", "id", screen.getPackageName())).performClick();
        await(() -> gifts.get(0).isGet);
        assertEquals("G1-" + ZenvoNoPaySDK.getInstance().getUserInfo().getUcId(), gifts.get(0).code);
        assertEquals(1, heartbeat().getInt("gift"));
    }

    @Test
    public void eventsScreenListsTheServersEvents() throws Exception {
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        await(() -> ReflectionHelpers.<List<?>>getField(screen, "dataList").size() == 1);
        assertEquals("周末双倍奖励", text(screen, "tv_title"));
    }

    @Test
    public void anEventsWebPageLoadsItsUrlAndItsBuriedPointsReachTheCollector() throws Exception {
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        await(() -> ReflectionHelpers.<List<?>>getField(screen, "dataList").size() == 1);
        XListView list = ReflectionHelpers.getField(screen, "listView");
        list.performItemClick(null, 1, 0);
        android.content.Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        android.webkit.WebView view = web.findViewById(web.getResources().getIdentifier("webView", "id", web.getPackageName()));
        assertEquals(StubServer.URL + "/centre/page/event1", shadowOf(view).getLastLoadedUrl());
        // the page's buried point (WebViewBuriedPoint) and the events screen's (ActivityBuriedPoint) reach the collector
        await(() -> AnalyzeRoutes.received().stream().anyMatch(e -> "activity_details_page_show".equals(e.buriedPoint)));
        assertTrue(AnalyzeRoutes.received().stream().anyMatch(e -> "activity_page_show".equals(e.buriedPoint)));
    }

    @Test
    public void theServicePagesBridgeGivesTheTokenToItsOwnSiteOnly() throws Exception {
        android.content.Intent page = new android.content.Intent(game, WebActivity.class).putExtra("url", SdkConfig.getServicePage());
        Activity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        android.webkit.WebView view = web.findViewById(web.getResources().getIdentifier("webView", "id", web.getPackageName()));
        Object sdk = shadowOf(view).getJavascriptInterface("sdk");
        java.lang.reflect.Method requestToken = sdk.getClass().getMethod("requestToken");
        requestToken.setAccessible(true);
        shadowOf(view).getWebViewClient().onPageStarted(view, SdkConfig.getServicePage(), null);
        assertEquals(ZenvoNoPaySDK.getInstance().getUserInfo().getToken(), requestToken.invoke(sdk));
        // the user follows a link to another site
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/page", null);
        assertEquals("", requestToken.invoke(sdk));
    }

    @Test
    public void aFullScreenPagesBridgeGivesTheTokenToItsOwnSiteOnly() throws Exception {
        String url = StubServer.URL + "/centre/page/event1";
        android.content.Intent page = new android.content.Intent(game, FullScreenWebActivity.class).putExtra("url", url);
        Activity web = Robolectric.buildActivity(FullScreenWebActivity.class, page).setup().get();
        android.webkit.WebView view = web.findViewById(web.getResources().getIdentifier("webView", "id", web.getPackageName()));
        Object sdk = shadowOf(view).getJavascriptInterface("sdk");
        java.lang.reflect.Method requestToken = sdk.getClass().getMethod("requestToken");
        requestToken.setAccessible(true);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        assertEquals(ZenvoNoPaySDK.getInstance().getUserInfo().getToken(), requestToken.invoke(sdk));
        // the user follows a link to another site
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/page", null);
        assertEquals("", requestToken.invoke(sdk));
    }

    @Test
    public void aRecommendedGameDownloadsFromTheList() throws Exception {
        MoreGameActivity screen = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
        await(() -> ReflectionHelpers.getField(screen, "gameList") != null);
        XListView list = ReflectionHelpers.getField(screen, "listView");
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(screen.getResources().getIdentifier("fl_down", "id", screen.getPackageName())).performClick();
        android.app.AlertDialog mobile = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        mobile.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String url = StubServer.URL + "/download/com.telderia.tank.apk?size=300000";
        await(() -> {
            com.game.alarm.download.DownloadInfo info = com.game.alarm.download.DownloadService.getDownloadManager(screen).findInfo(url);
            return info != null && info.getState() == com.game.alarm.download.DownloadInfo.STATE_DONE;
        });
    }
}
