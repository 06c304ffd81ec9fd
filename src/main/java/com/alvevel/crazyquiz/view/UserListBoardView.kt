/*
 * Shows a leaderboard in a paging recycler, with the current user's own entry pinned in a separate
 * bottom row. Init inflates the layout, sets the recycler to pull-to-refresh and auto-load-more,
 * and registers this view as its page-offset listener. setRequest stores a BoardRequest and
 * reloads the list. onPageOffsetAcquired sends the stored request through QuizApi, tagged with
 * this view, then feeds the returned items to the recycler as UserBoardBinder rows and fills the
 * bottom self row. Requests carrying that tag are cancelled when the view detaches.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alvevel.business.recycler.BaseRefreshEmptyView
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.QuizApi
import com.alvevel.crazyquiz.ViewIds
import com.alvevel.crazyquiz.adapter.UserBoardBinder
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.model.BoardRequest
import com.alvevel.crazyquiz.model.BoardResponse
import com.obvalia.network.HttpTask
import com.obvalia.utils.toast.ToastManager

class UserListBoardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PageOffsetRefreshRecyclerView.PageOffsetListener {

    /**
     * Written only by setRequest. While it is null, onPageOffsetAcquired sends no request, so the
     * list stays empty until setRequest is called.
     */
    private var boardRequest: BoardRequest? = null

    init {
        inflate(context, LayoutIds.view_user_list_board, this)


        // Registers this view as the recycler's data source, so every load and reload goes through
        // onPageOffsetAcquired.
        findViewById<PageOffsetRefreshRecyclerView>(ViewIds.rcView).apply {
            this.setAutoLoadMore(true)
            this.setPageBreak(false)
            this.setPullToRefresh(true)
            this.setRefreshing(true)
            this.setOnPageOffsetDataAcquireListener(this@UserListBoardView)
        }

        // The empty state is changed only when emptyGroup exists and its first child is a
        // BaseRefreshEmptyView. That view gets a hint text in white, and its button is hidden. Any
        // other first child is left unchanged.
        findViewById<PageOffsetRefreshRecyclerView>(ViewIds.rcView).emptyGroup?.let { group ->
            if (group.childCount > 0) {
                group.getChildAt(0)?.let { child ->
                    if (child is BaseRefreshEmptyView) {
                        child.setHintText("暂无上榜人员，快来挑战！")
                        child.hintTv.setTextColor(Color.WHITE)
                        child.setBtnShow(false)
                    }
                }
            }
        }
    }


    /**
     * Stores the new request before calling reloadData, so the load that follows uses it rather
     * than the previous one.
     */
    fun setRequest(request: BoardRequest) {
        boardRequest = request
        findViewById<PageOffsetRefreshRecyclerView>(ViewIds.rcView).let {
            it.reloadData()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses the same tag that onPageOffsetAcquired passes to fetchChallengeRank, so it targets
        // the board requests this view started.
        HttpTask.cancelByTag(this)
    }

    fun setCloseListener(listener: OnClickListener) {
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(listener)
    }

    fun setCurrentLevel(int: Int) {
        findViewById<TextView>(ViewIds.tvTitle).apply {
            // For example, level 3 gives a title starting with "LV.3".
            text = "LV.${int}排行月榜"
        }
    }

    fun setStartGameListener(listener: OnClickListener) {
        findViewById<ImageView>(ViewIds.ivStartGame).setOnClickListener(listener)
    }

    // Shows the current user's own entry at the bottom, or hides it when there is none.
    private fun updateSelfItem(vBottomUserSelf: UserBoardItemView?, self: BoardResponse.BoardItem?) {
        // Visibility is set before the null check, so a null entry hides the row. Every call uses
        // ?. so a missing row view is skipped.
        vBottomUserSelf?.setRootViewVisible(self != null)
        if (self == null) return
        vBottomUserSelf?.setAvatar(self.avatar)
        vBottomUserSelf?.setIsMyself(true)
        vBottomUserSelf?.setUserName(self.userName)
        vBottomUserSelf?.setNum(self.num)
        vBottomUserSelf?.setStartNum(self.startNum)
        vBottomUserSelf?.setCostTime(self.costTime)
        vBottomUserSelf?.setShowDividerLine(false)
    }

    override fun onPageOffsetAcquired(recycler: PageOffsetRefreshRecyclerView?, pageOffset: Long) {
        boardRequest?.let {
            // The request is tagged with this view, which lets onDetachedFromWindow cancel it.
            QuizApi.fetchChallengeRank(this, it, object : BoardRequestCallback<BoardResponse>() {
                override fun onSuccess(response: BoardResponse?) {
                    val items = ArrayList<RecyclerItemBinder<*>>()
                    // If the response, its data or its items are null, the list stays empty. It is
                    // still passed to onDataReceived.
                    response?.data?.items?.forEach {
                        items.add(
                            UserBoardBinder(it)
                        )
                    }
                    recycler?.onDataReceived(items)

                    // Both branches call updateSelfItem; a null self hides the bottom row.
                    val self = response?.data?.self
                    if (self == null) {
                        updateSelfItem(
                            this@UserListBoardView.findViewById(ViewIds.vBottomUserSelf),
                            null
                        )
                    } else {
                        updateSelfItem(
                            this@UserListBoardView.findViewById(ViewIds.vBottomUserSelf),
                            self
                        )
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    // Shows the failure message and tells the recycler the load failed.
                    ToastManager.showLong(msg)
                    recycler?.onLoadFailed()
                }
            })
        }
    }
}
