package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hb.studycontrol.R;

/**
 * A hint over the document on how to use the reader; a tap on it hides it.
 */
public class PdfReaderDefaultHelpView extends TextView {

    public PdfReaderDefaultHelpView(Context context) {
        super(context);
        setText(R.string.pdf_help);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }
}
