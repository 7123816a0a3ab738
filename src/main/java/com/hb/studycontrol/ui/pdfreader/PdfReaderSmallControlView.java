/*
 * Compact control bar laid over a PDF reader fragment. It is built through the constructor that
 * takes a fragment. That constructor inflates the layout, hooks the back key, the zoom button and
 * a courseware drop-down into the fragment, and then takes page updates through setPageIndex. The
 * fragment must be a PdfViewerFragment, because bindEvents and showControlView cast it. A
 * courseware chosen in the drop-down is sent to the fragment's initStudyPlay, and a zoom click
 * goes to PdfViewerFragment.onClick with mode 2. hideControlView and showControlView hide the
 * bottom progress area and slide it back in.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.videoplayer.CoursewareAdapter;
import com.hb.studycontrol.ui.widget.BaseComboBox;

public class PdfReaderSmallControlView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private StudyViewBaseFragment fragment;

    private BaseComboBox comboBox;
    private TextView progressText;
	private TextView titleView;

    private CheckedTextView coursewareCheckBox;
	private ImageView zoomInButton;//放大
    private RelativeLayout progressLayout;//底部控制区域
    private FlipSmallBottomSideView bottomFlipView;

	/**
	 * The three framework constructors never call init, so every view field stays null and the
	 * fragment is null.
	 */
	public PdfReaderSmallControlView(Context context) {
		super(context);
	}

	public PdfReaderSmallControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PdfReaderSmallControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public PdfReaderSmallControlView(Context context, StudyViewBaseFragment fragment) {
        super(context);
        init(context,fragment);
    }

    /**
     * A null fragment returns before inflating, which leaves all view fields null. The hide, show
     * and progress methods check for that, but setPageIndex does not, so call it only on a view
     * built with a fragment.
     */
    private void init(Context context, StudyViewBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        if(this.fragment == null) return;
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // lookups in initViews find them; it must run before initViews.
        LayoutInflater.from(context).inflate(R.layout.pdf_small_control_view, this);
        initViews();
        bindEvents();
    }

	private void initViews(){
        titleView = (TextView) findViewById(R.id.tv_pdf_title);
        progressText = (TextView) findViewById(R.id.pdf_read_progress_fen);
        coursewareCheckBox = (CheckedTextView) findViewById(R.id.tv_pdf_course_ware);
        zoomInButton = (ImageView)findViewById(R.id.btn_player_zoomin);
        // The zoom button is made visible here whatever the layout sets.
        zoomInButton.setVisibility(View.VISIBLE);

        progressLayout = (RelativeLayout) findViewById(R.id.pdf_read_progress);
        bottomFlipView = (FlipSmallBottomSideView) findViewById(R.id.pdf_bottom_flip);
	}

    private void bindEvents(){
        bottomFlipView.setFragment(fragment);
        ((PdfViewerFragment) fragment).setOnKeyDownListener(new PdfViewerFragment.OnKeyDownListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (fragment != null){
                        fragment.getActivity().finish();
                    }

                }
                return false;
            }
        });
        // In handout mode the picker is hidden and comboBox is never built, so onClick's
        // courseware branch cannot be reached.
        if (((PdfViewerFragment) fragment).isHandOutType()){
            coursewareCheckBox.setVisibility(View.GONE);
        }else{
            coursewareCheckBox.setOnClickListener(this);
            setupComboBox();
        }

        zoomInButton.setOnClickListener(this);

    }

    private void setupComboBox() {
        if(fragment == null) return;
        //课件列表选择
        comboBox = new BaseComboBox(fragment.getActivity());
        comboBox.setBindView(coursewareCheckBox, Gravity.CENTER);
        CoursewareAdapter adapter = new CoursewareAdapter(fragment.getActivity());
        adapter.setData(fragment.getParamCoursewareListResultData().getCoursewarePlayList());
        adapter.setOnClickListener(new CoursewareAdapter.ItemClickListener() {
            @Override
            public void onListItemClick(View v, int position) {
                // The item is read back by position from the combo box's adapter. Only courseware
                // with at least one resource starts play, using the first resource's URL, or ""
                // when that URL is null.
                CourseWareModel courseWare = (CourseWareModel) comboBox.getAdapter().getData().get(position);
                comboBox.closeDropDownView();
                if(courseWare.getResList().size() != 0){
                    String resUrl = "";
                    if(courseWare.getResList().get(0).getResUrl() != null)
                        resUrl = courseWare.getResList().get(0).getResUrl();
                    fragment.initStudyPlay(courseWare.getCoursewareId(),fragment.getmPlatformCourseId(),courseWare.getType(),resUrl ,fragment.getMarker());
                }
            }
        });

        comboBox.setAdapter(adapter);

        // Keeps the check state of the courseware button equal to whether the drop-down is open.
        comboBox.setOnPopupWindowListener(new BaseComboBox.PopupStateListener() {
            @Override
            public void onClose(BaseComboBox comboBox) {
                coursewareCheckBox.setChecked(false);
            }

            @Override
            public void onOpen(BaseComboBox comboBox) {
                coursewareCheckBox.setChecked(true);
            }
        });
    }

    public void hideControlView(){
        // INVISIBLE keeps the area's measured size, which showControlView uses as the slide
        // distance.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }
    public boolean isVisibleControlView(){
        return progressLayout != null && progressLayout.getVisibility() == View.VISIBLE;
    }

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.tv_pdf_course_ware){
            if (fragment != null){
                // Marks the courseware now in use in the adapter and sizes the drop-down to the
                // adapter's item width before showing it.
                int index = fragment.getParamCoursewareListResultData().getCourseWareModelIndex(fragment.getParamCourseWareId());
                ((CoursewareAdapter) comboBox.getAdapter()).setPlayIndex(index);
                int width = ((CoursewareAdapter) comboBox.getAdapter()).getItemViewWidth();
                comboBox.setDropDownViewWidth(width);
                comboBox.showDropDownView();
            }
		} else if(v.getId() == R.id.btn_player_zoomin){
            if (fragment != null && fragment instanceof PdfViewerFragment ){
                ((PdfViewerFragment) fragment).onClick(v,2);
            }
		}
	}

	/**
	 * The index is zero-based, so index 4 in a 20-page file shows "5/20". With no PDF view,
	 * getLength gives 0 and the text reads "1/0".
	 */
	public void setPageIndex(int index) {
        int allPage = fragment.getLength();
        progressText.setText((index + 1) + "/" + allPage);
		setProgress(index);
	}

    /**
     * The progress is the current page index, passed on to the bottom flip view.
     */
    public void setProgress(int progress){
        if(bottomFlipView != null){
            bottomFlipView.onBottomChange(progress);
        }

    }

    public void showControlView(){
        if (progressLayout != null && progressLayout.getVisibility() != View.VISIBLE) {
            // In handout mode the bar stays hidden.
            if (((PdfViewerFragment) fragment).isHandOutType()){
                return;//讲义时不处理
            }
            // Starts one full height below and slides up to place in 200 ms. Visibility becomes
            // VISIBLE only in onAnimationEnd, so isVisibleControlView stays false during the
            // slide, and a second call in that time starts another animation.
            Animation translateAni = new TranslateAnimation(0, 0, progressLayout.getHeight(), 0);
            translateAni.setDuration(200);
            translateAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    progressLayout.clearAnimation();
                    progressLayout.setVisibility(View.VISIBLE);
                }
            });
            progressLayout.startAnimation(translateAni);
        }
    }
}
