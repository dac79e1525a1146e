/*
 * Parses a JSON array of product entries passed from ActionScript and replaces PayData.productList
 * with one ProductBean per entry. Any failure is printed and the call returns null.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.PayData;
import air.ane.sdkbase.ProductBean;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitPayCenterFunction implements FREFunction {
	protected Activity activity;

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		this.activity = context.getActivity();
		try {
			String data = args[0].getAsString();
			initProduct(data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void initProduct(String data) {
		try {
			JSONArray array = new JSONArray(data);
			// The array string is parsed first, so malformed text throws before this line and the
			// old list stays. Once this line runs, the old list is gone, and a bad entry stops the
			// loop: if entry 2 lacks "gem", the list holds only entries 0 and 1.
			PayData.productList = new ArrayList<ProductBean>();
			for (int i = 0; i < array.length(); i++) {
				ProductBean bean = new ProductBean();
				JSONObject obj = (JSONObject) array.get(i);
				bean.setIndex(obj.getInt("index"));
				bean.setProductId(obj.getString("productId"));
				bean.setGem(obj.getInt("gem"));
				bean.setDesc(obj.getString("desc"));
				bean.setRmb(obj.getInt("rmb"));
				// usd is formatted to two decimals in the default locale, e.g. 1.5 becomes "1.50";
				// that locale also chooses the decimal separator.
				bean.setUsd(String.format("%.2f", obj.getDouble("usd")));
				PayData.productList.add(bean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
