/*
 * Turns the enhanced-share response from MomentsApi into the state of a three-step share reward
 * dialog and posts it to the dialog LiveData. onEnhanceShare fills that state and, for holders
 * built with the notify flag, then posts null to the extra LiveData as a signal. After release
 * drops both references, responses are still parsed but nothing is posted.
 */
package cn.obvalia.talk.ui.moments.cache.holder

import androidx.lifecycle.MutableLiveData

import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.livedata.PgcShareDlgLiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcEnhanceShareInfo
import cn.obvalia.talk.ui.moments.model.pgc.PgcShareDlgInfo

/**
 * 分享信息缓存
 */
class ShareCache(
    private val momentId: Long,
    private var shareListener: PgcShareDlgLiveData?,
    private val notifyOnce: Boolean = false,
    private var signLiveData: MutableLiveData<Any>? = null,
) :
    BaseCallback(), MomentsApi.EnhanceShareCallback {

    /**
     * 配置分享信息
     */
    private fun fillShareInfo(info: PgcEnhanceShareInfo?) {
        info ?: return
        // Starts from the dialog's current value, so fields not set below keep their earlier
        // values; a new PgcShareDlgInfo is used only when the LiveData is empty or released.
        val dlgInfo =
            shareListener?.value as PgcShareDlgInfo? ?: PgcShareDlgInfo()
        // Nothing is posted unless awards holds exactly three entries, one for each share step.
        if (info.awards != null) {
            if (info.awards?.size == 3) {
                info.awards?.let {
                    if (it.size == 3) {
                        dlgInfo.awardShell1 = it[0]
                        dlgInfo.awardShell2 = it[1]
                        dlgInfo.awardShell3 = it[2]
                    }
                }
                dlgInfo.peopleCount = info.user_cnt
                // A missing vids list counts as no shares yet, which selects the zero branch.
                if (info.vids == null) {
                    info.vids = ArrayList()
                }
                info.vids?.let {
                    // hasShared is true when this moment's id is among the shared ids.
                    dlgInfo.hasShared = it.contains(momentId)
                    // The number of shared ids picks the step; a count above three matches no
                    // branch, so only the award, people count and hasShared fields change before
                    // the value is posted.
                    when (it.size) {
                        0 -> {
                            dlgInfo.stateText1 = "第一次"
                            dlgInfo.stateText2 = "第二次"
                            dlgInfo.stateText3 = "第三次"
                            dlgInfo.sharedCount = 0
                            dlgInfo.shellHasGetCount = 0L
                            dlgInfo.horizenProgressRatio = 0f
                            dlgInfo.circleLastProgressRatio = 0f
                            dlgInfo.circleProgressRatio = 0f
                            dlgInfo.canShare = true
                            dlgInfo.buttonText = "去分享"
                        }
                        1 -> {
                            dlgInfo.stateText1 = "已领取"
                            dlgInfo.stateText2 = "第二次"
                            dlgInfo.stateText3 = "第三次"
                            dlgInfo.sharedCount = 1
                            dlgInfo.shellHasGetCount = dlgInfo.awardShell1
                            dlgInfo.horizenProgressRatio = 0f
                            dlgInfo.circleLastProgressRatio = 0f
                            dlgInfo.circleProgressRatio =
                                dlgInfo.awardShell1.toFloat() / dlgInfo.totalShellCount
                            dlgInfo.canShare = true
                            dlgInfo.buttonText = "去分享"
                        }
                        2 -> {
                            dlgInfo.stateText1 = "已领取"
                            dlgInfo.stateText2 = "已领取"
                            dlgInfo.stateText3 = "第三次"
                            dlgInfo.sharedCount = 2
                            dlgInfo.shellHasGetCount = dlgInfo.awardShell1 + dlgInfo.awardShell2
                            dlgInfo.horizenProgressRatio = 0.5f
                            // With awards 10, 20 and 30 and a totalShellCount of 60, two shares
                            // give circleLastProgressRatio 10/60 and circleProgressRatio 30/60,
                            // which is 0.5.
                            dlgInfo.circleLastProgressRatio = dlgInfo.awardShell1.toFloat() /
                                    dlgInfo.totalShellCount
                            dlgInfo.circleProgressRatio =
                                (dlgInfo.awardShell1 + dlgInfo.awardShell2).toFloat() /
                                        dlgInfo.totalShellCount
                            dlgInfo.canShare = true
                            dlgInfo.buttonText = "去分享"
                        }
                        // The last step sets both full ratios directly, turns sharing off and
                        // changes the button text.
                        3 -> {
                            dlgInfo.stateText1 = "已领取"
                            dlgInfo.stateText2 = "已领取"
                            dlgInfo.stateText3 = "已领取"
                            dlgInfo.sharedCount = 3
                            dlgInfo.shellHasGetCount = dlgInfo.totalShellCount
                            dlgInfo.horizenProgressRatio = 1.0f
                            dlgInfo.circleLastProgressRatio = (dlgInfo.awardShell1 + dlgInfo.awardShell2).toFloat() /
                                    dlgInfo.totalShellCount
                            dlgInfo.circleProgressRatio = 1.0f
                            dlgInfo.canShare = false
                            dlgInfo.buttonText = "我知道了"
                        }
                    }
                }
                // setValue, which LiveData only accepts on the main thread.
                shareListener?.setValue(dlgInfo)
            }
        }
    }

    /**
     * An error posts nothing and sends no signal, so the dialog keeps its previous state.
     */
    override fun onError(s: String?) {
    }

    override fun onEnhanceShare(info: PgcEnhanceShareInfo?) {
        fillShareInfo(info)
        // The signal does not depend on fillShareInfo posting, so it is also sent when the
        // response was null or lacked three awards.
        if (notifyOnce) {
            signLiveData?.setValue(null)
        }
    }

    fun release() {
        shareListener = null
        signLiveData = null
    }
}
