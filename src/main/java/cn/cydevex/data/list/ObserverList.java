package cn.cydevex.data.list;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list model that tells its observers when a query of it has finished.
 */
public class ObserverList {

    /**
     * 列表查询结束的回调
     *
     * Every call gets whether the query succeeded, a flag whose meaning the list defines (more
     * data, first page, data changed, ...) and a message (the error text on failure).
     *
     * The screens name the handler in several ways; implement any one of the methods below. Lists
     * call {@link #onQueryFinished}; each method, unless overridden, hands the call on to the next
     * one, so the one that is implemented receives it.
     */
    public interface ObserverListener {
        default void onQueryFinished(boolean success, boolean flag, String message) {
            onQueryFinish(success, flag, message);
        }

        default void onQueryFinish(boolean success, boolean flag, String message) {
            onDataChanged(success, flag, message);
        }

        default void onDataChanged(boolean success, boolean flag, String message) {
            onListUpdate(success, flag, message);
        }

        default void onListUpdate(boolean success, boolean flag, String message) {
            onResult(success, flag, message);
        }

        default void onResult(boolean success, boolean flag, String message) {
            onDataLoaded(success, flag, message);
        }

        default void onDataLoaded(boolean success, boolean flag, String message) {
            onObserverChanged(success, flag, message);
        }

        default void onObserverChanged(boolean success, boolean flag, String message) {
            onLoadFinished(success, flag, message);
        }

        default void onLoadFinished(boolean success, boolean flag, String message) {
            onRefreshResult(success, flag, message);
        }

        default void onRefreshResult(boolean success, boolean flag, String message) {
        }
    }

    private final List<ObserverListener> observers = new CopyOnWriteArrayList<>();

    /** Adding an observer twice keeps one registration. */
    public void addObserver(ObserverListener observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ObserverListener observer) {
        observers.remove(observer);
    }

    /** Observers may add or remove observers while being notified. */
    protected void notifyObservers(boolean success, boolean flag, String message) {
        for (ObserverListener observer : observers) {
            observer.onQueryFinished(success, flag, message);
        }
    }
}
