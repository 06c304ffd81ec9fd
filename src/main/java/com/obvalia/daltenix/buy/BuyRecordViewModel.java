/*
 * Loads one page of purchase records for the current tab and offset and publishes the result
 * through two LiveData streams. Parsed records go to recordLiveData; a failed request or an
 * unusable reply puts an empty string on messageLiveData. After a page succeeds, the offset is
 * replaced by the value the server returns, so the next loadRecords call continues from there.
 * setOffset(0) starts the list over, and setTabType picks the tab for later calls.
 */
package com.obvalia.daltenix.buy;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvevel.business.util.JsonUtil;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.buy.model.BuyRecordEnt;

import app.net.ApiClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class BuyRecordViewModel extends ViewModel {
    private long offset;
    private int tabType;


    @NotNull
    private final MutableLiveData<BuyRecordEnt> recordLiveData = new MutableLiveData<BuyRecordEnt>();

    /**
     * Static, and called from the anonymous callback with BuyRecordViewModel.this to update that
     * view model's offset.
     */
    public static final void applyOffset(BuyRecordViewModel model, long offset) {
        model.offset = offset;
    }

    @NotNull
    public final MutableLiveData<BuyRecordEnt> getRecords() {
        return this.recordLiveData;
    }

    @NotNull
    private final MutableLiveData<String> messageLiveData = new MutableLiveData<String>();

    @NotNull
    public final MutableLiveData<String> getMessages() {
        return this.messageLiveData;
    }

    public final void loadRecords() {

        try {
            JSONObject params = new JSONObject();
            params.put("offset", this.offset);
            // Each request asks for at most 20 records starting at offset.
            params.put("limit", 20);
            params.put("tabtype", this.tabType);
            ApiClient.request("/ugc/daltenix/my/buylist", params, new HttpTask.TaskFinishListener() {
                @Override
                public final void onTaskFinish(@NotNull HttpTask task) {
                    if(task.response.success){
                        JSONObject response = task.response.data.optJSONObject("ent");
                        BuyRecordEnt ent = response == null ? null : JsonUtil.fromJson(response.toString(), BuyRecordEnt.class);
                        // A missing ent object, a null parse result and a null content list all
                        // count as failure and send a message instead of records.
                        if (ent == null || ent.getContentlist() == null) {
                            getMessages().setValue("");
                        } else {
                            getRecords().setValue(ent);
                            // The offset moves only after records are published, and it takes the
                            // server's value rather than the old offset plus 20.
                            applyOffset(BuyRecordViewModel.this, ent.getOffset());
                        }

                    }else{
                        getMessages().setValue( "");
                    }


                }
            });
        } catch (Throwable e) {
            // Exceptions from building the request, such as a JSONException from put, reach the
            // caller unchecked and unwrapped.
            throw rethrow(e);
        }
    }

    public final void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    // Rethrows the original throwable unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
