package com.zenvono.pay;

/** The user center's badges: the new message and gift state that the float ball's heartbeat keeps in SdkConfig. */
public class UserCenterManager {
    private static final UserCenterManager INSTANCE = new UserCenterManager();

    private UserCenterManager() {
    }

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    public boolean hasNewMessage() {
        return SdkConfig.getMessageTip().hasNew;
    }

    public boolean hasNewGift() {
        return SdkConfig.getGiftTip().hasNew;
    }

    /** Back on the game: the float ball's red point shows the current state again. */
    public void onUserCenterClosed() {
        FloatBallMgr.getInstance().refreshRedPoint();
    }
}
