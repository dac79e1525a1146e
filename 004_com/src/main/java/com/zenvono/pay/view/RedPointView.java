package com.zenvono.pay.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.utils.ResUtil;

/**
 * The red point on the float ball: a small red dot beside the ball's icon, on the side away from
 * the screen edge the ball sits on.
 */
public class RedPointView extends View {
    private final View target;
    private final int size;

    public RedPointView(Activity activity, View target) {
        super(activity);
        this.target = target;
        size = (int) (10 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE53935);
        setBackground(dot);
        setVisibility(GONE);
        setId(ResUtil.getViewId(activity, "iv_red_point"));
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            parent.addView(this, new RelativeLayout.LayoutParams(size, size));
        }
        setTipLayoutParams(FloatBallMgr.FloatBallPosition.left);
    }

    /** Puts the point at the top corner of the icon away from that edge. */
    public void setTipLayoutParams(FloatBallMgr.FloatBallPosition position) {
        if (!(getLayoutParams() instanceof RelativeLayout.LayoutParams) || target.getId() == NO_ID) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_TOP, target.getId());
        params.addRule(position == FloatBallMgr.FloatBallPosition.left
                ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, target.getId());
        setLayoutParams(params);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
    }
}
