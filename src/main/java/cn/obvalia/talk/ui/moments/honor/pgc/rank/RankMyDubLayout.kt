/*
 * Shows the user's own ranking entry, either as a ranked item row or as a not-ranked message
 * panel. updateRank picks the panel from the rank value and remembers the entry. The observer on
 * PgcRankLiveData reapplies only updates with the same lid, so updateRank must be called once
 * before live changes take effect.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import cn.obvalia.talk.ui.moments.livedata.PgcRankLiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankInfo
import talk.shared.res.LayoutRes
import app.drawable.ViewIds

class RankMyDubLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private lateinit var rankItemViewHolder: RankItemHolder
    private lateinit var rankUnDubLayout: RankUnDubLayout
    private var rankInfo: PgcRankInfo? = null

    init {
        ViewGroup.inflate(context, LayoutRes.growup_rank_mydub, this)
        rankItemViewHolder =
            RankItemHolder(this.findViewById<View>(ViewIds.growupRankItem) as ConstraintLayout)
        rankUnDubLayout = this.findViewById<View>(ViewIds.rankUnDubLayout) as RankUnDubLayout
        observeRankInfo()
    }

    private fun observeRankInfo() {
        // The observer needs a FragmentActivity as its lifecycle owner, found directly or behind a
        // ContextThemeWrapper; without one, no observer is registered.
        val activity: FragmentActivity? = if (null == context) {
            null
        } else if (context is FragmentActivity) {
            context as FragmentActivity?
        } else if (context is ContextThemeWrapper) {
            (context as ContextThemeWrapper).baseContext as? FragmentActivity
        } else {
            null
        }

        activity?.let {
            PgcRankLiveData.getInstance().observe(activity, object : Observer<PgcRankInfo> {
                override fun onChanged(model: PgcRankInfo) {
                    // Updates that arrive before any updateRank call, or that carry a different
                    // lid, are dropped.
                    rankInfo?.let {
                        if (it.lid == model.lid) {
                            updateRank(model)
                        }
                    }
                }
            })
        }
    }

    /**
     * Rank above 0 binds and shows the item row; -100 shows the not-dubbed message; 0, -1 and any
     * other negative value show the not-yet-ranked message. A null argument clears rankInfo but
     * leaves the views unchanged.
     */
    fun updateRank(rank: PgcRankInfo?) {
        rankInfo = rank
        rankInfo?.apply {
            if (this.rank == -1 || this.rank == 0) {
                rankUnDubLayout.visibility = View.VISIBLE
                rankItemViewHolder.hide()
                rankUnDubLayout.setText("作品暂未上榜，请继续加油！")
            } else if (this.rank == -100) {
                // 未配音
                rankItemViewHolder.hide()
                rankUnDubLayout.visibility = View.VISIBLE
                rankUnDubLayout.setText("你还未配音此作品，快去参与吧!")
            } else if (this.rank > 0) {
                rankUnDubLayout.visibility = View.GONE
                rankItemViewHolder.bind(this)
                rankItemViewHolder.show()
            } else {
                rankUnDubLayout.visibility = View.VISIBLE
                rankItemViewHolder.hide()
                rankUnDubLayout.setText("作品暂未上榜，请继续加油！")
            }
        }
    }
}
