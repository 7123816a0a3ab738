package com.hb.paper.net.model.pop;

/**
 * Stand-in for the exam SDK's ExamObjectDto: one object (type and id) an answer belongs to.
 */
public class ExamObjectDto {

    private String objectId;
    private String type;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
