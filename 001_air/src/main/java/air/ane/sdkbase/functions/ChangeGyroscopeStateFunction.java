/*
 * Turns gyroscope reporting on or off from a string flag and forwards each sensor reading to the
 * AIR side as a JSON event through SDKExtension.callback. The listener lives in a field of the
 * function object, so registering and unregistering pass the same instance across calls. A new
 * GyroscopeUtils is built on every call.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKExtension;
import air.ane.utils.GyroscopeUtils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONObject;

public class ChangeGyroscopeStateFunction implements FREFunction {

	/**
	 * Kept as a field so the same instance reaches both registerListener and unRegisterListener
	 * across separate calls.
	 */
	MySensorEventListener mySensorEventListener = new MySensorEventListener();

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		GyroscopeUtils mGyroscopeUtils = new GyroscopeUtils(context.getActivity());
		try {
			String state = args[0].getAsString();
			// Only the text "true", in any letter case, registers; every other value, such as
			// "false", "1" or "", unregisters.
			if (state.equalsIgnoreCase("true")) {
				mGyroscopeUtils.registerListener(mySensorEventListener);
			} else {
				mGyroscopeUtils.unRegisterListener(mySensorEventListener);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	class MySensorEventListener implements SensorEventListener {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// values[0] to values[2] are the three axis readings, and timestamp is the event time
			// in nanoseconds.
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			long TimeStamp = event.timestamp;
			Log.w("ANE", "GYROSCOPE-->x=" + x + "  y=" + y + "  z=" + z + "  TimeStamp=" + TimeStamp);

			try {
				JSONObject mJSONObject = new JSONObject();
				mJSONObject.put("x", x);
				mJSONObject.put("y", y);
				mJSONObject.put("z", z);
				mJSONObject.put("TimeStamp", TimeStamp);
				// The message is the event name, the separator {|}, then the JSON, e.g.
				// on_gyroscpe_change{|}{"x":0.5,"y":0,"z":0,"TimeStamp":123}.
				SDKExtension.callback("on_gyroscpe_change{|}" + mJSONObject.toString());
			} catch (Exception e) {
				Log.e("ANE", Log.getStackTraceString(e));
			}
		}

	}

}
