/*
 * Lists notification kinds with codes 100 to 104. The constructor stores nothing, so no code is
 * kept.
 */
package app.msg.old2new;

/**
 * 消息类型
 */
public enum NotifyType {

    TYPE_NOTIFY_APPLY_STU(100),
    TYPE_NOTIFY_ALREADY_APPLY(101),
    TYPE_NOTIFY_OWNER(102),
    TYPE_NOTIFY_OWNER_LOSE(103),
    TYPE_NOTIFY_MEMBER_ALREADY_APPLY(104);


    NotifyType(int type) {
    }
}
