/*
 * Loads the channel list through MomentsApi and exposes it as read-only LiveData. A non-empty
 * result is posted to channelList, while an empty result or a failure only fires the optional
 * error listener.
 */
package cn.obvalia.talk.ui.moments.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.model.ChannelInfoBean

class ChannelViewModel : ViewModel() {
    private val channelList = MutableLiveData<List<ChannelInfoBean>>()

    fun getChannelList(): LiveData<List<ChannelInfoBean>> {
        return channelList
    }

    fun loadChannels() {
        MomentsApi.fetchChannelList(object : MomentsApi.ChannelListCallback {
            override fun onChannelsLoaded(infoBeans: List<ChannelInfoBean>) {
                // An empty list is treated as an error and is never posted, so observers keep
                // whatever list they last received; with no listener set, nothing at all happens.
                if (infoBeans.size > 0) {
                    channelList.postValue(
                        infoBeans
                    )
                } else {
                    errorListener?.invoke()
                }
            }

            override fun onFailure() {
                errorListener?.invoke()
            }
        })
    }

    private var errorListener: (() -> Unit)? = null

    fun setErrorListener(listener: () -> Unit) {
        this.errorListener = listener
    }
}
