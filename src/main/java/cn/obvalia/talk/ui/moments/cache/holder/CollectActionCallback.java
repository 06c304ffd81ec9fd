/*
 * Turns the outcome of a collect or uncollect request for one video into a state update.
 * onCollectChanged reads the current CollectActionInfo from the optional live data and shifts its
 * count by one in the requested direction. It then keeps that state on success, or restores the
 * old flag and count on failure. The result goes back to the live data and is also posted on the
 * default EventBus as a PGC_COLLECT message, so the event is sent even after detach.
 */
package cn.obvalia.talk.ui.moments.cache.holder;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.livedata.PgcCollectLiveData;
import cn.obvalia.talk.ui.moments.model.PgcEvent;
import cn.obvalia.talk.ui.moments.model.pgc.CollectActionInfo;

import com.obvalia.utils.EventMessage;

import org.jetbrains.annotations.Nullable;

public final class CollectActionCallback extends BaseCallback implements MomentsApi.CollectCallback {

    private final long videoId;
    private final boolean isCollect;

    private PgcCollectLiveData collectListener;

    public CollectActionCallback(long videoId, boolean isCollect, @Nullable PgcCollectLiveData collectListener) {
        this.videoId = videoId;
        this.isCollect = isCollect;
        this.collectListener = collectListener;
    }

    @Override
    public void onCollectChanged(boolean success) {

        CollectActionInfo info = null;
        if (collectListener != null){
            info = collectListener.getValue();
        }
        // -1 marks that there was no previous info; collectCount keeps the count from before the
        // shift so a failure can restore it, and actionCount holds the count after the shift.
        long collectCount = -1;
        long actionCount = -1;
        CollectActionInfo actionInfo = info;
        if (actionInfo != null) {
            CollectActionInfo safeInfo = actionInfo;
            collectCount = safeInfo.getCollectCnt();
            // This changes the object the live data already holds, before setValue runs. Example:
            // a count of 5 with isCollect true becomes 6, and on failure it is set back to 5.
            if (isCollect){
                safeInfo.setCollectCnt(safeInfo.getCollectCnt() + 1);
            }else {
                safeInfo.setCollectCnt(safeInfo.getCollectCnt() + -1);
            }
            actionCount = safeInfo.getCollectCnt();
        }

        if (success) {
            // Clamps to zero both the -1 used for missing info and an uncollect that takes 0 down
            // to -1.
            long count = actionCount < 0 ?  0 : actionCount;
            if (actionInfo != null) {//收藏成功
                CollectActionInfo safeInfo = actionInfo;
                safeInfo.setCollect(isCollect);
                safeInfo.setCollectCnt(count);
            } else {
                actionInfo = new CollectActionInfo(
                        0, isCollect, count
                );
            }
            if (collectListener != null){
                collectListener.setValue(actionInfo);

            }
            actionInfo.setVideoId(videoId);
        } else {
            if (actionInfo != null) {//收藏失败

                CollectActionInfo safeInfo = actionInfo;
                safeInfo.setCollect(!isCollect);
                safeInfo.setCollectCnt(collectCount);
            } else {
                // With no prior info, the failure record carries the -1 sentinel as its count.
                actionInfo = new CollectActionInfo(
                        0, !isCollect, collectCount
                );
            }
            if (collectListener != null){
                collectListener.setValue(actionInfo);

            }
            actionInfo.setVideoId(videoId);


        }

        EventMessage eventMessage = new EventMessage(PgcEvent.PGC_COLLECT);
        eventMessage.setData(actionInfo);

        de.greenrobot.event.EventBus.getDefault().post(eventMessage);

    }

    public void detach() {
        collectListener = null;
    }
}
