/*
 * Callbacks for reject, accept, click and mark-all-read actions on student message items; the item
 * passed may be null.
 */
package cn.obvalia.talk.notice.views;

import cn.obvalia.talk.notice.beans.StuMsgBeanV2;

import org.jetbrains.annotations.Nullable;

public interface StuMsgActionListener {
  void onItemReject(@Nullable StuMsgBeanV2.Ent.Item item);
  void onItemAccept(@Nullable StuMsgBeanV2.Ent.Item item);
  void onAllRead();
  void onItemClick(@Nullable StuMsgBeanV2.Ent.Item item);
}
