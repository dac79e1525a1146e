package com.zenvono.pay.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.activity.EventActivity;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.KefuActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.MineActivity;
import com.zenvono.pay.activity.MoreActivity;
import com.zenvono.pay.activity.MoreGameActivity;
import com.zenvono.pay.activity.TabActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.entity.FunctionModule;

/**
 * Opens the module of a side-panel menu: inside TabActivity when it is the caller, else as a screen.
 */
public class ModuleLauncher {

    /** A menu with entries opens the "more" grid of them; otherwise its event names the feature. */
    public static void launchModule(Activity activity, FunctionModule.MenusBean menu) {
        if (!menu.getData().isEmpty()) {
            Intent intent = new Intent(activity, MoreActivity.class);
            intent.putExtra(MoreActivity.Companion.getEVENT_LIST(), menu);
            open(activity, intent);
            return;
        }
        Class<?> screen = null;
        switch (String.valueOf(menu.getEvent())) {
            case "activity":
                screen = EventActivity.class;
                break;
            case "messages":
                screen = MessageActivity.class;
                break;
            case "gift":
                screen = GameGiftBagActivity.class;
                break;
            case "myaccount":
                screen = MineActivity.class;
                break;
            case "hotgame":
                screen = MoreGameActivity.class;
                break;
            case "custom":
                screen = KefuActivity.class;
                break;
            case "community":
                openUrl(activity, SdkConfig.getSnsUrl(), SdkConfig.getSnsTitle());
                return;
        }
        if (screen != null) {
            open(activity, new Intent(activity, screen));
        }
    }

    public static void openUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        open(activity, intent);
    }

    private static void open(Activity activity, Intent intent) {
        if (activity instanceof TabActivity) {
            ((TabActivity) activity).openIntentTab(intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
