package com.rendario.galaclientsdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the tags of the next log: add them, then commit() hands the list over and starts a new one.
 */
public class GalaTags {
    public static final int TAG_GAME = 1;

    private static GalaTags instance;
    private List<Integer> tags = new ArrayList<Integer>();

    public static synchronized GalaTags getInstance() {
        if (instance == null) {
            instance = new GalaTags();
        }
        return instance;
    }

    public GalaTags addGameTag() {
        if (!tags.contains(TAG_GAME)) {
            tags.add(TAG_GAME);
        }
        return this;
    }

    public List<Integer> commit() {
        List<Integer> committed = tags;
        tags = new ArrayList<Integer>();
        return committed;
    }
}
