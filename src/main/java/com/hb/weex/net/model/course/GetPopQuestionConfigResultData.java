/*
 * Holds a pop-up question configuration response: int codes for intercept mode, trigger form with
 * its value and verification form, two flags, and the questions grouped per courseware.
 * getQuestionList finds one courseware's questions by building a probe CourseWareQuestionModel and
 * relying on its id-only equality with indexOf. getQuestionIdList then reduces such a question
 * list to its ids.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPopQuestionConfigResultData implements Serializable {

    private int interceptMode;//拦截方式
    private int triggerForm;//触发形式
    private int triggerFormValue;//触发形式对应的取值
    private int verificationForm;//校验形式
    private boolean store;//是否在入库时校验
    private boolean showAnswer;//是否展示答案
    private List<CourseWareQuestionModel> courseWareQuestionList;

    public List<CourseWareQuestionModel> getCourseWareQuestionList() {
        // The created list is stored in the field, so getQuestionList and later callers all work
        // on the same list.
        if (courseWareQuestionList == null) courseWareQuestionList = new ArrayList<>();
        return courseWareQuestionList;
    }

    public int getInterceptMode() {
        return interceptMode;
    }

    /**
     * 从试题集合中获取小题Id
     */
    public List<String> getQuestionIdList(List<CourseWareQuestionListModel> list) {
        // Keeps the input order and one id per entry, duplicates included; an empty list gives an
        // empty result, and a null list throws NullPointerException.
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            idList.add(list.get(i).getQuestionId());
        }
        return idList;
    }

    /**
     * 获取试题数据
     */
    public List<CourseWareQuestionListModel> getQuestionList(String courseWareId) {
        // The probe carries only the id because CourseWareQuestionModel.equals compares ids alone;
        // for entries with ids "a" and "b", asking for "b" makes indexOf return 1.
        CourseWareQuestionModel model = new CourseWareQuestionModel();
        model.setCourseWareId(courseWareId);
        List<CourseWareQuestionModel> list = getCourseWareQuestionList();
        int index = list.indexOf(model);
        if (index >= 0) {
            // Returns the stored entry's own list, so changes to it alter this configuration.
            return list.get(index).getQuestionList();
        } else {
            // When no entry matches, the probe's fresh empty list is returned; it is not stored
            // anywhere, so items added to it are lost.
            return model.getQuestionList();
        }
    }

    public int getTriggerForm() {
        return triggerForm;
    }

    public int getTriggerFormValue() {
        return triggerFormValue;
    }

    public int getVerificationForm() {
        return verificationForm;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public boolean isStore() {
        return store;
    }

    public void setCourseWareQuestionList(List<CourseWareQuestionModel> courseWareQuestionList) {
        this.courseWareQuestionList = courseWareQuestionList;
    }

    public void setInterceptMode(int interceptMode) {
        this.interceptMode = interceptMode;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public void setTriggerForm(int triggerForm) {
        this.triggerForm = triggerForm;
    }

    public void setTriggerFormValue(int triggerFormValue) {
        this.triggerFormValue = triggerFormValue;
    }

    public void setVerificationForm(int verificationForm) {
        this.verificationForm = verificationForm;
    }
}
