/*
 * Holds the settings and the questions for catch-up answering. There are integer codes for the
 * intercept mode, the trigger form and its value, and the verification form; two flags for showing
 * answers and for checking at storage time; and the list of questions. The class only stores these
 * values and does not interpret any of them.
 */
package com.hb.weex.net.model.course;

import java.util.List;

/**
 * 补漏答题数据
 */
public class LeakPopQuestionData {
    private int interceptMode;// 拦截方式
    private boolean showAnswer;// 是否展示答案
    private boolean store;// 是否在入库时校验
    private int triggerForm;// 触发形式
    /**
     * An integer read together with triggerForm; no range is checked here.
     */
    private int triggerFormValue;
    private int verificationForm;// 校验形式
    /**
     * Null when the reply has no list; each entry names the course, courseware and media it
     * belongs to.
     */
    private List<LeakPopQuestionModel> questionList;

    public int getInterceptMode() {
        return interceptMode;
    }

    public void setInterceptMode(int interceptMode) {
        this.interceptMode = interceptMode;
    }

    public boolean getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public boolean getStore() {
        return store;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public int getTriggerForm() {
        return triggerForm;
    }

    public void setTriggerForm(int triggerForm) {
        this.triggerForm = triggerForm;
    }

    public int getTriggerFormValue() {
        return triggerFormValue;
    }

    public void setTriggerFormValue(int triggerFormValue) {
        this.triggerFormValue = triggerFormValue;
    }

    public int getVerificationForm() {
        return verificationForm;
    }

    public void setVerificationForm(int verificationForm) {
        this.verificationForm = verificationForm;
    }

    public List<LeakPopQuestionModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<LeakPopQuestionModel> questionList) {
        this.questionList = questionList;
    }
}
