// Stand-in for the Cocos2d-x engine's activity: no GL surface and no native Lua engine run on this host; the
// view where the engine would draw is an empty frame, and the "GL thread" is the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** Runs the task where the engine's Lua state lives. */
    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
