/*
 * Bean for one handout: a type code and the URL used to display it, both set after construction.
 */
package com.hb.studycontrol.net.model.course;

/**
 * 讲义: type 1 网页, 2 图片, 3/5 不支持, 4 PDF
 */
public class HandOutModel {
    private int type;
    private String playUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
