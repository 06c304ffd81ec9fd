/*
 * Adapter that shows topic tiles from a Topic list, each with a cover, a tag icon, a title and a
 * join count. bindItem picks the look from data.type: 1 is a normal topic, 3 is a super topic, and
 * every other value becomes a fixed entry for the topic square. Each tile gets a
 * TopicClickListener that opens topic.route and logs a click with the tile order.
 */
package cn.obvalia.talk.square.card.element

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.widget.ViewUtils
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.router2.Router
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.honor.podcast.detail.CountFormatter
import cn.obvalia.talk.ui.moments.model.square.Topic
import com.alvevel.business.app.AppInstance
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.obvalia.utils.DisplayUtils

class TopicCardItem(data: MutableList<Topic>) : BaseRecyclerAdapter<Topic>(data) {

    override fun getItemLayout(viewType: Int): Int {
        return LayoutRes2.growup_topic_new
    }

    override fun bindItem(holder: BaseRecyclerAdapter.SimpleViewHolder?, data: Topic, order: Int) {
        if (holder != null) {
            val ivCover = holder.findView(ViewIds.ivTopicCover) as ImageView
            val tvJoinCount = holder.findView(ViewIds.tvJoinCount) as TextView
            val tvTitle = holder.findView(ViewIds.tvTopicTitle) as TextView
            val ivTag = holder.findView(ViewIds.ivTopicTag) as ImageView

            // A blank or null image falls back to a bundled placeholder: the super-topic one for
            // type 3 and the generic one for every other type.
            if (data.image.isNullOrBlank()) {
                when (data.type) {
                    3 -> ivCover.setImageResource(DrawableIds.growup_icon_super_topic_holder)
                    else -> ivCover.setImageResource(DrawableIds.growup_icon_topic_holder)
                }
            } else {
                // Remote covers are drawn with rounded corners of 12 dp, converted to pixels for
                // this device.
                AppInstance.getAppComponent().socialService.displayRounded(
                    data.image,
                    ivCover,
                    DisplayUtils.dpToPx(12f, holder.itemView.context)
                )
            }

            when (data.type) {
                1 -> {
                    tvTitle.text = "     ${data.name}"
                    ivTag.setImageResource(DrawableIds.growup_icon_topic)

                    // A zero or negative count hides the text with INVISIBLE, so the tile keeps
                    // its layout size.
                    if (data.join_num <= 0) {
                        tvJoinCount.visibility = View.INVISIBLE
                    } else {
                        // Views are recycled, and the fallback branch puts an arrow drawable on
                        // this TextView, so it is cleared here before the count is shown.
                        tvJoinCount.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0
                        )
                        tvJoinCount.text =
                            CountFormatter.formatCount(data.join_num) + "人参与讨论"
                        // This is set back to VISIBLE because a recycled view may have been hidden
                        // by an earlier tile with no joins.
                        tvJoinCount.visibility = View.VISIBLE
                    }

                }
                3 -> {
                    tvTitle.text = "     ${data.name}"
                    ivTag.setImageResource(DrawableIds.growup_icon_super_topic)

                    if (data.join_num <= 0) {
                        tvJoinCount.visibility = View.INVISIBLE
                    } else {
                        tvJoinCount.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, 0, 0
                        )
                        tvJoinCount.text =
                            CountFormatter.formatCount(data.join_num) + "人参与讨论"
                        tvJoinCount.visibility = View.VISIBLE
                    }
                }
                else -> {
                    // Any type other than 1 or 3 ignores name and join_num and shows fixed text
                    // with the arrow drawable, always visible.
                    tvTitle.text = "    话题广场"
                    ivTag.setImageResource(DrawableIds.growup_icon_topic_square)
                    tvJoinCount.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, DrawableIds.growup_topic_more, 0
                    )
                    tvJoinCount.text = "查看更多话题"
                    tvJoinCount.visibility = View.VISIBLE
                }
            }

        }
        // With a null holder, the safe calls skip this line and the tile gets no listener.
        holder?.itemView?.setOnClickListener(TopicClickListener(holder, data, order))
    }

    private class TopicClickListener(
        private val holder: BaseRecyclerAdapter.SimpleViewHolder?,
        private val topic: Topic,
        private val order: Int
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val route = topic.route
            Router.get().open(ViewUtils.getActivity(holder?.itemView), route)
            val params = HashMap<String, String>()
            params["order"] = order.toString()
            // A null name is sent as an empty string, and topicId is sent in its string form.
            params["topic"] = topic.name ?: ""
            params["topic_id"] = topic.topicId.toString()
            PodcastTracker.logClick("2_Square_v1_page", "2_Default_area", "2_A512697_ele", params)
        }
    }
}
