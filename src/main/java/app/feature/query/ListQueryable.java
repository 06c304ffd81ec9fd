/*
 * Contract for a paged list data source. It lets listeners hear when a query finishes or the list
 * is cleared, and supports loading more, refreshing and cancelling.
 */
package app.feature.query;

public interface ListQueryable {

    interface OnQueryFinishedListener{
        void onFinished(boolean succ, boolean showLoading, String msg);
    }                                 
    
    interface OnClearListener {
        void onClear();
    }

    void registerOnQueryFinishListener(OnQueryFinishedListener listener);
    void unregisterOnQueryFinishedListener(OnQueryFinishedListener listener);

    void registerOnClearListener(OnClearListener clearListener);
    void unregisterOnClearListener(OnClearListener clearListener);


    /**
     * Callers are expected to check this before calling queryMore.
     */
    boolean hasMore();

    void queryMore();

    void refresh();
    void cancelQuery();

    void unregisterOnListUpdateListener(DataSource.DataListListener listener);
}
