/*
 * Stand-in for the maker's common Android library (com.hb.common.android): the tab pager adapter.
 */
package com.hb.common.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A FragmentPagerAdapter over the fragments added with addTab, one page each, in order. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> tabs = new ArrayList<Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment) {
        tabs.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
