/*
 * Load-more footer that switches between a running animator and an inflated error view. Every
 * constructor ends in initFooter, which builds both and hides the error view. showNoMore and
 * showIdle then toggle the two in opposite directions.
 */
package cn.obvalia.talk.notice.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.network.LayoutIds
import com.alvevel.business.recycler.LoadingMoreView
import com.alvevel.business.recycler.RefreshHeaderAnimator

class StuLoadingMoreView : LoadingMoreView {
    private var loadMoreDelegate: RefreshHeaderAnimator? = null

    private var errorView: View? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        initFooter()
    }

    private fun initFooter() {

        loadMoreDelegate = RefreshHeaderAnimator(this)
        // Inflated with attachToRoot false, so the addView call below attaches it exactly once.
        errorView = LayoutInflater.from(context).inflate(
                LayoutIds.picbase_recyclerview_refresh_footer_error, this, false
        )
        addView(errorView)
        errorView?.visibility = View.GONE
    }

    fun showNoMore() {
        loadMoreDelegate?.apply {
            this.setVisible(false)
            this.stop()
        }
        errorView?.visibility = View.VISIBLE
    }

    fun showIdle() {
        loadMoreDelegate?.apply {
            this.setVisible(true)
            this.start()
        }
        errorView?.visibility = View.GONE
    }

    /**
     * The listener can only fire while the error view is visible, that is, after showNoMore.
     */
    fun setErrorClickListener2(listener: OnClickListener) {
        errorView?.setOnClickListener(listener)
    }
}
