/*
 * Supplies the web page shown for the curriculum-tab quality class. loadAd sends an ad request for
 * one ad code, and the handler writes the answer into the shared CourseQueue. getEntry later reads
 * from that queue and falls back to a fixed page and ad id when the queue gives nothing or an
 * offline link cannot be resolved.
 */
package com.alvevel.reading.app.ad.curriculum;

import androidx.lifecycle.ViewModel;

import app.network.AppLinkKt;
import ad.callback.AdInfoRequester;

import com.alvevel.reading.app.guest.web.course.CourseItem;
import com.alvevel.reading.app.guest.web.course.CourseQueue;

import app.offline.OfflinePackageManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QualityClassViewModel extends ViewModel {
    private final CourseQueue cache = new CourseQueue();
    /**
     * Fallback entry; the adplanid in its URL is the same number as its ad id, 150422.
     */
    private final CourseItem defaultEntry = new CourseItem("https://www.daltenix.example/picture/picture-book-game-online/quality-class.html?adplanid=150422&disable_back_icon=1&rendavel_fullscreen=1",
            150422L, false);
    /**
     * Built on the same queue that getEntry reads, so whatever the handler stores there is what
     * getEntry returns.
     */
    private final CurriculumAdHandler loader = new CurriculumAdHandler(this.cache);

    public final void loadAd() {
        AdInfoRequester.INSTANCE.requestAdInfo(this.loader, buildAdRequest(), "network");
    }

    @NotNull
    public final CourseItem getEntry() {
        CourseItem entry = this.cache.takeCurrent();
        if (entry == null) {
            return this.defaultEntry;
        }
        if (AppLinkKt.isOfflineLink(entry.getCourseUrl())) {
            String url = OfflinePackageManager.resolveUrl(entry.getCourseUrl());
            // An offline link whose local path resolves to null or empty falls back to the default
            // page.
            if (url == null || url.length() == 0) {
                return this.defaultEntry;
            }
            // The new item keeps the ad id but points at the resolved local URL.
            return new CourseItem(url, entry.getAdId(), false);
        }
        return entry;
    }

    private final JSONObject buildAdRequest() {
        try {
            JSONObject body = new JSONObject();
            JSONArray adCodes = new JSONArray();
            adCodes.put("PicBook_OperationPlace_Curriculum_tab");
            body.put("adCodes", adCodes);
            return body;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
