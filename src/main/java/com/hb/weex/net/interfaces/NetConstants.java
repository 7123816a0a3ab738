/*
 * Path segments for the exam and course services; a request URL joins a server domain, a primary
 * path and an endpoint path through AppManager.mobilePathFormat, e.g. domain/course/detail.
 */
package com.hb.weex.net.interfaces;

/**
 * 接口路径, 用 AppManager.mobilePathFormat 与服务器域名拼成 URL
 */
public class NetConstants {
    /** 弹题服务路径 (考试服务) */
    public static final String popQuestionPrimaryPath = "exam";
    public static final String popQuestionSecondaryPath = "popQuestion";

    /** 课程服务路径 */
    public static final String coursePrimaryPath = "course";
    public static final String courseDetailPath = "detail";
    public static final String courseChapterListPath = "chapterList";
    public static final String popQuestionConfigPath = "popQuestionConfig";
    public static final String courseResourceInfoPath = "resourceInfo";
}
