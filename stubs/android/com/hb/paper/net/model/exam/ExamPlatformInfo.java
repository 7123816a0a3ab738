package com.hb.paper.net.model.exam;

/**
 * Stand-in for the exam SDK's platform settings bean (the exam server's domain).
 */
public class ExamPlatformInfo {

    private String examServeDomain;

    public String getExamServeDomain() {
        return examServeDomain;
    }

    public void setExamServeDomain(String examServeDomain) {
        this.examServeDomain = examServeDomain;
    }
}
