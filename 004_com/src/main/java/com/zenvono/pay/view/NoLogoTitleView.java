package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * A title bar with a back button, a title and a subhead on the right (the register screen's mode
 * switch).
 */
public class NoLogoTitleView extends RelativeLayout {
    private final TextView titleText;
    private final TextView subheadText;
    private OnBackListener onBackListener;

    public interface OnBackListener {
        void onBackListener(View v);
    }

    public NoLogoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceUtil.getLayoutId(context, "syvotor_no_logo_title_view"), this);
        View backView = ResourceUtil.findViewByName(context, this, "iv_title_back");
        titleText = (TextView) ResourceUtil.findViewByName(context, this, "tv_title_text");
        subheadText = (TextView) ResourceUtil.findViewByName(context, this, "tv_subhead");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListener != null) {
                    onBackListener.onBackListener(v);
                }
            }
        });
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setSubheadText(String text) {
        subheadText.setText(text);
    }

    public void isShowSubhead(boolean show) {
        subheadText.setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getmTvSubhead() {
        return subheadText;
    }
}
