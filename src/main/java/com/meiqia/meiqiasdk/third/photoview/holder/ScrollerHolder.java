/*
 * Hands out one shared HeldScroller, a DefaultScroller created when the class loads.
 */
package com.meiqia.meiqiasdk.third.photoview.holder;

public final class ScrollerHolder {

    private static HeldScroller scroller = new DefaultScroller();

    public static HeldScroller getScroller() {
        return scroller;
    }
}
