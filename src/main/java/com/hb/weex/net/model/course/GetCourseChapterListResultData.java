/*
 * Wraps the chapter list of a course reply; the catalog fragment parses replies into it and draws
 * one header per chapter, and it treats a null list as an empty catalog.
 */
package com.hb.weex.net.model.course;

import com.hb.studycontrol.net.model.course.ChapterModel;

import java.util.List;

/**
 * 课程章节列表
 */
public class GetCourseChapterListResultData {
    private List<ChapterModel> chapterList;

    public List<ChapterModel> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterModel> chapterList) {
        this.chapterList = chapterList;
    }
}
