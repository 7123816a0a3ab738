/*
 * Bean for one courseware with its id, name, media id, type, progress, resource files and
 * handouts. Identity is the courseware id alone: equals and hashCode ignore every other field.
 * This lets list lookups such as indexOf find an entry from a probe object that carries only the
 * id.
 */
package com.hb.studycontrol.net.model.course;

import android.text.TextUtils;

import java.util.List;

/**
 * 课件: type 1 文档, 2 视频, 3 视频加讲义
 */
public class CourseWareModel {
    private String coursewareId;
    private String coursewareName;
    private String multimediaId;
    private int type;
    private double schedule;// 学习进度 0-100
    private List<ResourceModel> resList;
    private List<HandOutModel> handOutList;// 讲义

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public String getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(String multimediaId) {
        this.multimediaId = multimediaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getSchedule() {
        return schedule;
    }

    public void setSchedule(double schedule) {
        this.schedule = schedule;
    }

    public List<ResourceModel> getResList() {
        return resList;
    }

    public void setResList(List<ResourceModel> resList) {
        this.resList = resList;
    }

    public List<HandOutModel> getHandOutList() {
        return handOutList;
    }

    public void setHandOutList(List<HandOutModel> handOutList) {
        this.handOutList = handOutList;
    }

    /**
     * 同一课件 id 即为同一课件 (章节列表是 JSON 拷贝)
     */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so two coursewares without ids compare
        // equal. The instanceof check makes a null argument return false.
        return o instanceof CourseWareModel && TextUtils.equals(coursewareId, ((CourseWareModel) o).coursewareId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null id hashes to 0, and any other id uses its string
        // hash, so equal objects share a hash.
        return coursewareId == null ? 0 : coursewareId.hashCode();
    }
}
