package com.hb.weex.ui;

import android.support.v4.app.Fragment;

/** 页面中可切换的 Fragment 基类 */
public abstract class BaseFragment extends Fragment {

    /** Told by the page when its pager shows (true) or leaves (false) this fragment; nothing to do by default. */
    public void onSelectedFragment(boolean selected) {
    }
}
