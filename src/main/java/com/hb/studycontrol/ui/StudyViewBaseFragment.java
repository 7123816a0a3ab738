/*
 * Base class for study players. onCreateView inflates a layout of stacked layers and caches each
 * one; after that, subclasses fill a layer through its setter, which swaps in a single child that
 * fills the layer. The fragment also keeps the study parameters and listener hooks, which
 * StudyViewFactoryFragment assigns before it calls setData. onCourseWareProgressUpdateSeparator
 * turns the abstract position and length into a listener callback and a pop-question EventBus
 * event.
 */
package com.hb.studycontrol.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;

import org.android.eventbus.eventbus.EventBus;

import java.util.List;

/**
 * 学习播放器的基类。界面由叠放的层组成（自下而上）：学习视图、触摸层、状态层、控制层、帮助层、封面。
 * 子类放入各层的视图，并实现播放、定位、学习记录等调用。
 */
public abstract class StudyViewBaseFragment extends Fragment {

    /** 学习数据 */
    protected String studyUserId;
    /**
     * Subclasses fill these study fields. The base class only declares them, and its nine-argument
     * setData stores just the markers before delegating to the abstract setData.
     */
    protected String studyToken;
    protected String studyServerUrl;
    protected String coursewareId;
    protected GetCourseResourceInfoResultData resourceInfo;
    protected boolean autoPlay;
    protected boolean smallMode;
    protected boolean replayMode;
    protected String courseId;
    /** 培训班Id */
    protected String classId;
    protected List<ChapterModel> chapterList;
    protected List<MarkerModel> marker;
    protected boolean shareable;
    /** 当前课件的学习进度，100 为已完成 */
    protected double currentCourseWareProgress;
    /**
     * Must be set through setLogo before onCreateView for the logo to appear on the cover, because
     * findControl reads it only once. A value of 0 leaves the cover image as the layout defines
     * it.
     */
    protected int logoResId;
    protected String logoPath;

    protected StudyViewFactoryFragment studyViewFactoryFragment;
    /**
     * When StudyViewFactoryFragment creates a player, both change listeners receive the same
     * object. It sets this field directly and sets the other through
     * setOnCourseWareChangeListener.
     */
    protected StudyPlayerChangeListener studyPlayerChangeListener;
    protected StudyPlayerChangeListener onCourseWareChangeListener;
    protected OnHandOutSelectedListener onHandOutSelectedListener;
    protected OnCourseWareProgressUpdateListener onCourseWareProgressUpdateListener;

    /** 各层 */
    protected View rootView;
    protected View studyView;
    protected ImageView coverView;
    private View touchView;
    private StudyStatusBaseView statusView;
    private View controlView;
    private ViewGroup studyLayer;
    private ViewGroup touchLayer;
    private ViewGroup statusLayer;
    private ViewGroup controlLayer;
    private ViewGroup helpLayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_view_base, container, false);
        // The layers must be found before any set*View call, because putLayer dereferences the
        // layer fields.
        findControl(view);
        return view;
    }

    /** 查找各层 */
    protected void findControl(View view) {
        rootView = view;
        studyLayer = findView(view, R.id.fl_study_view);
        touchLayer = findView(view, R.id.fl_touch_view);
        statusLayer = findView(view, R.id.fl_status_view);
        controlLayer = findView(view, R.id.fl_control_view);
        helpLayer = findView(view, R.id.fl_help_view);
        coverView = findView(view, R.id.iv_cover);
        if (logoResId != 0)
            coverView.setImageResource(logoResId);
    }

    /**
     * Generic helper whose result is cast to whatever type the caller assigns it to. A mismatch
     * fails with a ClassCastException at that assignment.
     */
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    private static void putLayer(ViewGroup layer, View child) {
        // Clearing the layer first keeps at most one child in it; passing null simply empties the
        // layer.
        layer.removeAllViews();
        if (child != null)
            layer.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setStudyView(View view) {
        studyView = view;
        putLayer(studyLayer, view);
    }

    /** 学习视图（播放器核心） */
    public View getViewCore() {
        return studyView;
    }

    public void setTouchView(View view) {
        touchView = view;
        putLayer(touchLayer, view);
    }

    public View getTouchView() {
        return touchView;
    }

    public void setStatusView(StudyStatusBaseView view) {
        statusView = view;
        // Requires a non-null view, because the view is told its owner before it is placed in the
        // layer.
        view.setDependView(this);
        putLayer(statusLayer, view);
    }

    public StudyStatusBaseView getStatusView() {
        return statusView;
    }

    /** 切换显示的控制视图 */
    public void setControlView(View view) {
        controlView = view;
        putLayer(controlLayer, view);
    }

    public View getControlView() {
        return controlView;
    }

    public void setHelpView(View view) {
        putLayer(helpLayer, view);
    }

    public void setBackgroundColor(int color) {
        // rootView is set only by findControl, so this works only after onCreateView has run.
        rootView.setBackgroundColor(color);
    }

    /**
     * Only stores the values; the cover picks up logoResId when findControl runs.
     */
    public void setLogo(int logoResId, String logoPath) {
        this.logoResId = logoResId;
        this.logoPath = logoPath;
    }

    /** 播放位置推进：发出弹题事件（位置，总长） */
    public void onCourseWareProgressUpdateSeparator() {
        // Position and length are read once, so the listener and the event see the same pair.
        int position = getCurPosition();
        int duration = getLength();
        if (onCourseWareProgressUpdateListener != null)
            onCourseWareProgressUpdateListener.onCourseWareProgressUpdate(position, duration);
        // The event is posted with this tag on the calling thread, whether or not a listener is
        // set.
        EventBus.getDefault().post(new EventShowPopQuestion(position, duration), ".Event_SHOW_POP_QUESTION");
    }

    /**
     * Does nothing by default. StudyViewFactoryFragment forwards its own onSelectedFragment calls
     * here, and subclasses may override this.
     */
    public void onSelectedFragment(boolean selected) {
    }

    public void setData(String studyUserId, String studyToken, String studyServerUrl, String coursewareId,
                        GetCourseResourceInfoResultData resourceInfo, boolean autoPlay, boolean smallMode,
                        boolean replayMode, List<MarkerModel> marker) {
        // The markers are stored before delegating, so the subclass's setData can already read
        // them.
        this.marker = marker;
        setData(studyUserId, studyToken, studyServerUrl, coursewareId, resourceInfo, autoPlay, smallMode, replayMode);
    }

    public String getParamUserId() {
        return studyUserId;
    }

    public String getParamClassId() {
        return classId;
    }

    public String getParamCourseId() {
        return courseId;
    }

    /**
     * Returns the same courseId as getParamCourseId; no separate platform course id is kept.
     */
    public String getmPlatformCourseId() {
        return courseId;
    }

    public String getParamCourseWareId() {
        return coursewareId;
    }

    public void setParamCourseWareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public GetCourseResourceInfoResultData getParamCoursewareListResultData() {
        return resourceInfo;
    }

    public List<ChapterModel> getParamChapterList() {
        return chapterList;
    }

    public void setParamChapterList(List<ChapterModel> chapterList) {
        this.chapterList = chapterList;
    }

    public boolean isParamShareable() {
        return shareable;
    }

    public void setParamShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public List<MarkerModel> getMarker() {
        return marker;
    }

    public double getCurrentCourseWareProgress() {
        return currentCourseWareProgress;
    }

    public void setCurrentCourseWareProgress(double progress) {
        this.currentCourseWareProgress = progress;
    }

    public StudyViewFactoryFragment getStudyViewFactoryFragment() {
        return studyViewFactoryFragment;
    }

    public void setStudyViewFactoryFragment(StudyViewFactoryFragment fragment) {
        this.studyViewFactoryFragment = fragment;
    }

    public void setOnHandOutSelectedListener(OnHandOutSelectedListener listener) {
        this.onHandOutSelectedListener = listener;
    }

    public void setOnCourseWareProgressUpdateListener(OnCourseWareProgressUpdateListener listener) {
        this.onCourseWareProgressUpdateListener = listener;
    }

    public void setOnCourseWareChangeListener(StudyPlayerChangeListener listener) {
        this.onCourseWareChangeListener = listener;
    }

    /**
     * Position and length are in units the subclass defines. The same pair feeds the progress
     * listener and the pop-question event.
     */
    public abstract int getCurPosition();

    public abstract int getLength();

    public abstract boolean isPlaying();

    public abstract void onPlayUrlEmptyEvent();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract void startStudy();

    public abstract void stopStudy();

    public abstract void pauseStudy();

    public abstract void initStudyPlay(String coursewareId, String courseId, int type, String path);

    public abstract void initStudyPlay(String coursewareId, String courseId, int type, String path,
                                       List<MarkerModel> markers);

    /**
     * The PDF page bar passes its seek bar progress straight to this method when the user drags
     * it.
     */
    public abstract boolean seek(int position);

    /**
     * Receives the study parameters. The factory calls it through the nine-argument overload after
     * it has set the listeners, chapter list, class id and markers.
     */
    public abstract void setData(String studyUserId, String studyToken, String studyServerUrl, String coursewareId,
                                 GetCourseResourceInfoResultData resourceInfo, boolean autoPlay, boolean smallMode,
                                 boolean replayMode);

    /** 播放器交出课件（其他类型）或课件切换 */
    public interface StudyPlayerChangeListener {
        /**
         * StudyViewFactoryFragment's playerListener implements this interface. onStudyPlayerChange
         * makes the factory replace the player for the given courseware, while onCourseWareChange
         * is only passed up to the page.
         */
        void onStudyPlayerChange(CourseWareModel courseWare, StudyViewBaseFragment from);

        void onCourseWareChange(CourseWareModel courseWare, StudyViewBaseFragment from);
    }

    /** 课件的讲义需要显示 */
    public interface OnHandOutSelectedListener {
        /**
         * The factory sets this for type 3 players, to show the chosen handout in the multi view.
         */
        void onHandOutSelected(HandOutModel handOut);
    }

    /** 播放位置推进 */
    public interface OnCourseWareProgressUpdateListener {
        /**
         * Called before the pop-question event is posted, with the same position and duration.
         */
        void onCourseWareProgressUpdate(int position, int duration);
    }
}
