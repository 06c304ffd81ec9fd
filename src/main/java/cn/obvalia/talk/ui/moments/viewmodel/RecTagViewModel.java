/*
 * Loads recommended tags from PgcApi and publishes them as a LiveData list. A caller-set custom
 * tag is put first when the fetched list does not already contain an item with its activity.
 */
package cn.obvalia.talk.ui.moments.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import cn.obvalia.talk.ui.moments.api.PgcApi;
import cn.obvalia.talk.ui.moments.model.RecTagInfo;

import java.util.List;

public class RecTagViewModel extends ViewModel {

    /**
     * Created once in the constructor and never replaced, so observers can attach before loadTags
     * runs.
     */
    private MutableLiveData<List<RecTagInfo.ItemsBean>> tagsLiveData;

    private RecTagInfo.ItemsBean customItem;

    public RecTagViewModel() {
        tagsLiveData = new MutableLiveData<>();
    }

    public void loadTags() {
        PgcApi.fetchRecTags(new PgcApi.RecTagCallback() {
            @Override
            public void onResult(RecTagInfo tagInfo) {
                // A null or empty result posts nothing, leaving observers with their previous
                // list.
                if (tagInfo != null && tagInfo.getItems() != null && tagInfo.getItems().size() > 0) {
                    if (customItem != null) {
                        boolean isNewTag = true;
                        for (RecTagInfo.ItemsBean itemsBean : tagInfo.getItems()) {
                            // Example: a custom activity of 7 with fetched activities [3, 7]
                            // leaves the list as it is. With [3, 4], the list becomes [7, 3, 4].
                            if (itemsBean.getActivity() == customItem.getActivity()) {
                                isNewTag = false;
                            }
                        }

                        if (isNewTag) {
                            tagInfo.getItems().add(0, customItem);
                        }
                    }

                    // postValue lets the callback run on any thread, and observers then receive
                    // the list on the main thread.
                    tagsLiveData.postValue(tagInfo.getItems());
                }
            }
        });
    }


    public MutableLiveData<List<RecTagInfo.ItemsBean>> getTagsLiveData() {
        return tagsLiveData;
    }

    public void setCustomTag(int activity, String tag) {
        // An activity of 0 is ignored and keeps any earlier custom tag. To affect the result,
        // setCustomTag must run before loadTags.
        if (activity != 0) {
            customItem = new RecTagInfo.ItemsBean();
            customItem.setActivity(activity);
            customItem.setLabeldesc(tag);
        }
    }
}
