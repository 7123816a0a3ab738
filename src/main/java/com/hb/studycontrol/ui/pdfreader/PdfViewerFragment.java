/*
 * A study fragment that shows a downloaded PDF in an HBPdfView and reports study state through
 * StudyStateNotifier. setData takes the courseware's first resource and calls initStudyPlay.
 * initStudyPlay either hands a non-type-1 courseware to the change listener or asks
 * StudyPlayManager to start. The result comes back as a ".Event_PlayInit_Finished" bus event;
 * onInitFinish then picks a position, and loadCourseware downloads the file by MD5 and, on
 * success, stores the local path and calls startStudy to open it. playHandOut downloads a handout
 * URL directly in the same way. Small and full control views both get page updates, and switching
 * between them posts ".Event_PdfReader_SizeChanged" with flag 1 for full and 0 for small.
 */
package com.hb.studycontrol.ui.pdfreader;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hb.net.download.md5.Md5Downloader;
import com.hb.pdfsdk.viewer.HBPdfView;
import com.hb.studycontrol.CacheDirUtils;
import com.hb.studycontrol.R;
import com.hb.studycontrol.service.StudyPlayManager;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.net.model.course.ResourceModel;
import com.hb.studycontrol.ui.StudyStatus;
import com.hb.studycontrol.ui.StudyViewBaseFragment;

import java.util.List;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

public class PdfViewerFragment extends StudyViewBaseFragment {

    /**
     * Both control views are built in initControl whatever the mode. Only one is the active
     * control view at a time, but both receive page updates.
     */
    private PdfReaderControlView fullControlView;

    private PdfReaderSmallControlView smallControlView;

    /**
     * Set by the small control view and asked last in onKeyDown.
     */
    private PdfViewerFragment.OnKeyDownListener keyDownListener;

    /**
     * On the first init-finished event outside replay mode, the saved position is kept even for
     * finished courseware. Later events restart finished courseware at position 0.
     */
    private boolean firstLoad = true;
    /**
     * Set by startStudy, so onPause and onResume pause and restart only after the first start.
     */
    private boolean studyStarted = false;
    /**
     * The file startStudy opens, filled in by a download's onSuccess.
     */
    private String localPdfPath = "";
    /**
     * Shared by loadCourseware and playHandOut. A new request for this same URL is skipped only
     * while downloadState is 2.
     */
    private String lastPdfUrl = "";

    private StudyStateNotifier studyHandler = null;

    /**
     * Read in initControl, so it must be set before onCreateView to choose between the help view
     * and the white background.
     */
    private Boolean handOutType = false;
    private int lastPageIndex = -1;
    private int lastLoadedPage = -1;
    //下载状态：0 失败，1 完成，2 下载中，3 未下载或已中止
    private int downloadState = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call builds the base views, and initControl then adds the PDF view and its
        // sub-views. Registering on the bus lets onInitFinish receive events until onDestroy
        // unregisters.
        View view = super.onCreateView(inflater,container,savedInstanceState);
        initControl();

        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    protected void findControl(View view) {
        super.findControl(view);
    }

    @Override
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onPause() {
        // Pausing only notifies PAUSE; the PDF view itself is left as it is.
        if (studyStarted)
            pauseStudy();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // startStudy reopens the URI only when the path has changed, so resuming re-reports
        // PLAYING without reloading the same file.
        if (studyStarted)
            startStudy();
    }

    @Override
    public void onDestroy() {
        if (studyView != null)
            ((HBPdfView) studyView).onDestroy();
        ScreenBrightnessUtils.clearBrightness(getActivity());

        // Stops the study service started through StudyPlayManager.getInstance().initStudyPlay.
        StudyPlayManager.getInstance().stopService();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initControl() {

        HBPdfView view = new HBPdfView(getActivity());
        // The studyHandler wraps this view, so it must be created after setStudyView and before
        // any download callback reports state.
        setStudyView(view);

        studyHandler = new StudyStateNotifier(view);


        PdfReaderDefaultTouchView touchView = new PdfReaderDefaultTouchView(getActivity(), this);
        this.setTouchView(touchView);
        PdfReaderDefaultStatusView statusView = new PdfReaderDefaultStatusView(getActivity(), this);
        this.setStatusView(statusView);

        // smallMode is stored by setData, so that call must come first. Both branches build the
        // same two views and differ only in which one becomes active.
        if(smallMode){
            fullControlView = new PdfReaderControlView(getActivity(), this);
            smallControlView = new PdfReaderSmallControlView(getActivity(), this);
            this.setControlView(smallControlView);
        } else {
            smallControlView = new PdfReaderSmallControlView(getActivity(), this);
            fullControlView = new PdfReaderControlView(getActivity(), this);
            this.setControlView(fullControlView);
        }

        if (!handOutType) {
            PdfReaderDefaultHelpView helpView = new PdfReaderDefaultHelpView(getActivity());
            this.setHelpView(helpView);
        }else{
            this.setBackgroundColor(getResources().getColor(R.color.white));
        }

        ((PdfReaderDefaultStatusView) this.getStatusView()).setOnPlayerStateChangeListener(new PdfReaderDefaultStatusView.PlayerStateListener() {


            // Each page change is passed to both bars, so the inactive bar shows the right page
            // when it is swapped in.
            public void onPlayProgressUpdate(HBPdfView playerView, int totalSize, int index) {
                fullControlView.setPageIndex(index);
                smallControlView.setPageIndex(index);
            }

            public void onStateChanged(HBPdfView playerView, StudyStatus playState, int loadProgress) {
                // Entering PLAYING resets both bars to the first page and refreshes the full
                // view's title.
                if (playState == StudyStatus.PLAYING) {
                    fullControlView.setPdfTitle();
                    fullControlView.setPageIndex(0);
                    smallControlView.setPageIndex(0);
                }
            }

            public boolean onError(HBPdfView playerView) {
                return false;
            }
        });


        ((PdfReaderDefaultTouchView) this.getTouchView()).setOnPageSizeAndTapChangeListener(new PdfReaderDefaultTouchView.PageSizeAndTapListener() {
            @Override
            public void onDocSizeChange() {
                // Resizing the document hides the full bar, while a tap toggles it.
                if(fullControlView.isVisibleControlView()){
                    fullControlView.hideControlView();
                }
            }

            @Override
            public void onTapDocArea() {
                if(fullControlView.isVisibleControlView()){
                    fullControlView.hideControlView();
                }else{
                    fullControlView.showControlView();
                }

            }
        });
    }

    public void setHandler(StudyStateNotifier handler) {
        this.studyHandler = handler;
    }

    @Override
    public void onSelectedFragment(boolean isLaunchFragment) {
        super.onSelectedFragment(isLaunchFragment);
        // Re-seeks only when selected as the launch fragment and a PDF view exists, using
        // getCurPosition, which adds one to the current page number.
        if (!isLaunchFragment)
            return;
        if (studyView == null)
            return;
        seek(getCurPosition());
    }

    @Override
    public void initStudyPlay(final String coursewareId, String courseId, int type, String path) {
        initStudyPlay(coursewareId,courseId,type, path,null);
    }

    @Override
    public void initStudyPlay(final String coursewareId, String courseId, int type, String path, List<MarkerModel> markers) {

        // The courseware id is recorded before the type check, so the change listener sees the new
        // selection either way.
        setParamCourseWareId(coursewareId);

        CourseWareModel courseWaremodel = resourceInfo.getCourseWareModelById(coursewareId);

        // Only type 1 is read here. Other types go to the listener for another player; with no
        // listener set, every type goes on to StudyPlayManager.
        if (type != 1 && studyPlayerChangeListener != null){
            studyPlayerChangeListener.onStudyPlayerChange(courseWaremodel,this);
            return;
        }

        if (studyPlayerChangeListener != null)
            studyPlayerChangeListener.onCourseWareChange(courseWaremodel,this);

        // StudyPlayManager answers asynchronously with a ".Event_PlayInit_Finished" event handled
        // by onInitFinish.
        StudyPlayManager.getInstance().initStudyPlay(studyUserId,studyToken,studyServerUrl,coursewareId,courseId,type,path,courseWaremodel.getMultimediaId(),resourceInfo.getOriginalAbilityId(),markers);

    }

    @Override
    public boolean seek(int target) {

        // Returns false only when there is no PDF view; otherwise the page move is reported as
        // done.
        if (studyView == null)
            return false;

        ((HBPdfView) studyView).moveToPage(target);
        return true;
    }

    @Override
    public int getLength() {

        if (studyView == null)
            return 0;

        return ((HBPdfView) studyView).getPageCount();
    }

    @Override
    public int getCurPosition() {

        if (studyView == null)
            return 0;

        // Adds one to the page number reported by HBPdfView.
        return ((HBPdfView) studyView).getCurrentPageNo() + 1;
    }

    @Override
    public void stopStudy() {
        ((HBPdfView) studyView).onStop();
        studyHandler.noticeStateChanged(StudyStatus.END, 0);
    }

    @Override
    public void pauseStudy() {
        if (studyHandler != null)
            studyHandler.noticeStateChanged(StudyStatus.PAUSE, 0);
    }

    /**
     * 加载完成播放
     */
    @Override
    public void startStudy() {

        // Does nothing without a PDF view, and studyStarted stays false.
        if (studyView != null) {
            try {
                Uri uri = ((HBPdfView) studyView).getPdfUri();
                // Sets the URI only when none is set or its path differs from localPdfPath. An
                // exception is printed, and PLAYING is still reported afterwards.
                if (uri == null || !uri.getPath().equals(localPdfPath))
                    ((HBPdfView) studyView).setPdfUri(Uri.parse(localPdfPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            studyHandler.noticeStateChanged(StudyStatus.PLAYING, 0);
            studyStarted = true;

        }

    }

    @Override
    public boolean isPlaying() {
        // True for as long as the host activity is not finishing, whatever the page or download
        // state.
        return !this.getActivity().isFinishing();
    }

    @Override
    public void setData(String studyUserId, String studyToken, String studyServerUrl, String coursewareId, GetCourseResourceInfoResultData resourceInfo, boolean autoPlay, boolean smallMode, boolean replayMode) {
        setData(studyUserId, studyToken, studyServerUrl, coursewareId, resourceInfo, autoPlay, smallMode, replayMode, null);
    }

    @Override
    public void setData(String studyUserId, String studyToken, String studyServerUrl, String coursewareId, GetCourseResourceInfoResultData resourceInfo, boolean autoPlay, boolean smallMode, boolean replayMode, List<MarkerModel> myMarker) {
        this.studyUserId = studyUserId;
        this.studyToken = studyToken;
        this.studyServerUrl = studyServerUrl;
        this.coursewareId = coursewareId;
        this.resourceInfo = resourceInfo;
        this.autoPlay = autoPlay;
        this.smallMode = smallMode;
        this.replayMode = replayMode;

        // All fields are stored before this check, so the mode flags hold even when there is
        // nothing to play.
        if (this.resourceInfo == null) return;


        // A null course id becomes "" before it is passed on.
        this.courseId = this.resourceInfo.getCourseId() == null ? "" : this.resourceInfo.getCourseId();

        CourseWareModel courseWareModel = resourceInfo.getCourseWareModelById(coursewareId);
         // Play starts only when the courseware is found, has at least one resource, and that
         // first resource has a URL.
         if (courseWareModel == null || courseWareModel.getResList().size() == 0) return;

        String path = courseWareModel.getResList().get(0).getResUrl();
        if(path != null){
            initStudyPlay(this.coursewareId, courseId,courseWareModel.getType(), path,myMarker);
        }


    }
    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * Mode 2 means a request from the small view: switch to full and post size flag 1. Mode 1
     * goes back to small with flag 0. Other values are ignored.
     */
    public void onClick(View v, int mode) {
        // Only the zoom button's id acts; the same id is used for both directions, and the mode
        // picks the way.
        int id = v.getId();
        if (mode == 2) {
            if (id == R.id.btn_player_zoomin) {
                setControlView(fullControlView);
                EventPdfReaderSizeChanged eventPdfReaderSizeChanged = new EventPdfReaderSizeChanged();
                eventPdfReaderSizeChanged.setSizeFlag(1);
                EventBus.getDefault().post(eventPdfReaderSizeChanged,".Event_PdfReader_SizeChanged");
            }
            return;
        } else if (mode == 1) {
            if (id == R.id.btn_player_zoomin) {
                setControlView(smallControlView);
                EventPdfReaderSizeChanged eventPdfReaderSizeChanged = new EventPdfReaderSizeChanged();
                eventPdfReaderSizeChanged.setSizeFlag(0);
                EventBus.getDefault().post(eventPdfReaderSizeChanged,".Event_PdfReader_SizeChanged");
            }
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the full view is shown returns to the small view and consumes the event.
        // Otherwise the control view's key listener gets it, and false lets the host handle back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // When detached from an activity, back is not consumed and the key listener is
            // skipped.
            if (this.getActivity() == null) {
                return false;
            }

            if (fullControlView != null && fullControlView == this.getControlView()) {
                setControlView(smallControlView);
                EventPdfReaderSizeChanged eventPdfReaderSizeChanged = new EventPdfReaderSizeChanged();
                eventPdfReaderSizeChanged.setSizeFlag(0);
                EventBus.getDefault().post(eventPdfReaderSizeChanged,".Event_PdfReader_SizeChanged");
                return true;
            }


        }
        return keyDownListener != null && keyDownListener.onKeyDown(keyCode, event);
    }
    /**
     * studyView is created in onCreateView, which the fragment lifecycle runs before onStart.
     */
    @Override public void onStart(){
        super.onStart();
        ((HBPdfView) studyView).onStart();
    }

    @Override
    public void onPlayUrlEmptyEvent() {
    }

    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInitFinish(EventPlayInitFinish notice) {
        if (notice == null) return;
        // A failed init reports an error and loads nothing.
        if (!notice.getIsSuccess()) {
            studyHandler.noticeError();
            return;
        }

        if (coverView != null) coverView.setVisibility(View.GONE);

        double playPer = notice.getProgress();
        // Only exactly 100 marks the courseware as complete.
        if (playPer == 100) {
            setCurrentCourseWareProgress(playPer);
        }
        // The saved last position is truncated to an int.
        int position = (int) notice.getLastPosition();

        GetCourseResourceInfoResultData coursewareListModel = getParamCoursewareListResultData();
        if (coursewareListModel != null) {
            CourseWareModel courseWareModel;
            // The courseware is looked up in the play list by the index of the selected id. For
            // example, with progress 100 and last position 12, a first non-replay load passes 12
            // and any later load passes 0.
            int index = coursewareListModel.getCourseWareModelIndex(getParamCourseWareId());
            if (firstLoad && !replayMode) {
                courseWareModel = coursewareListModel.getCoursewarePlayList().get(index);
                coursewareId = courseWareModel.getCoursewareId();
                firstLoad = false;
            } else {
                if (playPer == 100)
                    position = 0;
                courseWareModel = coursewareListModel.getCoursewarePlayList().get(index);
                coursewareId = courseWareModel.getCoursewareId();
            }

            // loadCourseware reads the coursewareId field, which was just set to this same id.
            loadCourseware(coursewareId, position);
        }
    }

    private void loadCourseware(String cId, int pos) {
        CourseWareModel courseWaremodel = resourceInfo.getCourseWareModelById(cId);

        // The same type rule as in initStudyPlay: non-type-1 courseware is handed to the listener
        // and not downloaded.
        if (courseWaremodel.getType() != 1 && studyPlayerChangeListener != null) {
            studyPlayerChangeListener.onStudyPlayerChange(courseWaremodel,this);
            return;
        }

        boolean isChanged = true;
        List<ResourceModel> reslist;
        courseWaremodel = resourceInfo.getCourseWareModelById(coursewareId);
        reslist = courseWaremodel.getResList();

        String path = reslist.get(0).getResUrl();
        String md5 = reslist.get(0).getMd5Url();

        //下载课程ppt,pdf
        String ppt_save_path = CacheDirUtils.getFileCacheDir();
        // The text after the last '/', so ".../docs/a.pdf" gives "a.pdf". A path with no '/' is
        // used whole, since lastIndexOf returns -1.
        String ppt_name = path.substring(path.lastIndexOf("/") + 1, path.length());//文件在服务器的名称
        // The download is skipped only when the same URL is already downloading (state 2). A new
        // URL, or the same URL in any other state, downloads again.
        if (lastPdfUrl == null || !lastPdfUrl.equals(path)) {
            isChanged = true;
        } else if (lastPdfUrl.equals(path) && downloadState != 2) {
            isChanged = true;
        } else {
            isChanged = false;
        }
        if (isChanged) {
            lastPdfUrl = path;
            Md5Downloader.downFileByMd5(ppt_name, ppt_save_path, path, "", new Md5Downloader.DownloadListener(){

                public void onLoading(long current, long total) {
                    downloadState = 2;
                    // Percent uses long math before the cast; 512 of 2048 bytes gives 25, and a
                    // zero total gives 0 instead of dividing by zero.
                    int progress = total == 0 ? 0 : (int) (current * 100 / total);

                    if (studyHandler != null)
                        studyHandler.noticeStateChanged(StudyStatus.LOADING, progress);

                }

                public void onSuccess(String localPath) {
                    // The state becomes complete before the empty-path check, so an empty result
                    // counts as done but opens nothing.
                    downloadState = 1;
                    if (localPath == null || "".equals(localPath)) {
                        return;
                    }
                    if (studyHandler != null)
                        studyHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                    // Splitting at the last '/' and rejoining gives localPath back, for example
                    // "/c/" + "a.pdf".
                    String name = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());
                    String toPath = localPath.substring(0, localPath.lastIndexOf("/") + 1);
                    localPdfPath = toPath + name;


                    // Opens the file, moves to page 1, then posts the size flag that matches the
                    // active control view so listeners lay out for it.
                    startStudy();

                    seek(1);

                    if (fullControlView == getControlView()) {

                        EventPdfReaderSizeChanged eventPdfReaderSizeChanged = new EventPdfReaderSizeChanged();
                        eventPdfReaderSizeChanged.setSizeFlag(1);
                        EventBus.getDefault().post(eventPdfReaderSizeChanged,".Event_PdfReader_SizeChanged");
                    } else if (smallControlView == getControlView()) {
                        EventPdfReaderSizeChanged eventPdfReaderSizeChanged = new EventPdfReaderSizeChanged();
                        eventPdfReaderSizeChanged.setSizeFlag(0);
                        EventBus.getDefault().post(eventPdfReaderSizeChanged,".Event_PdfReader_SizeChanged");
                    }
                }

                public void onFailed() {
                    downloadState = 0;
                    if (studyHandler != null)
                        studyHandler.noticeError();
                }

                public void onAbort() {
                    // An aborted download sets state 3, so a later request for the same URL starts
                    // again.
                    downloadState = 3;
                }

                public void onLoad() {
                    downloadState = 2;
                    if (studyHandler != null)
                        studyHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                }
            });

        }
    }

    /**
     * Uses the same rule as loadCourseware for skipping a repeat URL. On success it only opens the
     * file, with no seek and no size event.
     */
    public void playHandOut(final String url) {
        //如果正在下等于同一个pdf，则直接返回
        final String save_path = CacheDirUtils.getFileCacheDir();
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        boolean isChange;
        if (lastPdfUrl == null || !lastPdfUrl.equals(url)) {
            isChange = true;
        } else if (lastPdfUrl.equals(url) && downloadState != 2) {
            isChange = true;
        } else {
            isChange = false;
        }

        if (isChange) {
            // Moving to a different URL while a download runs pauses the current download before
            // the new one starts.
            if (lastPdfUrl != null && !lastPdfUrl.equals(url) && downloadState == 2) {
                Md5Downloader.pauseDownLoad();
            }
            lastPdfUrl = url;

            Md5Downloader.downFileByMd5(name, save_path, url, "", new Md5Downloader.DownloadListener() {
                public void onLoading(long current, long total) {
                    downloadState = 2;
                    int progress = total == 0 ? 0 : (int) (current * 100 / total);


                    if (studyHandler != null)
                        studyHandler.noticeStateChanged(StudyStatus.LOADING, progress);
                }

                public void onSuccess(String localPath) {
                    downloadState = 1;
                    if (localPath == null || "".equals(localPath)) {
                        return;
                    }
                    if (studyHandler != null) {
                        studyHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                    }
                    String name = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());
                    String toPath = localPath.substring(0, localPath.lastIndexOf("/") + 1);
                    localPdfPath = toPath + name;


                    startStudy();

                }

                public void onFailed() {
                    downloadState = 0;
                    if (studyHandler != null)
                        studyHandler.noticeError();
                }

                public void onAbort() {
                    downloadState = 3;
                }

                public void onLoad() {
                    downloadState = 2;
                    if (studyHandler != null)
                        studyHandler.noticeStateChanged(StudyStatus.LOADING, 0);
                }
            });
        }
    }

    /**
     * Returns the boxed Boolean that the small control view unboxes in its if tests.
     */
    public Boolean isHandOutType() {
        return handOutType;
    }

    public void setHandOutType(Boolean handOutType) {
        this.handOutType = handOutType;
    }

    public StudyStateNotifier getHandler() {
        return studyHandler;
    }

    public void setOnKeyDownListener(PdfViewerFragment.OnKeyDownListener listener) {
        // A null listener is ignored, so the previous one stays; a non-null one replaces it, since
        // only one is held.
        if (listener == null) {
            return;
        }
        this.keyDownListener = listener;
    }

    /* 动态设置logo
        */
    @Override
    public void setLogo(int logoResId, String logoPath){
        // Only stores the logo id and path; nothing is redrawn here.
        this.logoResId =logoResId;
        this.logoPath=logoPath;
    }
}
