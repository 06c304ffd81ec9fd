/*
 * Shows a list of recommended videos, PgcRecList, for the flag and group id passed as arguments by
 * newInstance. onCreate reads the arguments, builds the list and the ChallengeReporter adapter,
 * gives the adapter this fragment's PgcSeekViewModel, and observes the shared
 * PgcSignedWeekLiveData. Rows load through loadData, not through the list view's own load-more.
 * EventBus messages change counts in the list as they do in FriendStudyFragment. onResume shows a
 * success dialog when the view model reports a pending seek.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.analytics.ReportUtils
import app.drawable.LayoutRes2
import app.daltenix.fragment.LazyFragment
import cn.obvalia.talk.ui.moments.honor.pgc.view.ShareSuccessDialog
import cn.obvalia.talk.ui.moments.livedata.PgcSeekViewModel
import cn.obvalia.talk.ui.moments.livedata.PgcSignedWeekLiveData
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.pgc.CollectActionInfo
import cn.obvalia.talk.ui.moments.model.pgc.PgcRecList
import cn.obvalia.talk.ui.moments.model.pgc.PgcSignedData
import com.obvalia.utils.AppContext
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import de.greenrobot.event.EventBus
import java.util.HashMap
import kotlinx.android.synthetic.main.growup_fg_qu_rec_video.*

/**
 * 推荐视频
 */
class RecVideoFragment : LazyFragment() {

    var recList: PgcRecList? = null
        private set
    var adapter: ChallengeReporter? = null
        private set
    private var context: Context? = null

    companion object {
        /**
         * The argument keys must match the ones read in onCreate and loadIfVisible.
         */
        fun newInstance(flag: Long, gid: Long, title: String): RecVideoFragment {
            val fragment = RecVideoFragment()
            val bundle = Bundle()
            bundle.putLong("key_flag", flag)
            bundle.putLong("key_gid", gid)
            bundle.putString("key_title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Created on the first getViewModel call, which comes from onCreate; it is scoped to this
    // fragment.
    private val viewModelLazy = lazy {
        ViewModelProviders.of(this).get(PgcSeekViewModel::class.java)
    }

    // Registered with observeForever, so it is not tied to the lifecycle; it keeps firing while
    // the fragment is stopped and must be removed in onDestroy.
    private var signedDataObserver = object : Observer<PgcSignedData?> {
        override fun onChanged(t: PgcSignedData?) {
            Logger2.a("yyyy:PgcSignedWeekLiveData2:${t} fragment:${this@RecVideoFragment}")

            recList?.changeDataOfSignWeek(t!!)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun loadIfVisible(newVisible: Boolean, isVisible: Boolean) {
        super.loadIfVisible(newVisible, isVisible)
        // Reports once for each change from hidden to visible. Flag 0 reports hot, flag 1 reports
        // latest, and any other flag reports with parameters; for example, flag 2, gid 7 and title
        // "X" give key_name=X and key_id="7".
        if (!isVisible && newVisible) {
            val bundle = arguments
            // Missing arguments default to 0 and an empty title, so a fragment created without
            // newInstance reports as flag 0.
            val flag = bundle?.getLong("key_flag") ?: 0L
            val gid = bundle?.getLong("key_gid") ?: 0L
            val title = bundle?.getString("key_title") ?: ""
            if (flag == 0L) {
                ReportUtils.reportTaggedDefault("Hot_push","热门推荐页面浏览次数")
            } else if (flag == 1L) {
                ReportUtils.reportTaggedDefault("Update_push","最新列表浏览次数")
            } else {
                val t = HashMap<String, String>()
                t["key_name"] = title
                t["key_id"] = gid.toString()
                ReportUtils.reportWithParams(AppContext.getContext(),"Fun_learning","列表浏览次数", t)
            }
        }
    }

    override fun loadData() {
        // The only fetch path, since onViewCreated turns off loading when the last item becomes
        // visible.
        recList?.queryMore()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Logger2.d("cccc:parentFragment:${parentFragment}")
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before recList exists, so events that arrive earlier fall through the
        // null-safe calls.
        EventBus.getDefault().register(this)

        val bundle = arguments
        val flag = bundle?.getLong("key_flag") ?: 0L
        val gid = bundle?.getLong("key_gid") ?: 0L
        val title = bundle?.getString("key_title") ?: ""

        Logger2.d("cccc:flag:${flag} gid:${gid}")

        recList = PgcRecList(flag, gid)
        // Needs the context stored by onAttach, which runs before onCreate.
        adapter = ChallengeReporter(context!!, (recList!!))


        adapter?.apply {
            setup(RecVideoFragment::class.java.name, flag, title)
        }
        adapter?.bindViewModel(getViewModel())

        // The LiveData is a shared singleton, so every instance of this fragment adds its own
        // observer.
        PgcSignedWeekLiveData.Companion.getInstance().observeForever(signedDataObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.growup_fg_qu_rec_video, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        PgcSignedWeekLiveData.Companion.getInstance().removeObserver(signedDataObserver)

        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        context = null
    }


    fun onEventMainThread(event: EventMessage?) {
        Logger2.d("cccc:event")
        when (event?.type) {
            PgcEvent.PGC_PLAY_DUB ->  {
                recList?.increasePlay(event.data as? Long ?: 0)
                adapter?.notifyDataSetChanged()
            }

            PgcEvent.PGC_FINISH_DUB -> {
                recList?.increaseDub(event.data as? Long ?: 0)
                adapter?.notifyDataSetChanged()
            }

            PgcEvent.PGC_FINISH_PERUSAL_DUB -> {
                recList?.increasePerusalDub(event.data as? Long ?: 0)
                adapter?.notifyDataSetChanged()
            }

            PgcEvent.PGC_COLLECT -> {

                val data = event.data as? CollectActionInfo

                if (data == null) {
                    return
                }
                recList?.notifyCollectCount(data.videoId, data.collectCnt, data.isCollect)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val viewModel = getViewModel()
        // consumeSeekPending is called first and runs on every resume, even when time is 0; the
        // dialog appears only when it returns true and time is positive.
        if (viewModel.consumeSeekPending() && viewModel.time > 0) {
            // This cast needs the attached context to be an Activity.
            val activity: Activity = this.context as Activity
            ShareSuccessDialog.show(activity, viewModel.time, "打卡成功")
            ReportUtils.reportTaggedDefault("Fun_learning_banner","打卡成功")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Turns off automatic load-more so that pages are fetched only through loadData.
        lvRecVideo.setLoadMoreOnLastItemVisible(false)
        lvRecVideo.startQuery(recList, adapter)

    }

    private fun getViewModel(): PgcSeekViewModel {
        return viewModelLazy.value
    }

}
