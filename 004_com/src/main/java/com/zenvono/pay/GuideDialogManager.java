package com.zenvono.pay;

import android.app.Activity;

/** What follows the login dialogs (bind phone, real name): the server's notices. */
public class GuideDialogManager {
    private static final GuideDialogManager instance = new GuideDialogManager();

    public static GuideDialogManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        NoticeManager.instance.loadNotices(activity);
    }
}
