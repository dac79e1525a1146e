/*
 * Hosts a side panel made of a navigation column and a rounded content area, and shows other
 * activities' windows inside that area through the LocalActivityManager of ActivityGroup. A click
 * on a nav item highlights it, clears its red-dot tip and then launches a module or a URL.
 * openIntentTab, openClassTab and pushIntentTab start or reuse an embedded activity by tag, put
 * its decor view at index 0 of the container and record it in tabStack, which popTab unwinds.
 * screenState switches between a width-limited layout and full screen, and EventBus events,
 * received only between onStart and onStop, refresh tips or close the whole panel.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.zenvono.lib.utils.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.callback.AnimationEndListener;
import com.zenvono.pay.entity.FunctionModule;
import com.zenvono.pay.utils.AnimationUtil;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.ModuleLauncher;
import com.zenvono.pay.utils.NavUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.TabEntry;
import com.zenvono.pay.utils.event.PayEvents;
import com.zenvono.pay.utils.events.RedDotEvents;
import com.zenvono.pay.view.MineView;
import com.zenvono.pay.view.ModuleRadioView;
import com.zenvono.pay.view.RoundAngleFrameLayout;
import com.lib.overlay.core.ViewOverlay;

import java.util.HashMap;
import java.util.Stack;

/**
 * 标签页,作为主界面
 */

public class TabActivity extends ActivityGroup implements View.OnClickListener {

    /**
     * Inflated root layout; finishWithAnimation runs the exit animation on it before the activity
     * finishes.
     */
    private View rootView;
    private LinearLayout navLayout;
    private RoundAngleFrameLayout contentContainer;
    private View blankView;
    /**
     * Tabs in the order they were opened, with the bottom entry as the root tab; popTab unwinds it
     * and the clear methods empty it.
     */
    public Stack<TabEntry> tabStack;
    /**
     * Set by popTab to the entry now on top of the stack once a pop has finished.
     */
    public TabEntry currentTab = null;
    /**
     * Read by toggleScreenState and applyConfiguration; applyConfiguration leaves the container
     * alone while this is FULL.
     */
    public ScreenState screenState = ScreenState.INITIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceUtil.inflateLayout(this, "activity_group");
        setContentView(rootView);
        // Registered in the shared activity list and removed again in onDestroy.
        BaseActivity.sListActivitys.add(this);
        tabStack = new Stack<>();
        navLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_nav"));
        contentContainer = (RoundAngleFrameLayout) findViewById(ResourceUtil.getId(this, "rf_container"));
        contentContainer.setTopRightRadius(DensityUtil.dip2px(this, 4));
        contentContainer.setBottomRightRadius(DensityUtil.dip2px(this, 4));
        blankView = findViewById(ZenvoNoPaySDK.getViewId("ll_blank"));
        blankView.setOnClickListener(this);
        // setupNav runs before applyConfiguration, so the launch tab is opened before the
        // container gets its width.
        setupNav();
        if (ZenvoNoPaySDK.isDebugMode() && ViewOverlay.enabled) {
            ViewOverlay.getInstance().attach((ViewGroup) rootView);
        }
        // Sizes the content area for the current orientation; later rotations go through
        // onConfigurationChanged.
        applyConfiguration(getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivity.sListActivitys.remove(this);
    }

    /**
     * True only when the container already has a child at index 0, which is where every opened
     * page is inserted.
     */
    private boolean hasContentView() {
        return contentContainer != null && contentContainer.getChildAt(0) != null;
    }

    /**
     * 播放进入动画
     */
    private void playEnterAnimation() {
        if (hasContentView()) {
            // Posted to the nav view so the animations start after the pending layout pass. Each
            // view gets its own Animation instance.
            navLayout.post(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtil.getEnterAnimation(TabActivity.this);
                    Animation animation1 = AnimationUtil.getEnterAnimation(TabActivity.this);
                    navLayout.startAnimation(animation);
                    contentContainer.startAnimation(animation1);
                }
            });
        }
    }

    private void setupNav() {
        // Without a child in the container, no listeners are attached, no launch tab is opened and
        // no animation plays.
        if (hasContentView()) {
            NavUtil.initNavViews(this, navLayout);
            int childCount = navLayout.getChildCount();
            LogUtil.e("TabActivity", "边框栏数量：" + childCount);
            for (int i = 0; i < childCount; i++) {
                View childAt = navLayout.getChildAt(i);
                if (childAt != null) {
                    childAt.setOnClickListener(menuClickListener);
                }
            }
            //点击默认位置
            handleLaunchIntent();
            playEnterAnimation();
        }
    }

    private void handleLaunchIntent() {
        // "index" picks the nav item to highlight and defaults to 0; "class_name" optionally names
        // an activity class to open directly.
        int intExtra = getIntent().getIntExtra("index", 0);
        Class clazz = (Class) getIntent().getSerializableExtra("class_name");
        if (clazz != null) {
            // With a class given, the page is opened and the item is only marked checked, so the
            // item's own menu action does not run.
            openIntentTab(new Intent(this, clazz));
            selectNavItem(intExtra);
        } else {
            // performClick goes through menuClickListener, which both highlights the item and runs
            // its menu action.
            navLayout.getChildAt(intExtra).performClick();
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.e("TabActivity", "curFrameIndex:" + NavUtil.curFrameIndex);
            LogUtil.e("TabActivity", "indexOfChild:" + navLayout.indexOfChild(v));
            LogUtil.e("TabActivity", "CanFrameClick:" + NavUtil.canFrameClick);
            selectNavItem(navLayout.indexOfChild(v));
            // Each nav child is expected to carry its MenusBean as the view tag.
            FunctionModule.MenusBean menu = (FunctionModule.MenusBean) v.getTag();
            handleMenuClick(menu);
        }
    };

    /**
     * 处理菜单项点击事件
     */
    private void handleMenuClick(FunctionModule.MenusBean menu) {
        LogUtil.e("TabActivity", "点击模块的名字：" + menu.getName());
        // The tip is cleared before the module opens, so the red dot is gone even when the type
        // matches neither case.
        dispatchMenuEvent(menu);
        switch (menu.getType()) {
            case "1":
                ModuleLauncher.launchModule(this, menu);
                break;
            case "2":
                // Type "2" opens the menu's URL with an empty second argument.
                ModuleLauncher.openUrl(this, menu.getUrl(), "");
                break;
        }
    }

    private void dispatchMenuEvent(FunctionModule.MenusBean menuBean) {
        switch (menuBean.getEvent()) {
            case "gift":
                FloatBallMgr.getInstance().markRead("gift");
                FloatBallMgr.getInstance().setGiftTip(false);
                break;
            case "activity":
                FloatBallMgr.getInstance().markRead("activity");
                FloatBallMgr.getInstance().setActivityTip(false);
                break;
            case "messages":
                // The "messages" event is marked read under the key "message", unlike the other
                // two, which use the event name itself.
                FloatBallMgr.getInstance().markRead("message");
                FloatBallMgr.getInstance().setMessageTip(false);
                break;
        }
        // Runs for every event, including ones that match no case.
        FloatBallMgr.getInstance().refreshTip();
    }

    /**
     * 选中指定位置的菜单项
     */
    private void selectNavItem(int index) {
        int childCount = navLayout.getChildCount();
        HashMap<Integer, Boolean> frameNumMap = new HashMap<>();
        // Only MineView and ModuleRadioView children change their checked state, but the map
        // records every index. For example, index 2 with four children gives {0:false, 1:false,
        // 2:true, 3:false}.
        for (int i = 0; i < childCount; i++) {
            View childAt = navLayout.getChildAt(i);
            if (childAt instanceof MineView) {
                ((MineView) childAt).setChecked(index == i);
            } else if (navLayout.getChildAt(i) instanceof ModuleRadioView) {
                ((ModuleRadioView) childAt).setChecked(index == i);
            }
            frameNumMap.put(i, index == i);
        }
        NavUtil.setFrameCheckedMap(frameNumMap);
    }

    /**
     * 恢复正常模式
     */
    private void restoreNormalScreen() {
        navLayout.setVisibility(View.VISIBLE);
        // The state is reset before any orientation request, so applyConfiguration, which skips
        // FULL, can resize the container when the new configuration arrives.
        screenState = ScreenState.INITIAL;
        int currentOrientation = getResources().getConfiguration().orientation;
        int requiredOrientation = ZenvoNoPaySDK.gameOrientation;

        // For a landscape game, full screen had switched to portrait, so this requests landscape
        // again. For a portrait game no rotation happened, and the next branch restores the 267dp
        // width and the corners directly.
        if (currentOrientation != requiredOrientation) {
            if (requiredOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (requiredOrientation == Configuration.ORIENTATION_PORTRAIT) {
                contentContainer.setTopRightRadius(DensityUtil.dip2px(this, 4));
                contentContainer.setBottomRightRadius(DensityUtil.dip2px(this, 4));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 267), LinearLayout.LayoutParams.MATCH_PARENT);
                contentContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Flips between the two states and returns the new one.
     */
    public ScreenState toggleScreenState() {
        switch (screenState) {
            case INITIAL:
                enterFullScreen();
                break;
            case FULL:
                restoreNormalScreen();
                break;
        }
        return screenState;
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        navLayout.setVisibility(View.GONE);
        contentContainer.removeRound();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(params);
        // FULL is set before the orientation request, so the resulting configuration change does
        // not shrink the container back.
        screenState = ScreenState.FULL;
        //只有横屏游戏时才会设置竖屏
        if (ZenvoNoPaySDK.gameOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //打开并进入intent标签页
    public void openIntentTab(Intent intent) {
        // The tag identifies the embedded activity. WebActivity pages use their "url" extra
        // instead, so each URL gets its own entry.
        String tag = intent.getComponent().getClassName();
        if (tag.equals(WebActivity.class.getName())) {
            tag = intent.getStringExtra("url");
        }
        LogUtil.e("TabActivity", "tag" + tag);
        removeTopView();
        // Pops every entry except the root without destroying their activities; the new entry
        // below is pushed as needFinish.
        clearTabsExceptRoot();
        LocalActivityManager localActivityManager = getLocalActivityManager();
        // An activity already running under this tag is reused, and a MineActivity gets onResume
        // called directly.
        Activity activity = localActivityManager.getActivity(tag);
        if (activity instanceof MineActivity) {
            ((MineActivity) activity).onResume();
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localActivityManager.startActivity(tag, intent);
            // After startActivity, the manager's current activity is the one just started under
            // this tag.
            activity = getCurrentActivity();
        }
        View currentView = activity.getWindow().getDecorView();
        contentContainer.addView(currentView, 0);
        // needFinish is true, so popping this entry closes the whole panel instead of going back
        // one page.
        pushTab(tag, currentView, true);
    }

    public void openClassTab(Class<?> clz) {
        removeTopView();
        String tag = clz.getName();
        LogUtil.e("TabActivity", "tag:" + tag);
        Intent intent = new Intent(this, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Unlike openIntentTab, this keeps the existing stack and pushes on top with needFinish
        // false.
        View currentView = getLocalActivityManager().
                startActivity(tag, intent).getDecorView();
        contentContainer.addView(currentView, 0);
        pushTab(tag, currentView, false);
    }

    //在当前标签页之上打开intent对应的页面
    public void pushIntentTab(Intent intent) {
        removeTopView();
        String tag = intent.getComponent().getClassName();
        if (tag.equals(WebActivity.class.getName())) {
            tag = intent.getStringExtra("url");
        }
        LogUtil.e("TabActivity", "tag:" + tag);
        // WebActivity pages are again tagged by their URL, so different URLs do not share one
        // embedded activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        View currentView = getLocalActivityManager().
                startActivity(tag, intent).getDecorView();
        contentContainer.addView(currentView, 0);
        pushTab(tag, currentView, false);
    }

    //移除带标签的布局
    private void removeTopView() {
        int count = contentContainer.getChildCount();
        LogUtil.e("TabActivity", "count:" + count);
        // Pages are always inserted at index 0, so the highest-index child is never removed here.
        // For example, with 1 child nothing is removed and the new page makes 2; with 2 children
        // the previous page is removed first and the count stays at 2.
        if (count > 1) {
            View view = contentContainer.getChildAt(0);
            contentContainer.removeView(view);
        }
    }

    //后退
    @Override
    public void onBackPressed() {
        Activity activity = getLocalActivityManager().
                getCurrentActivity();
        if (activity != null) {
            // Back is handed to the visible embedded activity; the default handling runs only when
            // no embedded activity is current.
            activity.onBackPressed();
            return;
        } else {
            super.onBackPressed();
        }
    }

    //清理除根标签之外的所有标签
    public void clearTabsExceptRoot() {
        int size = tabStack.size();
        LogUtil.e("TabActivity", "clearStack-size:be" + size);
        //只保留栈底的标签
        if (size > 1) {
            // For example, size 4 pops 3 entries and leaves the bottom one. Size 0 or 1 changes
            // nothing.
            for (int i = 0; i < size - 1; i++) {
                tabStack.pop();
            }
        }
        LogUtil.e("TabActivity", "clearStack-size:af" + tabStack.size());
    }

    //清理一切标签
    public void clearAllTabs() {
        int size = tabStack.size();
        LogUtil.e("TabActivity", "clearAll" + size);
        if (size > 0) {
            // The loop uses the size read before popping, because each pop shrinks the stack.
            for (int i = 0; i < size; i++) {
                TabEntry tab = tabStack.pop();
                // Unlike clearTabsExceptRoot, each popped entry's embedded activity is also
                // destroyed.
                getLocalActivityManager().destroyActivity(tab.getTag(), true);
            }
        }
        LogUtil.e("TabActivity", "clearAll" + tabStack.size());
    }

    //加入标签页
    public void pushTab(String tag, View currentView, boolean needFinish) {
        // The third TabEntry argument is always 0 here.
        TabEntry tabEntry = new TabEntry(tag, currentView, 0, needFinish);
        tabStack.add(tabEntry);
    }

    //弹出标签页
    protected int popTab() {
        // Returns the number of tabs left after a normal pop, or 0 when the panel is closing
        // instead.
        int index = 0;
        if (tabStack.size() > 1) {
            //取出栈顶标签
            currentTab = tabStack.pop();
            //该标签要求关闭整个标签页
            if (currentTab.isNeedFinish()) {
                LogUtil.e("TabActivity", "finish");
                // An entry pushed by openIntentTab ends the whole panel; every remaining tab is
                // destroyed first.
                clearAllTabs();
                finishWithAnimation();
                return index;
            }
            getLocalActivityManager().destroyActivity(currentTab.getTag(), true);
            // The new top's saved view replaces the current page at index 0. For example, a stack
            // of 3 pops to 2 and returns 2.
            currentTab = tabStack.peek();
            removeTopView();
            contentContainer.addView(currentTab.getView(), 0);
            contentContainer.requestFocus();
            index = tabStack.size();
        } else {
            // With only the root tab or none left, back closes the panel.
            finishWithAnimation();
        }
        return index;
    }

    private void finishWithAnimation() {
        Animation animation = AnimationUtil.getExitAnimation(this);
        rootView.startAnimation(animation);
        // The listener is set right after startAnimation; the animation begins on a later frame,
        // and finish runs only once it ends.
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });
    }

    /**
     * 标签页的屏幕状态.包括全屏和默认屏
     */
    public enum ScreenState {
        FULL,
        INITIAL
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is checked first so that a repeated onStart does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here means neither subscriber below receives events while the activity is
        // stopped.
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipEvent(RedDotEvents.TipEvent tipEvent) {
        // Skips the refresh until the nav column has been filled with items.
        if (navLayout != null && navLayout.getChildCount() > 0) {
            LogUtil.e("TabActivity", "刷新TabActivity红点视图");
            NavUtil.refreshTips(this, navLayout);
        }
    }

    //关闭所有标签并退出标签页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitAllActivityEvent(PayEvents.QuitAllEvent quitEvent) {
        // Closes every embedded page and then plays the exit animation.
        clearAllTabs();
        finishWithAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both removes the window transition, since finishWithAnimation has already
        // animated the root view.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // A tap on the blank area outside the panel closes every tab and the panel.
        if (v == blankView) {
            clearAllTabs();
            finishWithAnimation();
        }
    }

    private void applyConfiguration(Configuration newConfig) {
        // In FULL the container stays at full size with no rounding until restoreNormalScreen
        // runs.
        if (screenState != ScreenState.FULL) {
            contentContainer.setTopRightRadius(DensityUtil.dip2px(this, 4));
            contentContainer.setBottomRightRadius(DensityUtil.dip2px(this, 4));
            LinearLayout.LayoutParams params;
            int orientation = newConfig.orientation;
            // Landscape gets a 400dp-wide content area. Portrait, or any other orientation value,
            // gets 267dp, the same width restoreNormalScreen uses.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 400), LinearLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 267), LinearLayout.LayoutParams.MATCH_PARENT);
            }
            contentContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e("TabActivity", "横竖屏切换");
        // Re-sizes the content area for the orientation that has just been delivered.
        applyConfiguration(newConfig);
    }
}
