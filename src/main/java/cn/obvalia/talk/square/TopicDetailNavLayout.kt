/*
 * Provides the topic page's nav bar: a back button and a topic title. TopicDetailActivity switches
 * its look from the app bar scroll listener through setOpaqueStyle and setTransparentStyle. The
 * isTransparent flag makes repeated calls in the same direction no-ops, so the views are restyled
 * only on an actual change.
 */
package cn.obvalia.talk.square

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.business.app.BaseActivity
import growup.core.res.R
import kotlinx.android.synthetic.main.growup_topic_detail_nav.view.*

class TopicDetailNavLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Starts true, so a first setTransparentStyle call changes nothing and the layout's own look
    // stays in place.
    private var isTransparent = true

    init {
        View.inflate(context, R.layout.growup_topic_detail_nav, this)

        // Back is handled only when the host is a BaseActivity.
        ivBack2.setOnClickListener {
            (context as? BaseActivity)?.onBackPressed()
        }
    }

    fun setTitleWithIcon(titleStr: String?, icon: Int) {
        tvTopicNavTitle?.text = titleStr
        // Only types 1 and 3 set an icon. Any other value keeps whatever drawable the title
        // already has.
        when (icon) {
            1 -> {
                tvTopicNavTitle?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.growup_icon_tag_black,
                    0, 0, 0
                )
            }
            3 -> {
                tvTopicNavTitle?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.growup_icon_super_tag_black,
                    0, 0, 0
                )
            }
        }
    }

    fun setTransparentStyle() {
        if (!isTransparent) {
            ivBack2.setImageResource(R.drawable.growup_icon_back_white_2)
            tvTopicNavTitle.visibility = View.GONE
            // Fully transparent, so the header shows through the bar.
            setBackgroundColor(Color.parseColor("#00000000"))
            isTransparent = true
        }
    }

    fun setOpaqueStyle() {
        if (isTransparent) {
            ivBack2.setImageResource(R.drawable.growup_icon_back_black)
            tvTopicNavTitle.visibility = View.VISIBLE
            setBackgroundColor(Color.parseColor("#ffffff"))
            isTransparent = false
        }
    }
}
