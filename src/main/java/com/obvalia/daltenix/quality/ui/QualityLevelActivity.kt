package com.obvalia.daltenix.quality.ui

import android.app.Activity
import android.content.Intent
import analytics.report.JsonMap

/**
 * 质量页的分级学习入口: the quality page of a book opened for level learning (learn_type 1) and on
 * every tablet. It shows the book as QualityActivity does.
 */
class QualityLevelActivity : QualityActivity() {

    companion object launcher {
        /**
         * The extras are the ones QualityActivity reads in initData.
         */
        fun start(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, QualityLevelActivity::class.java)
            intent.putExtra("book_id", param.getLong("book_id"))
            intent.putExtra("libType", param.getInt("libType"))
            activity.startActivity(intent)
        }
    }
}
