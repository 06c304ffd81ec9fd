package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A book category ("classifyinfo" of a response's ext): books name theirs by firstclassifyid and
 * secondclassifyid.
 */
@Keep
public class ClassifyInfo implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
