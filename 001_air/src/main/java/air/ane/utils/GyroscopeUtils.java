package air.ane.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class GyroscopeUtils {
	private final SensorManager sensorManager;
	private final Sensor gyroscope;

	public GyroscopeUtils(Activity activity) {
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

	public void registerListener(SensorEventListener listener) {
		if (gyroscope == null) {
			Log.w("ANE", "no gyroscope");
			return;
		}
		sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_GAME);
	}

	public void unRegisterListener(SensorEventListener listener) {
		sensorManager.unregisterListener(listener);
	}
}
