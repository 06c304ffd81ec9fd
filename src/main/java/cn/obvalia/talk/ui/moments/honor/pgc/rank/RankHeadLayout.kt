/*
 * Header view for the ranking screen that only inflates the rank-head layout into itself, with no
 * state or behavior beyond that.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import talk.shared.res.LayoutRes

class RankHeadLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    init {
        ViewGroup.inflate(context, LayoutRes.growup_rank_head_layout, this)
    }
}
