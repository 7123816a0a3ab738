/*
 * Bottom bar of the PDF reader, stacking a default bar, a page flip bar and a brightness bar from
 * one layout and showing one at a time. Taps on the default bar set the static BOTTOM_STATUS and
 * call bottomChange to switch the visible bar. Its day/night listener moves the brightness bar to
 * 100 or 0. setFragment gives the same fragment to all three sub-bars.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hb.common.android.util.LogUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 底部控制类
 * 
 */
public class BottomSideView extends PageBottomSideBaseView {

    private Context context;

    private DefaultBottomSideView defaultView;// 默认View

    private FlipBottomSideView flipView;// 翻阅View

    private LightBottomSideView lightView;// 亮度View

    // 0 为默认，１为翻阅，２ 亮度
    public static int BOTTOM_STATUS = 0;

    public BottomSideView(Context context) {
        super(context);
        init(context);
    }

    public BottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public BottomSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The casts assume the layout holds these custom view types; the listeners below need the
     * default bar to exist.
     */
    private void init(Context context) {
        this.context = context;
        initLayout(this.context, R.layout.pdf_view_bottom);

        this.defaultView = (DefaultBottomSideView) findViewById(R.id.pdf_bottom_default);
        this.flipView = (FlipBottomSideView) findViewById(R.id.pdf_bottom_flip);
        this.lightView = (LightBottomSideView) findViewById(R.id.pdf_bottom_light);
        LogUtil.d("BottomSideView", "BottomSideView");
        defaultView.setOnControlBottomChangeListener(new DefaultBottomSideView.ControlChangeListener() {

            @Override
            public void onBottomChange(DefaultBottomSideView.BottomType bottomType) {
                // Only FLIP and LIGHT change the status. DEFAULT leaves the previous value, so
                // bottomChange shows the bar that was already current.
                if (bottomType == DefaultBottomSideView.BottomType.FLIP) {
                    BOTTOM_STATUS = 1;
                } else if (bottomType == DefaultBottomSideView.BottomType.LIGHT) {
                    BOTTOM_STATUS = 2;
                }
                bottomChange(BOTTOM_STATUS);
            }
        });

        defaultView.setOnDayOrNightListener(new DefaultBottomSideView.DayNightListener() {

            @Override
            public void OnDayOrNighChange(DefaultBottomSideView.TIAN tianType) {
                // DAY sets the slider to 100 and NIGHT to 0, matching the screen brightness the
                // default bar has just applied.
                if (tianType == DefaultBottomSideView.TIAN.DAY) {
                    lightView.setProgress(100);
                } else {
                    lightView.setProgress(0);
                }
            }
        });
    }

    /**
     * Status 1 shows the flip bar and 2 the brightness bar. Status 0 shows the default bar and
     * resets the shared status. Any other value leaves the sub-bars as they were. Each call makes
     * this bar visible and refreshes the bar it shows.
     */
    public void bottomChange(int status) {
        if (status == 1) {
            defaultView.setVisibility(View.INVISIBLE);
            flipView.setVisibility(View.VISIBLE);
            lightView.setVisibility(View.INVISIBLE);
            flipView.onBottomChange();
        } else if (status == 2) {
            defaultView.setVisibility(View.INVISIBLE);
            flipView.setVisibility(View.INVISIBLE);
            lightView.setVisibility(View.VISIBLE);
            lightView.onBottomChange();
        } else if (status == 0) {
            defaultView.setVisibility(View.VISIBLE);
            flipView.setVisibility(View.INVISIBLE);
            lightView.setVisibility(View.INVISIBLE);
            BottomSideView.BOTTOM_STATUS = 0;
            defaultView.onBottomChange();
        }
        this.setVisibility(View.VISIBLE);
    }

    public void showPageInfo() {
        if (defaultView != null)
            defaultView.showPageNoInfo();
    }

    public void flipBottomSeek(int page) {
        if (flipView != null) {
            // The page number is passed straight to the seek bar as its progress value.
            flipView.getSeekBar().setProgress(page);
        }
    }

    @Override
    public void setFragment(StudyViewBaseFragment fragment) {
        // A null fragment is ignored, so the sub-bars keep the one they had.
        if (fragment != null) {
            this.fragment = fragment;

            defaultView.setFragment(fragment);
            flipView.setFragment(fragment);
            lightView.setFragment(fragment);
        }
    }
}
