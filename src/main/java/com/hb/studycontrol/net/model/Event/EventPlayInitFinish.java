/*
 * Immutable result of the study-play init request: a success flag plus the courseware progress and
 * the last play position, all fixed at construction.
 */
package com.hb.studycontrol.net.model.Event;

/** 学习初始化完成：课件进度与上次位置 */
public class EventPlayInitFinish {
    /**
     * StudyPlayManager builds failed results with a progress and a position of 0.
     */
    private final boolean isSuccess;
    private final double progress;
    private final long lastPosition;

    public EventPlayInitFinish(boolean isSuccess, double progress, long lastPosition) {
        this.isSuccess = isSuccess;
        this.progress = progress;
        this.lastPosition = lastPosition;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public double getProgress() {
        return progress;
    }

    public long getLastPosition() {
        return lastPosition;
    }
}
