/*
 * Binds one level tile of the quiz home grid from LevelData and reports taps to
 * CrazyQuizHomeActivity, tracking the click before selecting the level; taps in any other activity
 * are ignored.
 */
package com.alvevel.crazyquiz.adapter

import android.view.View
import app.util.ContextUtils
import com.alvevel.business.recycler.RecyclerItemBinder
import com.alvevel.crazyquiz.CrazyQuizHomeActivity
import com.alvevel.crazyquiz.CrazyQuizStats
import com.alvevel.crazyquiz.model.LevelData
import com.alvevel.crazyquiz.view.ItemQuizView

class QuizItemBinder(
    private val levelData: LevelData, index: Int, private val itemRatio: String
) : RecyclerItemBinder<ItemQuizView>(ItemQuizView::class.java), View.OnClickListener {
    override fun bindView(view: ItemQuizView?, position: Int, viewType: Int) {
        // Even positions get true, so tiles alternate: position 0 true, 1 false, 2 true, each with
        // the same itemRatio.
        view?.setLevelRatio((position % 2 == 0), itemRatio)
        view?.setItemClickListener(this)
        // A locked level is disabled and shown with its locked image and background.
        view?.setLevelEnabled(!levelData.locked)
        view?.setStarImg(levelData.starImg)
        view?.setLevelNameImg(levelData.levelNameImg)
        view?.setShowBreath(levelData.showBreath)
        if (levelData.locked) {
            view?.setLevelImg(levelData.levelImgLocked)
            view?.setBackgroundImg(levelData.bgLocked)
        } else {
            view?.setLevelImg(levelData.levelImgUnlocked)
            view?.setBackgroundImg(levelData.bgUnlocked)
        }
    }

    override fun onClick(view: View?) {
        val activity = ContextUtils.getActivity(view?.context)
        if (activity != null && activity is CrazyQuizHomeActivity) {
            CrazyQuizStats.trackLevelButtonClick(levelData.level)
            activity.selectLevel(levelData)
        }
    }
}
