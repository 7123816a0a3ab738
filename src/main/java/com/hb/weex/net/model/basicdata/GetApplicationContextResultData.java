/*
 * Carries the platform configuration from the server: string ids for platform, version, project,
 * sub-project, unit, organization and training source, plus the domains of the course, study and
 * exam services. The class has no logic. Each field stays null until its setter runs, for example
 * when ResultObject.getData parses a reply into this type, and each getter returns the stored
 * value unchanged.
 */
package com.hb.weex.net.model.basicdata;

/**
 * 平台配置: 平台/项目/单位等 id 与各服务器域名
 */
public class GetApplicationContextResultData {
    /**
     * Ids are kept as opaque strings; nothing here checks their format or whether they are
     * present.
     */
    private String platformId;
    private String platformVersionId;
    private String projectId;
    private String subProjectId;
    private String unitId;
    private String organizationId;
    private String trainSourceId;
    /**
     * Domains are stored as given, so any joining with a scheme or path is left to the code that
     * reads them.
     */
    private String courseServeDomain;// 课程服务
    private String studyServeDomain;// 学习服务
    private String examServeDomain;// 考试 (弹题) 服务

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

    public String getTrainSourceId() {
        return trainSourceId;
    }

    public void setTrainSourceId(String trainSourceId) {
        this.trainSourceId = trainSourceId;
    }

    public String getCourseServeDomain() {
        return courseServeDomain;
    }

    public void setCourseServeDomain(String courseServeDomain) {
        this.courseServeDomain = courseServeDomain;
    }

    public String getStudyServeDomain() {
        return studyServeDomain;
    }

    public void setStudyServeDomain(String studyServeDomain) {
        this.studyServeDomain = studyServeDomain;
    }

    public String getExamServeDomain() {
        return examServeDomain;
    }

    public void setExamServeDomain(String examServeDomain) {
        this.examServeDomain = examServeDomain;
    }
}
