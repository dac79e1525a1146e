/*
 * Bridges the cocos2d-x Lua scripts to the game SDK (GameMethod) and to the TKGame analytics. Lua
 * calls the static methods and passes a Lua function id. Ids that need a later answer are kept in
 * static fields and answered once on the GL thread when an SDK listener fires. SDK calls are
 * posted to the UI thread through context, so setContext must run before any other method. initSDK
 * registers the four listeners before the SDK starts. The role methods keep the last role JSON in
 * userObj, which the coin-reporting methods read later.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
    /**
     * Activity that every UI-thread and GL-thread post goes through, and that is passed to each
     * GameMethod call. While it is still null, the first runOnUiThread call throws
     * NullPointerException.
     */
    public static Cocos2dxActivity context = null;
    /**
     * Lua callback id saved by login and answered once by the login listener through
     * callbackOnGL_login. A second login before that answer overwrites it.
     */
    public static Integer luaFunctionId_login = null;
    /**
     * Lua callback id saved by pay and answered by whichever payment outcome fires; callbackOnGL
     * releases it after that one call.
     */
    public static Integer luaFunctionId_pay = null;
    final static String type = "zendanix_client"; // 壳的标识
    /**
     * Last role JSON parsed by setUserInfo, userLevelUp or creatRole. gainGameCoin and
     * consumeGameCoin read their fields from here, so one of those methods must have run first.
     */
    private static JSONObject userObj = null;
    /**
     * Built in pay as serverid_uid_millis, then sent both to the SDK as the order id and to the
     * charge-request analytics.
     */
    private static String orderId = null;           // 订单号
    public static boolean isSDKInited = true;

    static String loginAccount = null;
    /**
     * Login token for Lua, built in onLoginSuccess as childPlat, account and session joined by
     * ampersands.
     */
    static String sid = null;
    static String childPlat = null; //子渠道，没有则为null，有则注明
    /**
     * Set by login just before the SDK login call and cleared by onLoginSuccess, so only logins
     * started from Lua produce a Lua callback.
     */
    static boolean isMylog = false;

    public static void setContext(Cocos2dxActivity ctx) {
        context = ctx;
    }

    /**
     * Hands the fixed shell id to the Lua callback and then releases that id, so a funcId serves
     * one call only.
     */
    public static void getType(final int funcId) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, type);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
    }

    public static void getAppVersion(final int funcId) {
        // Fallback returned when the package manager cannot find this app's own package.
        String versionName = "1.0.0";
        try {
            versionName = SDKHelper.context.getPackageManager()
                    .getPackageInfo(SDKHelper.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, versionName);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
    }

    /**
     * Orientation, debug flag, name and all four listeners are set before onCreate, so the SDK has
     * them when it starts. childPlat is filled only later, when onInitSuccess fires.
     */
    public static void initSDK() {
        GameMethod.setScreentOrient(Configuration.ORIENTATION_PORTRAIT);
        GameMethod.setDebug(true);
        GameMethod.getInstance().setGameName("末日前线");
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().onCreate(context);
        isSDKInited = true;
    }

    /**
     * The launch intent for this package is started with FLAG_ACTIVITY_CLEAR_TOP before the app
     * exits and the process is terminated, so the new start is already queued when this process
     * ends.
     */
    public static void restartGame(Activity activity) {
        Intent mStartActivity = activity.getBaseContext().getPackageManager().
                getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mStartActivity);
        //退出程序
        MyApplication.getInstance().AppExit();
        Cocos2dxHelper.terminateProcess();
    }

    /**
     * The id is stored on the calling thread, but the SDK login runs on the UI thread. The result
     * comes back later through gameSDKLoginListener, not from this method.
     */
    public static void login(final int funcId) {
        luaFunctionId_login = funcId;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMylog = true;
                GameMethod.getInstance().login(context);
            }
        });
    }

    /**
     * Asks the SDK to log out on the UI thread. Nothing is sent back to Lua, and the logout
     * listener's callbacks take no action.
     */
    public static void switchAccount() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().logout(context);
            }
        });
    }

    /**
     * jsonStr must hold every key read below. A missing key makes getString throw, which ends the
     * run before any SDK call, and then no answer ever reaches funcId.
     */
    public static void pay(final String jsonStr, final int funcId) {
        luaFunctionId_pay = funcId;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uid = "";
                String amount = "";
                String coin = "";
                String iapId = "";
                String currencyType = "";
                String paymentType = "";
                String productName = "";
                String serverid = "";
                try {
                    JSONObject jsonInfo = new JSONObject(jsonStr);
                    uid = jsonInfo.getString("uid");
                    serverid = jsonInfo.getString("serverid");
                    String rechargeId = jsonInfo.getString("rechargeId");
                    String notifyUrl = jsonInfo.getString("notifyUrl");
                    amount = jsonInfo.getString("amount");
                    coin = jsonInfo.getString("coin");
                    iapId = jsonInfo.getString("iapId");
                    currencyType = jsonInfo.getString("currencyType");
                    paymentType = jsonInfo.getString("paymentType");
                    productName = jsonInfo.getString("productName");
                    String goodsCount = jsonInfo.getString("goodsCount");
                    String productId = jsonInfo.getString("productId");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                String payTime = Long.toString(new Date().getTime());
                // Example: serverid "3", uid "1001" and a time of 1234 ms give "3_1001_1234". Two
                // payments by one user on one server differ only by the millisecond time.
                orderId = serverid + "_" + uid + "_" + payTime;

                PayInfo payInfo = new PayInfo();
                // serverid and amount must be decimal integer strings. Integer.valueOf throws
                // NumberFormatException on anything else, and these lines sit outside the try
                // above.
                payInfo.setGameServerId(Integer.valueOf(serverid));
                payInfo.setCpOrderId(orderId);
                payInfo.setTotalFee(Integer.valueOf(amount));
                payInfo.setRatio(10);
                payInfo.setIsChange(false);
                payInfo.setCoinName(productName);
                GameMethod.getInstance().pay(context, payInfo);

                // 充值请求统计
                try {
                    // The request is reported to analytics only after the SDK pay call has been
                    // made. TKGame.onChargeRequest parses this JSON again and reads amount and
                    // coin as doubles; its JSONException lands in the catch below.
                    JSONObject tkRechageObj = new JSONObject();
                    tkRechageObj.put("orderId", orderId);
                    tkRechageObj.put("iapId", iapId);
                    tkRechageObj.put("currencyAmount", amount);
                    tkRechageObj.put("currencyType", currencyType);
                    tkRechageObj.put("virtualCurrencyAmount", coin);
                    tkRechageObj.put("paymentType", paymentType);
                    TKGame.onChargeRequest(tkRechageObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects integer account and serverid and builds an alias such as "1001#3" for account 1001
     * on server 3, held in a one-element tag set. Any exception, such as a missing key, is
     * discarded.
     */
    public static void setPushInfos(final String infoJsonStr) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject infoObj = new JSONObject(infoJsonStr);
                    int account = infoObj.getInt("account");
                    int serverid = infoObj.getInt("serverid");

                    final String alias = Integer.toString(account) + "#" + Integer.toString(serverid);
                    final Set<String> tags = new HashSet<String>();
                    tags.add(alias);
                } catch (Exception e) {

                }
            }
        });
    }

    public static void getClientId() {
    }

    /**
     * userObj is replaced as soon as the string parses, even if a later key is missing. The role
     * goes to the SDK with type enterServer. roleCTime is taken in milliseconds and sent in
     * seconds, so "1500000" becomes 1500 by integer division. Any exception, including a
     * non-numeric roleCTime, skips saveRoleInfo without notice.
     */
    public static void setUserInfo(final String userJsonStr) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    userObj = new JSONObject(userJsonStr);
                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    int roleLevel = userObj.getInt("roleLevel");
                    int zoneId = userObj.getInt("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    int vip = userObj.getInt("vip");
                    int coin = userObj.getInt("coin");
                    String roleCreateTime = userObj.getString("roleCTime");

                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setRoleId(roleId);
                    roleInfo.setRoleName(roleName);
                    roleInfo.setAreaId(new StringBuilder(String.valueOf(zoneId)).toString());
                    roleInfo.setArea(zoneName);
                    roleInfo.setVip(new StringBuilder(String.valueOf(vip)).toString());
                    roleInfo.setLevel(new StringBuilder(String.valueOf(roleLevel)).toString());
                    roleInfo.setTotalCoin(coin);
                    roleInfo.setRoleType("enterServer");
                    roleInfo.setRoleCreateTime(Long.valueOf(roleCreateTime) / 1000);

                    GameMethod.getInstance().saveRoleInfo(context, roleInfo);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Reads the same fields as setUserInfo and likewise replaces userObj. It reports the role with
     * type levelUp and sets no total coin value.
     */
    public static void userLevelUp(final String userJsonStr) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    userObj = new JSONObject(userJsonStr);

                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    int roleLevel = userObj.getInt("roleLevel");
                    int zoneId = userObj.getInt("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    int vip = userObj.getInt("vip");
                    int coin = userObj.getInt("coin");
                    String roleCreateTime = userObj.getString("roleCTime");

                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setRoleId(roleId);
                    roleInfo.setRoleName(roleName);
                    roleInfo.setAreaId(new StringBuilder(String.valueOf(zoneId)).toString());

                    roleInfo.setArea(zoneName);
                    roleInfo.setVip(new StringBuilder(String.valueOf(vip)).toString());
                    roleInfo.setLevel(new StringBuilder(String.valueOf(roleLevel)).toString());
                    roleInfo.setRoleType("levelUp");
                    roleInfo.setRoleCreateTime(Long.valueOf(roleCreateTime) / 1000);

                    GameMethod.getInstance().saveRoleInfo(context, roleInfo);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Works like setUserInfo but with role type createRole. roleCTime is read with getLong, so it
     * must be numeric, and is then divided by 1000 to give seconds.
     */
    public static void creatRole(final String userJsonStr) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    userObj = new JSONObject(userJsonStr);

                    String roleId = userObj.getString("roleId");
                    String roleName = userObj.getString("roleName");
                    int roleLevel = userObj.getInt("roleLevel");
                    int zoneId = userObj.getInt("zoneId");
                    String zoneName = userObj.getString("zoneName");
                    int vip = userObj.getInt("vip");
                    int coin = userObj.getInt("coin");
                    Long roleCreateTime = userObj.getLong("roleCTime");

                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setRoleId(roleId);
                    roleInfo.setRoleName(roleName);
                    roleInfo.setAreaId(new StringBuilder(String.valueOf(zoneId)).toString());
                    roleInfo.setArea(zoneName);
                    roleInfo.setVip(new StringBuilder(String.valueOf(vip)).toString());
                    roleInfo.setLevel(new StringBuilder(String.valueOf(roleLevel)).toString());
                    roleInfo.setRoleType("createRole");
                    roleInfo.setRoleCreateTime(roleCreateTime / 1000);

                    System.out.print("-----------------" + roleInfo.toString());

                    GameMethod.getInstance().saveRoleInfo(context, roleInfo);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Reports coins gained to the SDK, using the role held in userObj. Numeric fields are read
     * with getString, which turns numbers into text. partyName must be in that JSON, although the
     * role methods never read it. Only JSONException is caught, so a null userObj throws
     * NullPointerException on the UI thread.
     */
    public static void gainGameCoin(int amount) {
        // 充值获得成功
        final int balance = amount;

        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    String cpuid = userObj.getString("roleId");//游戏内角色id（必须）
                    String cpusername = userObj.getString("roleName");//游戏内角色名称（必须）
                    String cprolelv = userObj.getString("roleLevel");//角色的等级
                    String cpserid = userObj.getString("zoneId");//当前登录的游戏服务器id
                    String zoneName = userObj.getString("zoneName");//当前登录的游戏服务器名字
                    String vip = userObj.getString("vip");//vip等级
                    int coin = userObj.getInt("coin");//游戏币总数
                    String partyName = userObj.getString("partyName");//公会名称

                    GameCoinInfo gameCoinInfo = new GameCoinInfo();
                    gameCoinInfo.setCoinNumber(balance);
                    gameCoinInfo.setRoleId(cpuid);
                    gameCoinInfo.setRoleName(cpusername);
                    gameCoinInfo.setRoleLevel(cprolelv);
                    gameCoinInfo.setServerId(cpserid);
                    gameCoinInfo.setServerName(zoneName);
                    gameCoinInfo.setVip(vip);
                    gameCoinInfo.setSociaty(partyName);
                    gameCoinInfo.setTotalCoin(coin);
                    long timeStanp = System.currentTimeMillis();
                    // Coin time in whole seconds: 1234567 ms becomes 1234.
                    long time_sample = timeStanp / 1000;
                    gameCoinInfo.setCoinTime(time_sample);

                    GameMethod.getInstance().gainGameCoin(context, gameCoinInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same report as gainGameCoin, but as consumption. The amount is cast to int, which
     * drops the fraction, so 12.9 becomes 12.
     */
    public static void consumeGameCoin(double amount) {
        final double balance = amount;
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    String cpuid = userObj.getString("roleId");//游戏内角色id（必须）
                    String cpusername = userObj.getString("roleName");//游戏内角色名称（必须）
                    String cprolelv = userObj.getString("roleLevel");//角色的等级
                    String cpserid = userObj.getString("zoneId");//当前登录的游戏服务器id
                    String zoneName = userObj.getString("zoneName");//当前登录的游戏服务器名字
                    String vip = userObj.getString("vip");//vip等级
                    int coin = userObj.getInt("coin");//游戏币总数
                    String partyName = userObj.getString("partyName");//公会名称

                    GameCoinInfo gameCoinInfo = new GameCoinInfo();
                    gameCoinInfo.setCoinNumber((int) balance);
                    gameCoinInfo.setRoleId(cpuid);
                    gameCoinInfo.setRoleName(cpusername);
                    gameCoinInfo.setRoleLevel(cprolelv);
                    gameCoinInfo.setServerId(cpserid);
                    gameCoinInfo.setServerName(zoneName);
                    gameCoinInfo.setVip(vip);
                    gameCoinInfo.setSociaty(partyName);
                    gameCoinInfo.setTotalCoin(coin);
                    long timeStanp = System.currentTimeMillis();
                    long time_sample = timeStanp / 1000;
                    gameCoinInfo.setCoinTime(time_sample);

                    GameMethod.getInstance().consumeGameCoin(context, gameCoinInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lua functions are called on the GL thread, where cocos2d-x runs its Lua engine. The id is
     * released right after, so each id gets one answer.
     */
    public static void callbackOnGL(final int luaFunctionId, final String result) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
            }
        });
    }

    /**
     * Same steps as callbackOnGL; the login listener is its caller.
     */
    public static void callbackOnGL_login(final int luaFunctionId, final String result) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
            }
        });
    }

    private static GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {

        @Override
        public void onInitSuccess() {
            // The channel label saved here becomes the first part of sid at login.
            childPlat = GameMethod.getInstance().getChannelLabel();
        }

        @Override
        public void onInitFailed(int statusCode, String msg) {
        }
    };

    private static GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {

        @Override
        public void onLoginFailed(int statusCode, String msg) {
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            //玩家手动点登录时才执行
            if(isMylog){
                isMylog = false;
                loginAccount = userInfo.getLoginAccount();
                // Example: childPlat "c1", account "u1" and session "s9" give sid "c1&u1&s9", and
                // Lua receives "u1,c1&u1&s9". If init never succeeded, childPlat is null and the
                // text null takes its place.
                sid = childPlat + "&" + userInfo.getLoginAccount() + "&" + userInfo.getSessionId();

                // The Lua answer leaves from a Timer thread 500 ms later; callbackOnGL_login then
                // moves it onto the GL thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        SDKHelper.callbackOnGL_login(SDKHelper.luaFunctionId_login, SDKHelper.loginAccount + "," + SDKHelper.sid);
                    }
                }, 500);
            }
        }

        @Override
        public void onLoginCancel() {
        }
    };

    private static GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {

        @Override
        public void onLogoutSuccess() {

        }

        @Override
        public void onLogoutFailed(int statusCode, String msg) {
        }

    };

    /**
     * Answers luaFunctionId_pay with success, cancel, or fail followed by a comma and the SDK
     * message; onPayFinished sends nothing.
     */
    private static GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

        @Override
        public void onPaySuccess() {
            callbackOnGL(luaFunctionId_pay, "success");
        }

        @Override
        public void onPayFailed(int statusCode, String msg) {
            callbackOnGL(luaFunctionId_pay, "fail," + msg);
        }

        @Override
        public void onPayCancel() {
            callbackOnGL(luaFunctionId_pay, "cancel");
        }

        @Override
        public void onPayFinished(int statusCode, String msg) {

        }

    };
}
