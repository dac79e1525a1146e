package com.zenvono.pay;

import android.app.Activity;

/** The float ball as ZenvoNoPaySDK drives it: FloatBallMgr under the names of the login flow. */
public class FloatBallManager {
    private static final FloatBallManager instance = new FloatBallManager();

    public static FloatBallManager getInstance() {
        return instance;
    }

    /** Starts the heartbeat that feeds the ball's red points. */
    public void prepare() {
        FloatBallMgr.getInstance().startTimer();
    }

    public void add(Activity activity) {
        FloatBallMgr.getInstance().attach(activity);
    }

    public void remove(Activity activity) {
        FloatBallMgr.getInstance().detach(activity);
    }

    public void release() {
        FloatBallMgr.getInstance().release();
    }

    /** The game is in front: its play time counts. */
    public void setForeground(boolean foreground) {
        FloatBallMgr.getInstance().setPlaying(foreground);
    }
}
