/*
 * One group of channels from a channel response, holding the mapped dk value beside its channel
 * list.
 */
package com.lenovo.intermodal.bean;

import selnevik.request.FieldAlias;

import java.io.Serializable;
import java.util.List;

public class PayChannelDataBean implements Serializable {

    @FieldAlias("dk")
    public int dk;

    @FieldAlias("channels")
    public List<PayChannelBean> channels;

}
