package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * Brightness bar: a seek bar from 0 to 100 that sets the window's brightness.
 */
public class LightBottomSideView extends PageBottomSideBaseView implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;

    public LightBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        initLayout(context, R.layout.pdf_view_seekbar);
        seekBar = (SeekBar) findViewById(R.id.pdf_seek);
        seekBar.setMax(100);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setFragment(StudyViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    /** Moves the bar only; the brightness was set by whoever calls this. */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /** Shown again: the bar keeps the brightness it last set or was given. */
    public void onBottomChange() {
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            ScreenBrightnessUtils.setBrightness(getContext(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
