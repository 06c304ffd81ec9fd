/*
 * Maps NotifyType ordinals to case numbers. Only TYPE_NOTIFY_OWNER is set, to 1; all other entries
 * stay 0.
 */
package app.msg.old2new;

/**
 * 消息类型switch
 */
public final class NotifyTypeSwitchMap {
    public static final int[] $SwitchMap$app$biz$im$card$message$old2new$NotifyType = new int[NotifyType.values().length];

    static {
        $SwitchMap$app$biz$im$card$message$old2new$NotifyType[NotifyType.TYPE_NOTIFY_OWNER.ordinal()] = 1;
    }
}
