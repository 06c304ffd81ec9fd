/*
 * Generic pair holding ent of type T and ext of type E, each stored and returned as given without
 * checks.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

@Keep
public class PbChinaRespData<T, E> {

    private T ent;
    private E ext;

    public T getEnt() {
        return ent;
    }

    public E getExt() {
        return ext;
    }

    public void setEnt(T ent) {
        this.ent = ent;
    }

    public void setExt(E ext) {
        this.ext = ext;
    }
}
