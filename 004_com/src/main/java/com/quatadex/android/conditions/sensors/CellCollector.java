/*
 * Reads the device's current cell location from the telephony service and turns it into a small
 * JSON description. A caller runs collect, which uses a location given to the constructor or else
 * asks the TelephonyManager, and then reads the result through getData. The GSM or CDMA fields
 * reach that result only when the diagnostics mode is QA; in any other mode getData returns an
 * empty object.
 */
package com.quatadex.android.conditions.sensors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.quatadex.android.Diagnostics;
import com.quatadex.android.QuataDex;
import com.quatadex.android.conditions.Condition;
import com.quatadex.android.device.DeviceId;
import com.quatadex.android.log.Logger;
import com.quatadex.android.protocol.JsonHelper;

import org.json.JSONObject;

public class CellCollector implements Condition {

    private static final String TAG = CellCollector.class.getSimpleName();
    private JSONObject data = new JSONObject();
    private TelephonyManager telephonyManager;
    private CellLocation cellLocation;

    public CellCollector(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Supplies the location directly, so collect uses it instead of querying telephony when it is
     * non-null; no TelephonyManager is obtained on this path.
     */
    public CellCollector(CellLocation cellLocation) {
        this.cellLocation = cellLocation;
    }

    @SuppressLint("NewApi")
    private void addCellInfo(CellLocation cellLocation) {
        if (cellLocation != null) {
            JSONObject cell = new JSONObject();
            // A location of any other subclass leaves the cell object empty, and in QA mode that
            // empty object is still stored under "cell".
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                JsonHelper.put(cell, "type", "gsm");
                JsonHelper.put(cell, "cell-id", gsmLocation.getCid());
                JsonHelper.put(cell, "location-area-code", gsmLocation.getLac());
                // getPsc is called only on API level 9 or higher, which is why the NewApi lint
                // warning is suppressed on this method.
                if (DeviceId.isSdkAtLeast(9)) {
                    JsonHelper.put(cell, "primary-scrambling-code", gsmLocation.getPsc());
                }
            } else if (cellLocation instanceof CdmaCellLocation) {
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                JsonHelper.put(cell, "type", "cdma");
                JsonHelper.put(cell, "base-station-id", cdmaLocation.getBaseStationId());
                JsonHelper.put(cell, "base-station-lat", cdmaLocation.getBaseStationLatitude());
                JsonHelper.put(cell, "base-station-lng", cdmaLocation.getBaseStationLongitude());
                JsonHelper.put(cell, "network-id", cdmaLocation.getNetworkId());
                JsonHelper.put(cell, "system-id", cdmaLocation.getSystemId());
            }
            if (Diagnostics.Options.mode == QuataDex.Mode.QA) {
                JsonHelper.put(this.data, "cell", cell);
            }
        }
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void collect(Context context) {
        // A location fetched once is kept in the field, so later collect calls reuse it rather
        // than querying again.
        if (cellLocation == null) {
            cellLocation = fetchCellLocation();
        }
        addCellInfo(cellLocation);
    }

    CellLocation fetchCellLocation() {
        CellLocation cellLocation = null;
        try {
            cellLocation = telephonyManager.getCellLocation();
        } catch (SecurityException e) {
            Logger.debug(TAG, "Permission denied for fetching last know cell location (ACCESS_COARSE_LOCATION)");
        }
        return cellLocation;
    }
}
