/*
 * Fetches a rank configuration and paged rank lists from the server, and publishes each parsed
 * result, or the server's error message, through LiveData that observers read via the three
 * getters. Both loaders hand their request to ApiClient and keep the returned FormRequest in a
 * list, and onCleared cancels every request in that list when the ViewModel is discarded. A
 * successful response must carry an object under the "ent" key, which Gson maps onto the model
 * class. Anything else is reported through the error LiveData.
 */
package com.obvalia.daltenix.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.daltenix.newpicturebook.model.RankConfig;
import com.obvalia.daltenix.newpicturebook.model.RankEnt;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RankViewModel extends ViewModel {
    /**
     * Key under which each response's payload object sits. A response without it is handled as a
     * failure.
     */
    private final String entKey = "ent";
    /**
     * Holds each request started by the loaders so onCleared can cancel them. Entries stay here
     * after the request completes.
     */
    private List<FormRequest> requests = new ArrayList<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        for (FormRequest request : requests) {
            request.cancel();
        }
    }

    public MutableLiveData<RankConfig> getRankConfigLiveData() {
        return configLiveData;
    }

    public MutableLiveData<RankEnt> getRankLiveData() {
        return rankLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    private MutableLiveData<RankConfig> configLiveData = new MutableLiveData<>();
    private MutableLiveData<RankEnt> rankLiveData = new MutableLiveData<>();
    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    public void loadRankConfig() {
        FormRequest formRequest = ApiClient.request("/ugc/daltenix/library/rank/config", new JSONObject(), task -> {
            HttpClient.HttpResult httpResult = task.response;
            if (httpResult.success && httpResult.data.optJSONObject(entKey) != null) {
                JSONObject jsonObject = httpResult.data.optJSONObject(entKey);
                RankConfig rankConfig = new Gson().fromJson(jsonObject.toString(), RankConfig.class);
                // postValue can be called from any thread, so this does not depend on which thread
                // ApiClient calls back on.
                configLiveData.postValue(rankConfig);
            } else {
                errorLiveData.postValue(httpResult.getErrorMessage());
            }
        });
        requests.add(formRequest);
    }

    public void loadRankList(long ageType, int offset) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("agecode", ageType);
            jsonObject.put("offset", offset);
            // A page holds at most 5 entries. The offset is passed through unchanged, so the
            // caller chooses where the next page starts.
            jsonObject.put("limit", 5);
            FormRequest formRequest = ApiClient.request("/ugc/daltenix/library/rank/list", jsonObject, task -> {
                HttpClient.HttpResult httpResult = task.response;
                if (httpResult.success && httpResult.data.optJSONObject(entKey) != null) {
                    RankEnt rankEnt = new Gson().fromJson(httpResult.data.optJSONObject(entKey).toString(), RankEnt.class);
                    // Stamps the requested offset onto the result so observers can tell which page
                    // arrived. For example, a call with offset 10 yields a RankEnt whose preOffset
                    // is 10.
                    rankEnt.preOffset = offset;
                    rankLiveData.postValue(rankEnt);
                } else {
                    errorLiveData.postValue(httpResult.getErrorMessage());
                }
            });
            requests.add(formRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
