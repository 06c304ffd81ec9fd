package app.msg.old2new;

/**
 * 消息基类
 */
public abstract class NotifyBase {
}
