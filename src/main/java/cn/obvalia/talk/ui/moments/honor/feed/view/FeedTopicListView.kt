/*
 * Shows a padded card listing feed topic labels, plus a link that opens the full topic list.
 * Tapping a row opens that topic's route and sends an analytics event. setLabels forwards data to
 * TopicAdapter, which caps the visible rows at six and binds each one through TopicViewHolder.
 * Taps on rows and on the link do nothing unless the context is an Activity, because Router.open
 * is given one.
 */
package cn.obvalia.talk.ui.moments.honor.feed.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.drawable.DrawableIds
import app.drawable.LayoutRes
import app.drawable.ViewIds
import app.router2.Router
import app.util.DeviceUtils
import cn.obvalia.talk.ui.moments.model.feed.FeedLabel
import com.alvevel.business.app.AppInstance
import com.obvalia.utils.AppContext

class FeedTopicListView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {
    private val adapter = TopicAdapter(context)

    init {
        View.inflate(context, LayoutRes.growup_feed_topic_list_view, this)
        // Applies the same 5dp padding on all four sides.
        DeviceUtils.dpToPx(5f, context).let {
            setPadding(it, it, it, it)
        }

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rvTopicList).apply {
            this!!.layoutManager = layoutManager
            adapter = this@FeedTopicListView.adapter
        }
        findViewById<TextView>(ViewIds.tvLookMore)?.apply {
            this.setOnClickListener(TopicMoreClickListener(context))
        }

    }

    fun setLabels(labels: List<FeedLabel>?) {
        adapter.setLabels(labels)
    }

    class TopicAdapter(private val context: Context) :
        RecyclerView.Adapter<TopicViewHolder>() {
        /**
         * Starts empty, so getItemCount returns 0 before any data arrives.
         */
        private var labels: List<FeedLabel>? = ArrayList()
        fun setLabels(labels: List<FeedLabel>?) {
            // Null or empty input is ignored, so the previous labels stay on screen rather than
            // being cleared.
            if (labels.isNullOrEmpty()) {
                return
            }
            this.labels = labels
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
            // position is always below getItemCount, which never exceeds labels.size, so the index
            // stays in range.
            val label = labels!![position]
            holder.bind(label, position)
            // The listener captures this row's label, so a recycled holder gets a fresh listener
            // carrying its new label on every bind.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val activity = context as? Activity
                    if (activity == null) {
                        return
                    }
                    // A blank route stops before both navigation and the report, so only opened
                    // topics are counted. The report carries the label id as topicId.
                    if (label.labelroute.isNullOrBlank()) {
                        return
                    }
                    Router.getInstance().open(context as Activity, label.labelroute)
                    val extras = HashMap<String, String>()
                    extras["topicId"] = label.labelid.toString()
                    ReportUtils.reportWithParams(
                        AppContext.getInstance(),
                        "Rec_report",
                        "点击话题详情",
                        extras
                    )
                }
            })
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
            // Because the parent is null, the layout_ attributes on the item layout's root are not
            // applied, and the RecyclerView assigns default layout params.
            val view = LayoutInflater.from(context).inflate(LayoutRes.growup_feed_topic_item, null)
            return TopicViewHolder(context, view)
        }

        // Shows at most six topics
        override fun getItemCount(): Int {
            // For example, 10 labels give 6 rows, 4 labels give 4, and null gives 0.
            return if (labels != null) {
                if (labels!!.size > 6) {
                    6
                } else {
                    labels!!.size
                }
            } else {
                0
            }
        }
    }

    class TopicViewHolder(context: Context?, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView?>(ViewIds.tvTopicName)
        private val logoView = itemView.findViewById<ImageView?>(ViewIds.ivLogo)
        fun bind(label: FeedLabel?, i: Int) {
            // A null label leaves the holder's previous name and icon untouched.
            label?.let {
                // Blank text still sets an empty string, so a recycled holder never keeps the
                // previous topic's name.
                if (!it.labeltext.isNullOrBlank()) {
                    nameView?.text = it.labeltext
                } else {
                    nameView?.text = ""
                }
                // Without an icon URL a fixed fire drawable is shown; otherwise socialService
                // loads the image into logoView.
                if (it.icon.isNullOrBlank()) {
                    logoView?.setImageResource(DrawableIds.growup_icon_fire)
                } else {
                    AppInstance.getAppComponent().socialService.loadImage(
                        it.icon,
                        logoView
                    )
                }
            }

        }
    }

    /**
     * Handles the look-more link. With an Activity context it opens the "honor/labelall" route and
     * then sends a tagged report; with any other context it does nothing.
     */
    private class TopicMoreClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            val activity = context as? Activity
            if (activity == null) {
                return
            }
            Router.getInstance().open(context as Activity, "honor/labelall")
            ReportUtils.reportTagged(AppContext.getInstance(), "Rec_report", "点击更多话题")
        }

    }
}
