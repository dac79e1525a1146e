/*
 * Runs a location collector and a cell collector with the same context and merges their output,
 * nesting the cell collector's whole result under "cell" in the location result.
 */
package com.quatadex.android.conditions.sensors;

import android.content.Context;

import com.quatadex.android.conditions.Condition;
import com.quatadex.android.protocol.JsonHelper;

import org.json.JSONObject;

public class CompositeCollector implements Condition {

	JSONObject data = new JSONObject();

	private void collectAll(Context context) {
		Condition location = new LocationCollector(context);
		location.collect(context);
		// data becomes the location collector's own object, so each collect call starts from a
		// fresh result.
		data = location.getData();

		Condition cell = new CellCollector(context);
		cell.collect(context);
		JSONObject cellData = cell.getData();
		JsonHelper.put(data, "cell", cellData);
	}

	@Override
	public JSONObject getData() {
		return data;
	}

	@Override
	public void collect(Context context) {
		collectAll(context);
	}
}
