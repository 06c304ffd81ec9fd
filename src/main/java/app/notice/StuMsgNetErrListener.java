/*
 * Listener that receives a network-error message bean, plus the inherited error callback.
 */
package app.notice;

import cn.obvalia.talk.notice.beans.StuMsgBeanHaveNetErr;

import org.jetbrains.annotations.NotNull;

public interface StuMsgNetErrListener extends Old2NewCallback {
    void onStuMsgNetError(@NotNull StuMsgBeanHaveNetErr stuMsgBeanHaveNetErr);
}
