/*
 * Supplies the audio permission tips with the text their dialog shows.
 */
package com.alvevel.business.util.permission;

public class AudioPermissionTips extends PermissionTipsBase {
    @Override
    public String getTipText() {
        return "为了实现语音打分，配音等功能，需要开启录音权限哦~";
    }
}
