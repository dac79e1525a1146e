/*
 * Exposes the channel game method as a lazily created singleton: the first getInstance call builds
 * it with its context, and later calls return that instance and ignore their context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

public class GameMethod extends ChannelGameMethod {
    private GameMethod(Context context) {
        super(context);
    }

    public static DefaultGameMethod getInstance(Context context) {
        if (instance == null) {
            instance = new GameMethod(context);
        }

        return instance;
    }
}
