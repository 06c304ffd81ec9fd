/*
 * Binds one ranking row from a board entry; the rank shown is position + 1, so the first row reads
 * 1, and no row is marked as the current user.
 */
package com.alvevel.crazyquiz.adapter

import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.crazyquiz.model.BoardResponse
import com.alvevel.crazyquiz.view.UserBoardItemView

class UserBoardBinder(private val info: BoardResponse.BoardItem) :
    RecyclerItemBinder<UserBoardItemView>(UserBoardItemView::class.java) {
    override fun bindView(view: UserBoardItemView?, position: Int, viewType: Int) {
        view?.setAvatar(info.avatar)
        view?.setIsMyself(false)
        view?.setUserName(info.userName)
        view?.setNum(position + 1)
        view?.setStartNum(info.startNum)
        view?.setCostTime(info.costTime)
        view?.setShowDividerLine(true)
    }
}
