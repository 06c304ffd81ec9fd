/*
 * Shows a paged list of weekly sign-in records in a QueryListView and refreshes the rows when
 * shared live data publishes a signed update. initData must run before initViews, because
 * initViews passes the list and adapter created in initData to startQuery. registerListeners
 * routes adapter record events to the view model. On each resume, the view model may show a
 * share-success dialog, and a result code 100 from a child screen finishes this one with 100 as
 * well.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.analytics.ReportUtils
import core.shared.growup.R
import analytics.report.JsonMap
import cn.cydevex.ui.widget.queryview.QueryListView
import cn.obvalia.talk.ui.moments.livedata.PgcSeekViewModel
import cn.obvalia.talk.ui.moments.livedata.PgcSignedWeekLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.view.ShareSuccessDialog
import cn.obvalia.talk.ui.moments.model.pgc.PgcSignedData
import cn.obvalia.talk.ui.moments.model.pgc.PgcWeekSignList
import com.alvevel.business.app.BaseActivity
import com.obvalia.utils.Logger2
import app.router2.Router

@Suppress("Unused")
class PgcSignWeekActivity : BaseActivity() {


    companion object {

        fun startSignWeek(activity: Activity) {
            Router.instance()
                    .open(activity, "")
        }

        fun startSignWeekForResult(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, PgcSignWeekActivity::class.java)
            // The caller receives this screen's result under request code 114.
            return activity.startActivityForResult(intent, 114)
        }
    }

    //打卡记录列表
    private var signWeekList: PgcWeekSignList? = null

    private var adapter: PgcSignWeekAdapter? = null

    /**
     * Lazy, so the provider is asked only on first access, when the activity already exists;
     * viewModel below delegates to it.
     */
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this).get(PgcSeekViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.growup_act_pgc_sign_week
    }

    override fun initViews() {
        findViewById<QueryListView>(R.id.lvSignWeek).startQuery(signWeekList, adapter)
        // Pulling from the start is turned off, so pages load only through queryMore.
        findViewById<QueryListView>(R.id.lvSignWeek).disablePullFromStart()
        // Starts loading the first page.
        signWeekList?.queryMore()
    }

    override fun getViews() {
    }

    override fun initData(): Boolean {
        signWeekList = PgcWeekSignList()
        adapter = PgcSignWeekAdapter(this, signWeekList!!)

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("onActivityResult $requestCode,$resultCode")
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
    }

    override fun registerListeners() {

        // Reading viewModel here creates it on first use.
        adapter?.recordListener = viewModel

        // The observer is bound to this activity's lifecycle, so it gets updates only while the
        // activity is active and is removed on destroy.
        PgcSignedWeekLiveData.getInstance().observe(this, object : Observer<PgcSignedData> {
            override fun onChanged(data: PgcSignedData) {
                Logger2.trace("yyyy:PgcSignedWeekLiveData:$data")
                // The changed data is merged into the list first, then every row is redrawn.
                signWeekList?.changeDataOfSignWeek(data)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private val viewModel by viewModelLazy

    override fun onResume() {
        super.onResume()
        viewModel.apply {
            Logger2.trace("yyyy:shells:${time}")
            // consumeSeekPending runs on every resume before time is checked, so it is called even
            // when time is zero or less; the dialog and the report need both conditions.
            if (consumeSeekPending()) {
                if (time > 0) {
                    ShareSuccessDialog.show(this@PgcSignWeekActivity, time, "")
                    ReportUtils.reportTaggedDefault("Fun_learning_banner", "")
                }
            }

        }

    }
}
