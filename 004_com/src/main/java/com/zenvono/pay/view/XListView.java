package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * A ListView that loads the next page when its footer is reached or tapped. It carries one header
 * row (the refresh header), so item positions start at 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final XListViewFooter footerView;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean footerAdded;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = new View(context);
        addHeaderView(header, null, false);
        footerView = new XListViewFooter(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        if (footerView.getState() == XListViewFooter.STATE_LOADING) {
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopRefresh() {
    }

    public XListViewFooter getFooterView() {
        return footerView;
    }

    private void startLoadMore() {
        int state = footerView.getState();
        if (pullLoadEnable && listener != null && (state == XListViewFooter.STATE_NORMAL
                || state == XListViewFooter.STATE_ERROR)) {
            footerView.setState(XListViewFooter.STATE_LOADING);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && footerView.getState() == XListViewFooter.STATE_NORMAL) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The footer row: "load more", loading, failed (tap to retry) or no more data.
     */
    public static class XListViewFooter extends TextView {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_READY = 1;
        public static final int STATE_LOADING = 2;
        public static final int STATE_ERROR = 3;
        public static final int STATE_NO_MORE = 4;
        private static final String[] TEXTS = {"xlistview_footer_hint_normal", "xlistview_footer_hint_ready",
                "xlistview_footer_hint_loading", "xlistview_footer_hint_error", "xlistview_footer_hint_no_more"};
        private int state;

        public XListViewFooter(Context context) {
            super(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setGravity(android.view.Gravity.CENTER);
            setState(STATE_NORMAL);
        }

        public void setState(int state) {
            this.state = state;
            setText(ResourceUtil.getStringId(getContext(), TEXTS[state]));
        }

        public int getState() {
            return state;
        }
    }
}
