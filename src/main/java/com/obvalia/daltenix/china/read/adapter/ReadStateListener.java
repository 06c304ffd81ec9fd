/*
 * Callbacks for play-state, per-item state and reset events; the two state callbacks take position
 * and the ready flag in opposite argument orders.
 */
package com.obvalia.daltenix.china.read.adapter;

public interface ReadStateListener {
    void onPlayStateChanged(boolean ready, int position);
    void onItemStateChanged(int position, boolean ready);
    void onReset();
}
