/*
 * Callback that receives which target produced each play action.
 */
package com.alvevel.business.widget.voice;

public interface VoicePlayActionListener {
    void onVoicePlayAction(VoicePlayTarget target, VoicePlayAction action);
}
