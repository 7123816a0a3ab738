package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page bar of the small control view; it works as the full view's one.
 */
public class FlipSmallBottomSideView extends FlipBottomSideView {

    public FlipSmallBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
