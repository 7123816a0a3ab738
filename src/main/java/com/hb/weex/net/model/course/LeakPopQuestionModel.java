/*
 * Describes one catch-up question and where it belongs: its id, the ids of its course, courseware
 * and media, a verification value, and a list of markers.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/**
 * 补漏答题的一道题
 */
public class LeakPopQuestionModel {
    private String questionId;
    private String courseId;
    private String courseWareId;
    private String mediaId;
    /**
     * Matches the field of the same name in CourseWareQuestionListModel; it is kept as a plain int
     * with no range check.
     */
    private int verificationFormValue;
    /**
     * Null when the reply has none. The list is stored and returned as the same reference, so
     * changes made through the getter show up in this object.
     */
    private List<MarkerModel> marker;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }

    public List<MarkerModel> getMarker() {
        return marker;
    }

    public void setMarker(List<MarkerModel> marker) {
        this.marker = marker;
    }
}
