/*
 * Describes one pop-up question on a courseware: its id, the time point at which it is due, a
 * verification value, and a mutable flag for whether it has been popped. It is Serializable, so it
 * can travel in an Intent or Bundle.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;

/**
 * 课件的一道弹题
 */
public class CourseWareQuestionListModel implements Serializable {
    private String questionId;
    private int timePoint;// 弹题时间点
    private int verificationFormValue;// 校验形式取值
    /**
     * Starts false for a new object, and nothing in this class resets it, so code that reuses a
     * list must clear the flag itself.
     */
    private boolean show;// 是否已弹出

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }

    public int getVerificationFormValue() {
        return verificationFormValue;
    }

    public void setVerificationFormValue(int verificationFormValue) {
        this.verificationFormValue = verificationFormValue;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
