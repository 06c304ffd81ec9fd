/*
 * Turns home page responses into HPV4Result values posted on a LiveData: each JSON payload goes
 * through the Converter given to setProcessor, and a null result or a missing converter is posted
 * as a local error. setProcessor must be called before data arrives, and after clear nothing is
 * posted.
 */
package com.alvevel.reading.app.ad.popup

import app.network.NetworkErrorBean
import androidx.lifecycle.MutableLiveData
import com.alvevel.reading.app.homepage.HomepageDataListener
import com.alvevel.reading.app.homepage.data.Converter
import com.alvevel.reading.app.homepage.data.HomePageRequestType
import com.alvevel.reading.app.homepage.data.v4.HPDataV4
import com.alvevel.reading.app.homepage.data.v4.HPV4Result
import org.json.JSONObject

class HomePageDataCallback(private var liveData: MutableLiveData<HPV4Result>?) : HomepageDataListener {
    private var processor: Converter<JSONObject, HPDataV4?>? = null

    override fun onHomepageData(rType: HomePageRequestType, data: JSONObject) {
        val hpData = processor?.convert(data)
        if (hpData != null) {
            liveData?.setValue(HPV4Result(rType, null, hpData))
        } else {
            // Reached when no converter is set or the converter returns null; the result keeps the
            // request type but has no data.
            liveData?.setValue(HPV4Result(rType, NetworkErrorBean(-1000, "process error."), null))
        }
    }

    fun setProcessor(processor: Converter<JSONObject, HPDataV4?>) {
        this.processor = processor
    }

    fun clear() {
        liveData = null
    }

    override fun onError(bean: NetworkErrorBean) {
        liveData?.setValue(HPV4Result(HomePageRequestType.HPRequestAll, bean, null))
    }

}
