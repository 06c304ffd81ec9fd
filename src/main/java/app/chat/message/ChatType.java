/*
 * Enumerates conversation kinds with their numeric wire values and maps each kind to the name of
 * the message table that stores it.
 */
package app.chat.message;

import com.obvalia.utils.Logger2;

public enum ChatType {
    kUnknown(-1),
    kSingleChat(1),
    kGroupChat(2),
    kStuChat(10004),
    kMutexGroup(11),
    kDirectBroadcastGroup(21),
    kClassRoomGroup(22),
    kGroupControl(101),
    kGroupApply(1000),

    kNotice(-10001),
    kDependablePushMessage(10001);

    private int value;

    ChatType(int v) {
        value = v;
    }

    /**
     * The value 11 is folded into kGroupChat, so kMutexGroup is never returned. 10002 has no
     * constant of its own and becomes kDependablePushMessage. For example, fromValue(10001)
     * matches in the loop, and fromValue(5) falls through to kUnknown.
     */
    public static ChatType fromValue(int v) {
        if (v == kMutexGroup.getValue()) {
            return kGroupChat;
        }
        for (ChatType type : ChatType.values()) {
            if (type.value == v) {
                return type;
            }
        }
        if (v == 10002) {
            return kDependablePushMessage;
        }
        return kUnknown;
    }

    public static boolean isSingleOrGroup(ChatType type) {
        return type == ChatType.kSingleChat || type == ChatType.kGroupChat;
    }

    /**
     * Single and group chats have real tables. Notice, control, classroom and broadcast kinds give
     * an empty name. Every other kind reports an error and gets "invalid_chat_msg".
     */
    public String getTableName() {
        switch (this) {
            case kSingleChat: return "single_chat_msg";
            case kGroupChat: return "group_chat_msg";
            case kNotice:
            case kGroupControl:
            case kClassRoomGroup:
            case kDirectBroadcastGroup:
                return "";
            default:
                Logger2.reportError("unhandled chat type when getTableName: " + this);
                break;
        }
        return "invalid_chat_msg";
    }

    public int getValue() {
        return value;
    }
}
