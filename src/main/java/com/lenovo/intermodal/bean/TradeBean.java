/*
 * Response to creating a trade: code and message, plus a nested payload holding tradeNo and
 * tradeUrl as strings.
 */
package com.lenovo.intermodal.bean;

import selnevik.request.FieldAlias;

import java.io.Serializable;

public class TradeBean implements Serializable {

    @FieldAlias("code")
    public int code;

    @FieldAlias("message")
    public String msg;

    @FieldAlias("data")
    public DataDTO dataX;

    public static class DataDTO implements Serializable {

        @FieldAlias("tradeNo")
        public String tradeNo;

        @FieldAlias("tradeUrl")
        public String tradeUrl;
    }
}
