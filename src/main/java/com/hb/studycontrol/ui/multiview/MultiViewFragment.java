/*
 * Shows a video player child fragment and a handout area together in one screen. onCreateView
 * inflates the layout only once and reuses it on later calls. The handout container stays hidden
 * until onHandOutShow(true). onResume creates and configures the video player only on the first
 * resume, using values stored earlier by setData, so setData must run before that first resume to
 * reach the player. setHandOutData picks a child fragment by handout type and swaps it into the
 * handout container. Key events and selection changes go to the video player once it exists.
 */
package com.hb.studycontrol.ui.multiview;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.common.android.util.LogUtil;
import com.hb.studycontrol.R;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.HandOutModel;
import com.hb.studycontrol.ui.ErrorView.ErrorViewFragment;
import com.hb.studycontrol.ui.StudyViewBaseFragment;
import com.hb.studycontrol.ui.pdfreader.PdfViewerFragment;
import com.hb.studycontrol.ui.picture.PictureViewFragment;
import com.hb.studycontrol.ui.videoplayer.VideoPlayerFragment;
import com.hb.studycontrol.ui.webview.WebViewFragment;

import java.util.List;

public class MultiViewFragment extends StudyViewBaseFragment {

    // 视频播放
    private VideoPlayerFragment videoFragment;
    // 讲义
    private MultiBaseFragment handOutFragment;

    /**
     * Obtained lazily by whichever runs first, onResume or setHandOutData; both check for null
     * before use.
     */
    private FragmentManager childFragmentManager;
    /**
     * Container for handout fragments; it is null until initView runs from onCreateView, so
     * onHandOutShow needs the view to be created first.
     */
    private View handOutView;
    // 错误提示页
    private MultiBaseFragment errorFragment;
    // pdf view
    private PdfViewerFragment pdfFragment;
    // 网页
    private WebViewFragment webFragment;
    // 图片
    private PictureViewFragment pictureFragment;
    /**
     * Cached so that a later onCreateView returns the same hierarchy and its child fragment
     * containers instead of inflating a new one.
     */
    private View rootView;

    public void initView(View view) {
        handOutView = view.findViewById(R.id.fl_handout_player);// 讲义容器
        // INVISIBLE rather than GONE, so the container keeps its layout space while hidden.
        handOutView.setVisibility(View.INVISIBLE);
    }

    public void onHandOutShow(boolean show) {
        if (show) {
            handOutView.setVisibility(View.VISIBLE);
        } else {
            handOutView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The position, length and playing queries of the combined view return fixed values; they do
     * not ask the video child.
     */
    @Override
    public int getCurPosition() {
        return 0;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void onPlayUrlEmptyEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 视频播放
        if (videoFragment == null) {
            videoFragment = new VideoPlayerFragment();
            childFragmentManager = getChildFragmentManager();
            FragmentTransaction childFragmentTransaction = childFragmentManager.beginTransaction();
            childFragmentTransaction.replace(R.id.fl_video_player, videoFragment);
            // commit only schedules the transaction, so the setters below configure the player
            // before it is attached.
            childFragmentTransaction.commit();
            videoFragment.setStudyViewFactoryFragment(getStudyViewFactoryFragment());
            videoFragment.setImgLogo(logoResId);
            videoFragment.setParamShareable(isParamShareable());
            videoFragment.setParamChapterList(getParamChapterList());
            videoFragment.setOnHandOutSelectedListener(onHandOutSelectedListener);
            videoFragment.setOnCourseWareProgressUpdateListener(onCourseWareProgressUpdateListener);
            videoFragment.setOnCourseWareChangeListener(onCourseWareChangeListener);
            // These arguments are the fields stored by setData, plus the inherited logo and marker
            // values.
            videoFragment.setData(studyUserId, studyToken, studyServerUrl, coursewareId, resourceInfo, autoPlay, smallMode,
                    replayMode, marker);
        }
    }

    @Override
    public void onSelectedFragment(boolean selected) {
        // Before the first resume there is no player, and the selection change is dropped.
        if (videoFragment != null) {
            videoFragment.onSelectedFragment(selected);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 事件转发给视频播放器处理
        if (videoFragment != null) {
            // Returns the player's answer; false means the key was not handled.
            return videoFragment.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    @Override
    public void startStudy() {
    }

    @Override
    public void stopStudy() {
    }

    @Override
    public void pauseStudy() {
    }

    @Override
    public void initStudyPlay(String coursewareId, String courseId, int type, String path) {
    }

    @Override
    public boolean seek(int seconds) {
        return false;
    }

    @Override
    public void initStudyPlay(String coursewareId, String courseId,
            int type, String path,
            List<MarkerModel> markers) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.d("home", "MultiViewFragment");
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        } else {
            // Inflation and initView happen only on the first call.
            rootView = inflater.inflate(R.layout.multi_view_fg, null);
            initView(rootView);
        }
        return rootView;

    }

    /**
     * Only stores the values; an already created player does not see later changes, because
     * onResume reads them only when it creates the player.
     */
    @Override
    public void setData(String studyUserId, String studyToken, String studyServerUrl,
            String coursewareId, GetCourseResourceInfoResultData resourceInfo,
            boolean autoPlay, boolean smallMode, boolean replayMode) {
        this.studyUserId = studyUserId;
        this.studyToken = studyToken;
        this.studyServerUrl = studyServerUrl;
        this.coursewareId = coursewareId;
        this.resourceInfo = resourceInfo;
        this.autoPlay = autoPlay;
        this.smallMode = smallMode;
        this.replayMode = replayMode;
    }

    /**
     * Type 1 gives a web view for htm paths and the error view otherwise. Type 2 gives the picture
     * view, types 3 and 5 the error view, and type 4 the PDF viewer. Any other type leaves the
     * container as it was. Each viewer is created once and reused on later calls, and a null model
     * throws before anything changes.
     */
    public void setHandOutData(HandOutModel handOutModel) throws Exception {
        if (handOutModel == null) {
            throw new Exception("model 不能为空");
        }
        LogUtil.d("MultiViewFragment", "setHandOutData()");
        // Cleared first, so an unknown type or the PDF case skips the common swap at the end.
        handOutFragment = null;

        // 根据类型显示对应的UI
        switch (handOutModel.getType()) {
        case 1:

            String documentPath = handOutModel.getPlayUrl();
            // Only a path whose last "htm" lies in its final four characters opens the web view. For
            // example "a.html" (index 2 >= 2) and "a.htm" (2 >= 1) do, while "a.pdf" (-1 >= 1 fails)
            // and a null path show the error view.
            if (documentPath != null && documentPath.lastIndexOf("htm") >= documentPath.length() - 4) {
                if (webFragment == null) {
                    webFragment = new WebViewFragment();
                }
                handOutFragment = webFragment;
                break;
            }
            // One error fragment, flagged with 1, is shared by types 1, 3 and 5.
            if (errorFragment == null) {
                errorFragment = new ErrorViewFragment();
                ((ErrorViewFragment) errorFragment).setFlag(1);
            }
            handOutFragment = errorFragment;
            break;
        case 2:

            if (pictureFragment == null) {
                pictureFragment = new PictureViewFragment();
            }
            handOutFragment = pictureFragment;
            break;
        case 3:

            if (errorFragment == null) {
                errorFragment = new ErrorViewFragment();
                ((ErrorViewFragment) errorFragment).setFlag(1);
            }
            handOutFragment = errorFragment;
            break;
        case 4:

            // The PDF viewer is committed here and loads its URL through playHandOut instead of
            // setData. handOutFragment is then reset to null, so the common block below does not
            // replace it again.
            if (pdfFragment == null) {
                pdfFragment = new PdfViewerFragment();
            }
            // 设置讲义标识
            pdfFragment.setHandOutType(true);
            // The manager may not exist yet if this runs before the first onResume.
            if (childFragmentManager == null) {
                childFragmentManager = getChildFragmentManager();
            }
            FragmentTransaction childFragmentTransaction = childFragmentManager
                    .beginTransaction();
            childFragmentTransaction.replace(R.id.fl_handout_player, pdfFragment);
            childFragmentTransaction.commit();
            pdfFragment.playHandOut(handOutModel.getPlayUrl());
            handOutFragment = null;
            break;
        case 5:

            if (errorFragment == null) {
                errorFragment = new ErrorViewFragment();
                ((ErrorViewFragment) errorFragment).setFlag(1);
            }
            handOutFragment = errorFragment;
            break;
        default:
            break;
        }

        if (handOutFragment != null) {
            if (childFragmentManager == null) {
                childFragmentManager = getChildFragmentManager();
            }

            // Data is set before the commit, and replace removes whichever handout fragment was in
            // the container.
            handOutFragment.setData(handOutModel);
            
            FragmentTransaction childFragmentTransaction = childFragmentManager
                    .beginTransaction();
            childFragmentTransaction.replace(R.id.fl_handout_player, handOutFragment);
            childFragmentTransaction.commit();
        }
    }
}
