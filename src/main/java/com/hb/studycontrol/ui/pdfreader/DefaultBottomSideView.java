/*
 * Default PDF bottom bar with three buttons: reading progress, brightness, and a day/night toggle.
 * The first two report FLIP or LIGHT through ControlChangeListener so a parent can switch bars.
 * The toggle changes the icon, label, fragment background and screen brightness, then reports the
 * new mode through DayNightListener. showPageNoInfo shows reading progress as a percentage from
 * the fragment's position and length.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hb.common.android.util.LogUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * 默认bottom界面
 */
public class DefaultBottomSideView extends PageBottomSideBaseView implements View.OnClickListener {

    private Context context;

    private TextView pageNoText;

    // 默认状态
    private BottomType bottomType = BottomType.DEFAULT;

    // 日夜模式当前状态
    private TIAN dayNightMode = TIAN.DAY;

    /**
     * onClick calls this without a null check for the progress and brightness buttons, so it must
     * be registered before those can be tapped.
     */
    private ControlChangeListener controlChangeListener;

    private DayNightListener dayNightListener;

    public enum BottomType {
        DEFAULT, FLIP, LIGHT
    }

    // 日夜模式
    public enum TIAN {
        NIGHT, DAY
    }

    public interface ControlChangeListener {
        void onBottomChange(BottomType bottomType);
    }

    public DefaultBottomSideView(Context context) {
        super(context);
        init(context);
    }

    public DefaultBottomSideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public DefaultBottomSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initLayout(this.context, R.layout.pdf_view_defaultbottom);

        View pdf_btn_progress = rootView.findViewById(R.id.layout_pdf_img_progress);
        View pdf_btn_light = rootView.findViewById(R.id.layout_pdf_img_light);
        View pdf_btn_night = rootView.findViewById(R.id.layout_pdf_img_night);

        pageNoText = (TextView) rootView.findViewById(R.id.pdf_img_progeress);

        pdf_btn_progress.setOnClickListener(this);
        pdf_btn_light.setOnClickListener(this);
        pdf_btn_night.setOnClickListener(this);
    }

    /**
     * 对外开放事件，用来监听底部控件（默认、翻页进度、亮度调节）之间的切换
     */
    public void setOnControlBottomChangeListener(ControlChangeListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (listener != null) {
            this.controlChangeListener = listener;
        }
    }

    public interface DayNightListener {
        /**
         * 日夜模式
         */
        void OnDayOrNighChange(TIAN tianType);
    }

    /**
     * 用来监听日夜的变化
     */
    public void setOnDayOrNightListener(DayNightListener listener) {
        if (listener != null) {
            this.dayNightListener = listener;
        }
    }

    @Override
    public void setFragment(StudyViewBaseFragment fragment) {
        if (fragment != null) {
            this.fragment = fragment;
        }
    }

    /**
     * 显示当前页的信息
     */
    public void showPageNoInfo() {
        // Without a fragment nothing is shown; with a length of 0 the text becomes "0%".
        if (fragment != null) {
            int length = fragment.getLength();
            int currPostion = fragment.getCurPosition();
            float step = 0;
            if (length != 0) {
                // The integer division happens before the float conversion: position 3 of length 7
                // gives 300 / 7 = 42, so rint changes nothing and the text reads "42%".
                step = currPostion * 100 / length;
            }
            if (pageNoText != null) {
                pageNoText.setText(String.format("%d%%", (int) Math.rint(step)));
            }
        }
    }

    public void initControl() {
    }

    public void onBottomChange() {
        showPageNoInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_pdf_img_progress) {
            this.bottomType = BottomType.FLIP;
        } else if (v.getId() == R.id.layout_pdf_img_light) {
            this.bottomType = BottomType.LIGHT;
        } else if (v.getId() == R.id.layout_pdf_img_night) {
            // 用于判断当前模式时白天还是夜晚
            if (this.dayNightMode == TIAN.DAY) {
                // Entering night mode: the button now shows the day icon and the day-mode label,
                // and the background uses the back color. Brightness goes to 0.
                this.findViewById(R.id.pdf_img_night).setBackgroundResource(R.drawable.pdf_img_day);
                ((TextView) this.findViewById(R.id.pdf_tv_night)).setText(
                        this.getResources().getString(R.string.pdf_day_mode));
                this.fragment.setBackgroundColor(this.getResources().getColor(R.color.back));
                ScreenBrightnessUtils.setBrightness(this.context, 0);
                this.dayNightMode = TIAN.NIGHT;
            } else {
                // Returning to day mode sets brightness to 100. The cast below requires the
                // fragment to be a PdfViewerFragment. Handout documents get a white background and
                // others a transparent one.
                this.findViewById(R.id.pdf_img_night).setBackgroundResource(R.drawable.pdf_img_night);
                ((TextView) this.findViewById(R.id.pdf_tv_night)).setText(this.context.getResources().getString(
                        R.string.pdf_night_mode));
                // 根据是否当前显示讲义文档区分背景颜色的不同
                if (((PdfViewerFragment) this.fragment).isHandOutType()) {
                    this.fragment.setBackgroundColor(this.getResources().getColor(R.color.white));
                } else {
                    this.fragment.setBackgroundColor(this.getResources().getColor(R.color.transparent));
                }
                ScreenBrightnessUtils.setBrightness(this.context, 100);
                this.dayNightMode = TIAN.DAY;
            }
            // The listener receives the mode just switched to.
            if (this.dayNightListener != null) {
                this.dayNightListener.OnDayOrNighChange(this.dayNightMode);
            }
        }
        // The day/night button never switches bars; the other two report the type they set above.
        if (v.getId() != R.id.layout_pdf_img_night) {
            this.controlChangeListener.onBottomChange(this.bottomType);
            LogUtil.d("aaaa", "mBottomChangeListener.onBottomChange(bottomType)" + this.bottomType);
        }
    }
}
