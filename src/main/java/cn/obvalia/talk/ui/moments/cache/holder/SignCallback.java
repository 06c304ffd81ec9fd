/*
 * Handles the result of signing a content item. On success it reports the returned id to an
 * optional IdCallback and publishes a PgcSignedData for this callback's contentId to an optional
 * week live data. Errors are ignored.
 */
package cn.obvalia.talk.ui.moments.cache.holder;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.livedata.IdCallback;
import cn.obvalia.talk.ui.moments.livedata.PgcSignedWeekLiveData;
import cn.obvalia.talk.ui.moments.model.pgc.PgcSignedData;

import org.jetbrains.annotations.Nullable;

public final class SignCallback extends BaseCallback implements MomentsApi.VideoSignCallback {

    private final long contentId;
    private IdCallback successListener;
    private PgcSignedWeekLiveData signLiveData;


    public SignCallback(long contentId, @Nullable IdCallback successListener, @Nullable PgcSignedWeekLiveData signLiveData) {
        this.contentId = contentId;
        this.successListener = successListener;
        this.signLiveData = signLiveData;
    }


    @Override
    public void onSigned(long id) {
        if (successListener != null) {
            successListener.onIdReady(id);
        }
        if (signLiveData != null) {
            // Uses the contentId fixed at construction, not the id passed to onSigned.
            signLiveData.setValue(new PgcSignedData(contentId,1));

        }
    }

    @Override
    public void onError(@Nullable String msg) {

    }

    /**
     * After detach, a late onSigned reaches neither listener.
     */
    public void detach() {
        signLiveData = null;
        successListener = null;
    }
}
