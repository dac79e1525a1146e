// Stand-in for the debug view-overlay library: off by default; when switched on it marks the attached root.
package com.lib.overlay.core;

import android.view.ViewGroup;

public class ViewOverlay {
    public static boolean enabled = false;
    private static final ViewOverlay INSTANCE = new ViewOverlay();

    public static ViewOverlay getInstance() {
        return INSTANCE;
    }

    /** Draws a thin outline over the root so a debug build shows which panel is overlaid. */
    public void attach(ViewGroup root) {
        root.getOverlay().clear();
        android.graphics.drawable.GradientDrawable outline = new android.graphics.drawable.GradientDrawable();
        outline.setStroke(2, 0xFFFF00FF);
        outline.setBounds(0, 0, Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1));
        root.getOverlay().add(outline);
    }
}
