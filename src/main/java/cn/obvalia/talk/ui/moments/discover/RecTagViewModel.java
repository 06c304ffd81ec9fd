/*
 * Loads recommended topic tags and keyword labels from MomentsApi and exposes them to the UI as
 * two live data lists. Both load methods handle the data the same way. The topic list gets the
 * remembered selected item prepended when the server left it out, and the keyword list is cut to
 * at most three entries. loadRecTagsAndTrack also sends a show event to PodcastTracker describing
 * what was returned. setSelectedItem must be called before a load for its item to be injected into
 * that load's result.
 */
package cn.obvalia.talk.ui.moments.discover;

import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker;
import cn.obvalia.talk.ui.moments.model.RecTagInfo;

import java.util.List;

import org.json.JSONArray;

public class RecTagViewModel extends ViewModel {


    /**
     * Both lists are written with postValue from the API callback, so observers receive them on
     * the main thread.
     */
    private MutableLiveData<List<RecTagInfo.ItemsBean>> itemsLiveData =  new MutableLiveData<>();
    private MutableLiveData<List<RecTagInfo.LabelItemsBean>> labelItemsLiveData =  new MutableLiveData<>();

    public MutableLiveData<List<RecTagInfo.LabelItemsBean>> getLabelItemsLiveData() {
        return labelItemsLiveData;
    }

    /**
     * Only an activity and a label description are kept, and matching against server items uses
     * the activity alone.
     */
    private RecTagInfo.ItemsBean selectedItem;

    public MutableLiveData<List<RecTagInfo.ItemsBean>> getItemsLiveData() {
        return itemsLiveData;
    }

    public void loadRecTags(int tagsSize) {

        MomentsApi.fetchRecommendLabels(tagsSize, new MomentsApi.RecommendTagCallback() {
            @Override
            public void onRecommendTags(RecTagInfo info) {

                // An empty or missing topic list leaves the previous value of itemsLiveData in
                // place.
                if (info != null&& info.getItems()!=null&&info.getItems().size()>0) {

                    // keep the selected item at the head of the list if the server did not return it
                    if (selectedItem!=null){
                        boolean contained = false;
                        for (RecTagInfo.ItemsBean item : info.getItems()) {
                            if (item.getActivity()==selectedItem.getActivity()){
                                contained=true;
                            }
                        }
                        if (!contained){
                            // Inserts into the server's own list object, so the posted list starts
                            // with the selected item.
                            info.getItems().add(0,selectedItem );
                        }

                    }

                    itemsLiveData.postValue(info.getItems());

                }

               if (info!=null&&info.getKeyworditems()!=null&&info.getKeyworditems().size()>0){


                   // subList gives a view of the first three labels backed by the original list;
                   // with three or fewer labels, the whole list is posted.
                   if (info.getKeyworditems().size()>3){
                       List<RecTagInfo.LabelItemsBean> labelItemsBeans = info.getKeyworditems().subList(0, 3);


                       labelItemsLiveData.postValue(labelItemsBeans);


                   }else{
                       labelItemsLiveData.postValue(info.getKeyworditems());

                   }

               }

            }

        });


    }



    public void loadRecTagsAndTrack(int tagsSize, boolean isResume) {

        MomentsApi.fetchRecommendLabels(tagsSize, new MomentsApi.RecommendTagCallback() {
            @Override
            public void onRecommendTags(RecTagInfo info) {
                // Tracking fields are gathered as JSON arrays and joined into strings for the log
                // map. If info is null they stay empty and the event is still logged.
                ArrayMap<String, String> modulesMap = new ArrayMap<String, String>();
                JSONArray labelsArray = new JSONArray();
                JSONArray stagsArray = new JSONArray();
                JSONArray keywordsArray = new JSONArray();
                JSONArray labelIdArray = new JSONArray();
                if (info != null&& info.getItems()!=null&&info.getItems().size()>0) {

                    for (RecTagInfo.ItemsBean item : info.getItems()) {
                        // Topic names are gathered before the selected item is prepended, so the
                        // tracked topics list only what the server returned.
                        labelsArray.put(item.getLabeldesc());

                    }


                    if (selectedItem!=null){
                        boolean contained = false;
                        for (RecTagInfo.ItemsBean item : info.getItems()) {
                            if (item.getActivity()==selectedItem.getActivity()){
                                contained=true;
                            }
                        }
                        if (!contained){
                            info.getItems().add(0,selectedItem );
                        }

                    }
                    itemsLiveData.postValue(info.getItems());

                }

                if (info!=null&&info.getKeyworditems()!=null&&info.getKeyworditems().size()>0){


                    if (info.getKeyworditems().size()>3){
                        List<RecTagInfo.LabelItemsBean> labelItemsBeans = info.getKeyworditems().subList(0, 3);

                        // For each posted label, the label, stag and label id are appended at the
                        // same index across the three arrays.
                        for (RecTagInfo.LabelItemsBean labelItemsBean : labelItemsBeans) {

                            keywordsArray.put(labelItemsBean.getLabel());
                            stagsArray.put(labelItemsBean.getStag());
                            labelIdArray.put(labelItemsBean.getLabelid());
                        }
                        labelItemsLiveData.postValue(labelItemsBeans);


                    }else{
                        for (RecTagInfo.LabelItemsBean labelItemsBean : info.getKeyworditems()) {

                            keywordsArray.put(labelItemsBean.getLabel());
                            stagsArray.put(labelItemsBean.getStag());
                            labelIdArray.put(labelItemsBean.getLabelid());

                        }

                        labelItemsLiveData.postValue(info.getKeyworditems());

                    }

                }



                modulesMap.put("id", app.guide.JsonArrayKtKt.join(labelIdArray));
                modulesMap.put("stag", app.guide.JsonArrayKtKt.join(stagsArray));
                modulesMap.put("keywords", app.guide.JsonArrayKtKt.join(keywordsArray));
                modulesMap.put("topics", app.guide.JsonArrayKtKt.join(labelsArray));
                PodcastTracker.Logger2.logShow("2_Square_post_send_v2_page", "2_Send_post_area", "2_Send_post_ele", modulesMap);

            }

        });


    }

    /**
     * An activity of 0 is ignored and keeps any earlier selection; nothing in this class clears
     * the selection.
     */
    public void setSelectedItem(int activity, String labeldesc) {
        if (activity!=0){
            RecTagInfo.ItemsBean selectedItem=new RecTagInfo.ItemsBean();
            selectedItem.setActivity(activity);
            selectedItem.setLabeldesc(labeldesc);
            this.selectedItem = selectedItem;
        }

    }
}
