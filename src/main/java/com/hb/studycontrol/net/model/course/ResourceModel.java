/*
 * Bean for one courseware resource file, holding its resource URL and its md5 URL as plain
 * strings.
 */
package com.hb.studycontrol.net.model.course;

/**
 * 课件资源文件
 */
public class ResourceModel {
    private String resUrl;
    private String md5Url;

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }
}
