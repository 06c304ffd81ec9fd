/*
 * Binds the footer row that expands or collapses folded comments and opens a tip dialog about
 * folding. Expanding calls the presenter's loadMoreComments(0) and collapsing calls removeFooter.
 * Every action also reports an analytics event that carries the live id. The folded flag lives in
 * the item, so setFoldUI shows the stored state on each bind.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.adapter

import app.analytics.ReportUtils
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastDetailPresenter
import cn.obvalia.talk.ui.moments.honor.podcast.view.CommentFoldLayout
import cn.obvalia.talk.ui.widget.FoldStateTipDialog
import com.alvevel.business.recycler.RecyclerItemBinder
import com.obvalia.utils.AppContext

class CommentFoldItem(
        private val foldCommentCount: Long,
        private var folded: Boolean,
        val mHelper: PodcastDetailPresenter,
        val helper: PodcastDetailPresenter)
    : RecyclerItemBinder<CommentFoldLayout>(CommentFoldLayout::class.java) {

    private fun buildReportParams(): Map<String, String> {
        val map = HashMap<String,String>(1)
        // Without live info the reported lid is "0".
        map["lid"] = (mHelper.getLiveInfo()?.lid ?: 0L).toString()
        return map
    }

    fun setFolded(folded: Boolean) {
        this.folded = folded
    }

    override fun bindView(layout: CommentFoldLayout?, position: Int, size: Int) {
        layout?.apply {
            setFoldUI(folded)
            setFoldCommentCount(foldCommentCount)
            actionClickListener = object : CommentFoldLayout.OnFoldActionListener {
                override fun onFolded() {
                    helper.removeFooter()
                    setFolded(true)
                    ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击收起被折叠评论", buildReportParams())
                }

                override fun onUnfolded() {
                    helper.loadMoreComments(0)
                    setFolded(false)
                    ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击展开被折叠评论", buildReportParams())
                }

                override fun onActionClick() {
                    // The dialog falls back to lid 0 in the same way as the reports.
                    FoldStateTipDialog.show(this@apply.context, mHelper.getLiveInfo()?.lid ?: 0L)
                    ReportUtils.reportWithParams(AppContext.getContext(), "Post_report", "点击问号按钮", buildReportParams())
                }
            }
        }
    }

}
