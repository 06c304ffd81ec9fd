/*
 * Passes StuMsgNetErrListener results to a LiveData unchanged. On failure it sets a
 * StuMsgBeanHaveNetErr with null data plus the code and message, and clear stops further updates.
 */
package app.live

import androidx.lifecycle.MutableLiveData
import app.notice.StuMsgNetErrListener
import cn.obvalia.talk.notice.beans.StuMsgBeanHaveNetErr
import cn.obvalia.talk.notice.beans.StuNetworkErrorBean

class StuMsgLiveCallback(private var liveData: MutableLiveData<StuMsgBeanHaveNetErr>?) : StuMsgNetErrListener{

  override fun onStuMsgNetError(bean: StuMsgBeanHaveNetErr) {
    liveData?.setValue(bean)
  }

  override fun onError(code: Int, message: String?) {
    liveData?.setValue(
      StuMsgBeanHaveNetErr(null, StuNetworkErrorBean(code, message))
    )
  }

  fun clear() {
    liveData = null
  }
}
