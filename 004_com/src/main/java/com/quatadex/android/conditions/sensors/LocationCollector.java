/*
 * Finds the device's last known location and records it under "geo" in a JSON result read through
 * getData. collect uses a location given to the constructor or else scans the enabled providers
 * via fetchLocation, then hands it to addLocation. In QA mode the full coordinates, altitude and
 * accuracy are written; in other modes only latitude and longitude, rounded to three decimals.
 * When no location is found, the result stays empty.
 */
package com.quatadex.android.conditions.sensors;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quatadex.android.Diagnostics;
import com.quatadex.android.QuataDex;
import com.quatadex.android.conditions.Condition;
import com.quatadex.android.log.Logger;
import com.quatadex.android.protocol.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class LocationCollector implements Condition {

    private static final String TAG = LocationCollector.class.getSimpleName();
    JSONObject data = new JSONObject();
    Location location = null;
    LocationManager locationManager;

    public LocationCollector(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Takes a ready location, so collect skips the provider scan when it is non-null.
     */
    public LocationCollector(Location location) {
        this.location = location;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void collect(Context context) {
        if (location == null) {
            location = fetchLocation();
        }
        addLocation(location);
    }

    void addLocation(Location location) {
        if (location != null) {
            JSONObject geo = new JSONObject();
            JsonHelper.put(data, "geo", geo);

            if (Diagnostics.Options.mode == QuataDex.Mode.QA) {
                JsonHelper.put(geo, "latitude", location.getLatitude());
                JsonHelper.put(geo, "longitude", location.getLongitude());
                if (location.hasAltitude()) {
                    JsonHelper.put(geo, "altitude", location.getAltitude());
                }
                if (location.hasAccuracy()) {
                    // getAccuracy gives a single radius, so the same value is written as both
                    // horizontal and vertical accuracy.
                    float accuracy = location.getAccuracy();
                    JSONObject jsonAccuracy = new JSONObject();
                    JsonHelper.put(jsonAccuracy, "horizontal", accuracy);
                    JsonHelper.put(jsonAccuracy, "vertical", accuracy);
                    JsonHelper.put(geo, "accuracy", jsonAccuracy);
                }
            } else {
                // outside QA mode only coordinates rounded to three decimals are reported
                final double latitude = Math.round(location.getLatitude() * 1000.0) / 1000.0;
                // Scaling by 1000, rounding and dividing back keeps three decimals: 52.51637
                // becomes 52516.37, rounds to 52516 and gives 52.516; -33.8675 becomes -33867.5,
                // which Math.round sends up to -33867, giving -33.867.
                final double longitude = Math.round(location.getLongitude() * 1000.0) / 1000.0;

                JsonHelper.put(geo, "latitude", latitude);
                JsonHelper.put(geo, "longitude", longitude);
            }
        }
    }

    Location fetchLocation() {
        Location currentLocation = null;
        try {
            List<String> providerList = locationManager.getProviders(true);
            // Enabled providers are tried from the end of the list back to the start, and the
            // first non-null last known location wins; if none has one, the result is null.
            for (int i = providerList.size() - 1; i >= 0; i--) {
                String provider = providerList.get(i);
                currentLocation = locationManager.getLastKnownLocation(provider);
                if (currentLocation != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            // Any location found before the exception would already have ended the loop, so on a
            // permission failure the method returns null.
            Logger.debug(TAG, "Permission denied for fetching last known GPS location (ACCESS_FINE_LOCATION)");
        }
        return currentLocation;
    }
}
