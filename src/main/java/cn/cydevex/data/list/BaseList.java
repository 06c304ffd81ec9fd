package cn.cydevex.data.list;

/**
 * The base list model: it tells its observers when a query has finished, and when its data has
 * been cleared.
 */
public class BaseList extends ObserverList {

    public interface OnQueryFinishListener extends ObserverListener {
    }

    public interface OnDataClearedListener {
        void onDataCleared();
    }

    /** Told that the list's data has changed. */
    public interface ShareCallback {
        void onDataChanged();
    }
}
