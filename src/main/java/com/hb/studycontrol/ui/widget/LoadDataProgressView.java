package com.hb.studycontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator: a spinner and a message, shown while locked.
 */
public class LoadDataProgressView extends LinearLayout {

    private final TextView messageView;

    private boolean locked;

    public LoadDataProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        messageView = new TextView(context);
        addView(messageView);
        setVisibility(GONE);
    }

    public boolean isLockLoadData() {
        return locked;
    }

    /** Shows the indicator with the message it last had. */
    public void lockLoadData() {
        locked = true;
        setVisibility(VISIBLE);
    }

    public void lockLoadData(String message) {
        messageView.setText(message);
        lockLoadData();
    }

    /** Hides the indicator; its message is kept. */
    public void unLockLoadData() {
        locked = false;
        setVisibility(GONE);
    }
}
