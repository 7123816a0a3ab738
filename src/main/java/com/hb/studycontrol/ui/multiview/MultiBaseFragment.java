/*
 * Base fragment for handout views. setData keeps the handout in a protected field for subclasses
 * to render.
 */
package com.hb.studycontrol.ui.multiview;

import android.support.v4.app.Fragment;

import com.hb.studycontrol.net.model.course.HandOutModel;

/** 讲义视图的基类：持有要显示的讲义 */
public abstract class MultiBaseFragment extends Fragment {

    protected HandOutModel handOutModel;

    public void setData(HandOutModel handOutModel) {
        this.handOutModel = handOutModel;
    }
}
