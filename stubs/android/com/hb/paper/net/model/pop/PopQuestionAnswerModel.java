/*
 * Carries the identifiers that a pop question answer is tied to (platform and its version,
 * project, sub-project, unit, organization, source, course, courseware, media, user, question and
 * answered question) and a list of ExamObjectDto, each held as given by a plain getter and setter
 * pair.
 */
package com.hb.paper.net.model.pop;

import java.util.List;

/**
 * Stand-in for the exam SDK's PopQuestionAnswerModel: the platform, course and user an answer
 * to a pop question belongs to.
 */
public class PopQuestionAnswerModel {

    private String platformId;
    private String platformVersionId;
    private String projectId;
    private String subProjectId;
    private String unitId;
    private String organizationId;
    private String sourceId;
    private String courseId;
    private String courseWareId;
    private String mediaId;
    private String userId;
    private String questionId;
    private String answerQuestionId;
    private List<ExamObjectDto> objectList;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformVersionId() {
        return platformVersionId;
    }

    public void setPlatformVersionId(String platformVersionId) {
        this.platformVersionId = platformVersionId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSubProjectId() {
        return subProjectId;
    }

    public void setSubProjectId(String subProjectId) {
        this.subProjectId = subProjectId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerQuestionId() {
        return answerQuestionId;
    }

    public void setAnswerQuestionId(String answerQuestionId) {
        this.answerQuestionId = answerQuestionId;
    }

    public List<ExamObjectDto> getObjectList() {
        return objectList;
    }

    public void setObjectList(List<ExamObjectDto> objectList) {
        this.objectList = objectList;
    }
}
