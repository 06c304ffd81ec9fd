/*
 * Holds one selectable share option: a fixed message type, a label that can be changed later, and
 * a checked flag that starts out false. It implements Serializable, so whole entries can be
 * serialized.
 */
package com.alvevel.business.share;

import java.io.Serializable;

import app.chat.message.MessageType;

/**
 * 分享类型实体
 */
public class ShareEntry implements Serializable {

    private final MessageType item;

    private boolean checked;

    private String text;

    public ShareEntry(MessageType item, String text) {
        this.item = item;
        this.text = text;
        this.checked = false;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public MessageType getItem() {
        return item;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
