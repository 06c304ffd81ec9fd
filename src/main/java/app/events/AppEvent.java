package app.events;

/**
 * 应用层级事件
 * */
public enum AppEvent {

    /**
     * 销毁全部已打开的界面
     * */
    kDestroyAllActivities
}
