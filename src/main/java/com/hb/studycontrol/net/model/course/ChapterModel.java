/*
 * Bean for one chapter: a name and its list of coursewares. The list reference is stored and
 * returned as given and may be null. GetCourseResourceInfoResultData skips chapters with a null
 * list when it builds the play list.
 */
package com.hb.studycontrol.net.model.course;

import java.util.List;

/**
 * 章节及其课件
 */
public class ChapterModel {
    private String chapterName;
    private List<CourseWareModel> coursewareList;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<CourseWareModel> getCoursewareList() {
        return coursewareList;
    }

    public void setCoursewareList(List<CourseWareModel> coursewareList) {
        this.coursewareList = coursewareList;
    }
}
