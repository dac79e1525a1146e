package com.zenvono.analyze;

import anasdk.uploadApi.eventProto.AnaSdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zenvono.lib.utils.LogUtil;
import com.zenvono.device.PhoneUtil;
import com.zenvono.lib.utils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataFocus {

    static String appKey = "";
    static String appSecret = "";
    static String accountId = "";
    static String areaAccountId = "";
    static String areaId = "";
    static String appRoleId = "";
    static String gameServer = "";
    static String userAgent = "";
    static int gameType;
    static int eventQueueCap = 5;
    static int onlineIntervalMs = 1000 * 60;
    static int sessionTs = ServerApi2.currentTimeSeconds();
    static boolean initialized = false;
    static List<AnaSdk.Event> eventQueue = new ArrayList<>();
    private static Context appContext;

    /**
     * @param context     应用context
     * @param appKey      业务应用的应用ID
     * @param appSecret   业务应用的应用秘钥
     * @param gameServer  网路服务器名称
     * @param gameMarking 游戏标识
     */
    public static void init(Context context, String appKey, String appSecret, String gameServer, String gameMarking) {
        appContext = context.getApplicationContext();
        userAgent = PhoneUtil.getBrowseUA(context);
        DataFocus.appKey = appKey;
        DataFocus.appSecret = appSecret;
        DataFocus.gameServer = gameServer;
        eventQueueCap = PreferencesUtil.getInt(context, "eventqueuecap", eventQueueCap);
        onlineIntervalMs = PreferencesUtil.getInt(context, "onlineinterval", onlineIntervalMs);
        switch (gameMarking) {
            case "ttgame":
                gameType = 7;
                Log.e("DataFocus", "init: 当前是青禾互娱：" + gameType);
                break;
            case "twgame":
                gameType = 6;
                Log.e("DataFocus", "init: 当前是远山互娱：" + gameType);
                break;
            case "zhangxin":
                gameType = 9;
                Log.e("DataFocus", "init: 当前是云杉互娱：" + gameType);
                break;
            case "yiyou":
                gameType = 5;
                Log.e("DataFocus", "init: 当前是白石互娱：" + gameType);
                break;
            case "zhuayou":
                gameType = 8;
                Log.e("DataFocus", "init: 当前是松果互娱：" + gameType);
                break;

            default:
                Log.e("DataFocus", "init: 当前是北辰互娱：" + gameType);
                break;
        }
        sendInitEvent();
    }

    public static void init(Context context, String appKey, String appSecret, String gameServer) {
        init(context, appKey, appSecret, gameServer, "zenvono");
    }

    static void sendInitEvent() {
        PhoneUtil.init(appContext);
        ServerApi2.initSdk(Constant.Action.INITIALIZE, newEventBuilder(AnaSdk.EventType.TY_INIT).build());
    }

    public static void init(Context context, String appKey, String appSecret) {
        init(context, appKey, appSecret, "0", "zenvono");
    }

    /**
     * 创建账号事件
     *
     * @param accountId     账号ID
     * @param areaAccountId 区域账号ID
     */
    public static void createAccount(String accountId, String areaAccountId) {
        if (!initialized) {
            return;
        }
        DataFocus.accountId = accountId;
        DataFocus.areaAccountId = areaAccountId;
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_CREATE_ACCOUNT);
        bd.setAccountId(DataFocus.accountId);
        bd.setAreaAccountId(areaAccountId);
        ServerApi2.reportEvent(Constant.Action.CREATE_ACCOUNT, bd.build());
    }

    /**
     * 创建角色事件
     *
     * @param areaKey   区服ID
     * @param appRoleId 角色ID
     */
    public static void createRole(String areaKey, String appRoleId) {
        if (!initialized) {
            return;
        }
        DataFocus.areaId = areaKey;
        DataFocus.appRoleId = appRoleId;
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_CREATE_ROLE);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(DataFocus.areaId);
        bd.setAppRoleId(DataFocus.appRoleId);
        ServerApi2.reportEvent(Constant.Action.CREATE_ROLE, bd.build());
    }

    /**
     * 登录事件
     *
     * @param accountId     账号ID
     * @param areaAccountId 区域账号ID
     */
    public static void loginAccount(String accountId, String areaAccountId) {
        if (!initialized) {
            return;
        }
        DataFocus.accountId = accountId;
        DataFocus.areaAccountId = areaAccountId;
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_LOGIN);
        bd.setAccountId(DataFocus.accountId);
        bd.setAreaAccountId(DataFocus.areaAccountId);
        ServerApi2.reportEvent(Constant.Action.LOGIN, bd.build());
    }

    /**
     * 登录区服角色事件
     *
     * @param areaKey   区服ID
     * @param appRoleId 角色ID
     */
    public static void loginRole(String areaKey, String appRoleId) {
        if (!initialized) {
            return;
        }
        areaId = areaKey;
        DataFocus.appRoleId = appRoleId;
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_LOGIN_AREA);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(DataFocus.appRoleId);
        ServerApi2.reportEvent(Constant.Action.LOGINAREA, bd.build());
    }

    /**
     * 等级改变事件
     *
     * @param lv    当前等级
     * @param oldLv 之前等级
     */
    public static void levelUp(int lv, int oldLv) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_LV_CHANGE);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        AnaSdk.LvChangeEventData.Builder lvBd = AnaSdk.LvChangeEventData.newBuilder();
        lvBd.setLv(lv);
        lvBd.setOldLv(oldLv);
        bd.setLvChangeData(lvBd);
        ServerApi2.reportEvent(Constant.Action.LEVELUP, bd.build());
    }

    /**
     * 支付事件
     *
     * @param amount       游戏币数值
     * @param payType      支付类型
     * @param currencyType 货币类型
     * @param orderId      订单号
     */
    public static void payment(String amount, String payType, String currencyType, String orderId) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_PAYMENT);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        AnaSdk.PaymentEventData.Builder pmBd = AnaSdk.PaymentEventData.newBuilder();
        pmBd.setCurrencyAmount(amount);
        pmBd.setPayType(payType);
        pmBd.setCurrencyType(currencyType);
        pmBd.setOrderId(orderId);
        bd.setPaymentData(pmBd);
        ServerApi2.reportEvent(Constant.Action.PAYMENT, bd.build());
    }

    /**
     * 消耗虚拟货币事件
     *
     * @param amount 购买物品使用的游戏币数
     */
    public static void consumeVirtualCurrency(int amount) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_USEGOLD);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        AnaSdk.UseGoldEventData.Builder ugBd = AnaSdk.UseGoldEventData.newBuilder();
        ugBd.setUseGold(amount);
        bd.setUseGoldData(ugBd);
        ServerApi2.reportEvent(Constant.Action.USEGOLD, bd.build());
    }

    /**
     * 关键节点事件
     *
     * @param key   自定义事件key
     * @param value 自定义事件val
     */
    public static void keyAction(String key, int value) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_KEY_ACTION);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        AnaSdk.CustomEventData.Builder cd = AnaSdk.CustomEventData.newBuilder();
        AnaSdk.KV.Builder kv = AnaSdk.KV.newBuilder();
        kv.setKey(key);
        kv.setValue(value);
        cd.addKvs(kv);
        bd.setCustomeData(cd);
        ServerApi2.reportEvent(Constant.Action.KEYACTION, bd.build());
    }

    /**
     * 自定义事件
     *
     * @param key   自定义事件key
     * @param value 自定义事件val
     */
    public static void customEvent(String key, int value) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_CUSTOM_EVENT);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        AnaSdk.CustomEventData.Builder cd = AnaSdk.CustomEventData.newBuilder();
        AnaSdk.KV.Builder kv = AnaSdk.KV.newBuilder();
        kv.setKey(key);
        kv.setValue(value);
        cd.addKvs(kv);
        bd.setCustomeData(cd);
        ServerApi2.reportEvent(Constant.Action.CUSTOMEVENT, bd.build());
    }

    static void sendOnlineEvent(int uploadTime, int totalDuration) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_ONLINE);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        AnaSdk.OnlineEventData.Builder ed = AnaSdk.OnlineEventData.newBuilder();
        ed.setTrackTime(uploadTime);
        ed.setOnlineTime(totalDuration);
        bd.setOnlineData(ed);
        AnaSdk.Event evt = bd.build();

        if (eventQueue.size() >= eventQueueCap) {
            ServerApi2.clearCachedEvents();
        }
        eventQueue.add(evt);
        saveEvents();
        LogUtil.e("DataFocus", "sevent:" + eventQueue.size());
        if (eventQueue.size() == eventQueueCap) {
            ServerApi2.reportEvents(Constant.Action.ONLINE, eventQueue);
        }
    }

    /**
     * @param appsAdd Json
     * @param appsDel Json
     */
    static void sendAppUpload(JSONArray appsAdd, JSONArray appsDel) {
        if (!initialized) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_APP_UPLOAD);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        AnaSdk.AppEventData.Builder app = AnaSdk.AppEventData.newBuilder();
        if (appsAdd.length() > 0) {
            for (int i = 0; i < appsAdd.length(); i++) {
                try {
                    AnaSdk.AppData.Builder appBuilder = AnaSdk.AppData.newBuilder();
                    JSONObject add = appsAdd.getJSONObject(i);
                    if (add.has("name")) {
                        appBuilder.setName(add.getString("name"));
                    }
                    if (add.has("pname")) {
                        appBuilder.setPackageId(add.getString("pname"));
                    }
                    app.addAppsAdd(appBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (appsDel.length() > 0) {
            for (int i = 0; i < appsDel.length(); i++) {
                try {
                    AnaSdk.AppData.Builder appBuilder = AnaSdk.AppData.newBuilder();
                    JSONObject del = appsDel.getJSONObject(i);
                    if (del.has("name")) {
                        appBuilder.setName(del.getString("name"));
                    }
                    if (del.has("pname")) {
                        appBuilder.setPackageId(del.getString("pname"));
                    }
                    app.addAppsDel(appBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        bd.setAppData(app);
        AnaSdk.Event evt = bd.build();

        if (eventQueue.size() >= eventQueueCap) {
            ServerApi2.clearCachedEvents();
        }
        eventQueue.add(evt);
        saveEvents();
        if (eventQueue.size() == eventQueueCap) {
            ServerApi2.reportEvents(Constant.Action.APPSUPLOAD, eventQueue);
        }
    }

    /**
     * 功能埋点事件
     *
     * @param pointName 埋点名称，空时不上报
     */
    public static void buriedPoint(String pointName) {
        if (!initialized || TextUtils.isEmpty(pointName)) {
            return;
        }
        AnaSdk.Event.Builder bd = newEventBuilder(AnaSdk.EventType.TY_BURIED_POINT);
        bd.setAccountId(accountId);
        bd.setAreaAccountId(areaAccountId);
        bd.setAreaId(areaId);
        bd.setAppRoleId(appRoleId);
        bd.setBuriedPoint(pointName);
        ServerApi2.reportEvent(Constant.Action.BURIED_POINT, bd.build());
    }

    /**
     * 激活事件
     */
    static void sendActivateEvent() {
        if (PreferencesUtil.getBoolean(appContext, "activate", false)) {
            Log.e("DataFocus", "该应用激活过");
            return;
        }
        ServerApi2.activate(Constant.Action.ACTIVATE, newEventBuilder(AnaSdk.EventType.TY_ACTIVE).build());
    }

    static Context getContext() {
        return appContext;
    }

    private static AnaSdk.Event.Builder newEventBuilder(AnaSdk.EventType eventType) {
        Log.e("DataFocus", "type:" + eventType.name());
        AnaSdk.Event.Builder bd = AnaSdk.Event.newBuilder();
        bd.setEventId(UUID.randomUUID().toString());
        bd.setMac(PhoneUtil.mac);
        bd.setTs(ServerApi2.currentTimeSeconds());
        bd.setEventType(eventType);
        if (Build.VERSION.SDK_INT < 21) {
            bd.setImei1(PhoneUtil.imei1);
        } else if (Build.VERSION.SDK_INT >= 21) {
            bd.setImei1(PhoneUtil.imei1);
            bd.setImei2(PhoneUtil.imei2);
        }
        return bd;
    }

    private static void saveEvents() {
        File file = new File(getContext().getFilesDir(), "events");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(eventQueue);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasAccountInformation() {
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(areaAccountId);
    }

}
