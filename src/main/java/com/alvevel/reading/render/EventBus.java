/*
 * Process-wide registry that maps each event type to a list of listeners, reached through a lazily
 * created singleton. addListener creates a type's list on first use. It skips a listener already
 * registered for that type. EventListener2 declares no methods, so this class only records
 * registrations.
 */
package com.alvevel.reading.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventBus {
    private static EventBus instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * One list per event type, created on first registration; each list keeps registration order.
     */
    private HashMap<EventType, List<EventListener2>> listeners = new HashMap<>();

    public void addListener(EventType eventType, EventListener2 eventListener) {
        if (listeners.get(eventType) == null) {
            listeners.put(eventType, new ArrayList<>());
        }
        List<EventListener2> list = listeners.get(eventType);
        // contains compares with equals, so adding the same listener twice for one type stores it
        // once. It can still be registered under other types.
        if (list.contains(eventListener)) {
            return;
        }
        list.add(eventListener);
    }

    public interface EventListener2 {}

    /**
     * Event kinds fall into groups: volume and brightness, video playback and controls, the Wi-Fi
     * list and connection results, home-screen local, history and main actions, and key presses.
     */
    public enum EventType {
        VOLUME_CHANGE, //音量调整
        BRIGHT_CHANGE, //亮度调整
        VIDEO_BACK,
        VIDEO_CTR_VISIBLITY,//控制栏显示隐藏
        VIDEO_CTR_SETTING_VISIBLITY,//控制栏设置项显示隐藏
        VIDEO_PLAY_PAUSE, //视频播换/暂停
        VIDEO_PLAY_RESET,
        VIDEO_PROGRESS_STEP,//调整视频进度
        VIDEO_PROGRESS_UPDATE,
        WIFI_LIST_CHANGE,
        WIFI_LIST_ITEM_SEL,
        WIFI_CONNECTED_START,
        WIFI_CONNECTED_SUCCESS,
        WIFI_CONNECTED_FAIL,
        HOME_LOCAL_SHOW,
        HOME_HISTORY_SHOW,
        HOME_HISTORY_CLEAR,
        HOME_HISTORY_ON_INFO,
        HOME_HISTORY_ITEM_CLICK, // 点击历史记录
        HOME_LOCAL_ITEM_CLICK,
        HOME_LOCAL_ITEM_CHECK,
        HOME_LOCAL_ITEM_CHECK_ALL,
        HOME_LOCAL_ITEM_DELETE_FILE,
        HOME_MAIN_ITEM_CLICK, //点击主页内容
        HOME_MAIN_SHOW,//主页显示
        HOME_MAIN_HISTORY_ITEM_CLICK, //历史播放纪录
        HOME_LOCAL_DELETE_START,
        HOME_LOCAL_DELETE_END,
        VIDEO_PLAY_MODE,//播放模式下的事件
        VIDEO_PLAY_MODE_CHANGE,
        KEY_LEFT,
        KEY_RIGHT,
        KEY_UP,
        KEY_DOWN,
        KEY_OK,
        KEY_OK_DOWN,
        KEY_BACK,
    }
}
