/*
 * Mutable flag holder that StarStateViewModel publishes, with every flag starting false.
 */
package com.alvevel.reading.app.starstate;

public class StarState {
    public boolean finished = false;
    public boolean changed = false;
    public boolean empty = false;
}
