/*
 * Immutable event carrying the progress the study server returned for one courseware of a course.
 * The three values are fixed at construction and are only read afterwards.
 */
package com.hb.studycontrol.net.model.Event;

/** 课件学习进度变化（服务器返回的进度） */
public class EventChangedCourseWareProgress {
    private final String courseId;
    private final String courseWareId;
    private final double schedule;

    public EventChangedCourseWareProgress(String courseId, String courseWareId, double schedule) {
        this.courseId = courseId;
        this.courseWareId = courseWareId;
        this.schedule = schedule;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public double getSchedule() {
        return schedule;
    }
}
