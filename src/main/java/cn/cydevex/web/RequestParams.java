package cn.cydevex.web;

import java.io.Serializable;

/**
 * One query parameter of a web page's address: a key and its value.
 */
public class RequestParams implements Serializable {

    private final String key;
    private final String value;

    public RequestParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
