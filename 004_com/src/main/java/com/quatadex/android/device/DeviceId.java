package com.quatadex.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.quatadex.android.util.Ids;

/**
 * Per-install device id kept in the "QuataDexDeviceID" preferences file.
 */
public final class DeviceId {

    /**
     * Returns the id stored in shared preferences, creating and storing one on first use.
     *
     * @param context The application context
     * @return The Device Id
     */
    public static String getDeviceId(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        final SharedPreferences sharedPreferences = context.getSharedPreferences("QuataDexDeviceID", Context.MODE_PRIVATE);
        String deviceId = null;

        // A stored null counts as absent and triggers regeneration.
        if (sharedPreferences.contains("deviceID")) {
            deviceId = sharedPreferences.getString("deviceID", null);
        }

        if (deviceId == null) {
            String newDeviceId;

            // Generate a new one from Android's ID
            final String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            // Only the hash is stored, never the raw Android ID.
            if (androidId == null) {
                // just generate a new random one
                newDeviceId = Ids.newId();
            } else {
                // Use a hash of Android's ID
                newDeviceId = Ids.hash(androidId);
            }

            // Save newly created ID
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceID", newDeviceId);
            // commit writes synchronously, so the id is persisted before it is returned.
            // Concurrent first calls may each generate and store one.
            editor.commit();
            deviceId = newDeviceId;
        }

        return deviceId;
    }

    /**
     * Compares against the running platform's API level, so 9 guards calls added in that level.
     */
    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
