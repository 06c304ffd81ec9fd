/*
 * A floating bottom bar with read-sentence, dub and rank buttons. Each button forwards its click
 * to one optional Listener and sends an analytics report. Clicks made before setListener still
 * report but reach no listener. The rank button is shown or hidden once, at construction, from a
 * gray feature flag, so later flag changes do not touch an existing bar.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ReportUtils
import app.config.GrayFeatures
import core.shared.growup.R
import cn.obvalia.talk.ui.moments.honor.pgc.rank.RankDialog

//底部 悬浮布局
class PGCStudyBottomLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int=0)
    : ConstraintLayout(context, attributes, defStyle) {


    private var listener: Listener? = null

    init {

        inflate(context, R.layout.growup_pgc_study_bottom, this)

        //读句子
        findViewById<TextView>(R.id.tvReadSentence)?.apply {
            setOnClickListener {
                listener?.onReadSentence()
                ReportUtils.reportTaggedDefault("","");
            }
        }
        //去配音
        findViewById<TextView>(R.id.tvToDub)?.apply {
            setOnClickListener {
                listener?.onDub()
                ReportUtils.reportTaggedDefault("","");
            }
        }
        //排行榜
        findViewById<AppCompatTextView>(R.id.tvRankEnter)!!.setOnClickListener {
            RankDialog(context).dismiss()
            listener?.onRankEnter()
            ReportUtils.reportTaggedDefault("Ranking_list", "")
        }
        if (GrayFeatures.isGrayEnabled("pgc_rank_enter_need_show")) {
            findViewById<TextView>(R.id.tvRankEnter)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvRankEnter)!!.visibility = View.GONE
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }


    interface Listener {

        fun onReadSentence()
        fun onDub()
        fun onRankEnter()
    }
}
