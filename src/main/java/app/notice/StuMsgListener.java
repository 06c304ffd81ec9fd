/*
 * Listener that receives single message items, plus the inherited error callback.
 */
package app.notice;

import cn.obvalia.talk.notice.beans.StuMsgBeanV2;

import org.jetbrains.annotations.NotNull;

public interface StuMsgListener extends Old2NewCallback {
    void onStuMsgItem(@NotNull StuMsgBeanV2.Ent.Item item);
}
