package com.rendario.galaclientsdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a log entry. Only the members that the extension calls, until the log client is
 * written in full.
 */
public class GalaTags {
	private static final GalaTags instance = new GalaTags();

	public static GalaTags getInstance() {
		return instance;
	}

	public GalaTags addGameTag() {
		return this;
	}

	public List<Integer> commit() {
		return new ArrayList<Integer>();
	}
}
