package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * Page bar: a seek bar over the one-based pages. Dragging it moves the document to the page;
 * it follows the page shown.
 */
public class FlipBottomSideView extends PageBottomSideBaseView implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;

    public FlipBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        initLayout(context, R.layout.pdf_view_seekbar);
        seekBar = (SeekBar) findViewById(R.id.pdf_seek);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setFragment(StudyViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /** Shown again: takes the fragment's page count and current page. */
    public void onBottomChange() {
        if (fragment != null) {
            seekBar.setMax(fragment.getLength());
            seekBar.setProgress(fragment.getCurPosition());
        }
    }

    /** Follows the page of zero-based index pageIndex. */
    public void onBottomChange(int pageIndex) {
        if (fragment != null) {
            seekBar.setMax(fragment.getLength());
        }
        seekBar.setProgress(pageIndex + 1);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && fragment != null) {
            fragment.seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
