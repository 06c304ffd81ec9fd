/*
 * Hosts one tab fragment under a navigation bar whose right "more" icon opens a popup menu. The
 * companion functions open the screen either through a router path or directly with request code
 * 0, and may pass a "pageIndex" extra that initViews reads to build the fragment. When a screen
 * started from here returns result code 100, this activity passes 100 on to its own caller and
 * finishes, so a chain of these screens closes together.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Intent
import android.view.View
import core.shared.growup.R
import analytics.report.JsonMap
import cn.cydevex.ui.widget.queryview.QueryListView
import cn.obvalia.talk.ui.moments.honor.pgc.view.MoreMenuPopup
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.NavigationBar
import com.obvalia.utils.Logger2
import app.router2.Router

@Suppress("Unused")
class PGCRecActivity : BaseActivity() {

    companion object {

        fun startDub(activity: Activity) {
            Router.instance()
                .open(activity, "/honor/dub?pageIndex=0")
        }

        fun startWithParams(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, PGCRecActivity::class.java)
            // The extra is copied only when the key maps to a non-null object, and it is read
            // again with getInt: {"pageIndex": 2} gives an extra of 2, while a missing key leaves
            // no extra and initViews falls back to 1.
            val pageIndex = param.getObject("pageIndex");
            pageIndex?.let {
                intent.putExtra("pageIndex", param.getInt("pageIndex"))
            }
            activity.startActivityForResult(intent, 0)
        }

        fun showPGCRec(activity: Activity) {
            val intent = Intent(activity, PGCRecActivity::class.java)
            activity.startActivityForResult(intent, 0)
        }
    }

    private var rightImageView: View? = null
    private var popupMenu: MoreMenuPopup? = null

    override fun getLayoutResId(): Int {
        return R.layout.growup_act_qu_study
    }

    override fun initViews() {
        findViewById<NavigationBar>(R.id.navBar)
            .setRightImageResource(R.drawable.growup_ic_more)
        rightImageView = findViewById<View>(R.id.ivRight)
        popupMenu = MoreMenuPopup(this)

        // showPGCRec never sets the extra, so it always gets index 1.
        val pageIndex = intent.getIntExtra("pageIndex", 1)
        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        beginTransaction.add(R.id.llQuContainer, PgcTabFragment.newInstance(pageIndex))
        beginTransaction.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("onActivityResult $requestCode,$resultCode")
        // 100 works as a close-all signal that is passed up to the caller.
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
    }


    override fun getViews() {
    }

    override fun initData(): Boolean {
        return true
    }

    override fun registerListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // A safe call is used because findViewById returns null when the layout has no lvPgcRec.
        findViewById<QueryListView>(R.id.lvPgcRec)?.clear()
    }

    override fun onNavBarRightViewClick() {
        // Nothing is shown if initViews has not created the popup; the view found in initViews is
        // preferred over the bar's own right view.
        popupMenu?.let { pm ->
            if (rightImageView != null) {
                pm.showAt(rightImageView!!)
            } else {
                pm.showAt(mNavBar.rightView)
            }
        }
    }

}
