/*
 * Shows one tag's feed full screen. start builds an intent from a JsonMap, initData reads the tag
 * id and title back from it, and initViews puts a SubPageFragment for that tag under a title bar.
 * The extra keys "tag_id" and "title" must match between start and initData.
 */
package com.alvevel.cartoon.ui

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.R
import analytics.report.JsonMap
import app.util.NavBarUtils
import com.alvevel.business.app.BaseActivity
import java.net.URLDecoder
import kotlin.jvm.JvmStatic

class CartoonTagDetailActivity : BaseActivity() {

    private var title: String? = null
    private var tagId: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.cartoon_activity_tag_detail
    }

    override fun getViews() {
        val clTitleBar = findViewById<ConstraintLayout>(R.id.clTitleBar)
        NavBarUtils.fitTitleBar(this, clTitleBar)
    }

    override fun initData(): Boolean {
        // If the extra is missing, tagId stays 0 and is passed to the fragment as is.
        tagId = intent.getLongExtra("tag_id", 0)
        title = intent.getStringExtra("title")
        return true
    }

    override fun initViews() {
        val fragment = SubPageFragment.newInstance(0, tagId)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.flContainer, fragment)
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // but the add can then be lost on restore.
        transaction.commitAllowingStateLoss()

        findViewById<ImageView>(R.id.ivTagBack).setOnClickListener {
            // The back action is skipped once the activity is being destroyed.
            if (!isDestroy) {
                onBackPressed()
            }
        }
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
    }

    override fun registerListeners() {

    }

    override fun isForceLandscape(): Boolean {
        if (canLandscape()) {
            return true
        } else {
            return super.isForceLandscape()
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, param: JsonMap) {
            val tagId = param.getLong("tag_id")
            val title = param.getString("title")

            val intent = Intent(activity, CartoonTagDetailActivity::class.java)
            intent.putExtra("tag_id", tagId)
            // The title arrives URL-encoded in the map. It is decoded here, so initData can store
            // it without further work.
            intent.putExtra("title", URLDecoder.decode(title, "utf-8"))
            activity.startActivity(intent)
        }
    }

}
