package com.zenvono.pay.utils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.entity.FunctionModule;
import com.zenvono.pay.view.MineView;
import com.zenvono.pay.view.ModuleRadioView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds TabActivity's side navigation from the SDK's menus and keeps which entry is checked.
 */
public class NavUtil {
    /** The nav index whose module is shown; -1 when none is checked. */
    public static int curFrameIndex = -1;
    public static boolean canFrameClick = true;

    /** One entry a menu, holding its MenusBean as tag; the user's own page gets a MineView. */
    public static void initNavViews(Activity activity, LinearLayout navLayout) {
        navLayout.removeAllViews();
        List<FunctionModule.MenusBean> menus = SdkConfig.getMenus();
        for (FunctionModule.MenusBean menu : menus) {
            ModuleRadioView item = "myaccount".equals(menu.getEvent()) ? new MineView(activity) : new ModuleRadioView(activity);
            item.setText(menu.getName());
            item.setTag(menu);
            navLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        refreshTips(activity, navLayout);
    }

    /** Shows a red dot beside each entry that has something new. */
    public static void refreshTips(Activity activity, LinearLayout navLayout) {
        int size = DensityUtil.dip2px(activity, 6);
        for (int i = 0; i < navLayout.getChildCount(); i++) {
            View child = navLayout.getChildAt(i);
            if (!(child instanceof ModuleRadioView) || !(child.getTag() instanceof FunctionModule.MenusBean)) {
                continue;
            }
            GradientDrawable dot = null;
            if (hasTip((FunctionModule.MenusBean) child.getTag())) {
                dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(0xFFFF3B30);
                dot.setSize(size, size);
            }
            ((ModuleRadioView) child).setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        }
    }

    private static boolean hasTip(FunctionModule.MenusBean menu) {
        if (hasTip(menu.getEvent())) {
            return true;
        }
        for (FunctionModule.MenusBean.DataBean data : menu.getData()) {
            if (data.isTip() || hasTip(data.getEvent())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasTip(String event) {
        SdkConfig.Tip tip = null;
        if ("gift".equals(event)) {
            tip = SdkConfig.getGiftTip();
        } else if ("activity".equals(event)) {
            tip = SdkConfig.getActivityTip();
        } else if ("messages".equals(event)) {
            tip = SdkConfig.getMessageTip();
        }
        return tip != null && tip.hasNew && tip.showRedPoint;
    }

    public static void setFrameCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        curFrameIndex = -1;
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                curFrameIndex = entry.getKey();
            }
        }
    }
}
