package cn.obvalia.talk.ui.moments.api;

import java.util.List;

import cn.obvalia.talk.ui.moments.model.pgc.PgcTabInfo;

/**
 * Pgc requests that the pgc view models make. Results arrive on the callback of the underlying
 * request, on the thread MomentsApi delivers them on.
 */
public final class PgcService {

    private PgcService() {
    }

    public interface TabsCallback {
        void onTabsLoaded(List<PgcTabInfo> list);

        void onError(String message);
    }

    /**
     * Loads the pgc groups shown as tabs. A failed request or an unreadable answer ends in onError
     * with the error message.
     */
    public static void loadTabs(final TabsCallback callback) {
        MomentsApi.fetchPgcGroups(new MomentsApi.PgcGroupCallback() {
            @Override
            public void onGroups(List<PgcTabInfo> list) {
                callback.onTabsLoaded(list);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
