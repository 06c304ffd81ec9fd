package app.feature.query;

import java.util.ArrayList;

/**
 * A list of items that views read by position. Listeners registered here hear of every change
 * through notifyListUpdate; each one is held once, however often it registers.
 */
public abstract class DataSource<T> {

    public interface DataListListener {
        void onListUpdate();
    }

    private final ArrayList<DataListListener> listUpdateListeners = new ArrayList<>();

    public abstract T itemAt(int index);

    public abstract int itemCount();

    public void registerOnListUpdateListener(DataListListener listener) {
        if (listener != null && !listUpdateListeners.contains(listener)) {
            listUpdateListeners.add(listener);
        }
    }

    public void unregisterOnListUpdateListener(DataListListener listener) {
        listUpdateListeners.remove(listener);
    }

    /**
     * Calls the listeners in the order they registered. It walks a copy of the list, so a listener
     * may unregister itself, or another, from onListUpdate.
     */
    public void notifyListUpdate() {
        ArrayList<DataListListener> listeners = new ArrayList<>(listUpdateListeners);
        for (DataListListener listener : listeners) {
            listener.onListUpdate();
        }
    }
}
