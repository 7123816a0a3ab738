/*
 * Holds one course's id, name and study progress, plus a locally kept type value; it is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;

/**
 * 课程中心对象: 课程 id, 名称与学习进度 (课程详情返回的数据)
 */
public class CourseCenterModel implements Serializable {
    private String courseId;
    private String courseName;
    /**
     * Kept as a double; the introduce fragment rounds it for display, so 49.6 shows as 50.
     */
    private double schedule;// 学习进度 0-100

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public double getSchedule() {
        return schedule;
    }

    public void setSchedule(double schedule) {
        this.schedule = schedule;
    }

    /**
     * Defaults to 0 until setmLocalType is called.
     */
    private int mLocalType;// 课程类型, 本地标记

    public int getmLocalType() {
        return mLocalType;
    }

    public void setmLocalType(int mLocalType) {
        this.mLocalType = mLocalType;
    }
}
