/*
 * Describes one image with int dimensions w and h and two string references, origin and tiny. All
 * four are plain fields with getters and setters, starting at 0 or null.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

@Keep
public class Picture {
    private int w;
    private String origin;
    private String tiny;

    private int h;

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
