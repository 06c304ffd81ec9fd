/*
 * Process-wide registry that routes share data, chat message events and dismiss requests to
 * handlers keyed by the int value of their type. Registration puts into one of three SparseArrays,
 * replacing any earlier entry for the same value, and each dispatch method looks that value up and
 * reports whether a handler took the event. The single instance comes from a lazily loaded holder
 * class.
 */
package app.service.dispatch;

import android.content.Context;
import android.util.SparseArray;

import app.chat.message.ChatMessage2;
import app.chat.message.ChatType;
import app.chat.message.MessageType;
import app.share.model.ShareData;

import org.json.JSONObject;

/**
 * 全局事件分发类
 */
public class EventDispatcher {

    /**
     * Keyed by ShareData.ShareType value; the field is public, so entries can also be changed
     * directly.
     */
    public SparseArray<EventHandler> captureHandlers = new SparseArray<>();
    public SparseArray<EventListener2> eventListeners = new SparseArray<>();
    public SparseArray<DismissHandler> dismissHandlers = new SparseArray<>();

    private static class DispatcherHolder {
        private static final EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    private EventDispatcher() {

    }

    /**
     * 分发事件处理器
     *
     * @param context   上下文
     * @param shareData 分享数据
     * @return 是否已经处理
     */
    public boolean dispatchHandler(Context context, ShareData shareData) {
        boolean isHandled = false;
        // SparseArray keys are unique, so at most one handler matches and the result is its return
        // value, or false when none is registered; with handlers for 3 and 5 and share type 5,
        // only the handler for 5 runs.
        for (int index = 0; index < captureHandlers.size(); index++) {

            int eventCode = captureHandlers.keyAt(index);

            if (eventCode == shareData.getType().getValue()) {
                EventHandler eventHandler = captureHandlers.get(eventCode);
                isHandled = eventHandler.handle(context, shareData);
                if (isHandled) {
                    break;
                }
            }
        }
        return isHandled;
    }

    /**
     * 分发关闭事件
     *
     * @param context 上下文
     * @param type    类型
     * @return 是否已经处理关闭
     */
    public boolean dismiss(Context context, int type) {
        // Returns true as soon as a handler exists for the type, whatever that handler does; no
        // registration gives false.
        DismissHandler dismissHandler = dismissHandlers.get(type);
        if (dismissHandler != null) {
            dismissHandler.onDismiss(context);
            return true;
        }
        return false;
    }

    /**
     * 分发事件
     *
     * @param context   上下文
     * @param message   消息
     * @param rawObject 原始对象 JSON
     * @return 是否已经处理
     */
    public boolean dispatchEvent(Context context, ChatMessage2 message, JSONObject rawObject) {
        // Keyed by the message type value; the presence of a listener alone makes the result true.
        EventListener2 eventListener = eventListeners.get(message.getMessageType().getValue());
        if (eventListener != null) {
            eventListener.onEvent(context, message, rawObject);
            return true;
        }
        return false;
    }

    /**
     * The same as dispatchEvent.
     */
    public boolean handleMessageClick(Context context, ChatMessage2 message, JSONObject rawObject) {
        return dispatchEvent(context, message, rawObject);
    }

    /**
     * 注册关闭处理器
     *
     * @param type    类型
     * @param handler 关闭处理器
     */
    public void registerDismissHandler(ChatType type, DismissHandler handler) {
        // put replaces any dismiss handler registered earlier for the same value.
        this.dismissHandlers.put(type.getValue(), handler);
    }

    /**
     * 注册分享事件处理器
     *
     * @param type    分享类型
     * @param handler 事件处理器
     */
    public void registerHandler(ShareData.ShareType type, EventHandler handler) {
        this.captureHandlers.put(type.getValue(), handler);
    }

    /**
     * 注册消息事件处理器
     *
     * @param type     消息类型
     * @param listener 事件处理器
     */
    public void registerListener(MessageType type, EventListener2 listener) {
        this.eventListeners.put(type.getValue(), listener);
    }
}
