package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * The title bar that the login screens put in their layouts: a back button and a title.
 */
public class TitleView extends RelativeLayout {
    private final View backView;
    private final TextView titleText;
    private OnBackListener onBackListener;

    public interface OnBackListener {
        void onBackListener(View v);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceUtil.getLayoutId(context, "syvotor_title_view"), this);
        backView = ResourceUtil.findViewByName(context, this, "iv_title_back");
        titleText = (TextView) ResourceUtil.findViewByName(context, this, "tv_title_text");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListener != null) {
                    onBackListener.onBackListener(v);
                }
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.onBackListener = listener;
    }

    public void setIvBackGone(boolean gone) {
        backView.setVisibility(gone ? GONE : VISIBLE);
    }
}
