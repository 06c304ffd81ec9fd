/*
 * Hosts one ChannelFragment in the flContainer slot and tells it whether to show a back button,
 * using the "force_show_back" extra. The base class's hooks drive setup: initViews reads
 * forceShowBack, so initData must have run first. The companion offers two ways in: a router path
 * with fixed levels, and a direct intent built from a JsonMap that also forces the back button.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import analytics.report.JsonMap
import app.router2.Router
import com.alvevel.business.app.BaseActivity
import com.alvevel.reading.R
import com.alvevel.reading.dialog.StatusBarUtil
import app.guide.HomePageSwitch

class GrowupHomeNewActivity : BaseActivity() {
    private var forceShowBack = false

    override fun initData(): Boolean {
        intent.getIntExtra("level_top", 1)
        intent.getIntExtra("level_2nd", 0)
        // This defaults to false when the extra is absent; of the shown entry points, only
        // openWithLevels sets it to true.
        forceShowBack = intent.getBooleanExtra("force_show_back", false)
        return true
    }

    override fun getViews() {
    }

    override fun registerListeners() {
    }

    override fun initViews() {
        val fm = supportFragmentManager
        // A fragment restored with the saved state is set up again instead of adding a second one.
        val restored = fm.findFragmentById(R.id.flContainer) as? ChannelFragment
        val fragment = restored ?: ChannelFragment.create()
        // The flag is applied to a restored fragment as well as a new one, so after recreation it
        // follows the current intent.
        fragment.setShowBackButton(forceShowBack)
        fragment.setUserVisibleHint(true)
        // A fragment is added only when none was restored, so the container never holds two.
        if (restored == null) {
            val ft = fm.beginTransaction()
            ft.add(R.id.flContainer, fragment)
            ft.commit()
        }
    }

    override fun isHomePage(): Boolean {
        // When the back button is forced, the activity never reports itself as the home page;
        // otherwise it defers to HomePageSwitch.
        if (forceShowBack) {
            return false
        }
        return HomePageSwitch.alwaysTrue()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_growup_home_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.applyDefaultStatusBar(this)
    }

    override fun onResume() {
        // Portrait is requested before super.onResume runs, and only when the orientation differs,
        // so an activity already in portrait is not asked again.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onResume()
    }

    companion object {
        fun open(activity: Activity) {
            // The formatted route is "/honor/new_home?level_top=1&level_2nd=0", which matches
            // initData's defaults and carries no force_show_back.
            Router.getInstance()
                .open(
                    activity, String.format(
                        "/honor/new_home?level_top=%d&level_2nd=%d",
                        1,
                        0
                    )
                )
        }

        fun openWithLevels(context: Context, param: JsonMap) {
            val i = Intent(context, GrowupHomeNewActivity::class.java)
            i.putExtra("level_top", param.getInt("level_top"))
            i.putExtra("level_2nd", param.getInt("level_2nd"))
            // The flag is always true here, so activities opened this way show the back button and
            // isHomePage returns false.
            i.putExtra("force_show_back", true)
            context.startActivity(i)
        }
    }
}
