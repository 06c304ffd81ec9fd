/*
 * Shows the shared subtitle list in a vertical RecyclerView and treats the row lying under a fixed
 * marker line as the selected one. On each scroll, the line and the visible rows are measured on
 * screen, and the row the line crosses is highlighted. That subtitle's start time in milliseconds
 * is stored, shown in the time label, and handed by the play button to a SelectListener host
 * before the video is paused. Subtitle lists arrive through a view-lifecycle observer on
 * SubtitleLiveData, which also reapplies the index passed to newInstance.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.PauseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.SelectListener
import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.LayoutRes2
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.growup_subtitle_vertical_scroll_fg.*

class SubtitleVerticalFragment : Fragment() {


    companion object {
        /**
         * Holds the index to select and scroll to each time a list arrives.
         */
        private const val KEY_CURRENT_INDEX = "key_current_index"

        fun newInstance(
            index: Int
        ): SubtitleVerticalFragment {
            val fragment = SubtitleVerticalFragment()

            val args = Bundle()
            args.putInt(KEY_CURRENT_INDEX, index)
            fragment.arguments = args

            return fragment
        }
    }

    // host activity, held between onAttach and onDetach
    private var context: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = activity
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                LayoutRes2.growup_subtitle_vertical_scroll_fg, container, false
            )
    }

    // Holds the start time in milliseconds of the selected subtitle, or null when the list has no
    // entry there; updateTimeLabel shows it and onSelected receives it.
    private var currentStartTime: Long? = 0


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )

        rvSubtitle.layoutManager = linearLayoutManager

        val subtitles: MutableList<SubtitleInfo> = ArrayList<SubtitleInfo>()

        rvSubtitle.adapter = SubtitleAdapter(subtitles)
        rvSubtitle.isNestedScrollingEnabled = false

        rvSubtitle.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Starts at -1 so that the first row found under the line, even row 0, counts as a
            // change.
            private var currentIndex: Int? = -1
            // Reused first for the line's position and then for each row's position; index 1 holds
            // the screen y coordinate.
            private val rect2 = IntArray(2)

            private var top: Int? = 0

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)

                // screen position of the marker line; the item crossing it becomes selected
                lineSubtitle.getLocationOnScreen(rect2)
                top = rect2[1]

                val firstIndex = linearLayoutManager.findFirstVisibleItemPosition()
                val lastIndex = linearLayoutManager.findLastVisibleItemPosition()
                Logger2.d("cccc:position:$firstIndex,$lastIndex ")
                for (i in firstIndex..lastIndex) {
                    val view = linearLayoutManager.findViewByPosition(i)
                    if (view != null) {
                        view.getLocationOnScreen(rect2)
                        Logger2.d("cccc:rect2:" + rect2[1] + "," + (view.height + rect2[1]))
                        Logger2.d("cccc:line:" + top + " ，$i")
                        // The range is half open. With the line at y 500, a row at y 480 of height
                        // 60 covers 480 to 539 and is picked. When the line sits exactly on the
                        // border between two rows, the lower row is picked.
                        if (top!! >= rect2[1] && top!! < (view.height + rect2[1])) {

                            // The list is rebound and the label updated only when the row under
                            // the line changes, so scrolling within one row causes no extra work.
                            if (currentIndex == null || currentIndex != i) {
                                val subtitleAdapter: SubtitleAdapter? =
                                    rv.adapter as? SubtitleAdapter
                                subtitleAdapter?.setSelectedIndex(i)
                                rv.adapter?.notifyDataSetChanged()

                                // The start time is read from the LiveData's current list at the
                                // same position, which is the list the observer below gives the
                                // adapter.
                                val subtitleInfo = SubtitleLiveData.getInstance().value?.get(i)
                                currentStartTime = subtitleInfo?.startTime

                                updateTimeLabel()
                                currentIndex = i
                            }
                            // Stops at the first row crossing the line, even when that row is
                            // already selected.
                            break
                        }
                    }
                }


            }
        })

        val observer = object : Observer<List<SubtitleInfo>> {
            override fun onChanged(t: List<SubtitleInfo>?) {
                Logger2.d("cccc:subtitle update $t")

                val renderAdapter: SubtitleAdapter? = rvSubtitle?.adapter as? SubtitleAdapter
                if (renderAdapter != null) {
                    renderAdapter.setSubtitles(t)
                    renderAdapter.notifyDataSetChanged()

                    // This is null only when the fragment was created without arguments. The same
                    // stored index is reapplied on every new list, not only the first.
                    val argIndex = arguments?.getInt(KEY_CURRENT_INDEX)
                    if (argIndex != null) {
                        renderAdapter.setSelectedIndex(argIndex)
                        (rvSubtitle.layoutManager as LinearLayoutManager).scrollToPosition(argIndex)
                    }
                }
            }
        }

        SubtitleLiveData.getInstance().observe(viewLifecycleOwner, observer)


        ivPlay2.setOnClickListener {
            // Each of the three host roles is checked separately, so a host implementing only some
            // of them gets only those calls.
            val selectedListener = context as? SelectListener
            selectedListener?.onSelected(currentStartTime)

            val activity = context as? PGCStudyActivity
            activity?.pauseVideo()
            val pauseListener = context as? PauseListener
            pauseListener?.onPause2()
        }

        // start from the first subtitle's time
        val subtitleInfo = SubtitleLiveData.getInstance().value?.getOrNull(0)
        // getOrNull leaves the time null on an empty or unset list, and the label then shows zero.
        currentStartTime = subtitleInfo?.startTime

        updateTimeLabel()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateTimeLabel() {
        tvTime2?.let {
            // Milliseconds are cut to whole seconds: 75500 ms becomes 75 s and shows as 01:15.
            it.text = DateUtils.formatElapsedTime((currentStartTime ?: 0L) / 1000)
        }
    }

}
