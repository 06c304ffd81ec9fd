/*
 * Loads the difficulty levels for a book type from the server and keeps them in one shared list.
 * It then fetches each distinct click and default picture and attaches the bitmaps to the matching
 * items. loadDifficulties clears the list, sends the request and registers the caller as a weakly
 * held listener. Listeners hear of a failure as soon as the response arrives, or of success once
 * the last image callback has run.
 */
package com.obvalia.daltenix.difficulty2;

import android.graphics.Bitmap;

import com.alvevel.business.app.AppHolder;
import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;
import com.obvalia.utils.Logger2;

import app.image.ImageService;
import app.net.ApiClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DifficultyManager {

    private final ArrayList<DifficultyInfoV2> difficultyList = new ArrayList<>();

    private HttpTask pendingTask;

    /**
     * Held weakly so a registered screen can be collected; entries whose referent is gone are
     * skipped when notifying but remain in the list.
     */
    private final ArrayList<WeakReference<LoadListener>> listeners = new ArrayList<>();

    public interface LoadListener {
        void onFailure(String message);

        void onSuccess();
    }

    /**
     * Holder idiom: the instance is created on the first call to getInstance, and class loading
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final DifficultyManager INSTANCE = new DifficultyManager();
    }

    public static DifficultyManager getInstance() {
        return DifficultyManager.SingletonHolder.INSTANCE;
    }

    /**
     * Collects each picture URL once, so items sharing a picture cause a single load; for example,
     * two items with click pictures a and b and the same default picture c give the list a, b, c.
     */
    private void preloadBitmaps() {
        ArrayList<String> urlList = new ArrayList<>();

        for (DifficultyInfoV2 item : difficultyList) {
            if (!urlList.contains(item.clickPic)) {
                urlList.add(item.clickPic);
            }

            if (!urlList.contains(item.defaultPic)) {
                urlList.add(item.defaultPic);
            }
        }

        // Listeners are notified once every image has finished loading
        AtomicInteger countDown = new AtomicInteger(urlList.size());
        for (final String url : urlList) {
            // The bitmap is applied and the counter decremented whether or not the load succeeded,
            // so a failed image still lets the last callback report success.
            AppHolder.getInstance().getImageLoader().loadImage(url, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap result, String errorMsg) {
                    applyBitmap(url, result);

                    if (countDown.decrementAndGet() == 0) {
                        notifyListeners(true, "");
                        pendingTask = null;
                    }
                }
            });
        }
    }

    private void notifyListeners(boolean isSuccess, String errorMsg) {
        for (WeakReference<LoadListener> item : listeners) {
            if (item.get() != null) {
                if (isSuccess) {
                    item.get().onSuccess();
                } else {
                    item.get().onFailure(errorMsg);
                }
            }
        }
    }

    /**
     * Sets the bitmap on every item whose click or default picture equals the URL, which is how
     * one shared download reaches several items.
     */
    private void applyBitmap(String url, Bitmap result) {
        for (DifficultyInfoV2 item : difficultyList) {
            if (url.equals(item.clickPic)) {
                item.setClickBitmap(result);
            }

            if (url.equals(item.defaultPic)) {
                item.setDefaultBitmap(result);
            }
        }
    }

    /**
     * Returns the live internal list, not a copy; loadDifficulties clears and refills it.
     */
    public ArrayList<DifficultyInfoV2> getDifficultyList() {
        return difficultyList;
    }

    /**
     * Treats id as a list index; ids at or past the list size give null.
     */
    public DifficultyInfoV2 getDifficulty(int id) {
        if (id >= difficultyList.size()) return null;

        return difficultyList.get(id);
    }

    public void loadDifficulties(int type, LoadListener listener) {
        // Clears an earlier result under the class lock, the same lock the response handler takes
        // while refilling the list.
        synchronized (DifficultyManager.class) {
            if (!difficultyList.isEmpty()) {
                difficultyList.clear();
            }
        }

        if (!difficultyList.isEmpty()) {
            if (listener != null) {
                listener.onSuccess();
            }

            return;
        }

        JSONObject params = new JSONObject();

        try {
            // The body carries only the book type as btype; a JSON error here is logged and the
            // request is still sent.
            params.put("btype",type);
        } catch (JSONException e) {
            Logger2.error( "getDifficultyInfo 参数错误");
        }

        ApiClient.requestWithTag(null, "/ugc/daltenix/difficulty/list", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult response = task.response;
                if (response.success) {
                    JSONObject result = response.data.optJSONObject("ent");
                    if (result != null) {
                        // Replaces the list contents with the items array of the ent object, one
                        // Gson-parsed entry per element.
                        synchronized (DifficultyManager.class) {
                            if (!difficultyList.isEmpty()) {
                                difficultyList.clear();
                            }

                            JSONArray infoArray = result.optJSONArray("items");
                            for (int i = 0; i < infoArray.length(); i++) {
                                JSONObject item = infoArray.optJSONObject(i);

                                DifficultyInfoV2 info = new Gson().fromJson(item.toString(), DifficultyInfoV2.class);
                                difficultyList.add(info);
                            }
                        }
                    }

                    // Success is reported only after image preloading, not at this point.
                    preloadBitmaps();
                } else {
                    notifyListeners(false, response.getErrorMessage());
                    pendingTask = null;
                }
            }
        });

        // The listener is registered after the request is issued; a null listener is wrapped as
        // well and skipped when notifying.
        listeners.add(new WeakReference<>(listener));
    }
}
