/*
 * Receives a non-null loaded guide bean, or through ErrorCallback an error code and optional
 * message.
 */
package cn.obvalia.talk.ui.moments.callbacks;

import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCGuideBean;

import org.jetbrains.annotations.NotNull;

public interface PCGuideCallback extends ErrorCallback{

    public void onGuideLoaded(@NotNull PCGuideBean guideBean);

}
