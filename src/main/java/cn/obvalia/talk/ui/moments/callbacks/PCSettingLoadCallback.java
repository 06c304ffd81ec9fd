/*
 * Receives a non-null loaded setting bean, or through ErrorCallback an error code and optional
 * message.
 */
package cn.obvalia.talk.ui.moments.callbacks;

import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean;

import org.jetbrains.annotations.NotNull;

public interface PCSettingLoadCallback extends ErrorCallback{

    public void onSettingLoaded(@NotNull PCSettingBean settingBean);

}
