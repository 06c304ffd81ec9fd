/*
 * Generic response wrapper pairing an int ret with a PbChinaRespData payload typed by T and E.
 * data is null until set.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

@Keep
public class PbChinaResp<T, E> {

    private PbChinaRespData<T, E> data;
    private int ret;

    public PbChinaRespData<T, E> getData() {
        return data;
    }

    public int getRet() {
        return ret;
    }

    public void setData(PbChinaRespData<T, E> data) {
        this.data = data;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
