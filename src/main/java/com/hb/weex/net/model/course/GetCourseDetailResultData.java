/*
 * Holds the course detail reply: the course name, the cover picture address, and a list of markers
 * of a type from the study-control package. Each value is stored and returned unchanged.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.MarkerModel;

import java.util.List;

/**
 * 课程详情
 */
public class GetCourseDetailResultData {
    private String courseName;
    private String coursePicPath;// 封面图片地址
    /**
     * Null when the reply has no marker field, so code that loops over it must check first.
     */
    private List<MarkerModel> marker;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoursePicPath() {
        return coursePicPath;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public List<MarkerModel> getMarker() {
        return marker;
    }

    public void setMarker(List<MarkerModel> marker) {
        this.marker = marker;
    }
}
