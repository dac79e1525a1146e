package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * What a list shows instead of rows: loading, a network error to tap for a retry, or no data.
 * States: 0 loading, 1 network error, 2 hidden (the rows are shown), 3 no data, 4 no network.
 */
public class EmptyView extends FrameLayout {
    private final View loadingView;
    private final View noNetView;
    private final View noDataView;
    private final TextView emptyText;
    private NetErrorClickListener netErrorListener;

    public interface NetErrorClickListener {
        void onNetErrorClick(View v);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceUtil.getLayoutId(context, "syvotor_empty_view"), this);
        loadingView = ResourceUtil.findViewByName(context, this, "loading");
        noNetView = ResourceUtil.findViewByName(context, this, "no_net");
        noDataView = ResourceUtil.findViewByName(context, this, "no_data");
        emptyText = (TextView) ResourceUtil.findViewByName(context, this, "tv_empty");
        noNetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (netErrorListener != null) {
                    netErrorListener.onNetErrorClick(v);
                }
            }
        });
        changeEmptyViewState(0);
    }

    public void setNetErrorListener(NetErrorClickListener listener) {
        this.netErrorListener = listener;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void changeEmptyViewState(int state) {
        setVisibility(state == 2 ? GONE : VISIBLE);
        loadingView.setVisibility(state == 0 ? VISIBLE : GONE);
        noNetView.setVisibility(state == 1 || state == 4 ? VISIBLE : GONE);
        noDataView.setVisibility(state == 3 ? VISIBLE : GONE);
    }
}
