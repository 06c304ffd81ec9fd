/*
 * Receives a non-null loaded status bean, or through ErrorCallback an error code and optional
 * message.
 */
package cn.obvalia.talk.ui.moments.callbacks;

import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;

import org.jetbrains.annotations.NotNull;

public interface PCStatusCallback extends ErrorCallback{

    public void onStatusLoaded(@NotNull PCStatusBean status);

}
