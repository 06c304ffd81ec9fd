/*
 * Receives both study info and share content for a video and routes each part into its own
 * optional live data. The three targets are set independently through setters, and any target that
 * is null is skipped, so a caller can wire only the parts it shows. onStudyInfo splits one
 * PgcStudyInfo into the video item and the subtitle list. onShareContent passes share content
 * straight through. Errors are ignored, and detach clears all three targets.
 */
package cn.obvalia.talk.ui.moments.cache.holder;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.livedata.PgcShareContentLiveData;
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData;
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData;
import cn.obvalia.talk.ui.moments.model.pgc.PgcShareContentInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcStudyInfo;
import cn.obvalia.talk.ui.moments.model.pgc.PgcStudyVideoInfo;
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class ShareStudyCallback extends BaseCallback implements MomentsApi.VideoStudyCallback, MomentsApi.ShareSchemaCallback {


    @Nullable
    private PgcVideoLiveData videoLiveData;
    @Nullable
    private SubtitleLiveData subtitleLiveData;
    @Nullable
    private PgcShareContentLiveData shareLiveData;

    @Override
    public void onShareContent(@Nullable PgcShareContentInfo info) {

        if (info != null && shareLiveData != null) {
            shareLiveData.setValue(info);
        }

    }

    /**
     * The video item and the subtitles are checked separately, so a response missing one of them
     * still delivers the other.
     */
    @Override
    public void onStudyInfo(@Nullable PgcStudyInfo info) {
        if (info != null) {
            PgcStudyVideoInfo studyVideoInfo = info.getItem();
            if (studyVideoInfo != null && videoLiveData != null) {
                videoLiveData.setValue(studyVideoInfo);
            }
        }

        if (info != null) {
            List<SubtitleInfo> subtitleInfoList = info.getSubtitles();
            if (subtitleInfoList != null && subtitleLiveData != null) {
                subtitleLiveData.setValue(subtitleInfoList);
            }

        }
    }

    public final void setShareLiveData(@Nullable PgcShareContentLiveData shareLiveData) {
        this.shareLiveData = shareLiveData;
    }


    public final void setVideoLiveData(@Nullable PgcVideoLiveData videoLiveData) {
        this.videoLiveData = videoLiveData;
    }


    public final void setSubtitleLiveData(@Nullable SubtitleLiveData subtitleLiveData) {
        this.subtitleLiveData = subtitleLiveData;
    }

    /**
     * Clears every target so that responses arriving later update nothing.
     */
    public void detach() {
        videoLiveData = null;
        subtitleLiveData = null;
        shareLiveData = null;
    }


    @Override
    public void onError(@Nullable String code) {
    }
}
