/*
 * Turns StuMsgListener results into StuCommonBean values: true with the item on success, and false
 * with the code and message on failure.
 */
package app.live

import androidx.lifecycle.MutableLiveData
import app.notice.StuMsgListener
import cn.obvalia.talk.notice.beans.StuCommonBean
import cn.obvalia.talk.notice.beans.StuMsgBeanV2
import cn.obvalia.talk.notice.beans.StuNetworkErrorBean

class StuItemLiveCallback(private var liveData: MutableLiveData<StuCommonBean>?) : StuMsgListener{

  override fun onStuMsgItem(stuItem: StuMsgBeanV2.Ent.Item) {
    liveData?.setValue(StuCommonBean(true, null, stuItem))
  }

  override fun onError(code: Int, message: String?) {
    liveData?.setValue(StuCommonBean(false, StuNetworkErrorBean(code, message)))
  }

  /**
   * After this, any callback still held elsewhere becomes a no-op.
   */
  fun clear() {
    liveData = null
  }
}
