// Stand-in for the Yijie channel SDK's SFOnlineSplashActivity: shows the channel splash in the colour the
// game gives, then hands over to the game through onSplashStop().
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class SFOnlineSplashActivity extends Activity {
    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        splash.post(new Runnable() {
            public void run() {
                onSplashStop();
            }
        });
    }
}
