package air.ane.utils;

import air.ane.sdkbase.SDKData;

public class RUtil {
	/**
	 * A string resource of the app, looked up through the game activity.
	 */
	public static String getRString(int resId) {
		return SDKData.context.getActivity().getString(resId);
	}
}
