/*
 * Bridges Old2NewErrorListener to a LiveData. A result is set as-is, and a failure is wrapped with
 * a null first field plus a StuNetworkErrorBean. After clear, both callbacks do nothing.
 */
package app.live

import androidx.lifecycle.MutableLiveData
import app.notice.Old2NewErrorListener
import cn.obvalia.talk.notice.beans.Old2NewHaveError
import cn.obvalia.talk.notice.beans.StuNetworkErrorBean

class OldNewClassListCallback(private var liveData: MutableLiveData<Old2NewHaveError>?) : Old2NewErrorListener{
  override fun onHaveError(classList: Old2NewHaveError) {
    liveData?.setValue(classList)
  }

  fun clear() {
    liveData = null
  }

  override fun onError(code: Int, message: String?) {
    liveData?.setValue(Old2NewHaveError(null, StuNetworkErrorBean(code, message)))
  }
}
