/*
 * Shows the loading and error overlays for the PDF reader and turns player events into record
 * calls on the shared StudyPlayManager. Only the fragment constructor wires it: it inflates
 * pdf_status_view, binds the overlay views, then subscribes to the fragment handler's player
 * events and the touch view's page changes. Each state change updates the overlay and the play
 * service, then goes to the single PlayerStateListener, which the control view sets. Each page
 * change records progress before being passed on the same way. Once the host activity is gone or
 * finishing, both paths stop the service instead.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hb.common.android.util.LogUtil;
import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.R;
import com.hb.studycontrol.service.StudyPlayManager;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyStatusBaseView;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.widget.LoadDataProgressView;

/**
 * PDF状态
 */
public class PdfReaderDefaultStatusView extends StudyStatusBaseView {

    /**
     * 界面状态（默认nodata）
     */
    protected StudyStatus studyStatus;

    /**
     * 错误View
     */
    private View errorLayout;

    /**
     * 加载view
     */
    private View loadLayout;

    /**
     * 加载动画
     */
    private LoadDataProgressView loadDataView;

    /**
     * fragment
     */
    private StudyViewBaseFragment fragment;

    /**
     * 上下文理章
     */
    private Context context;

    /**
     * 依赖的fragment
     */
    protected StudyViewBaseFragment dependView;

    /**
     * play state listener
     */
    private PlayerStateListener playerStateListener;

    /**
     * 标识
     */
    private int viewFlag = 0;


    /**
     * Instantiates a new pdf status view.
     *
     * @param context the context
     */
    public PdfReaderDefaultStatusView(Context context) {
        // The framework constructors inflate nothing and register no listeners.
        super(context);
    }

    /**
     * Instantiates a new pdf status view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PdfReaderDefaultStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new pdf status view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PdfReaderDefaultStatusView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new pdf status view.
     *
     * @param context  the context
     * @param fragment the fragment
     */
    public PdfReaderDefaultStatusView(Context context, StudyViewBaseFragment fragment) {
        super(context);
        initView(context, fragment);
    }

    /**
     * 初始化视图
     *
     * @param context  the context
     * @param fragment the fragment
     */
    private void initView(Context context, StudyViewBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;

        LayoutInflater inflater = LayoutInflater.from(context);
        View infView = inflater.inflate(R.layout.pdf_status_view, this);

        // Views are bound before initControl because the listeners it registers use errorLayout
        // and the loading views.
        findControl(infView); //查找控件
        initControl();
    }


    /**
     * 是否fragment销毁了
     */
    private boolean isActivityFinished() {
        // With no fragment this reports false. With a fragment, a missing or finishing activity
        // counts as finished.
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if ((activity == null || activity.isFinishing())) {
                return true;
            }
        }

        return false;

    }

    /**
     * 退出播放界面
     */
    public void destroyPlay() {
        // Does nothing without a fragment; otherwise it stops the StudyPlayManager singleton's
        // service.
        if (fragment == null) {
            return;
        }
        StudyPlayManager.getInstance().stopService();
    }


    /**
     * Find control.
     *
     * @param infView the inf view
     */
    public void findControl(View infView) {
        errorLayout = infView.findViewById(R.id.layout_error);
        loadLayout = infView.findViewById(R.id.layout_loadview);
        loadDataView = (LoadDataProgressView) infView.findViewById(R.id.loadview);
    }

    /**
     * 获取当前状态
     *
     * @return the study status
     */
    @Override
    public StudyStatus getStudyStatus() {

        // Defaults to NODATA on first read. The field changes only through setStudyStatus; the
        // player callback's parameter of the same name shadows it and never writes it.
        if (studyStatus == null) {
            studyStatus = StudyStatus.NODATA;
        }
        return studyStatus;
    }

    /**
     * 初始化
     */
    public void initControl() {
        // Without a fragment no listeners are registered, so no state or page events reach this
        // view.
        if (fragment == null) {
            return;
        }

        ((PdfViewerFragment) fragment).getHandler().setHBPDFPlayerListener(new StudyStateNotifier.PlayerListener() {
            @Override
            public boolean onError(HBPdfView hbPDFPlayerView) {
                if (playerStateListener != null) {
                    playerStateListener.onError(hbPDFPlayerView);
                }
                // The listener's answer is ignored, and false is returned either way.
                return false;
            }

            @Override
            public void onStateChanged(HBPdfView hbPDFPlayerView,
                                       StudyStatus studyStatus, int loadProgress) {
                // After the activity ends, events stop the service and are not forwarded.
                if (isActivityFinished()) {
                    destroyPlay();
                } else {
                    // PLAYING hides the loading overlay and the error layout and makes the
                    // background transparent. The service starts unless the current courseware's
                    // progress is exactly 100, and PAUSE pauses it under the same condition.
                    if (studyStatus == StudyStatus.PLAYING) {
                        unLockLoadData();
                        setBackgroundColor(getResources().getColor(R.color.transparent));
                        if (fragment.getCurrentCourseWareProgress() != 100) {
                            StudyPlayManager.getInstance().startService();
                        }

                        errorLayout.setVisibility(View.GONE);
                    } else if (studyStatus == StudyStatus.PAUSE) {

                        if (fragment.getCurrentCourseWareProgress() != 100) {
                            StudyPlayManager.getInstance().pauseService();
                        }
                    } else if (studyStatus == StudyStatus.LOADING) {
                        // A zero load progress keeps whatever the loading overlay already shows.
                        // Otherwise the percentage is formatted into the load_file string and
                        // shown. While loading, the white background covers the page.
                        if (loadProgress != 0) {
                            String loadString = String.format(fragment.getActivity().getResources().getString(R.string.load_file), loadProgress);
                            lockLoadData(loadString);
                        }

                        errorLayout.setVisibility(View.GONE);
                        setBackgroundColor(getResources().getColor(R.color.white));
                    }

                    // 回调
                    if (playerStateListener != null) {
                        // Every state is forwarded, including states not handled above. The
                        // fragment's own view core is passed in place of the view the handler
                        // supplied.
                        playerStateListener.onStateChanged((HBPdfView) fragment.getViewCore(), studyStatus, loadProgress);
                    }
                }

            }
        });


        ((PdfReaderDefaultTouchView) fragment.getTouchView())
                .setOnPageNoChangeListener(new PdfReaderDefaultTouchView.PageNoChangeListener() {
                    @Override
                    public void onPageChange(int index) {
                        if (fragment != null) {
                            // Total pages are read from the fragment on each change, and the event
                            // then takes the same path as player progress.
                            int totalSize = fragment.getLength();
                            HBPdfView hbPDFPlayerView = (HBPdfView) fragment.getViewCore();
                            onPlayProgressUpdate(hbPDFPlayerView, totalSize, index);
                        }
                    }
                });

    }

    /**
     * 锁定显示动画 true true则无法加载
     *
     * @return true, if is lock load data
     */
    public boolean isLockLoadData() {

        // Also false when the loading view was never bound.
        return (loadDataView != null && loadDataView.isLockLoadData());

    }


    /**
     * 默认锁定显示动画 true
     */
    public void lockLoadData() {
        if (loadDataView != null) {
            // Unlike the message overload, this leaves loadLayout's visibility unchanged.
            loadDataView.lockLoadData();
        }

    }

    /**
     * 锁定显示动画诶 true
     *
     * @param msg the msg
     */
    public void lockLoadData(String msg) {

        if (this.loadDataView != null) {
            loadDataView.lockLoadData(msg);

            loadLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 播放监听事件
     *
     * @param hbPDFPlayerView the hb design player
     * @param totalSize       the total size
     * @param index           the index
     */
    public void onPlayProgressUpdate(HBPdfView hbPDFPlayerView, int totalSize,
                                     int index) {

        // The zero-based index is recorded as a one-based page, so index 4 of 20 records page 5 of
        // 20. Handout documents and coursewares already at 100 are not recorded. Only non-handouts
        // get the separator call, and it runs after the listener has updated the control view.
        if (isActivityFinished()) {
            destroyPlay();
        } else {
            if (fragment != null) {
                if (!((PdfViewerFragment) fragment).isHandOutType()) {
                    if (fragment.getCurrentCourseWareProgress() != 100) {
                        recordStudyPlay((index + 1), totalSize, false);
                    }

                }
                if (playerStateListener != null) {
                    playerStateListener.onPlayProgressUpdate((HBPdfView) fragment.getViewCore(),
                            totalSize, index);
                }

                if (!((PdfViewerFragment) fragment).isHandOutType()) {
                    fragment.onCourseWareProgressUpdateSeparator();
                }
            }
        }
    }

    /**
     * 记录播放进度
     *
     * @param startOffset 当前页码
     * @param totalSize   总页数
     * @param isEnd       是否结束
     */
    public void recordStudyPlay(long startOffset, long totalSize, boolean isEnd) {

        // 课程ID -- 单个
        String courseId = fragment.getParamCoursewareListResultData().getCourseId();
        // A null list course id is sent as an empty string. Both this id and getParamCourseId are
        // passed to the record.
        if (courseId == null) {
            courseId = "";
        }

        LogUtil.d("record1", "recordStudyPlay:" + totalSize);

        // 记录记录
        StudyPlayManager.getInstance().recordStudyPlay(fragment.getParamUserId(), fragment.getParamClassId(),
                fragment.getParamCourseId(), fragment.getParamCourseWareId(), courseId, startOffset,
                totalSize, isEnd);

    }

    @Override
    public void setDependView(StudyViewBaseFragment dependView) {

        this.dependView = dependView;
    }

    public void setOnPlayerStateChangeListener(
            PlayerStateListener playerStateListener) {

        // Holds one listener; a later call replaces the earlier one, and null clears it.
        this.playerStateListener = playerStateListener;
    }

    @Override
    public void setStudyStatus(StudyStatus studyStatus) {

        this.studyStatus = studyStatus;
    }

    /**
     * 关闭显示动画
     */
    public void unLockLoadData() {

        if (this.loadDataView != null) {
            loadDataView.unLockLoadData();

            // Hides the whole loading layout, which lockLoadData(String) shows.
            loadLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Implemented by the control view to follow title and page progress. The status view calls it
     * after its own handling.
     */
    public interface PlayerStateListener {

        /**
         * On state changed.
         *
         * @param hbPdfView the PDF播放器
         * @param studyStatus the 状态
         */
        void onStateChanged(HBPdfView hbPdfView, StudyStatus studyStatus, int loadProgress);

        /**
         * On play progress update.
         *
         * @param hbPdfView the PDF播放器
         * @param totalSize the 总页数
         * @param index     the 当前进度
         */
        void onPlayProgressUpdate(HBPdfView hbPdfView, int totalSize, int index);


        /**
         * On error.
         *
         * @param hbPdfView the PDF播放器
         * @return true, if successful
         */
        boolean onError(HBPdfView hbPdfView);

    }
}
