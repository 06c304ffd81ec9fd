/*
 * Decides whether a guide keyed by a tag should be shown: at most once per calendar day, and only
 * while it has been shown fewer than five times. The state is kept as a JSON list in the app
 * preferences. It is loaded once when the object is first used, and every change goes back through
 * saveGuides, which rewrites the whole list. shouldShow and canShow check and record a showing in
 * one step. markShown records a showing without checking, and markDone pushes the count past the
 * limit for good.
 */
package app.guide

import android.text.TextUtils
import com.alvevel.business.app.AppInstance
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

/**
 * 用于管理引导相关
 * 使用timestamp来缓存是否满足条件需要展示，当引导确认展示后，需要及时刷新缓存中的timestamp
 */
object GuideManager {
  private var guides: ArrayList<GuideBean> = ArrayList()
  private val gson: Gson = Gson()

  private const val KEY_GUIDE_MANAGER_TAG = "KEY_GUIDE_MANAGER_SP"

  init {
    // A missing key gives null and an empty string is skipped, so the list then stays empty.
    AppInstance.getAppComponent().preferences.getString(KEY_GUIDE_MANAGER_TAG, null)?.apply {
      if (!TextUtils.isEmpty(this))
        guides = gson.fromJson(this, object : TypeToken<ArrayList<GuideBean>>() {}.type)
    }
  }

  /**
   * 标记引导展示，刷新timestamp
   * @param guide 引导 GuideBean
   */
  private fun markShown(guide: GuideBean) {
    guide.times++
    guide.timestamp = System.currentTimeMillis()
    saveGuides(guide)
  }

  /**
   * 标记引导展示，刷新timestamp
   * @param tag 引导标签
   */
  fun markShown(tag: String) {
    for (guide in guides) {
      if (TextUtils.equals(tag, guide.tag)) {
        markShown(guide)
        return
      }
    }
    // An unknown tag is stored with times 1 after markShown.
    markShown(GuideBean(tag, 0, 0))
  }

  /**
   * 检查是否需要展示，并标记
   * @param guide 指定引导标签 GuideBean
   */
  private fun checkAndMark(guide: GuideBean): Boolean {
    // A guide that has never been shown, and is under the limit, passes at once.
    if (guide.timestamp <= 0 && guide.times < 5) {
      markShown(guide)
      return true
    }

    if (guide.times < 5) {
      val currentTime = Calendar.getInstance()
      val preTime = Calendar.getInstance()
      preTime.timeInMillis = guide.timestamp

      // Both times are moved to local midnight, so calendar days are compared rather than hours: a
      // show at 23:50 and a check at 00:10 the next day differ by 24h and pass.
      currentTime[Calendar.HOUR_OF_DAY] = 0
      currentTime[Calendar.MINUTE] = 0
      currentTime[Calendar.SECOND] = 0
      currentTime[Calendar.MILLISECOND] = 0

      preTime[Calendar.HOUR_OF_DAY] = 0
      preTime[Calendar.MINUTE] = 0
      preTime[Calendar.SECOND] = 0
      preTime[Calendar.MILLISECOND] = 0
      if (1000 * 60 * 60 * 24 <= currentTime.timeInMillis - preTime.timeInMillis) {
        markShown(guide)
        return true
      }
    }
    return false
  }

  /**
   * 缓存引导是否展示的时间
   * @param guide 引导 GuideBean
   */
  private fun saveGuides(guide: GuideBean) {
    // contains compares by data-class value, so only beans that are not yet in the list get
    // appended.
    if (!guides.contains(guide)) {
      guides.add(guide)
    }
    AppInstance.getAppComponent().preferences.edit()
      .putString(KEY_GUIDE_MANAGER_TAG, gson.toJson(guides)).apply()
  }

  /**
   * 判断是否满足展示条件：1、每天一次、2、连续5次
   * @param tag 引导标签
   */
  fun shouldShow(tag: String): Boolean {
    for (guide in guides) {
      if (TextUtils.equals(tag, guide.tag)) {
        return checkAndMark(guide)
      }
    }
    // A new bean always passes the check, so it is stored here with times 1.
    return checkAndMark(GuideBean(tag, 0, 0))
  }

  /**
   * The same as shouldShow.
   */
  fun canShow(tag: String): Boolean = shouldShow(tag)

  /**
   * 标记完成不再展示
   * @param tag 引导标签
   */
  fun markDone(tag: String) {
    for (guide in guides) {
      if (TextUtils.equals(tag, guide.tag)) {
        // 100 is at least 5, so checkAndMark returns false for this tag from then on.
        guide.times = 100
        saveGuides(guide)
        return
      }
    }

    saveGuides(GuideBean(tag, 0, 100))
  }
}
