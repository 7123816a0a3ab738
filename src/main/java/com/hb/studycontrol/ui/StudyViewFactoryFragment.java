/*
 * Hosts one study player at a time as a child fragment. setData stores the course parameters, and
 * play picks a player class from the courseware's type, configures it, and replaces whatever the
 * container held. When a player hands over a courseware, the inner listener calls play with it and
 * only then informs the page listener, so the switch is done before the page hears of it. Start,
 * pause, key presses and selection are forwarded to the current player. While no player exists,
 * they do nothing or return false.
 */
package com.hb.studycontrol.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hb.studycontrol.CacheDirUtils;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.multiview.MultiViewFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;

import java.util.List;

/**
 * 播放模块：按课件类型把对应的播放器作为子 Fragment 显示（1 文档，2 视频，3 视频加讲义），
 * 转发学习调用；播放器交出其他类型的课件时换成该类型的播放器。
 */
public class StudyViewFactoryFragment extends Fragment {

    /**
     * The current child player. It is null until play has succeeded once, and it stays unchanged
     * when play meets an unknown type.
     */
    private StudyViewBaseFragment player;
    private StudyPlayerChangeListener studyPlayerChangeListener;

    private String userId;
    private String classId;
    private GetCourseResourceInfoResultData resourceInfo;
    private List<ChapterModel> chapterList;
    private boolean autoPlay;
    private boolean smallMode;
    private boolean replayMode;
    private boolean shareable;
    private List<MarkerModel> marker;

    /** 播放器的课件变化转给页面 */
    private final StudyViewBaseFragment.StudyPlayerChangeListener playerListener = new StudyViewBaseFragment.StudyPlayerChangeListener() {
        @Override
        public void onStudyPlayerChange(CourseWareModel courseWare, StudyViewBaseFragment from) {
            // Swaps in a player for the new courseware before notifying. The page receives the
            // resource info rather than the old player.
            play(courseWare.getCoursewareId());
            if (studyPlayerChangeListener != null)
                studyPlayerChangeListener.onStudyPlayerChange(courseWare, resourceInfo);
        }

        @Override
        public void onCourseWareChange(CourseWareModel courseWare, StudyViewBaseFragment from) {
            if (studyPlayerChangeListener != null)
                studyPlayerChangeListener.onCourseWareChange(courseWare);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(R.id.fl_study_player);
        return layout;
    }

    /** 播放课件：userId 学员，classId 培训班（课程 Id 由 resourceInfo 给出），smallMode 以小窗开始 */
    public void setData(String userId, String classId, String courseId, String coursewareId,
                        GetCourseResourceInfoResultData resourceInfo, List<ChapterModel> chapterList,
                        boolean autoPlay, boolean smallMode, boolean replayMode, boolean shareable,
                        List<MarkerModel> marker) {
        this.userId = userId;
        this.classId = classId;
        this.resourceInfo = resourceInfo;
        this.chapterList = chapterList;
        this.autoPlay = autoPlay;
        this.smallMode = smallMode;
        this.replayMode = replayMode;
        this.shareable = shareable;
        this.marker = marker;
        // The fields are set first because play copies them into the new player.
        play(coursewareId);
    }

    /** 用课件类型的播放器播放该课件 */
    private void play(String coursewareId) {
        // Looks the courseware up by id in resourceInfo, so setData must have provided
        // resourceInfo.
        CourseWareModel courseWare = resourceInfo.getCourseWareModelById(coursewareId);
        final StudyViewBaseFragment next;
        // Type 1 gets a PdfViewerFragment, type 2 a VideoPlayerFragment, and type 3 a
        // MultiViewFragment with a handout listener; for example, a courseware of type 2 gets a
        // video player.
        switch (courseWare.getType()) {
            case 1:
                next = new PdfViewerFragment();
                break;
            case 2:
                next = new VideoPlayerFragment();
                break;
            case 3:
                final MultiViewFragment multi = new MultiViewFragment();
                multi.setOnHandOutSelectedListener(new StudyViewBaseFragment.OnHandOutSelectedListener() {
                    @Override
                    public void onHandOutSelected(HandOutModel handOut) {
                        // Errors while showing a handout are printed and then swallowed, so they
                        // do not propagate out of the listener.
                        try {
                            multi.setHandOutData(handOut);
                            multi.onHandOutShow(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                next = multi;
                break;
            default:
                // Any other type returns before the transaction, leaving the current player in
                // place.
                return;
        }
        // Everything is assigned before setData, so the player's setData can already read the
        // listeners, chapter list, class id and markers.
        next.setStudyViewFactoryFragment(this);
        next.setOnCourseWareChangeListener(playerListener);
        next.setParamChapterList(chapterList);
        next.setParamShareable(shareable);
        next.studyPlayerChangeListener = playerListener;
        next.classId = classId;
        next.marker = marker;
        // The server URL comes from the CacheDirUtils settings rather than from this fragment.
        next.setData(userId, userId, CacheDirUtils.getInstance().getStudyServerUrl(), coursewareId, resourceInfo,
                autoPlay, smallMode, replayMode, marker);
        // replace removes the previous player fragment from the container. commit is asynchronous,
        // so the new fragment's view appears on a later pass even though player already points to
        // it.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_study_player, next).commit();
        player = next;
    }

    public void setOnStudyPlayerChangeListener(StudyPlayerChangeListener listener) {
        this.studyPlayerChangeListener = listener;
    }

    public void onSelectedFragment(boolean selected) {
        if (player != null)
            player.onSelectedFragment(selected);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void startStudy() {
        if (player != null)
            player.startStudy();
    }

    public void pauseStudy() {
        if (player != null)
            player.pauseStudy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return player != null && player.onKeyDown(keyCode, event);
    }

    /** 播放器的课件变化 */
    public interface StudyPlayerChangeListener {
        void onStudyPlayerChange(CourseWareModel courseWareModel, GetCourseResourceInfoResultData responseData);

        void onCourseWareChange(CourseWareModel courseWare);
    }
}
