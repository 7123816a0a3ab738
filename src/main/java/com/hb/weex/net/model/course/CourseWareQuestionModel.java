/*
 * Holds one courseware's id, an enable flag and its list of questions as a serializable bean.
 * Equality compares only the courseware id, which lets list lookups such as indexOf find an entry
 * from a probe object carrying just an id. The getters for the id and the list store an empty
 * default when the field is null.
 */
package com.hb.weex.net.model.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseWareQuestionModel implements Serializable {

    private String courseWareId;
    private boolean enable;
    private List<CourseWareQuestionListModel> questionList;

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o != null && o instanceof CourseWareQuestionModel) {
            CourseWareQuestionModel q = (CourseWareQuestionModel) o;
            // The other object's getter never returns null, so a null courseWareId on this side
            // simply gives false instead of throwing.
            if (q.getCourseWareId().equals(this.courseWareId)) {
                flag = true;
            }

        }
        return flag;
    }

    public String getCourseWareId() {
        if (courseWareId == null) courseWareId = "";
        return courseWareId;
    }

    public List<CourseWareQuestionListModel> getQuestionList() {
        // The new list is stored in the field, so items added through the returned list stay with
        // this model.
        if (questionList == null) questionList = new ArrayList<>();
        return questionList;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setQuestionList(List<CourseWareQuestionListModel> questionList) {
        this.questionList = questionList;
    }
}
