/*
 * Keeps delayed CourseProgressTask objects in a static list behind a lazily created singleton.
 * Registering a course cancels and drops any pending task with the same id, then starts a new
 * two-minute task for it and stores it.
 */
package com.hb.weex.course.popup;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮询课程信息管理器
 */
public class CourseProgressTaskManager {
    private static CourseProgressTaskManager mInstance;
    private static List<CourseProgressTask> mCourseProgressTaskList;// 任务队列

    public static CourseProgressTaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new CourseProgressTaskManager();
            mCourseProgressTaskList = new ArrayList<CourseProgressTask>();
        }
        return mInstance;
    }

    /**
     * 添加注册课程
     * <P>
     * 如果有正在轮询的 先停止 后把该课程的最新信息发送过去
     * 
     * @param courseId
     */
    public void addRunnableToList(String courseId, int courseType, String param) {
        // The list is static and otherwise created only inside getInstance, so it is created here
        // if still missing.
        if (mCourseProgressTaskList == null) {
            mCourseProgressTaskList = new ArrayList<CourseProgressTask>();
        }
        if (mCourseProgressTaskList.size() > 0) {
            for (int i = 0; i < mCourseProgressTaskList.size(); i++) {
                CourseProgressTask entry = mCourseProgressTaskList.get(i);
                // TextUtils.equals treats two null ids as equal, so a null course id replaces an
                // earlier null-id task.
                if (TextUtils.equals(courseId, entry.getmCourseId())) {
                    entry.destroyRannable();
                    mCourseProgressTaskList.remove(entry);
                }
            }
        }
        CourseProgressTask mCourseProgressTask = new CourseProgressTask(courseId, courseType,
                param);
        mCourseProgressTask.startRunnable();
        mCourseProgressTaskList.add(mCourseProgressTask);
    }
}
