package cn.obvalia.talk.ui.moments.honor.podcast.reward

import android.content.Context
import cn.obvalia.talk.ui.moments.honor.podcast.RewardDialog

/**
 * Opens the reward (send shells) dialog for a podcast.
 */
object RewardLauncher {

    fun launch(context: Context, postId: Long, remarkNum: String) {
        RewardDialog.showRewardDialog(context, postId, remarkNum)
    }
}
