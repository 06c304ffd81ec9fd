/*
 * Bridges Old2NewNoticeListener to a LiveData. Loaded beans are set directly, and errors become a
 * bean with null data plus the code and message.
 */
package app.live

import androidx.lifecycle.MutableLiveData
import app.notice.Old2NewNoticeListener
import cn.obvalia.talk.notice.beans.Old2NewNoticeHaveNetNer
import cn.obvalia.talk.notice.beans.StuNetworkErrorBean

class OldNewNoticeLiveCallback(private var liveData: MutableLiveData<Old2NewNoticeHaveNetNer>?) : Old2NewNoticeListener{

  override fun onNoticeLoaded(bean: Old2NewNoticeHaveNetNer) {
    // setValue must be called on the main thread.
    liveData?.setValue(bean)
  }

  fun clear() {
    liveData = null
  }

  override fun onError(code: Int, message: String?) {
    liveData?.setValue(Old2NewNoticeHaveNetNer(null, StuNetworkErrorBean(code, message)))
  }
}
