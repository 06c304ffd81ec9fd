/*
 * Holds two LiveData streams and hands out read-only views of them. Each stream is fed by a
 * listener that wraps its MutableLiveData. The request methods pass those listeners to
 * getUpgradeList and inviteUpgrade, and results or errors come back through them.
 */
package app.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.notice.getUpgradeList
import app.notice.inviteUpgrade
import cn.obvalia.talk.notice.beans.Old2NewHaveError
import cn.obvalia.talk.notice.beans.Old2NewNoticeHaveNetNer

class NoticeViewModel() : ViewModel(){
  private val classListLiveData = MutableLiveData<Old2NewHaveError>()
  private val classListCallback = OldNewClassListCallback(classListLiveData)
  private val noticeLiveData = MutableLiveData<Old2NewNoticeHaveNetNer>()
  private val noticeCallback = OldNewNoticeLiveCallback(noticeLiveData)

  fun getClassListLiveData():LiveData<Old2NewHaveError> = classListLiveData

  fun getNoticeLiveData(): LiveData<Old2NewNoticeHaveNetNer> = noticeLiveData

  /**
   * Detaching the listeners first means that responses arriving after the ViewModel is gone set
   * nothing.
   */
  override fun onCleared() {
    classListCallback.clear()
    noticeCallback.clear()
    super.onCleared()
  }
  fun requestOldNewNotice(star:Int,imgcount:Int,idx:Int) {
    // the first two values are passed in swapped order
    getUpgradeList(classListCallback, imgcount, star,idx)
  }

  fun requestGroupNotice(groups:List<Long>) {
    inviteUpgrade(noticeCallback, groups.toMutableList())
  }
}
