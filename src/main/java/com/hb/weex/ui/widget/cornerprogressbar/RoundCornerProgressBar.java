/*
 * A horizontal, determinate progress bar on a 0 to 100 scale, drawn with a rounded-corner drawable
 * from the resources.
 */
package com.hb.weex.ui.widget.cornerprogressbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.hb.weex.R;

/** 圆角进度条: a horizontal ProgressBar (0 to 100) with rounded track and bar. */
public class RoundCornerProgressBar extends ProgressBar {

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style as the default attribute gives a bar rather than a spinner;
        // a maximum of 100 lets callers pass whole percentages.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.round_corner_progress));
    }
}
