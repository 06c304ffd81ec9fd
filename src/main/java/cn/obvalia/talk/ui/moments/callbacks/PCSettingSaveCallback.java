/*
 * Receives the non-null saved setting bean, or through ErrorCallback an error code and optional
 * message.
 */
package cn.obvalia.talk.ui.moments.callbacks;

import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean;

import org.jetbrains.annotations.NotNull;

public interface PCSettingSaveCallback extends ErrorCallback{

    public void onSettingSaved(@NotNull PCSettingBean settingBean);
}
