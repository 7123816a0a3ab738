/*
 * Holds a course's resource info: its id, the last played courseware, an ability id and the
 * chapters. The play list is rebuilt on every call by flattening the chapters in order. Id lookups
 * search that flat list through CourseWareModel's id-based equals.
 */
package com.hb.studycontrol.net.model.course;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程资源信息: 章节课件与最后播放的课件; 播放列表是各章节课件依次排列
 */
public class GetCourseResourceInfoResultData {
    private String courseId;
    private String lastPlayCoursewareId;// 最后播放的课件
    private String originalAbilityId;
    private List<ChapterModel> chapterList;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLastPlayCoursewareId() {
        return lastPlayCoursewareId;
    }

    public void setLastPlayCoursewareId(String lastPlayCoursewareId) {
        this.lastPlayCoursewareId = lastPlayCoursewareId;
    }

    public String getOriginalAbilityId() {
        return originalAbilityId;
    }

    public void setOriginalAbilityId(String originalAbilityId) {
        this.originalAbilityId = originalAbilityId;
    }

    public List<ChapterModel> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterModel> chapterList) {
        this.chapterList = chapterList;
    }

    /** 播放列表: 各章节的课件依次排列 */
    @JSONField(serialize = false, deserialize = false)
    public List<CourseWareModel> getCoursewarePlayList() {
        // Returns a new list on each call. For example, chapters holding [A, B] and [C] give A, B,
        // C, and a null chapter list gives an empty list. The JSONField annotation keeps this
        // derived list out of both JSON output and parsing.
        List<CourseWareModel> list = new ArrayList<CourseWareModel>();
        if (chapterList != null) {
            for (ChapterModel chapter : chapterList) {
                if (chapter.getCoursewareList() != null) {
                    list.addAll(chapter.getCoursewareList());
                }
            }
        }
        return list;
    }

    /** 课件在播放列表中的位置, 没有为 -1 */
    public int getCourseWareModelIndex(String coursewareId) {
        // A probe carrying only the id is enough because equals compares ids only. indexOf returns
        // the first match, or -1 if there is none.
        CourseWareModel model = new CourseWareModel();
        model.setCoursewareId(coursewareId);
        return getCoursewarePlayList().indexOf(model);
    }

    /** 按课件 id 查找, 没有为 null */
    public CourseWareModel getCourseWareModelById(String coursewareId) {
        int index = getCourseWareModelIndex(coursewareId);
        // Builds the play list a second time to fetch the entry at the index that was found.
        return index < 0 ? null : getCoursewarePlayList().get(index);
    }
}
