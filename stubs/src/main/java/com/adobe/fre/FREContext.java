// Stand-in for the Adobe AIR runtime's FREContext: the extension's context. Status events that the
// extension sends back to ActionScript are printed as "event CODE LEVEL", on one line.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AirRuntime;

import java.util.Map;

public abstract class FREContext {
    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AirRuntime.activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("event " + code + " " + level.replace("\n", ""));
    }
}
