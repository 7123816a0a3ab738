package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * Base of the PDF reader's bottom bars: inflates the bar's layout into itself and holds the
 * fragment it controls.
 */
public abstract class PageBottomSideBaseView extends RelativeLayout {

    /** The bar itself, once initLayout has run. */
    protected View rootView;

    protected StudyViewBaseFragment fragment;

    public PageBottomSideBaseView(Context context) {
        super(context);
    }

    public PageBottomSideBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initLayout(Context context, int layoutRes) {
        rootView = LayoutInflater.from(context).inflate(layoutRes, this, true);
    }

    public abstract void setFragment(StudyViewBaseFragment fragment);
}
