package com.zenvono.pay.adapter;

import android.view.View;

import java.util.List;

/**
 * The pages of a MyViewPager and the titles its tab strip shows for them.
 */
public class RecordPagerAdapter {
    private final List<View> pages;
    private final String[] titles;

    public RecordPagerAdapter(List<View> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    public int getCount() {
        return pages.size();
    }

    public View getPage(int position) {
        return pages.get(position);
    }

    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
