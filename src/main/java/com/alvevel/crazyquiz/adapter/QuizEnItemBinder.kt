/*
 * Binds one level card of the English quiz home list and sends its taps to
 * CrazyQuizHomeEnActivity. bindView copies images and the lock, VIP and selection flags from
 * LevelData into the view and registers this binder as its click listener. onClick then uses the
 * tapped id and those same flags to open the level, select the card or show the ranking dialog.
 */
package com.alvevel.crazyquiz.adapter

import android.view.View
import app.util.ContextUtils
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.crazyquiz.CrazyQuizHomeEnActivity
import com.alvevel.crazyquiz.CrazyQuizStats
import com.alvevel.crazyquiz.ViewIds
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.view.ItemQuizEnView

class QuizEnItemBinder(
    private val levelData: LevelData,
    index: Long,
    private val itemRatio: String,
    private val isHistory: Boolean,
    animate: Boolean,
) : RecyclerItemBinder<ItemQuizEnView>(ItemQuizEnView::class.java), View.OnClickListener {
    override fun bindView(view: ItemQuizEnView?, position: Int, viewType: Int) {
        view?.setItemClickListener(this)
        view?.setLevelBoardListener(this)
        view?.setStarImg(levelData.enStarImg)
        view?.setLevelNameImg(levelData.levelNameImg)
        view?.setShowBreath(levelData.showBreath)
        // Lock state picks both the level image and the background from the matching LevelData
        // pair.
        if (levelData.locked) {
            view?.setLevelImg(levelData.levelImgLocked)
            view?.setBackgroundImg(levelData.bgLocked)
        } else {
            view?.setLevelImg(levelData.levelImgUnlocked)
            view?.setBackgroundImg(levelData.bgUnlocked)
        }
        view?.setIsVip(levelData.isVip)
        view?.setIsSelected(levelData.isSelected)
        view?.setLevel(levelData.level)
        view?.updateLevelState(levelData.showBreath, levelData.locked, isHistory, levelData.isVip)
        view?.setIsFirstItem(position == 0)
        // The last row is itemCount - 1, so with five items only position 4 is marked as the end
        // item.
        view?.setIsEndItem(position == (holder.itemCount - 1))
    }

    override fun onClick(view: View?) {
        val activity = ContextUtils.getActivity(view?.context) ?: return
        if (view?.id == ViewIds.ivLevel || view?.id == ViewIds.ivStartGame) {
            if (activity is CrazyQuizHomeEnActivity) {
                // A tap on an already selected, unlocked card starts the level, and the stats call
                // records which of the two buttons was hit.
                if (levelData.isSelected && !levelData.locked) {
                    if (view.id == ViewIds.ivStartGame) {
                        CrazyQuizStats.trackStartGameClick(levelData.level)
                    } else {
                        CrazyQuizStats.trackLevelButtonClick(levelData.level)
                    }
                    activity.onLevelSelected(levelData)
                } else {
                    // Otherwise history or unlocked cards only become selected, while a locked
                    // card outside history is still passed to onLevelSelected.
                    if (isHistory || !levelData.locked) {
                        activity.selectLevelCard(levelData)
                    } else {
                        activity.onLevelSelected(levelData)
                    }
                }
            }
        } else if (view?.id == ViewIds.tvListBoard) {
            CrazyQuizStats.trackRankingEntryClick(levelData.level)
            if (activity is CrazyQuizHomeEnActivity) {
                activity.showLevelDialog(levelData)
            }
        }
    }
}
