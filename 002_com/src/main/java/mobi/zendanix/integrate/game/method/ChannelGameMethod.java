package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * The channel that this build of the game carries: the zenvono SDK, with the zendanix pay check in front.
 */
public class ChannelGameMethod extends CsdkGameMethod {
    protected ChannelGameMethod(Context context) {
        super(context);
    }
}
