/*
 * Holds study-module settings in one instance shared by the whole process. Callers store the
 * player type, forward flag, platform flag with server URL and a business model object, and read
 * back the server URL. The static helper builds a courseware folder under the app cache directory,
 * creates any missing folders, and returns the folder's absolute path.
 */
package com.hb.studycontrol;

import com.hb.weex.AppManager;

import java.io.File;

/** 学习模块的设置：播放器类型、是否可快进、学习平台与服务器地址、业务平台模式，以及文件缓存目录 */
public class CacheDirUtils {

    /**
     * Created eagerly when the class loads, so getInstance does not return null.
     */
    private static final CacheDirUtils instance = new CacheDirUtils();

    private int videoPlayerType;
    private boolean isForward;
    private int studyPlatform;
    private String studyServerUrl;
    private Object businessPlatformModel;

    public static CacheDirUtils getInstance() {
        return instance;
    }

    /** 课件文件缓存目录（应用缓存目录下的 courseware） */
    public static String getFileCacheDir() {
        File dir = new File(AppManager.getInstance().getCacheDir(), "courseware");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void setVideoPlayerType(int videoPlayerType) {
        this.videoPlayerType = videoPlayerType;
    }

    public void setIsForward(boolean isForward) {
        this.isForward = isForward;
    }

    /** 学习平台标志与学习服务器地址 */
    public void setStudyPlatform(int studyPlatform, String studyServerUrl) {
        this.studyPlatform = studyPlatform;
        this.studyServerUrl = studyServerUrl;
    }

    public String getStudyServerUrl() {
        return studyServerUrl;
    }

    public void setBusinessPlatformModel(Object businessPlatformModel) {
        this.businessPlatformModel = businessPlatformModel;
    }
}
