/*
 * Top-level channel response with code and message, and data mapped into a list of channel groups.
 */
package com.lenovo.intermodal.bean;

import selnevik.request.FieldAlias;

import java.io.Serializable;
import java.util.List;

public class PayChannelResult implements Serializable {

    @FieldAlias("code")
    public int code;

    @FieldAlias("message")
    public String msg;

    @FieldAlias("data")
    public List<PayChannelDataBean> dataX;

    /**
     * Returns dataX as it is, or null when nothing was mapped into it, so callers must check
     * before iterating.
     */
    public List<PayChannelDataBean> getChannelResult() {
        if (dataX != null) {
            return dataX;
        }
        return null;
    }
}
