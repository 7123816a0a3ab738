package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.hb.studycontrol.R;

/**
 * Top bar of the PDF reader: a back arrow at its left; the views the layout puts inside it
 * (title, buttons) follow.
 */
public class TopSideView extends RelativeLayout {

    private OnBackListener backListener;

    public interface OnBackListener {
        void onBack();
    }

    public TopSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pdf_view_top, this, true);
        findViewById(R.id.pdf_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack();
                }
            }
        });
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }
}
