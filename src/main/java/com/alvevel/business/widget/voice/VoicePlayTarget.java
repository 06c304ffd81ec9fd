/*
 * Marker type identifying the source of a play action.
 */
package com.alvevel.business.widget.voice;

public interface VoicePlayTarget {
}
