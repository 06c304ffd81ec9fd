/*
 * Shows the shared subtitle list in a vertical RecyclerView backed by a SubtitleSelectAdapter, and
 * slides in from and out to the right. The list starts empty. An observer on the SubtitleLiveData
 * instance, bound to the view lifecycle, pushes every new list into the adapter and rebinds all
 * rows. The change-sentence button asks a PGCRecordActivity host to remove this fragment and does
 * nothing under any other host.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.AnimRes
import app.drawable.LayoutRes2
import app.util.DeviceUtils
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo
import com.obvalia.utils.Logger2
import kotlinx.android.synthetic.main.growup_subtitle_select_fg.*

class SubtitleSelectFragment : Fragment() {

    companion object {
        fun newInstance(): SubtitleSelectFragment {
            return SubtitleSelectFragment()
        }
    }

    // host activity, held between onAttach and onDetach
    private var context: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the host activity rather than the context argument, so the cast in the click
        // handler can see a PGCRecordActivity.
        this.context = activity
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    // Only the enter flag picks the animation: entering slides in from the right and leaving
    // slides out to the right, while transit and nextAnim are ignored.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        return if (enter) {
            AnimationUtils.loadAnimation(context, AnimRes.growup_translate_right_in)
        } else {
            AnimationUtils.loadAnimation(context, AnimRes.growup_translate_right_out)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.growup_subtitle_select_fg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        rvSubtitle2.layoutManager = linearLayoutManager

        val subtitles: MutableList<SubtitleInfo> = ArrayList<SubtitleInfo>()

        // Requires the fragment to be attached, because context is set only between onAttach and
        // onDetach.
        val adapter = SubtitleSelectAdapter(context!!, subtitles)
        rvSubtitle2.adapter = adapter

        // Each item gets 12dp on both sides and 5dp above and below, so two neighbouring rows end
        // up 10dp apart.
        val width = DeviceUtils.dpToPx(12f, context)
        val height = DeviceUtils.dpToPx(5f, context)

        rvSubtitle2.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.left = width
                outRect.top = height
                outRect.right = width
                outRect.bottom = height
            }
        })


        tvChangeSentence.setOnClickListener {
            val activity = context as? PGCRecordActivity
            activity?.removeSentenceFragment()
        }

        // Binding to viewLifecycleOwner stops updates once the view is destroyed. LiveData hands
        // over its current list, if it has one, as soon as the view becomes active, so the empty
        // starting list is replaced without waiting for a new post.
        SubtitleLiveData.getInstance().observe(viewLifecycleOwner, SubtitleObserver(adapter))
    }

    private class SubtitleObserver internal constructor(
        private var adapter: SubtitleSelectAdapter,
    ) : Observer<List<SubtitleInfo>> {

        override fun onChanged(t: List<SubtitleInfo>?) {
            onSubtitlesChanged(t)
        }

        fun onSubtitlesChanged(subtitles: List<SubtitleInfo>?) {
            Logger2.d("subtitle:cccc:$subtitles")
            adapter.setSubtitles(subtitles)
            // The setter does not notify, so the whole list is rebound here.
            adapter.notifyDataSetChanged()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
