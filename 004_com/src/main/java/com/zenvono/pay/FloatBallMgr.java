package com.zenvono.pay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenvono.lib.network.ParamsMap;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.pay.listener.SimpleAnimatorListener;
import com.zenvono.pay.entity.BallConfig;
import com.zenvono.pay.entity.BallMessage;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NetCallback;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.ActionLauncher;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.DateUtil;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.NoticeQueue;
import com.zenvono.pay.utils.NoticeUtil;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.pay.view.AlwaysMarqueeTextView;
import com.zenvono.pay.view.FBallMenuPopupWindow;
import com.zenvono.pay.view.FBallMsgPopupWindow;
import com.zenvono.pay.view.RedPointView;
import com.zenvono.pay.utils.events.RedDotEvents;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that owns the floating ball window over the current activity: its position and
 * auto-hide, the heartbeat timer, the festival ball animation, the red point, the message popup
 * and the broadcast banner. Position, online seconds and show count are kept in SpUtil between
 * sessions.
 */
public class FloatBallMgr implements Handler.Callback, View.OnClickListener, View.OnTouchListener {

    static FloatBallMgr instance;

    private static int defaultHeartbeatSec = 60;//心跳的默认间隔
    private int heartbeatCount;//心跳次数
    private boolean broadcastShowing = false;//广播是否正在显示
    private boolean playing = false;//是否处于播放状态
    private boolean dragging = false;//是否正在拖动悬浮窗
    private boolean hasNewMessage;//是否有新的未读通知
    private boolean hasNewGift;//是否有新的礼包可领取
    private boolean hasNewActivity;//是否有新的活动通知
    private float lastRawX;//手指最近在屏幕上的位置
    private float lastRawY;
    private float downLocalX;//手指在控件上的位置
    private float downLocalY;
    private float downRawX;//手指在屏幕上的位置
    private float downRawY;
    private RelativeLayout ballView;//悬浮窗
    private int ballSizePx;
    Activity activity;//当前要显示悬浮球的页面
    public int orientation;//当前要显示悬浮球的屏幕方向
    private int pendingAction;//动画结束后等待执行的操作
    private int messageCount;//消息未读条数
    private int giftCount;//礼包赠送条数
    private int activityCount;//活动条数
    private int heartbeatInterval;//心跳的间隔
    private int onlineSeconds;//用户在线的时间
    private int showCount;//悬浮球展示的次数
    private final int hideDelayMs = 4000;//单位:毫秒
    private final int shownLimit = 2;
    private int reboundDurationMs = 2000;//回弹时间
    private float overshootTension = 1.5f;//回弹时回弹的幅度
    private boolean hidden;//是否隐藏在边缘
    private Handler handler;
    private Timer timer = new Timer(true);//心跳定时器
    private ImageView ballIcon;//悬浮球图标
    View broadcastView;//广播的层级较高 放在window里显示
    private String messageText;//小球旁的提示文案
    float screenWidth;//屏幕的宽高
    float screenHeight;//屏幕的宽高
    float dragDeltaX;//拖动后的位置
    float dragDeltaY;//拖动后的位置
    private ValueAnimator moveAnimator;//隐藏到边缘的动画
    private ValueAnimator snapAnimator;//从边缘移出的动画
    private ValueAnimator reboundAnimator;//回弹动画
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private BallConfig ballConfig;//节日锋球的配置
    private FBallMsgPopupWindow msgPopupWindow;//小球下面的提示文案
    private FBallMenuPopupWindow menuPopupWindow;//快捷导航栏
    private RedPointView redPoint;//球上的红点
    private ImageView followIcon; // 小球变大时跟着变大的图标

    private FloatBallMgr() {}

    public static FloatBallMgr getInstance() {
        if (instance == null) instance = new FloatBallMgr();
        return instance;
    }

    public void setBallConfig(BallConfig ballConfig) {
        // Preloads a valid icon URL so the pop animation can swap images without waiting on the
        // download.
        if (ballConfig != null && CommonUtil.isHttpUrl(ballConfig.getIcon())) {
            ImageLoader.getInstance(ZenvoNoPaySDK.getApplication()).preload(ballConfig.getIcon());
        }
        this.ballConfig = ballConfig;
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        layoutParams.format = 1;// RGBA_8888
        layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不可聚焦
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = DensityUtil.dp2px(activity, 45F);
        layoutParams.height = layoutParams.width;

        // The restored x is snapped to the nearer edge. On a 1080px screen, a saved 600 goes to
        // 1080 minus the ball width and a saved 300 goes to 0.
        layoutParams.x = SpUtil.getInt(activity, "lastX", 0);
        if (layoutParams.x < screenWidth / 2) {
            layoutParams.x = 0;
            if (null != redPoint) {
                redPoint.setTipLayoutParams(FloatBallPosition.left);
            }
        } else {
            layoutParams.x = (int) (screenWidth - layoutParams.width);
            if (null != redPoint) {
                redPoint.setTipLayoutParams(FloatBallPosition.right);
            }
        }
        refreshRedPoint();
        layoutParams.y = SpUtil.getInt(activity, "lastY", (int) (screenHeight - layoutParams.height) / 2);
        // A stored y outside the screen falls back to the vertical center.
        if (layoutParams.y < 0 || layoutParams.y > screenHeight) {
            layoutParams.y = (int) (screenHeight - layoutParams.height) / 2;
        }

        LogUtil.e("FloatBallMgr", "initParams--x: " + layoutParams.x);
        LogUtil.e("FloatBallMgr", "initParams--y: " + layoutParams.y);

        onlineSeconds = SpUtil.getInt(activity, BallConfig.onlineTimeKey, 0);
        showCount = SpUtil.getInt(activity, BallConfig.frequencyKey, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attach(Activity activity) {
        if (!SdkConfig.isFloatBallEnabled()) return;
        // Views, screen size and orientation are captured once. Later calls reuse them and only
        // re-add the view, until release clears ballView.
        if (ballView == null) {
            this.activity = activity;
            DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            orientation = this.activity.getResources().getConfiguration().orientation;

            // Portrait uses a shorter, springier rebound: 1000ms with tension 3 instead of 2000ms
            // with 1.5.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                reboundDurationMs = 1000;
                overshootTension = 3F;
            }

            handler = new Handler(this);
            ballView = (RelativeLayout) ResUtil.inflateLayout(this.activity, "window_float_ball");
            ballIcon = (ImageView) ResUtil.findViewByName(this.activity, ballView, "iv_float_ball");
            followIcon = (ImageView) ResUtil.findViewByName(this.activity, ballView, "iv_float_follow");
            followIcon.setVisibility(View.GONE);
            loadBallIcon();

            redPoint = new RedPointView(this.activity, ballIcon);
            ballIcon.setOnClickListener(this);
            ballIcon.setOnTouchListener(this);
            windowManager = this.activity.getWindowManager();
            initLayoutParams();
        }

        try {
            LogUtil.e("FloatBallMgr" , "添加悬浮球");
            LogUtil.e("FloatBallMgr" , "" + windowManager.getDefaultDisplay().getHeight());
            windowManager.addView(ballView, layoutParams);
            ZenvoNoPaySDK.isAdd = true;
            ballSizePx = DensityUtil.dp2px(this.activity, 45F); // 球的直径
            LogUtil.e("changeBallViewLocation" , "球的大小：" + ballSizePx);
            // Message 0 is the auto-hide. It slides the ball half off the edge after 4 seconds
            // without interaction, and each path that shows or touches the ball removes and
            // re-posts it.
            handler.sendEmptyMessageDelayed(0, hideDelayMs);
        } catch (Exception e) {
            LogUtil.e("FloatBallMgr", e);
        }
    }

    private void showMessagePopup() {
        LogUtil.e("FloatBallMgr", "展示文案:" + messageText);
        if (ballView != null && !TextUtils.isEmpty(messageText)) {
            if (msgPopupWindow != null && msgPopupWindow.isShowing()) {
                msgPopupWindow.setMessage(messageText);
            } else {
                if (msgPopupWindow == null) msgPopupWindow = new FBallMsgPopupWindow(activity);
                // A tucked ball is placed fully on screen before the popup anchors to it. On the
                // right it goes to the screen width minus 44dp.
                unhideAt(isOnLeft() ? 0 : ((int) screenWidth - DensityUtil.dp2px(activity, 44F)));
                msgPopupWindow.showAt(ballIcon, isOnLeft(), messageText);
                msgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        handler.sendEmptyMessageDelayed(0, hideDelayMs);
                    }
                });
                handler.sendEmptyMessageDelayed(0, hideDelayMs);
            }
        }
    }

    private void showMenu() {
        if (menuPopupWindow == null) menuPopupWindow = new FBallMenuPopupWindow(activity);
        // The menu opens beside the ball, level with its top, on the side the ball is on.
        menuPopupWindow.showMenu(ballIcon, ballIcon.getWidth(), layoutParams.y, isOnLeft(),
                (isOnLeft() ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP);
        // While the menu is open, the red point tip moves to the other side of the ball. It
        // returns when the menu is dismissed.
        updateTipPosition(true); // 展开菜单时,tip需反向显示
        ballIcon.setEnabled(false);
        menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessageDelayed(0, hideDelayMs);
                updateTipPosition(false);// 菜单关闭后,tip恢复原来的位置
                // 菜单关闭后稍等再恢复按钮可用
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ballIcon.setEnabled(true);
                    }
                }, 100);
            }
        });
    }

    private void unhideAt(int x) {
        // unhide by setting ball position at x
        LogUtil.e("FloatBallMgr", "isHide" + hidden);
        // Jumps without animation, and only when the ball is tucked away.
        if (hidden) {
            layoutParams.x = x;
            if (isActivityAlive()) {
                if (ballView != null) {
                    try {
                        windowManager.updateViewLayout(ballView, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            hidden = false;
            loadBallIcon();
        }
    }

    private boolean isOnLeft() {
        return layoutParams.x < screenWidth / 2;
    }

    /**
     * Switching the location of the tip position at the left and right sides of the ball
     *
     * @param expanded : Whether to show the menu to distinguish
     */
    private void updateTipPosition(boolean expanded) {
        if (layoutParams.x + ballIcon.getWidth() / 2 < screenWidth / 2) {
            if (null != redPoint) {
                redPoint.setTipLayoutParams(expanded ? FloatBallPosition.right : FloatBallPosition.left);
            }
        } else {
            if (null != redPoint) {
                redPoint.setTipLayoutParams(expanded ? FloatBallPosition.left : FloatBallPosition.right);
            }
        }
    }

    private boolean isPlaying() {
        LogUtil.e("FloatBallMgr", "Playging:" + playing);
        return playing;
    }

    public void setPlaying(boolean playing){ this.playing = playing; }

    public void startTimer() {
        LogUtil.e("FloatBallMgr", "开始timer");
        if (timer == null) {
            timer = new Timer(true);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.e("FloatBallMgr", "心跳次数:" + heartbeatCount);
                LogUtil.e("FloatBallMgr", "心跳的间隔时间为:" + getHeartbeatInterval() + "(单位为毫秒)");
                // The first tick only starts the count. Later ticks add one interval while
                // playing, so a 60000ms interval adds 60 seconds.
                if (heartbeatCount > 0) {// 首次心跳只记录登录时间,不计算
                    if (isPlaying()){
                        onlineSeconds = getHeartbeatInterval() / 1000 + onlineSeconds;
                    }
                }
                LogUtil.e("FloatBallMgr", "在线时长" + onlineSeconds + "秒");
                // Pending care messages take priority over the festival ball animation.
                if (ballConfig == null || NoticeQueue.hasMessages()) { // 拦截,不显示悬浮球
                    LogUtil.e("FloatBallMgr", "没有节日锋球ballConfig==null 或者 关怀锋球消息队列还有消息");
                } else {
                    if (isPlaying()){
                        if (heartbeatCount > 0) {// 首次心跳只记录登录时间,不计算
                            LogUtil.e("FloatBallMgr", "每次心跳统计在线时长:" + onlineSeconds);
                            SpUtil.putInt(activity, BallConfig.onlineTimeKey, onlineSeconds);
                        }
                        if (shouldShowBall()) {
                            LogUtil.e("FloatBallMgr", "更新悬浮球");
                            // The TimerTask runs on the timer's own thread, so view work is posted
                            // to handler. attach must have created handler before a tick reaches
                            // this branch or fetchAndShowMessage.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A pending auto-hide would otherwise slide the ball away
                                    // during the animation.
                                    if (handler.hasMessages(0)) {
                                        handler.removeMessages(0);
                                    }
                                    LogUtil.e("FloatBallMgr", "启动动画");
                                    playBallAnimation();
                                }
                            });
                        }
                    }
                }
                if (isPlaying()){
                    // 只要播放中就每次心跳检测关怀通知的消息队列，是否有消息需要安排展示
                    fetchAndShowMessage();
                }

                // Sent on every tick, whether or not playing. The response can change the interval
                // and restart the timer.
                sendHeartbeat();// 每次心跳都发送心跳请求
                heartbeatCount++;
            }
        }, getInitialDelay(), getHeartbeatInterval());
    }

    private void fetchAndShowMessage() {
        // 从关怀锋球消息队列中，拿出一个消息出来展示
        handler.post(new Runnable() {
            @Override
            public void run() {
                BallMessage.BallExtend ext = NoticeQueue.getNextMessage();
                if (ext != null) {
                    messageText = ext.getContent();
                    LogUtil.e("FloatBallMgr", "需要显示关怀锋球消息:" + ext);
                    showMessagePopup();
                    // 可能有连续多个消息,所以每次只清除一个
                    NoticeQueue.removeMessage();
                }
            }
        });
    }

    /**
     * 在不再拖拽或回弹的时候，判断是否展示悬浮球
     * @return true：展示 false:不展示
     */
    private boolean shouldShowBall() {

        LogUtil.e("changeBallViewLocation" , "正在操作悬浮窗：" + dragging);
        if (!dragging) {// 没有被拖动的时候才进行展示球的后续的处理操作
            if (reboundAnimator != null && reboundAnimator.isRunning()) {// 没有回弹动画的时候才进行展示球的后续的处理操作
                LogUtil.e("changeBallViewLocation" , "回弹动画还在进行");
            } else {
                // 在展示周期内
                long currentTimeMillis = System.currentTimeMillis();
                long currentTimeSec = currentTimeMillis / 1000L;
                if (currentTimeSec < ballConfig.getShowStartTime() || currentTimeSec > ballConfig.getShowEndTime()) {// 现在的时间是否在时间限定内
                    return false;
                }

                LogUtil.e("FloatBallMgr", "在展示周期内");
                // 是否达到登录时长
                LogUtil.e("FloatBallMgr", "当前登录时间:" + onlineSeconds);
                LogUtil.e("FloatBallMgr", "登录多久后展示:" + ballConfig.getLoginTime());
                if (showCount >= ballConfig.getFrequency()) {
                    LogUtil.e("FloatBallMgr", "达到当日展示上限");
                    return false;
                }
                if (onlineSeconds >= ballConfig.getLoginTime()) { //　现在的登录时间是否在登录多久之后展示的限定内
                    LogUtil.e("FloatBallMgr", "最大上限:" + ballConfig.getFrequency());
                    LogUtil.e("FloatBallMgr", "当前次数:" + showCount);
                    if (showCount < ballConfig.getFrequency()) {// 是否还没有达到最多展示的次数
                        int interval;
                        if (showCount == 0) {// 还没有展示过
                            // The first show only needs the login time. The current epoch seconds
                            // are far above any configured interval, so the spacing check below
                            // passes.
                            interval = (int) currentTimeSec;
                        } else {
                            // Spacing since the previous show, counted in online seconds. With
                            // loginTime 300 and intervalTime 600, the second show (showCount 1)
                            // needs onlineSeconds of at least 900, and the third (showCount 2)
                            // needs at least 1500.
                            interval = onlineSeconds - ballConfig.getLoginTime() - ballConfig.getIntervalTime() * (showCount - 1);
                        }
                        LogUtil.e("FloatBallMgr", "当前间隔:" + interval);
                        LogUtil.e("FloatBallMgr", "指定间隔:" + ballConfig.getIntervalTime());
                        if (interval >= ballConfig.getIntervalTime()) {// 满足所有条件，就更新次数，刷新球并显示
                            // Counting and persisting happen here, so every true return uses up
                            // one of the allowed shows. The caller plays the animation right after
                            // a true result.
                            showCount++;
                            LogUtil.e("FloatBallMgr", "增加展示次数:" + showCount);
                            SpUtil.putInt(activity, BallConfig.frequencyKey, showCount);
                            // 记录本次展示的时间
                            SpUtil.putLong(activity, BallConfig.showTimeKey, currentTimeSec);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void detach(Activity activity) {
        // isAdd is true only after a successful addView, so this skips removing a view the window
        // manager does not hold.
        if (!ZenvoNoPaySDK.isAdd) return;
        LogUtil.e("FloatBallMgr", "悬浮被移除");
        dragging = false;
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (msgPopupWindow != null && msgPopupWindow.isShowing()) {
            msgPopupWindow.dismiss();
        }
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
        }
        if (ballView != null) {
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            // Position is saved only in the orientation it was measured in, because coordinates
            // from the other orientation would not fit the current screen size.
            if (currentOrientation == orientation) {
                SpUtil.putInt(activity, "lastX", layoutParams.x);
                SpUtil.putInt(activity, "lastY", layoutParams.y);
            }
            try {
                windowManager.removeViewImmediate(ballView);
                if (moveAnimator != null && moveAnimator.isStarted()) {
                    moveAnimator.cancel();
                }
                if (reboundAnimator != null && reboundAnimator.isStarted()) {
                    reboundAnimator.cancel();
                }
                ZenvoNoPaySDK.isAdd = false;
            } catch (Exception e) {
                LogUtil.e("FloatBallMgr", e);
            }
        }
    }

    private void removeBroadcast() {
        if (broadcastView != null) {
            windowManager.removeViewImmediate(broadcastView);
            broadcastView = null;
            broadcastShowing = false;
        }
    }

    public void release() {
        removeBroadcast();
        ballView = null;
        msgPopupWindow = null;
        LogUtil.e("FloatBallMgr", "停止timer");
        // Nulled after cancel because a cancelled Timer cannot be scheduled again. startTimer
        // creates a fresh one.
        if (timer != null) {
            timer.cancel();
            timer.purge();// 清空任务队列
            timer = null;
        }
        onlineSeconds = shownLimit;
        heartbeatCount = 0;
    }

    /**
     * 松手后带回弹地停靠到最近的屏幕边缘
     */
    private void snapToEdge() {
        LogUtil.e("FloatBallMgr", "adjustFloatballPos");
        final int targetX;
        // The side is decided by the ball's center, not its left edge.
        if (layoutParams.x + ballIcon.getWidth() / 2 < screenWidth / 2) {
            targetX = 0;
            if (null != redPoint) {
                redPoint.setTipLayoutParams(FloatBallPosition.left);
            }
        } else {
            targetX = (int) screenWidth - ballIcon.getWidth();
            if (null != redPoint) {
                redPoint.setTipLayoutParams(FloatBallPosition.right);
            }
        }
        // The overshoot interpolator carries the ball past the edge and springs it back.
        reboundAnimator = ValueAnimator.ofFloat(layoutParams.x, targetX);
        reboundAnimator.setDuration(reboundDurationMs);
        reboundAnimator.setInterpolator(new OvershootInterpolator(overshootTension));
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newX = (float) animation.getAnimatedValue();
                layoutParams.x = (int) newX;
                if (ballView != null) {
                    if (isActivityAlive()) {
                        try {
                            windowManager.updateViewLayout(ballView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        reboundAnimator.start();
        hidden = false;
        handler.sendEmptyMessageDelayed(0, hideDelayMs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch stops the rebound and cancels the pending auto-hide. The tap path and
        // snapToEdge post it again.
        if (reboundAnimator != null) reboundAnimator.cancel();
        if (handler.hasMessages(0)) handler.removeMessages(0);
        boolean ret = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                LogUtil.e("FloatBallMgr", "----down---");
                dragging = true;
                downLocalX = event.getX();
                downLocalY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                loadBallIcon();
                LogUtil.e("FloatBallMgr", "触发事件---up");
                dragging = false;
                float padding = DensityUtil.dp2px(activity, 5F);
                // A release within 5dp of the press point on both axes counts as a tap; at density
                // 2 that is 10px.
                if (downRawX >= lastRawX - padding && downRawX <= lastRawX + padding
                        && downRawY >= lastRawY - padding && downRawY <= lastRawY + padding) {
                    // A tap on a tucked ball first slides it back in, and the click runs when that
                    // slide ends.
                    if (hidden) {
                        hideToEdge();
                        pendingAction = 10;
                    } else {
                        onClick(ballIcon);
                    }
                    break;
                }
                snapToEdge();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // While the menu is open the ball stays in place.
                if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
                    LogUtil.e("fBallMenuPpw" , "菜单栏正在显示中不能移动");
                    break;
                }
                LogUtil.e("FloatBallMgr", "---move--");
                dragging = true;
                loadBallIcon(); //小球移动了就立刻换图片
                if (msgPopupWindow != null && msgPopupWindow.isShowing()) {
                    msgPopupWindow.dismiss();
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Subtracting the touch offset inside the icon keeps the ball under the same point
                // of the finger.
                dragDeltaX = lastRawX - downLocalX;
                dragDeltaY = lastRawY - downLocalY;
                // A move that would put the top above the screen or the bottom below it is ignored
                // on both axes.
                if (dragDeltaY < 0 || dragDeltaY >= screenHeight - layoutParams.height) {
                    break;
                }
                LogUtil.e("FloatBallMgr", "curX--->" + dragDeltaX);
                LogUtil.e("FloatBallMgr", "curY--->" + dragDeltaY);
                layoutParams.x = (int) dragDeltaX;
                layoutParams.y = (int) dragDeltaY;
                if (isActivityAlive()) {
                    if (ballView != null) {
                        try {
                            windowManager.updateViewLayout(ballView, layoutParams);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
        }
        return ret;
    }

    private void playBallAnimation() {
        if (ballConfig == null || !CommonUtil.isHttpUrl(ballConfig.getIcon())) return;
        // 小球处于回弹动画中就不播放啦
        if(reboundAnimator != null && reboundAnimator.isRunning()){
            LogUtil.e("changeBallViewLocation" , "回弹动画还在进行");
        }else {
            messageText = ballConfig.pollTip();
            if (hidden) {
                // A tucked ball is brought fully on screen first, and the pop animation then runs
                // from that slide's end listener.
                hideToEdge();
                pendingAction = 20;
            } else {
                if (handler.hasMessages(0)) { // 没有自动隐藏前是显示常规的状态
                    handler.removeMessages(0);
                }
            }

            // While the message popup is up, this round only dismisses it and skips the animation.
            if (msgPopupWindow != null && msgPopupWindow.isShowing()) {
                msgPopupWindow.dismiss();
                LogUtil.e("changeBallViewLocation" , "要启动动画了，但是锋球消息还在显示中");
            } else if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
                LogUtil.e("changeBallViewLocation" , "要启动动画了,但是菜单还在显示中");
            } else if (pendingAction == 20) {
                LogUtil.e("changeBallViewLocation" , "不在此处启动动画");
            } else {
                playPopAnimation();
            }
        }
    }

    /**
     * 播放悬浮球变大的动画（同时将占位图片放大并替换为需要展示的图片），并在完成后动态改变悬浮球的属性替换为展示节日锋球的悬浮球
     */
    private void playPopAnimation() {
        // The window is enlarged first so the scaled icon has room. scaleBall(false) in the last
        // step shrinks it back.
        scaleBall(true);
        // Touch and click are removed for the whole sequence so the ball cannot be tapped or
        // dragged mid-animation, and they are restored in the last step. The steps are: grow to
        // 1.2 in 300ms, hold for 200ms, shrink to 0.1 in 200ms, swap the icon, grow to 1.2 in
        // 150ms, then settle to 1.0 in 150ms.
        ballIcon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).setListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ballIcon.setOnTouchListener(null);
                ballIcon.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                ballIcon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ballIcon.animate().scaleX(0.1f).scaleY(0.1f).setDuration(200).setListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (ballIcon != null) {
                                    // The view's ViewPropertyAnimator is shared by every animate()
                                    // call and keeps its listener. Clearing it stops an earlier
                                    // listener from firing on later animations.
                                    ballIcon.animate().setListener(null);// prevent dead recall
                                    long currentTime = System.currentTimeMillis() / 1000L;
                                    if (currentTime >= ballConfig.getShowStartTime() && currentTime <= ballConfig.getShowEndTime()) {
                                        // 当前时间在有效时间内，记录首次
                                        long loadBallIconTime = SpUtil.getLong(activity,"load_ball_icon_time" ,  0L);
                                        // Records the first time the festival icon appeared inside
                                        // the current show window. A stamp from before the
                                        // window's start counts as unset.
                                        if (loadBallIconTime == 0L || loadBallIconTime < ballConfig.getShowStartTime()) {
                                            SpUtil.putLong(activity,"load_ball_icon_time" , currentTime);
                                        }
                                    }
                                    ImageLoader.getInstance(activity).load(ballConfig.getIcon() , ballIcon);
                                    followIcon.setVisibility(View.VISIBLE);
                                    ballIcon.animate().scaleY(1.2f).scaleX(1.2f).setDuration(150).setListener(new SimpleAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            ballIcon.animate().scaleY(1.0F).scaleX(1.0F).setDuration(150).setListener(new SimpleAnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animator) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {
                                                    ballIcon.setOnTouchListener(FloatBallMgr.this);
                                                    ballIcon.setOnClickListener(FloatBallMgr.this);
                                                    scaleBall(false);

                                                    ballIcon.animate().setListener(null);
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showMessagePopup();
                                                        }
                                                    }, 400);
                                                    followIcon.setVisibility(View.GONE);
                                                }
                                            }).start();
                                        }
                                    }).start();
                                }
                            }
                        }).start();
                    }
                }).start();
            }
        }).start();
    }


    /**
     * 延时消息到达后，将悬浮球隐藏到屏幕边缘
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Half of the ball goes off screen. With a 1080px screen and a 90px icon, the left target
        // is -45 and the right target is 1035.
        int targetX = layoutParams.x < screenWidth / 2 ? -ballIcon.getWidth() / 2 : (int) screenWidth - ballIcon.getWidth() / 2;
        slideTo(targetX);
        return true;
    }

    /**
     * 将悬浮球移动到targetX并以半隐藏的图标停靠在屏幕边缘
     * @param targetX
     */
    private void slideTo(final int targetX) {
        LogUtil.e("FloatBallMgr", "isHide:" + hidden);
        // Nothing to slide when the ball is already tucked away or is not in the window.
        if (hidden || ZenvoNoPaySDK.isAdd == false) {
            return;
        }
        LogUtil.e("FloatBallMgr", "移动距离:" + targetX);
        LogUtil.e("FloatBallMgr", "destX:" + targetX);
        LogUtil.e("FloatBallMgr", "mWMParams.x前:" + layoutParams.x);
        moveAnimator = ValueAnimator.ofFloat(layoutParams.x, targetX);
        moveAnimator.setDuration(200);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newX = (float) animation.getAnimatedValue();
                layoutParams.x = (int) newX;
                if (ballView != null) {
                    if (isActivityAlive()) {
                        try {
                            windowManager.updateViewLayout(ballView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        LogUtil.e("FloatBallMgr", "mWMParams.x后:" + layoutParams.x);
        moveAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the left target is zero or below, so its sign picks which half-hidden image
                // is used. hidden becomes true only when the slide ends.
                if (targetX <= 0) {
                    ballIcon.setImageResource(ResUtil.getDrawableId(activity, "ic_float_inner_off_left"));
                    hidden = true;
                } else {
                    ballIcon.setImageResource(ResUtil.getDrawableId(activity, "ic_float_inner_off_right"));
                    hidden = true;
                }
            }
        });
        moveAnimator.start();
    }

    private void animateToX(float newX) {
        hidden = false;
        snapAnimator = ValueAnimator.ofFloat(layoutParams.x, newX);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newX = (float) animation.getAnimatedValue();
                layoutParams.x = (int) newX;
                if (ballView != null) {
                    if (isActivityAlive()) {
                        try {
                            windowManager.updateViewLayout(ballView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        snapAnimator.setDuration(300);
        snapAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // pendingAction 10 replays a tap that landed on the tucked ball. 20 plays the pop
                // animation that playBallAnimation deferred. It is reset to 0 either way, so it
                // fires once.
                switch (pendingAction) {
                    case 10: // simulate click event when ball is hidden
                        onClick(ballIcon);
                        break;
                    case 20: // play pop animation after ball is unhide
                        playPopAnimation();
                        break;
                    default:
                        break;
                }
                pendingAction = 0;
            }
        });
        snapAnimator.start();
    }

    public boolean isActivityAlive() {
        return !(null == activity) && !activity.isFinishing();
    }

    private void sendHeartbeat() {
        ParamsMap paramsMap = ParamsMap.builder(NetConfig2.BASE_PARAMS).
                put("interval", getHeartbeatInterval()).
                put("num", String.valueOf(heartbeatCount)).
                create();
        NetConfig2.RequestOptions options = new NetConfig2.RequestOptions();
        options.putHttpHead("User-Agent", "");
        options.putHttpHead("Accept-Language", "");
        options.putHttpHead("Cookie", "");
        options.setShowProgress(false);
        ServerApi.v5heartbeat(paramsMap, options, new NetCallback(activity) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void onResult(int code, String response) {
                try {
                    if (code != 0) return;
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getJSONArray throw when a key is missing. The catch below then
                    // drops the rest of this update, including the broadcast, login notice and
                    // interval handling.
                    int messageNum = jsonObject.getInt("message");
                    int giftNum = jsonObject.getInt("gift");
                    int activityNum = jsonObject.getInt("activity");
                    if (messageNum > 0) {
                        LogUtil.e(tag, "有新消息");
                        hasNewMessage = true;
                        messageCount = messageNum;
                    } else {
                        hasNewMessage = false;// 如果没有新消息,清空标志位
                        messageCount = 0;
                    }

                    if (giftNum > 0) {
                        LogUtil.e(tag, "有新礼包");
                        hasNewGift = true;
                        giftCount = giftNum;
                    } else {
                        hasNewGift = false;
                        giftCount = 0;
                    }

                    if (activityNum > 0) {
                        hasNewActivity = true;
                        activityCount = activityNum;
                    } else {
                        hasNewActivity = false;
                        activityCount = 0;
                    }

                    refreshRedPoint();
                    handleBroadcast(jsonObject);
                    handleLoginNotice(jsonObject);
                    handleInterval(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.e(tag, "心跳请求失败");
            }
        });
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public void setHasNewGift(boolean hasNewGift) {
        this.hasNewGift = hasNewGift;
    }

    public void setHasNewActivity(boolean hasNewActivity) {
        this.hasNewActivity = hasNewActivity;
    }

    public void refreshRedPoint() {
        if (null != redPoint) {
            // && binds tighter than ||, so each new-item flag counts only when its tip has
            // showRedPoint on.
            if (hasNewGift && SdkConfig.getGiftTip().showRedPoint || hasNewMessage && SdkConfig.getMessageTip().showRedPoint || hasNewActivity && SdkConfig.getActivityTip().showRedPoint) {
                redPoint.show(true);
                LogUtil.e("event", "发送tip事件");
            } else {
                redPoint.hide(true);
            }
            // 状态更新到SdkConfig中
            SdkConfig.updateTipState(hasNewActivity, hasNewMessage, hasNewGift);
            // The open screens (side panel, user centre, "more") redraw their red points.
            EventBus.getDefault().post(new RedDotEvents.TipEvent(true));
        }
    }

    private void showBroadcast(String content, int duration) {
        // Only one banner view exists at a time. A new broadcast arriving while one is shown is
        // dropped, not queued.
        if (broadcastShowing) {
            LogUtil.e("bord", "正在显示广播");
            return;
        }
        broadcastView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "window_broadcast"), null);
        AlwaysMarqueeTextView textView = broadcastView.findViewById(ResUtil.getViewId(activity, "tv_content"));
        textView.setText(content);
        ImageView iconView = broadcastView.findViewById(ResUtil.getViewId(activity, "iv_close"));
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (broadcastView != null) {
                    windowManager.removeViewImmediate(broadcastView);
                    broadcastView = null;
                    broadcastShowing = false;
                    LogUtil.e("FloatBallMgr", "点击图片广播视图消失");
                }
            }
        });
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        params.format = 1;// RGBA_8888
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // In portrait the banner sits 80dp from the top and wraps its width. In landscape it sits
        // 40dp down with a fixed 360dp width.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.y = DensityUtil.dp2px(activity, 80F);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.y = DensityUtil.dp2px(activity, 40F);
            params.width = DensityUtil.dp2px(activity, 360);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManager.addView(broadcastView, params);
        broadcastShowing = true;
        // Removes the banner after duration seconds unless the close icon already did. The null
        // check keeps the view from being removed twice.
        broadcastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (broadcastView != null) {
                    windowManager.removeViewImmediate(broadcastView);
                    broadcastView = null;
                    broadcastShowing = false;
                    LogUtil.e("bord", "轮播时间到广播视图消失");
                }
            }
        }, duration * 1000);
        LogUtil.e("FloatBallMgr", "广播的显示时间" + duration + "秒");
        LogUtil.e("FloatBallMgr", "广播的显示内容:" + content);
    }

    private void handleBroadcast(JSONObject jsonObject) throws Exception {
        StringBuilder sb = new StringBuilder();
        int time = 0;
        JSONArray broadcast = jsonObject.getJSONArray("broadcast");
        // An empty array means no banner this round.
        if (broadcast == null || broadcast.length() <= 0) { // 没有广播就不展示
            return;
        }
        for (int i = 0; i < broadcast.length(); i++) {
            JSONObject content = broadcast.getJSONObject(i);
            String jobContent = content.getString("content");
            // Contents are joined with no separator into one marquee line.
            sb.append(jobContent);
            int closeTime = content.getInt("close_time");
            time += closeTime;
        }
        LogUtil.e("FloatBallMgr", "广播内容为：" + sb.toString());
        showBroadcast(sb.toString(), 30); // 固定显示30秒
    }

    private void handleLoginNotice(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("other_login_notification")) {
            String content = jsonObject.getString("other_login_notification");
            if (!TextUtils.isEmpty(content)) {
                LogUtil.e("FloatBallMgr", "多点登录提示：" + content);
                NoticeUtil.showNotice(activity, content);
            }
        }
    }

    private int getHeartbeatInterval() {
        // Server intervals below 2000ms, including 0 for not configured, fall back to the SDK
        // default.
        return heartbeatInterval >= 2000 ? heartbeatInterval : SdkConfig.getDefaultHeartbeatInterval();
    }

    private void handleInterval(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("interval")) {
            if (getHeartbeatInterval() != jsonObject.getInt("interval")) {
                LogUtil.e("interval","有新的心跳时间:" + jsonObject.getInt("interval"));
                heartbeatInterval = jsonObject.getInt("interval");
                // A cancelled Timer cannot take new tasks, so it is discarded and startTimer
                // builds a new one with the new period.
                if (heartbeatInterval != 0) { // 不为0说明服务器有在配置这个参数,为0说明是服务器还未配置,按SDK默认的算
                    // 停止之前跳的任务
                    LogUtil.e("interval" , "停止timer");
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();// 清空任务队列
                        timer = null;
                    }
                    // 并重启一个指定心跳间隔的进行任务
                    startTimer();
                }
            }
        }
    }

    private int getInitialDelay() {
        // The first tick fires after the server interval when one of at least 2000ms is set.
        // Otherwise it fires after 2000ms, whatever the SDK default is.
        return heartbeatInterval >= 2000 ? heartbeatInterval : 2000;
    }

    /***
     * 在节日时段内,更换球的图标,否则还原
     */
    private void loadBallIcon() {
        if (ballConfig == null) {// 还没有锋球的配置,恢复默认的菜单球球
            setDefaultIcon();
        } else {
            if (CommonUtil.isHttpUrl(ballConfig.getIcon())) {// 是否配置小球图片的合法url
                long loadBallIconTime = SpUtil.getLong(activity , "load_ball_icon_time" ,  0L);
                LogUtil.e("FloatBallMgr" , "上次首次更换图片的时间" + DateUtil.format(loadBallIconTime * 1000));
                long currentTime = System.currentTimeMillis() / 1000L;
                // The festival icon is used only while both the stamp from the pop animation and
                // the current time fall inside the show window. A new window therefore shows the
                // default icon until its first pop.
                if (loadBallIconTime >= ballConfig.getShowStartTime()
                        && loadBallIconTime <= ballConfig.getShowEndTime()
                        && currentTime >= ballConfig.getShowStartTime()
                        && currentTime <= ballConfig.getShowEndTime()) {
                    // 首次更换图片的时间，在节日活动的时间范围内，不再记录，直接更换图片就可以，
                    ImageLoader.getInstance(activity).load(ballConfig.getIcon() , ballIcon);
                } else {
                    // 首次更换图片的时间不在节日活动时间范围内，使用默认图片
                    setDefaultIcon();
                }
            } else {// 设置球球的链接地址不是合法的，恢复默认的菜单
                LogUtil.e("FloatBallMgr" , "链接地址不对");
                setDefaultIcon();
            }
        }
    }

    /**
     * 设置悬浮球默认图标
     */
    private void setDefaultIcon() {
        UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
        // 是否是Vip用户;是否是锋球显示vip图标模式
        if (userInfo.getVipLevel() == 0 || SdkConfig.getVipIconMode() != 1) {
            ballIcon.setImageResource(ResUtil.getDrawableId(activity, "ball_icon_logo_sel"));
        } else {
            // 没有这个等级的图片,默认使用LOGO图标替换
            String vipBallIconName = "ball_icon_v" + userInfo.getVipLevel();
            int vipBallIconResId = ResUtil.getDrawableId(activity, vipBallIconName);
            if (vipBallIconResId == 0) {
                ballIcon.setImageResource(ResUtil.getDrawableId(activity, "ball_icon_logo_sel"));
            } else {
                ballIcon.setImageResource(vipBallIconResId);
            }
        }
    }

    /**
     * 进行展示/取消展示节日悬浮球的时候，放大悬浮窗，避免跳动
     * @param isShow
     */
    private void scaleBall(boolean isShow) {
        layoutParams.width = DensityUtil.dp2px(activity, isShow ? 130F : 45F);
        layoutParams.height = layoutParams.width;
        // Shifts the window by half the size change so the ball's center stays put. 130dp minus
        // 45dp is 85dp, and half of that is 42.5dp, so at density 2 growing moves x and y by -85px
        // and shrinking moves them back by +85px.
        float scale = DensityUtil.dp2px(activity, isShow ? -42.5F : 42.5F);
        layoutParams.x = layoutParams.x + (int) scale;
        layoutParams.y = layoutParams.y + (int) scale;
        // Re-adding the view applies the new size. attach skips rebuilding because ballView is
        // still set, so the same views and layoutParams are reused.
        try {
            detach(activity);
            attach(activity);
        } catch (Exception e) {
        }
    }

    /**
     * 将隐藏在边缘的悬浮球完整移回屏幕内
     */
    private void hideToEdge() {
        loadBallIcon();
        // Brings a half-hidden ball fully back: x is 0 on the left, and the screen width minus the
        // ball diameter on the right.
        if (layoutParams.x < screenWidth / 2) {
            animateToX(0);
        } else {
            animateToX((int) screenWidth - ballSizePx);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ballIcon) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }

            if (msgPopupWindow != null && msgPopupWindow.isShowing()) {
                msgPopupWindow.dismiss();
            }
            LogUtil.e("FloatBallMgr" , "弹菜单");
            if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
                menuPopupWindow.dismiss();
                LogUtil.e("fBallMenuPpw" , "销毁");
            } else {
                handleBallClick();
            }
        }
    }

    /**
     * 按照活动->消息->礼包的优先级顺序处理小球的点击事件
     */
    private void handleBallClick(){
        // 默认没有新的东西
        int redPointType = -1;
        // 活动＞消息＞礼包
        if (hasNewActivity && SdkConfig.getActivityTip().isEnabled()) {
            // Only the highest-priority pending item is opened and cleared per tap. The others
            // keep their flags for later taps.
            redPointType = SdkConfig.getActivityTip().getActionType();
            hasNewActivity = false;
        } else if (hasNewMessage && SdkConfig.getMessageTip().isEnabled()) {
            redPointType = SdkConfig.getMessageTip().getActionType();
            hasNewMessage = false;
        } else if (hasNewGift && SdkConfig.getGiftTip().isEnabled()) {
            redPointType = SdkConfig.getGiftTip().getActionType();
            hasNewGift = false;
        }

        // -1 means nothing was opened, so the menu is shown instead. refreshRedPoint runs only
        // after a flag has been cleared.
        if (redPointType != -1) {
            refreshRedPoint();
            ActionLauncher.launch(activity, redPointType);
        } else {
            showMenu();
        }
    }

    public enum FloatBallPosition {
        left, right
    }

    public void markRedPointRead(final String action) { // 消除红点
        ParamsMap params = ParamsMap.builder(NetConfig2.BASE_PARAMS)
                .put("action", action)
                .create();
        NetConfig2.RequestOptions options = new NetConfig2.RequestOptions();
        options.putHttpHead("User-Agent", "");
        options.putHttpHead("Accept-Language", "");
        options.putHttpHead("Cookie", "");
        options.setShowProgress(false);

        ServerApi.v5HeartRead(params, options, new NetCallback(activity) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void onResult(int code, String response) {
                if (code == 0) {
                    LogUtil.e("FloatBallMgr", action + ":" + "取消红点通知成功");
                } else {
                    // A non-zero result code is logged the same way as a network failure.
                    failedOnError(0, "");
                }
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.e("FloatBallMgr", action + ":" + "取消红点通知失败");
            }
        });
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        setHasNewMessage(messageCount > 0);
    }

    public void refreshRedPoints() {
        refreshRedPoint();
    }

    public void refreshTip() {
        refreshRedPoint();
    }

    public void markRead(String action) {
        markRedPointRead(action);
    }

    public void markTipRead(String action) {
        markRedPointRead(action);
    }

    public void setGiftTip(boolean hasNew) {
        setHasNewGift(hasNew);
    }

    public void setMessageTip(boolean hasNew) {
        setHasNewMessage(hasNew);
    }

    public void setActivityTip(boolean hasNew) {
        setHasNewActivity(hasNew);
    }

    public void hideFloatBall(Activity activity) {
        detach(activity);
    }

    public void setShowing(boolean showing) {
        setPlaying(showing);
    }
}
