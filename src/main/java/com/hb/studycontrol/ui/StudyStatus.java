/*
 * The five states a study screen can be in, from no data through to ended.
 */
package com.hb.studycontrol.ui;

/** 学习界面状态 */
public enum StudyStatus {
    NODATA, LOADING, PLAYING, PAUSE, END
}
