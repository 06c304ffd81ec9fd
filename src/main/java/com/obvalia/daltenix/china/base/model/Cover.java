/*
 * Mutable bean with two string fields, origin and tiny, and two int fields, h and w. Each has a
 * plain getter and setter, and no accessor validates or relates them. Strings start as null and
 * ints as 0.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

@Keep
public class Cover {

    private int h;
    private String origin;
    private String tiny;
    private int w;

    public int getH() {
        return h;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTiny() {
        return tiny;
    }

    public int getW() {
        return w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setTiny(String tiny) {
        this.tiny = tiny;
    }

    public void setW(int w) {
        this.w = w;
    }
}
