/*
 * Fetches one course's detail once, two minutes after startRunnable is called, and broadcasts the
 * result. startRunnable posts this Runnable on the handler. run then calls
 * CourseApi.getCourseDetail with that same handler, and its handleMessage passes each reply to
 * onNetWorkResult. A CourseCenterModel goes out on EventBus only for a GET_COURSE_DETAIL reply
 * that is non-null, has head code 200 and parses into that model.
 */
package com.hb.weex.course.popup;

import android.os.Handler;
import android.os.Message;

import com.hb.weex.net.interfaces.BaseNetHandler;
import com.hb.weex.net.interfaces.CourseApi;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;

import org.android.eventbus.eventbus.EventBus;

public class CourseProgressTask implements Runnable {
    private String courseId;
    private int courseType;
    private String detailParam;

    public CourseProgressTask(String mCourseId, int mCourseType, String param) {
        this.courseId = mCourseId;
        this.courseType = mCourseType;
        this.detailParam = param;
    }

    /**
     * 2 * 60 * 1000 = 120000 ms is the single delay before run executes. run does not repost
     * itself, so each startRunnable gives at most one request.
     */
    private final int delayMillis = 2 * 60 * 1000;

    public void startRunnable() {
        handler.postDelayed(this, delayMillis);
    }

    public void destroyRannable() {
        // Handler.removeCallbacks removes only a still-pending post of this Runnable; reply
        // messages already on their way to the handler are still delivered.
        handler.removeCallbacks(this);
    }

    protected Handler handler = new BaseNetHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onNetWorkResult(msg.what, msg.obj);
        }
    };

    public String getmCourseId() {
        return courseId;
    }

    public int getmCourseType() {
        return courseType;
    }

    public void setmCourseType(int mCourseType) {
        this.courseType = mCourseType;
    }

    public void onNetWorkResult(int what, Object result) {
        switch (what) {
        case CourseApi.GET_COURSE_DETAIL:
            if (result != null) {
                ResultObject mResultObject = (ResultObject) result;
                if (mResultObject.getHead().getCode() == 200) {
                    CourseCenterModel mCourseCenterModel = ResultObject.getData(mResultObject,
                            CourseCenterModel.class);
                    if (mCourseCenterModel != null) {
                        // The local type comes from this task rather than from the reply, so
                        // subscribers receive the type the task was registered with.
                        mCourseCenterModel.setmLocalType(courseType);
                        // 通过EventBus发出课程最新信息
                        EventBus.getDefault().post(mCourseCenterModel,
                                ".CHANGED_COURSE_PROGRESS");
                    }
                }
            }
            break;
        }
    }

    @Override
    public void run() {
        CourseApi.getCourseDetail(handler, courseId, detailParam);
    }

    public void setmCourseId(String courseId) {
        this.courseId = courseId;
    }

}
