package com.zenvono.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class NoticeUtil {
    /** A notice that waits for the player: a dialog with one button. */
    public static void showNotice(Activity activity, String content) {
        if (StringUtil.canShowDialog(activity)) {
            new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static void showTip(Context context, String tip) {
        ToastUtil.show(context, tip);
    }

    public static void showToast(Context context, int stringId) {
        ToastUtil.show(context, context.getString(stringId));
    }
}
