/*
 * Holds a stack frame's trace text, file, line and function, set by same-package code, and writes
 * them into JSON under matching keys.
 */
package com.quatadex.android.report;

import org.json.JSONObject;

import com.quatadex.android.protocol.JsonHelper;

public class StackFrame {
	String stacktrace;
	String file;
	int line;
	String function;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "stacktrace", stacktrace);
		JsonHelper.put(json, "file", file);
		JsonHelper.put(json, "line", line);
		JsonHelper.put(json, "function", function);

		return json;
	}

}
