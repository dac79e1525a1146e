package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The side panel's content frame, with its right-hand corners rounded (none in full screen).
 */
public class RoundAngleFrameLayout extends FrameLayout {
    private int topRightRadius;
    private int bottomRightRadius;
    private final Path path = new Path();

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopRightRadius(int radius) {
        topRightRadius = radius;
        invalidate();
    }

    public void setBottomRightRadius(int radius) {
        bottomRightRadius = radius;
        invalidate();
    }

    public void removeRound() {
        topRightRadius = 0;
        bottomRightRadius = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        path.reset();
        float[] radii = {0, 0, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, 0, 0};
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
