/*
 * Plain key/value bean with getters and setters. Both strings start as null until they are set.
 */
package com.hb.studycontrol.net.model;

/**
 * 标记: key 为对象类型, value 为对象 id
 */
public class MarkerModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
