/*
 * Adds labels and searches for them through MomentsApi, publishing the added label to
 * selectedLabel and non-empty search results to labelList. Each search also reports a result type
 * to the callback set by setResultCallback. In three of the four cases it also logs a tracking
 * event through PodcastTracker. The callback is lateinit, so setResultCallback must run before
 * results arrive for any type or tracking to happen.
 */
package cn.obvalia.talk.ui.moments.discover

import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.guide.join
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.LabelsInfoBean
import org.json.JSONArray

class LabelViewModel : ViewModel() {
    private val labelList =
        MutableLiveData<List<LabelsInfoBean>>()
    private val selectedLabel = MutableLiveData<LabelsInfoBean>()

    fun loadLabel(label: String) {
        // Only onLabelAdded is overridden here, so selectedLabel changes only when that method
        // fires.
        MomentsApi.addLabel(label, object : MomentsApi.AddLabelCallback {
            override fun onLabelAdded(bean: LabelsInfoBean) {
                selectedLabel.postValue(bean)
            }
        })
    }

    fun getSelectedLabel(): LiveData<LabelsInfoBean> {
        return selectedLabel
    }

    fun getLabelList(): LiveData<List<LabelsInfoBean>> {
        return labelList
    }

    fun searchLabels(keyword: String?, length: Int) {
        MomentsApi.searchLabels(keyword, length, object : MomentsApi.SearchLabelCallback {
            override fun onLabelsFound(list: List<LabelsInfoBean>) {
                // The list is posted before the callback check, so labelList updates even when no
                // result callback was set. An empty list is never posted, and observers keep the
                // previous results.
                if (list.isNotEmpty()) {
                    labelList.postValue(list)
                    if (this@LabelViewModel::isHasLabelInfo.isInitialized) {
                        // Example: the keyword "cat" with three labels gives type 1 and a click
                        // event carrying search_text "cat". A null or empty keyword with labels
                        // gives type 0 and a show event holding only the label names.
                        if (!keyword.isNullOrEmpty()) {
                            isHasLabelInfo.invoke(1)
                            val labelNames = JSONArray()
                            list.forEach {
                                labelNames.put(it.label)
                            }

                            val params = ArrayMap<String, String>()
                            params["search_text"] = keyword
                            // search_list is the JSONArray of label names passed through the
                            // imported join extension.
                            params["search_list"] = labelNames.join()
                            PodcastTracker.logClick(
                                "2_Square_more_keyword_page",
                                "2_Keyword_area",
                                "2_Keyword_search_list_ele", params
                            )
                        } else {
                            isHasLabelInfo.invoke(0)
                            val labelNames = JSONArray()
                            list.forEach {
                                labelNames.put(it.label)
                            }

                            val params = ArrayMap<String, String>()
                            params["keywords"] = labelNames.join()
                            PodcastTracker.logShow(
                                "2_Square_more_keyword_page",
                                "2_Keyword_area",
                                "2_Keyword_ele", params
                            )
                        }
                    }
                } else {
                    if (this@LabelViewModel::isHasLabelInfo.isInitialized) {
                        // With no labels, a real keyword gives type 3 and a click event whose
                        // search_list is empty. A null or empty keyword gives type 2 and logs
                        // nothing.
                        if (!keyword.isNullOrEmpty()) {
                            isHasLabelInfo.invoke(3)

                            val params = ArrayMap<String, String>()
                            params["search_text"] = keyword
                            params["search_list"] = ""
                            PodcastTracker.logClick(
                                "2_Square_more_keyword_page",
                                "2_Keyword_area",
                                "2_Keyword_search_list_ele", params
                            )
                        } else {
                            isHasLabelInfo.invoke(2)
                        }
                    }
                }
            }
        })
    }

    // 结果类型：0 关键词列表，1 搜索结果，2 无关键词，3 无搜索结果
    lateinit var isHasLabelInfo: (resultType: Int) -> Unit

    fun setResultCallback(callback: (resultType: Int) -> Unit) {
        this.isHasLabelInfo = callback
    }
}
