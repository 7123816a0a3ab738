/*
 * Overlay controls for the PDF reader: a title bar, a fullscreen button, a page counter, a flip
 * seek bar and the bottom bar. Only the constructor that takes a fragment inflates the layout and
 * wires listeners; the other three leave every view field null. setPdfTitle and setPageIndex
 * refresh the displayed values, and show/hide toggle the whole overlay. Wiring casts the fragment
 * to PdfViewerFragment, so it must be that type.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

/**
 * pdf reader 控制view
 */
public class PdfReaderControlView extends RelativeLayout implements View.OnClickListener {

    private StudyViewBaseFragment fragment;
    private Context context;

    /**
     * inflate with this as the root attaches the layout and returns the root, so this is the
     * control view itself.
     */
    private RelativeLayout controlLayout;// 最外层
    private RelativeLayout topLayout;
    private TextView titleView;// 标题
    private ImageView zoomInButton;// 全屏按钮
    private FlipBottomSideView flipView;// 进度条SeekBar
    private TextView progressText;// 进度：当前页码/总页码
    
    public PdfReaderControlView(Context context) {
        super(context);
    }

    public PdfReaderControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PdfReaderControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PdfReaderControlView(Context context, StudyViewBaseFragment fragment) {
        super(context);
        init(context, fragment);
    }

    private void initViews() {
        this.topLayout = (RelativeLayout) findViewById(R.id.layout_top_view);
        this.titleView = (TextView) findViewById(R.id.tv_pdf_title);
        this.zoomInButton = (ImageView) findViewById(R.id.btn_player_zoomin);
        this.progressText = (TextView) findViewById(R.id.pdf_read_progress_fen);//进度：当前页码/总页码
        this.flipView = (FlipBottomSideView) findViewById(R.id.pdf_bottom_flip);// 进度条SeekBar
    }

    /**
     * With a null fragment, init returns before inflating, so no views are created.
     */
    private void init(Context context, StudyViewBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        if (this.fragment == null)
            return;
        this.controlLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pdf_control_view, this);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // The flip bar and the bottom bar share this overlay's fragment.
        flipView.setFragment(this.fragment);
        ((BottomSideView) findViewById(R.id.pdf_bottom)).setFragment(this.fragment);
        ((PdfViewerFragment) this.fragment).setOnKeyDownListener(new PdfViewerFragment.OnKeyDownListener() {

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                }
                // The listener returns false for every key, so it never consumes one.
                return false;
            }
        });

        this.zoomInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the fullscreen button acts; it forwards the click to the viewer with the value 1.
        if (viewId != R.id.tv_pdf_course_ware && viewId == R.id.btn_player_zoomin) {
            // pdf全屏按钮操作
            if (this.fragment != null && this.fragment instanceof PdfViewerFragment) {
                ((PdfViewerFragment) this.fragment).onClick(v, 1);
            }
        }
    }

    /**
     *  显示课件名
     */
    public void setPdfTitle() {
        // The title comes from the current courseware in the playlist. Nothing changes if the
        // fragment data is null or the playlist is empty.
        if (this.fragment != null) {
            GetCourseResourceInfoResultData data = this.fragment.getParamCoursewareListResultData();
            if (data != null) {

                int courseWareIndex = data
                        .getCourseWareModelIndex(this.fragment.getParamCourseWareId());
                int size = this.fragment.getParamCoursewareListResultData().getCoursewarePlayList().size();
                if (size != 0) {
                    // An index past the end falls back to the first entry; for example, index 5
                    // with 3 entries uses 0.
                    courseWareIndex = (courseWareIndex > size - 1) ? 0 : courseWareIndex;
                    CourseWareModel couerseware = this.fragment.getParamCoursewareListResultData()
                            .getCoursewarePlayList().get(courseWareIndex);
                    // Stays null when no chapter contains the courseware, so the fallback below
                    // applies.
                    String courseName = null;
                    for (ChapterModel chapterModel : this.fragment.getParamChapterList()) {
                        // indexOf matches by equals, so the chapter entry must equal the playlist
                        // object.
                        int index = chapterModel.getCoursewareList().indexOf(couerseware);
                        if (index >= 0) {
                            courseName = chapterModel.getCoursewareList().get(index).getCoursewareName();
                            break;
                        }
                    }
                    // The playlist name is used when no chapter entry matches or its name is null.
                    courseName = (courseName == null) ? couerseware.getCoursewareName() : courseName;
                    // 设置课件列表显示文字
                    this.titleView.setText(courseName);
                }
            }
        }
    }

    /**
     * 设置当前页信息
     * 
     * @param index
     *            页码
     */
    public void setPageIndex(int index) {
        // index is zero-based: index 0 with 12 pages shows "1/12", while the seek bar gets the raw
        // index 0.
        int pageLength = this.fragment.getLength();
        this.progressText.setText((index + 1) + "/" + pageLength);
        setProgress(index);
    }

    /**
     * 设置进度条
     * */
    public void setProgress(int progress) {
        if (flipView != null) {
            this.flipView.onBottomChange(progress);
        }
    }

    public void hideControlView() {
        if (this.controlLayout != null) {
            if (this.controlLayout.getVisibility() == View.VISIBLE) {
                // GONE frees the overlay's layout space, unlike INVISIBLE.
                this.controlLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showControlView() {
        if (this.controlLayout != null) {
            // The overlay is never shown while the viewer displays a handout; the cast needs a
            // PdfViewerFragment.
            if (this.controlLayout.getVisibility() != View.VISIBLE && ((PdfViewerFragment) this.fragment).isHandOutType() == false) {
                this.controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isVisibleControlView() {
        if (this.controlLayout != null) {
            if (this.controlLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        // Also false before the layout is inflated.
        return false;
    }
}
