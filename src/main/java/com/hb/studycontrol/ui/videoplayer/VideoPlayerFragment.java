/*
 * Plays a courseware's first resource in a VideoView and reports study progress. setData or
 * initStudyPlay registers the courseware with StudyPlayManager and sets waitingInit; the
 * init-finished event then hides the cover, seeks to the last position and starts playback. While
 * playing, a one-second tick on the main looper records each new whole-second position and runs
 * the per-second progress hook. Positions and lengths go in and out in seconds, while VideoView
 * works in milliseconds.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.service.StudyPlayManager;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

import java.util.List;

/**
 * 视频播放：在 VideoView 中播放课件的第一个资源，从学习服务器给出的上次位置开始。
 * 播放位置每推进一秒，记录到学习服务器（课件未完成时）并发出弹题事件。位置与长度以秒计。
 */
public class VideoPlayerFragment extends StudyViewBaseFragment {

    private VideoView videoView;
    private String playUrl;
    private boolean waitingInit;
    /**
     * -1 is never a real second, so the first tick during playback always counts as a new
     * position.
     */
    private int lastTickPosition = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 每秒检查一次播放位置 */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int position = getCurPosition();
            // Ticks while paused, or within the same second as the last one, are skipped, so the
            // same second is not recorded twice in a row.
            if (videoView.isPlaying() && position != lastTickPosition) {
                lastTickPosition = position;
                // A courseware at progress 100 is no longer recorded, but the progress hook below
                // still runs.
                if (currentCourseWareProgress != 100) {
                    StudyPlayManager.getInstance().recordStudyPlay(getParamUserId(), getParamClassId(), getParamCourseId(),
                            coursewareId, courseId, position, getLength(), false);
                }
                onCourseWareProgressUpdateSeparator();
            }
            // Re-posts itself in every case, so the tick keeps running through pauses until
            // stopStudy or onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        videoView = new VideoView(getActivity());
        setStudyView(videoView);
        // Registration lets onInitFinish receive the init event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        StudyPlayManager.getInstance().stopService();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setImgLogo(int logoResId) {
        this.logoResId = logoResId;
    }

    @Override
    public void setData(String studyUserId, String studyToken, String studyServerUrl, String coursewareId,
                        GetCourseResourceInfoResultData resourceInfo, boolean autoPlay, boolean smallMode,
                        boolean replayMode) {
        this.studyUserId = studyUserId;
        this.studyToken = studyToken;
        this.studyServerUrl = studyServerUrl;
        this.coursewareId = coursewareId;
        this.resourceInfo = resourceInfo;
        this.autoPlay = autoPlay;
        this.smallMode = smallMode;
        this.replayMode = replayMode;
        this.courseId = resourceInfo.getCourseId();
        CourseWareModel courseWare = resourceInfo.getCourseWareModelById(coursewareId);
        // Plays the first entry of the courseware's resource list.
        initStudyPlay(coursewareId, courseId, courseWare.getType(), courseWare.getResList().get(0).getResUrl(), marker);
    }

    @Override
    public void initStudyPlay(String coursewareId, String courseId, int type, String path) {
        initStudyPlay(coursewareId, courseId, type, path, null);
    }

    /** 向学习服务器初始化课件；有讲义时交给讲义监听 */
    @Override
    public void initStudyPlay(String coursewareId, String courseId, int type, String path, List<MarkerModel> markers) {
        setParamCourseWareId(coursewareId);
        playUrl = path;
        CourseWareModel courseWare = resourceInfo.getCourseWareModelById(coursewareId);
        if (onCourseWareChangeListener != null)
            onCourseWareChangeListener.onCourseWareChange(courseWare, this);
        // Only the first handout of the list is offered to the listener.
        if (onHandOutSelectedListener != null && courseWare.getHandOutList() != null && !courseWare.getHandOutList().isEmpty())
            onHandOutSelectedListener.onHandOutSelected(courseWare.getHandOutList().get(0));
        // Set before the request so the finish event that answers it is accepted; events arriving
        // while no init is pending are dropped by onInitFinish.
        waitingInit = true;
        StudyPlayManager.getInstance().initStudyPlay(studyUserId, studyToken, studyServerUrl, coursewareId, courseId, type,
                path, courseWare.getMultimediaId(), resourceInfo.getOriginalAbilityId(), markers);
    }

    /** 初始化完成：从上次位置开始播放 */
    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInitFinish(EventPlayInitFinish notice) {
        // Drops finish events this fragment did not wait for, and any repeat after the first.
        if (!waitingInit)
            return;
        waitingInit = false;
        // On failure waitingInit is already cleared, so the cover stays and nothing plays.
        if (!notice.getIsSuccess())
            return;
        coverView.setVisibility(View.GONE);
        setCurrentCourseWareProgress(notice.getProgress());
        videoView.setVideoPath(playUrl);
        // The last position is in seconds and seek converts it, e.g. 90 becomes seekTo(90000).
        seek((int) notice.getLastPosition());
        startStudy();
    }

    @Override
    public void startStudy() {
        videoView.start();
        if (currentCourseWareProgress != 100)
            StudyPlayManager.getInstance().startService();
        // Removing before posting keeps a single tick chain even when startStudy is called again
        // while already running.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void pauseStudy() {
        videoView.pause();
        StudyPlayManager.getInstance().pauseService();
    }

    @Override
    public void stopStudy() {
        handler.removeCallbacks(tick);
        videoView.stopPlayback();
        StudyPlayManager.getInstance().stopService();
    }

    @Override
    public boolean seek(int position) {
        // Seconds to milliseconds: seek(75) calls seekTo(75000).
        videoView.seekTo(position * 1000);
        return true;
    }

    @Override
    public int getCurPosition() {
        // Integer division truncates, so 90999 ms reports as second 90.
        return videoView.getCurrentPosition() / 1000;
    }

    @Override
    public int getLength() {
        // VideoView reports a negative duration before the media is prepared; clamping gives a
        // length of 0 then.
        return Math.max(videoView.getDuration(), 0) / 1000;
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false so key events fall through to the caller's default handling.
        return false;
    }

    @Override
    public void onPlayUrlEmptyEvent() {
    }
}
