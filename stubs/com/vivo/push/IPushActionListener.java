/*
 * Stand-in for the vivo push SDK, which no registry serves. Only the members the app calls: push
 * is not supported on this build, so nothing registers and no registration id is ever delivered.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
