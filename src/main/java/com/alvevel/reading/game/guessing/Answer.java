/*
 * Recognized answer text with a timestamp, matched by lowercase, spaceless containment.
 */
package com.alvevel.reading.game.guessing;

public class Answer {
    public String text;
    public long time;

    public boolean matches(String target) {
        return text.toLowerCase().replace(" ", "").contains(target);
    }
}
