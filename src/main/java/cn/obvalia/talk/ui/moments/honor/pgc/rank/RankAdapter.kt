/*
 * Builds list rows for PgcRankInfo entries: a row is inflated only when no recycled view is
 * passed, a RankItemHolder is stored in its tag, and that holder is shown and bound on every call.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.query.DataSource
import app.util.DeviceUtils
import app.widget.BaseListAdapter
import cn.obvalia.talk.ui.moments.model.pgc.PgcRankInfo
import talk.shared.res.LayoutRes

class RankAdapter(context: Context, list: DataSource<PgcRankInfo>) :
    BaseListAdapter<PgcRankInfo>(context, list) {
    init {
        DeviceUtils.dpToPx(12f, context)
    }

    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // Binding is skipped when the tag is not a RankItemHolder or the item is not a
        // PgcRankInfo, which leaves a recycled row showing its old content.
        fun onBindView(view: View) {
            when (val holder = view.tag) {
                is RankItemHolder -> {
                    val info = getItem(position) as? PgcRankInfo
                    if (null != info) {
                        holder.show()
                        holder.bind(info)
                    }
                }
            }
        }

        val view = convertView ?: LayoutInflater.from(context).inflate(
            LayoutRes.growup_rank_item,
            parent,
            false
        ).apply {
            this.tag = RankItemHolder(this)
        }

        onBindView(view)
        return view
    }
}
