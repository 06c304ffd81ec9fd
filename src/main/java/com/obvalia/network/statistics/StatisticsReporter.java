/*
 * Queues JSON reports and posts them one at a time to a fixed statistics path under the base URL,
 * retrying a failure before moving to the next report.
 */
package com.obvalia.network.statistics;

import android.content.Context;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

public class StatisticsReporter {
    private String baseUrl;
    private HttpClient api;
    /**
     * New reports go in at index 0 and sending always takes index 0, so the newest queued report
     * is sent first.
     */
    private ArrayList<JSONObject> pending = new ArrayList<>();
    /**
     * True while a post is in flight; sendNext does nothing then, so posts never overlap.
     */
    private boolean sending = false;

    public StatisticsReporter(Context context, String baseUrl) {
        api = HttpClient.getInstance(context);
        this.baseUrl = baseUrl;
    }

    private void sendReport(final JSONObject report, final int retryCount) {

        sending = true;

        String url = baseUrl + "/rtc/multi/room/report/statistics";
        api.postAsync(url, report, new HttpClient.HttpRequest.ResultCallback() {
            @Override
            public void onComplete(HttpClient.HttpResult result) {
                if(Logger2.isDebug()) {
                    Logger2.log("url: " + StatisticsReporter.this.baseUrl + "/rtc/multi/room/report/statistics");
                    if (report != null) {
                        Logger2.log("post data: " + report);
                    }
                    if (result.body != null) {
                        Logger2.log("resp: " + result.body);
                    }
                }
                // Cleared before branching so that the retry or the sendNext call below can send
                // again.
                sending = false;

                if (result.success) {
                    pending.remove(report);
                    sendNext();

                } else if (retryCount <= 1) {
                    // retryCount starts at 0, so a report gets up to three attempts (0, 1, 2)
                    // before it is dropped.
                    sendReport(report, retryCount + 1);

                } else {
                    pending.remove(report);
                    sendNext();
                }
            }
        });
    }

    private void sendNext() {
        if (sending || pending.isEmpty()) {
            return;
        }

        sendReport(pending.get(0), 0);
    }

    public void addReport(JSONObject report) {
        pending.add(0, report);
        sendNext();
    }


}
