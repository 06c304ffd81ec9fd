/*
 * Sends a recommendation request for a book. On a successful response, it passes the parsed books
 * and the ext texts and routes to the callback only when ext exists and ent.infos holds at least
 * three books. Only one request is tracked: a new call cancels the previous one, and the field is
 * cleared when a request finishes or cancel runs. Failed responses, missing ext and short lists
 * produce no callback.
 */
package com.obvalia.daltenix.recommend;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Book2;

import app.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads recommended books for the given book.
 */
public class RecommendLoader {

    private HttpTask request;

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * location is 1 when the user is already reading and 2 otherwise.
     */
    public void loadRecommend(boolean alreadyReading, long bookId, long productId, int score, final RecommendCallback callback) {
        if (request != null) {
            request.cancel();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("bookid", bookId);
            body.put("location", alreadyReading ? 1 : 2);
            body.put("productid", productId);
            body.put("score", score);
            request = ApiClient.request(
                    "/ugc/daltenix/uid/recommend/list",
                    body,
                    new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            // Clears the field first so that a later cancel does not act on a task
                            // that has already finished.
                            request = null;
                            HttpClient.HttpResult response = task.response;
                            if (!response.success) {
                                return;
                            }
                            JSONObject ent = response.data.optJSONObject("ent");
                            JSONObject ext = task.response.data.optJSONObject("ext");
                            JSONArray recommendBooks = ent == null ? null : ent.optJSONArray("infos");
                            if (ext == null) {
                                return;
                            }
                            String coverUrl = ext.optString("url2");
                            String guide = ext.optString("text4");
                            String route = ext.optString("route3");
                            String continueText = ext.optString("bttext");
                            String continueRoute = ext.optString("btroute");
                            // For example, two books return with no callback, while three or more
                            // are delivered.
                            if (recommendBooks == null || recommendBooks.length() < 3) {
                                return;
                            }
                            List<Book2> books = new ArrayList<>();
                            for (int index = 0; index < recommendBooks.length(); index++) {
                                Book2 book = new Book2();
                                book.parseJson(recommendBooks.optJSONObject(index));
                                books.add(book);
                            }
                            // A null callback is allowed. The books are parsed but not delivered.
                            if (callback != null) {
                                callback.onLoaded(books, coverUrl, guide, route, continueText, continueRoute);
                            }
                        }
                    });
        } catch (JSONException ignored) {
        }
    }

    public interface RecommendCallback {

        void onLoaded(List<Book2> books, String coverUrl, String guide,
                String route, String continueText, String continueRoute);
    }
}
