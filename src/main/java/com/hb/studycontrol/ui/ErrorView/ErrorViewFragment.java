/*
 * Handout error page. Its view is a TextView built in code, centered and showing the handout_error
 * string; nothing is inflated from a layout.
 */
package com.hb.studycontrol.ui.ErrorView;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.multiview.MultiBaseFragment;

/** 错误提示页：该讲义无法显示 */
public class ErrorViewFragment extends MultiBaseFragment {

    private int flag;

    /** 提示类型，1 为讲义无法显示 */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new text view is built on every onCreateView call.
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.handout_error);
        return text;
    }
}
