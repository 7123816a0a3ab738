/*
 * Holds a server reply as a header with a status code and message plus an untyped data payload;
 * callers check the head's code first and then turn the payload into a concrete type with the
 * static getData.
 */
package com.hb.weex.net.model;

import com.alibaba.fastjson.JSON;

/**
 * 服务器返回对象 {"head":{"code","message"},"data":...}
 */
public class ResultObject {
    private Head head;
    private Object data;

    /** 返回头: code 200 为成功 */
    public static class Head {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * 把 data 解析为指定类型, 没有 data 时为 null
     */
    public static <T> T getData(ResultObject result, Class<T> cls) {
        // A null result or an absent payload gives null instead of throwing, so every caller must
        // check the return value.
        if (result == null || result.data == null) {
            return null;
        }
        // The payload may be any object, so it is written back to JSON text and parsed again into
        // cls.
        return JSON.parseObject(JSON.toJSONString(result.data), cls);
    }

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
