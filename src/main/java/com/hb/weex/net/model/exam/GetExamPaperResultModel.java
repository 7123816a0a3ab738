/*
 * Serializable bean for an exam paper result: name, round id, the time used and completion time
 * kept as unparsed strings, the exam length, the remaining attempts, three score values and a pass
 * flag. It has plain getters and setters with no defaults and no validation, so every String field
 * can come back null.
 */
package com.hb.weex.net.model.exam;

import java.io.Serializable;

public class GetExamPaperResultModel implements Serializable {

    private String answerPaperUseTime;//考试用时
    private String completeTime;//考试完成时间
    private String examRoundId;//考试轮次Id
    private int examTimeLength;//考试时长
    private boolean isRequirePass;//是否及格
    private String name;
    private int remainderNum;//剩余答题次数
    private double score;//及格分
    private double testScore;//最后得分
    private double totalScore;//试题总分

    public String getAnswerPaperUseTime() {
        return answerPaperUseTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getExamRoundId() {
        return examRoundId;
    }

    public int getExamTimeLength() {
        return examTimeLength;
    }

    public String getName() {
        return name;
    }

    public int getRemainderNum() {
        return remainderNum;
    }

    public double getScore() {
        return score;
    }

    public double getTestScore() {
        return testScore;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public boolean isRequirePass() {
        return isRequirePass;
    }

    public void setAnswerPaperUseTime(String answerPaperUseTime) {
        this.answerPaperUseTime = answerPaperUseTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setExamRoundId(String examRoundId) {
        this.examRoundId = examRoundId;
    }

    public void setExamTimeLength(int examTimeLength) {
        this.examTimeLength = examTimeLength;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainderNum(int remainderNum) {
        this.remainderNum = remainderNum;
    }

    /**
     * The boolean field carries an is prefix, but its accessors are isRequirePass and
     * setRequirePass, so tools that map by JavaBeans accessor names see the property as
     * requirePass rather than isRequirePass.
     */
    public void setRequirePass(boolean requirePass) {
        isRequirePass = requirePass;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTestScore(double testScore) {
        this.testScore = testScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
}
