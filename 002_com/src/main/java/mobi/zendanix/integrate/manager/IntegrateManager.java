package mobi.zendanix.integrate.manager;

import android.app.Activity;
import android.util.Log;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.order.GameOrder;

/**
 * Keeps the game's current order: created for each payment, then handed to the channel that pays it.
 */
public class IntegrateManager {
    private static final String TAG = "IntegrateManager";
    private static IntegrateManager instance;

    private GameOrder gameOrder;

    public static synchronized IntegrateManager getInstance() {
        if (instance == null) {
            instance = new IntegrateManager();
        }
        return instance;
    }

    /** A new current order for this payment; its id is the game's own order id. */
    public GameOrder createOrder(PayInfo payInfo) {
        gameOrder = new GameOrder(payInfo.getCpOrderId(), payInfo);
        return gameOrder;
    }

    /** The current order; an order without id or pay info when no payment created one. */
    public GameOrder getGameOrder() {
        if (gameOrder == null) {
            gameOrder = new GameOrder(null, null);
        }
        return gameOrder;
    }

    public void startPay(Activity activity, GameOrder order) {
        gameOrder = order;
        Log.d(TAG, "startPay " + order + " in " + activity.getClass().getSimpleName());
    }
}
