/*
 * Keeps one ClassActivityOrder per group dialog id and refreshes it from the group's chat.
 * updateRankState resets the stored order, then scans only the unread tail of the conversation for
 * two message types, recording their creation times as stamp A and stamp B. It stamps the order
 * with the newest message's time when either type was found or the caller passed true.
 */
package com.alvevel.reading.classgroup.data;

import android.util.LongSparseArray;

import app.chat.group.GroupInfo;
import app.chat.message.ChatItem;
import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatMessage2;
import app.chat.message.MessageType;

import com.alvevel.reading.classroom.model.ClassActivityOrder;

public class ClassRankState {
	private LongSparseArray<ClassActivityOrder> groupStates = new LongSparseArray<>();

	public ClassActivityOrder updateRankState(GroupInfo groupInfo, boolean rankState) {
		ChatItem chatItem = ChatManager.getInstance().getGroupConversation(groupInfo);
		ChatMessage chatMessage = ChatManager.getInstance().getAdapter(chatItem, false);
		ClassActivityOrder order = groupStates.get(groupInfo.getDialogId());
		if (order == null) {
			order = new ClassActivityOrder();
		}
		// The same order object is reused across calls, so it is reset to stop stamps from an
		// earlier scan from carrying over.
		order.reset();
		if (chatMessage.itemCount() > 0) {
			int currentIndex = chatMessage.itemCount() - 1;
			int unreadCount = chatItem.getUnreadCount();
			// walk the unread messages from the newest one backwards
			for (; currentIndex >= 0 && unreadCount > 0; --currentIndex, --unreadCount) {
				ChatMessage2 currentItem = chatMessage.itemAt(currentIndex);
				if (currentItem.getMessageType() == MessageType.kPkChallenge) {
					order.setStampA(currentItem.getCreateTime());
					if (order.isBothSet()) {
						rankState = true;
						break;
					}
				} else if (currentItem.getMessageType() == MessageType.kShellRedPager) {
					order.setStampB(currentItem.getCreateTime());
					if (order.isBothSet()) {
						rankState = true;
						break;
					}
				} else {
					// Other message types still use up one unread slot through the loop's update
					// step.
					continue;
				}
				rankState = true;
			}
			if (rankState) {
				// The rank time is the newest message's time, not the time of a matched message.
				order.setRank(chatMessage.itemAt(chatMessage.itemCount() - 1).getCreateTime());
			}
		}
		groupStates.put(groupInfo.getDialogId(), order);
		return order;
	}
}
