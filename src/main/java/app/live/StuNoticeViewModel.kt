/*
 * Keeps three LiveData streams: the notice list, item deletion and feedback status. Each request
 * method passes the matching listener to getNotifyList, deleteNotify or setApplyStatus. That
 * listener then sets the result or error on its own stream.
 */
package app.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.notice.deleteNotify
import app.notice.getNotifyList
import app.notice.setApplyStatus
import cn.obvalia.talk.notice.beans.StuCommonBean
import cn.obvalia.talk.notice.beans.StuMsgBeanHaveNetErr
import cn.obvalia.talk.notice.beans.StuMsgBeanV2

class StuNoticeViewModel() : ViewModel() {
  private val netErrLiveData = MutableLiveData<StuMsgBeanHaveNetErr>()
  private val commonLiveData = MutableLiveData<StuCommonBean>()
  private val feedbackLiveData = MutableLiveData<StuCommonBean>()
  private val msgCallback = StuMsgLiveCallback(netErrLiveData)
  private val stuItemCallback = StuItemLiveCallback(commonLiveData)
  /**
   * This is a separate instance of the same callback class, so feedback results reach
   * feedbackLiveData and not the deletion stream.
   */
  private val feedbackCallback = StuItemLiveCallback(feedbackLiveData)

  fun getFeedbackLiveData(): LiveData<StuCommonBean> = feedbackLiveData

  fun getCommonLiveData(): LiveData<StuCommonBean> = commonLiveData

  fun getNetErrLiveData():LiveData<StuMsgBeanHaveNetErr> = netErrLiveData

  /**
   * All three listeners are detached, so responses that arrive late are dropped.
   */
  override fun onCleared() {
    msgCallback.clear()
    stuItemCallback.clear()
    feedbackCallback.clear()
    super.onCleared()
  }

  fun requestStuMsg(msgId:Long, idx:Int) {
    getNotifyList(msgCallback, msgId, idx)
  }

  fun requestStuFeedback( stuItem: StuMsgBeanV2.Ent.Item,feed_action:Int) {
    setApplyStatus(feedbackCallback, stuItem, feed_action)
  }

  fun requestStuCommon( stuItem: StuMsgBeanV2.Ent.Item) {
    deleteNotify(stuItemCallback, stuItem)
  }
}
