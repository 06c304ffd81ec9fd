/*
 * Listener that receives a loaded notice bean, plus the inherited error callback.
 */
package app.notice;

import cn.obvalia.talk.notice.beans.Old2NewNoticeHaveNetNer;

import org.jetbrains.annotations.NotNull;

public interface Old2NewNoticeListener extends Old2NewCallback {
    void onNoticeLoaded(@NotNull Old2NewNoticeHaveNetNer old2NewNoticeHaveNetNer);
}
