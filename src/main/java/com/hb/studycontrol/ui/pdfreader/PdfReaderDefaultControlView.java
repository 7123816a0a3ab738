/*
 * Builds the reading overlay for a PDF course page: a top bar with the title and the courseware
 * picker, and a bottom bar with page progress, both shown and hidden by taps on the document. Only
 * the constructor that takes a fragment inflates the layout and wires listeners, and it stops
 * early when that fragment is null. It hooks into the fragment's status view for load and page
 * events, its touch view for taps and size changes, and the PdfViewerFragment key callback for the
 * back key. The fragment must therefore be a PdfViewerFragment whose status and touch views are
 * the default PDF ones. The static BottomSideView.BOTTOM_STATUS decides whether back finishes the
 * activity or first resets the bottom bar.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.CoursewareAdapter;
import com.hb.studycontrol.ui.widget.BaseComboBox;

/**
 * HBPdfView 控制界面
 */
public class PdfReaderDefaultControlView extends RelativeLayout implements View.OnClickListener {

    /**
     * 进度 分/总数
     */
    private TextView progressFenView;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 上面view
     */
    private TopSideView topView;


    /**
     * 下面view
     */
    private BottomSideView bottomView;

    /**
     * 进度 百分比
     */
    private TextView progressPercentView;

    /**
     * 上下文理章
     */
    private Context context;

    /**
     * fragment
     */
    private StudyViewBaseFragment fragment;

    /**
     * 课件列表
     */
    private CheckedTextView courseWareView;

    /**
     *  课件选择列表
     */
    private BaseComboBox courseWareComboBox;

    private int viewFlag = 0;


    /**
     * The three framework constructors inflate nothing and bind no fields; the layout and
     * listeners come only from the fragment constructor.
     */
    public PdfReaderDefaultControlView(Context context) {
        super(context);
    }

    public PdfReaderDefaultControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfReaderDefaultControlView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public PdfReaderDefaultControlView(Context context, StudyViewBaseFragment fragment) {
        super(context);
        initView(context, fragment);
    }

    /**
     * 查找控件
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_pdf_title);
        topView = (TopSideView) findViewById(R.id.pdf_top);
        bottomView = (BottomSideView) findViewById(R.id.pdf_bottom);
        progressPercentView = (TextView) findViewById(R.id.pdf_read_progress_percent);
        progressFenView = (TextView) findViewById(R.id.pdf_read_progress_fen);
        courseWareView = (CheckedTextView) findViewById(R.id.tv_pdf_course_ware);
    }

    private void initView(Context context, StudyViewBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // A null fragment leaves the view empty, since every listener bound below reads state from
        // the fragment.
        if (this.fragment == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pdf_control_view, this);
        // Views are looked up only after inflating into this layout, and listeners are bound last
        // because they use those views.
        bindViews();
        bindListeners();

    }


    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Hands the fragment to the bottom bar before any event can reach it.
        bottomView.setFragment(fragment);
        ((PdfViewerFragment)fragment).setOnKeyDownListener(new PdfViewerFragment.OnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                // Only the first press counts, so held-key repeats are ignored. With BOTTOM_STATUS
                // 0 the activity is finished; any other value is reset with bottomChange(0)
                // instead. The callback returns false whichever branch ran.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getRepeatCount() == 0)) {

                    if (BottomSideView.BOTTOM_STATUS == 0) {
                        if (fragment != null) {
                            fragment.getActivity().finish();
                        }
                    } else {
                        bottomView.bottomChange(0);
                    }
                }

                return false;
            }
        });


        // The top bar's back button follows the same rule as the hardware back key.
        topView.setOnBackListener(new TopSideView.OnBackListener() {
            @Override
            public void onBack() {

                if (BottomSideView.BOTTOM_STATUS == 0) {
                    if (fragment != null) {
                        fragment.getActivity().finish();
                    }
                } else {

                    bottomView.bottomChange(0);
                }
            }
        });

        //绑定播放状态改变事件
        ((PdfReaderDefaultStatusView) fragment.getStatusView())
                .setOnPlayerStateChangeListener(new PdfReaderDefaultStatusView.PlayerStateListener() {

                    @Override
                    public boolean onError(HBPdfView hbPDFPlayerView) {
                        return false;
                    }

                    @Override
                    public void onPlayProgressUpdate(HBPdfView hbPDFPlayerView, int totalSize,
                            int index) {

                        // Each page change forwarded by the status view refreshes the progress
                        // labels.
                        bottomData(index);
                    }

                    @Override
                    public void onStateChanged(HBPdfView hbPDFPlayerView, StudyStatus studyStatus,
                            int loadProgress) {
                        // On entering PLAYING, the title is the last path segment of the document
                        // URI with its final extension removed. For example, "unit.3.pdf" becomes
                        // "unit.3", and a name without a dot is kept whole. The labels are then
                        // reset to the first page.
                        if (studyStatus == StudyStatus.PLAYING) {
                            String title = hbPDFPlayerView.getPdfUri().getLastPathSegment();

                            if (title != null) {
                                if (title.lastIndexOf(".") >= 0) {
                                    setPdfTitle(title.substring(0, title.lastIndexOf(".")));
                                } else {
                                    setPdfTitle(title);
                                }
                            }
                            bottomData(0);
                        }

                    }
                });

        //绑定触摸事件
        ((PdfReaderDefaultTouchView) fragment.getTouchView())
                .setOnPageSizeAndTapChangeListener(new PdfReaderDefaultTouchView.PageSizeAndTapListener() {

                    @Override
                    public void onTapDocArea() {
                        // A tap toggles both bars, judged only by whether the bottom bar is
                        // visible.
                        if (isVisibleControlView()) {
                            hideControlView();
                        } else {
                            showControlView();
                        }
                    }

                    @Override
                    public void onDocSizeChange() {
                        // A document size change only hides the bars and never shows them.
                        if (isVisibleControlView()) {
                            hideControlView();
                        }
                    }
                });

        // Handout documents get no courseware picker and no top bar. Other documents build the
        // combo box once here, and onClick relies on it existing.
        if (!((PdfViewerFragment) fragment).isHandOutType()) {
            //初始化课件列表
            courseWareView.setOnClickListener(this);

            initCourseWareList();
        } else {
            courseWareView.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化课件选择列表
     */
    private void initCourseWareList(){
        if (fragment != null) {
            // The combo box is anchored to courseWareView and filled from the fragment's
            // courseware play list, which is read once at bind time.
            courseWareComboBox = new BaseComboBox(fragment.getActivity());

            courseWareComboBox.setBindView(courseWareView, Gravity.CENTER);

            CoursewareAdapter adapter = new CoursewareAdapter(fragment.getActivity());

            adapter.setData(fragment.getParamCoursewareListResultData().getCoursewarePlayList());

            adapter.setOnClickListener(new CoursewareAdapter.ItemClickListener() {
                @Override
                public void onListItemClick(View v, int position) {

                    // The item is taken from the combo's own adapter data by position. The
                    // dropdown closes first. A courseware with no resources then does nothing
                    // else, and a null URL on its first resource is passed on as an empty string.
                    CourseWareModel courseware = (CourseWareModel) courseWareComboBox.getAdapter().getData().get(position);

                    courseWareComboBox.closeDropDownView();
                    String resourceUrl = "";
                    if (courseware.getResList().size() != 0) {
                        resourceUrl = courseware.getResList().get(0).getResUrl();
                        if (resourceUrl == null) {
                            resourceUrl = "";
                        }
                        //调用播放接口
                        fragment.initStudyPlay(courseware.getCoursewareId(),
                                fragment.getmPlatformCourseId(), courseware.getType(),
                                resourceUrl,
                                fragment.getMarker());
                    }
                }

            });
            courseWareComboBox.setAdapter(adapter);
            // Keeps the picker label's checked state in step with the dropdown being open or
            // closed.
            courseWareComboBox.setOnPopupWindowListener(new BaseComboBox.PopupStateListener() {

                @Override
                public void onOpen(BaseComboBox baseComboBox) {
                    courseWareView.setChecked(true);
                }

                @Override
                public void onClose(BaseComboBox baseComboBox) {
                    courseWareView.setChecked(false);
                }
            });
        }
    }


    /**
     * The page index is zero-based. Percent uses integer division: index 4 of 12 pages gives
     * 5*100/12 = 41, shown as "41%" and "5/12". A zero length gives 0% and skips the division.
     * BOTTOM_STATUS 1 moves the bottom seek bar to the one-based page, 0 shows the page info, and
     * any other value updates only the labels.
     */
    public void bottomData(int pageIndex) {
        int totalSize = fragment.getLength();
        int percent = 0;
        if (totalSize != 0) {
            percent = (pageIndex + 1) * 100 / totalSize;
        }
        progressPercentView.setText(percent + "%");
        progressFenView.setText((pageIndex + 1) + "/" + totalSize);

        if (bottomView != null) {
            if (BottomSideView.BOTTOM_STATUS == 1) {
                bottomView.flipBottomSeek((pageIndex + 1));
            } else if (BottomSideView.BOTTOM_STATUS == 0) {
                bottomView.showPageInfo();
            }
        }
    }

    /**
     * 隐藏view
     */
    public void hideControlView() {
        // INVISIBLE rather than GONE keeps the bars laid out, so getHeight stays valid for the
        // slide-in distance used by showControlView.
        if (topView != null && topView.getVisibility() == View.VISIBLE) {
            topView.setVisibility(View.INVISIBLE);
        }

        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
            bottomView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isVisibleControlView() {
        // Only the bottom bar decides, since the top bar stays hidden for handouts.
        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {

            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Before opening, the adapter is told which row is the courseware now playing, and the
        // dropdown width is taken from the adapter's item width.
        if (v.getId() == R.id.tv_pdf_course_ware) {
            if (fragment != null) {
                int playIndex = fragment.getParamCoursewareListResultData().getCourseWareModelIndex(fragment.getParamCourseWareId());

                ((CoursewareAdapter) courseWareComboBox.getAdapter()).setPlayIndex(playIndex);
                int width = ((CoursewareAdapter) courseWareComboBox.getAdapter()).getItemViewWidth();
                courseWareComboBox.setDropDownViewWidth(width);
                courseWareComboBox.showDropDownView();
            }
        }
    }

    public void setPdfTitle(String title) {

        // A null title leaves the previous text in place.
        if (title != null) {
            titleView.setText(title);
        }
    }

    /**
     * 显示view
     */
    public void showControlView() {
        // For non-handout documents, the top bar slides down in 200 ms from one bar-height above
        // its place. Its visibility becomes VISIBLE only when the animation ends, so
        // isVisibleControlView reports false while the bars are still animating.
        if (topView != null && topView.getVisibility() != View.VISIBLE) {
            if (!((PdfViewerFragment) fragment).isHandOutType()) {
                // 创建Animation对象:
                Animation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -topView.getHeight(),
                        Animation.ABSOLUTE, 0);
                // 设置动画;
                animation.setDuration(200);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topView.clearAnimation();
                        topView.setVisibility(View.VISIBLE);
                    }
                });
                topView.startAnimation(animation);
            }
        }

        // The bottom bar slides up in 200 ms from one bar-height below its place and also becomes
        // VISIBLE only at the end. clearAnimation drops the finished animation before the
        // visibility change.
        if (bottomView != null && bottomView.getVisibility() != View.VISIBLE) {
            // 创建Animation对象:
            Animation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, bottomView.getHeight(),
                    Animation.ABSOLUTE, 0);
            // 设置动画;
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomView.clearAnimation();
                    bottomView.setVisibility(View.VISIBLE);
                }
            });

            bottomView.startAnimation(animation);
        }
    }
}
