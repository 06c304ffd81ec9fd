/*
 * Response to a payment query, mapping code, message and a nested data object.
 */
package com.lenovo.intermodal.bean;

import selnevik.request.FieldAlias;

import java.io.Serializable;

public class QueryResultBean implements Serializable {

    @FieldAlias("code")
    public int code;

    @FieldAlias("message")
    public String message;

    @FieldAlias("data")
    public DataDTO data;

    /**
     * Nested payload with trade number, serial number, pay status, pay time and amount. The outer
     * data field stays null when nothing is mapped into it.
     */
    public static class DataDTO implements Serializable {

        @FieldAlias("tradeNo")
        public long tradeNo;

        @FieldAlias("serialsNo")
        public String serialsNo;

        @FieldAlias("payStatus")
        public int payStatus;

        @FieldAlias("payTime")
        public String payTime;

        @FieldAlias("payAmount")
        public long payAmount;
    }
}
