/*
 * Player events that a VoicePlayView reports to its action listener.
 */
package com.alvevel.business.widget.voice;

public enum VoicePlayAction {
    kStart,
    kPause,
    kContinue,
    kStop
}
