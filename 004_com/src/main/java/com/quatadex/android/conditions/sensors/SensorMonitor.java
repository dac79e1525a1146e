/*
 * Holds the location and telephony services plus listener and polling objects built around this
 * monitor, and sends collected conditions for upload. sendCondition nests a condition's data under
 * "location" and hands it to the uploader with the location filter, while hasProvider checks
 * whether a named location provider exists.
 */
package com.quatadex.android.conditions.sensors;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quatadex.android.Diagnostics;
import com.quatadex.android.conditions.Condition;
import com.quatadex.android.protocol.JsonHelper;
import com.quatadex.android.protocol.model.ConditionFilters;

import java.util.List;

import org.json.JSONObject;

public class SensorMonitor {

    final static String TAG = SensorMonitor.class.getSimpleName();
    Context context;
    Runnable pollTask = new PollTask(this);

    LocationManager locationManager;
    TelephonyManager telephonyManager;
    final LocationListener locationListener = new LocationUpdates(this);
    private final PhoneStateListener phoneStateListener = new PhoneStateUpdates(this);
    /**
     * The no-argument Handler binds to the looper of the thread that creates the monitor, so
     * construction needs a thread that has a looper.
     */
    Handler handler = new Handler();

    public SensorMonitor(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    void sendCondition(Condition condition) {

        JSONObject data = new JSONObject();
        JsonHelper.put(data, "location", condition.getData());
        Diagnostics.Uploader.upload(data, ConditionFilters.Filter.LOCATION);

    }

    /**
     * getAllProviders lists providers whether enabled or not, so this says the provider exists,
     * not that it is on.
     */
    boolean hasProvider(String provider) {
        List<String> list = locationManager.getAllProviders();
        return list.contains(provider);
    }
}
