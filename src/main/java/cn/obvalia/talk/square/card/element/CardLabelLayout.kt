/*
 * Builds a single row of tags for a square card inside a FlowLabelSingleLineLayout. The row holds
 * a topic tag from the first label, one grey text tag per keyword, and a trailing icon tag.
 * bindLabels clears the row and resets hasLabel on each call, so a recycled card can be rebound.
 * hasLabel tracks whether a tag is already present, and the first text tag gets no left margin
 * only when no tag came before it. The whole strip is hidden when the icon tag is its only child.
 */
package cn.obvalia.talk.square.card.element

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.R
import app.router2.Router
import app.widget.ViewUtils

import cn.obvalia.talk.ui.moments.model.square.KeywordData
import cn.obvalia.talk.ui.moments.model.square.Label
import cn.obvalia.talk.ui.moments.model.square.LabelData
import cn.obvalia.talk.ui.widget.FlowLabelSingleLineLayout

import com.obvalia.utils.DisplayUtils

class CardLabelLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set once the row has a tag; createTextLabel reads it to decide the left margin.
     */
    private var hasLabel = false
    /**
     * Horizontal padding of 12dp, shared by all three tag kinds.
     */
    private var horizontalPadding = 0
    /**
     * Gap between the topic icon and the topic text.
     */
    private var drawablePadding = 0
    /**
     * Fixed height of 24dp, used by every tag.
     */
    private var tagHeight = 0

    init {
        inflate(context, R.layout.growup_card_media_label,this)
        horizontalPadding = DisplayUtils.dpToPx(12f,context)
        DisplayUtils.dpToPx(6f,context)
        drawablePadding = DisplayUtils.dpToPx(6f,context)
        tagHeight = DisplayUtils.dpToPx(24f,context)
    }

    /**
     * Gives the tag an 8dp left margin unless the row is still empty. For example, with no topic
     * tag, the first keyword gets margin 0 and sets hasLabel, so the next keyword gets 8dp.
     */
    private fun createTextLabel(name: String): View {
        val textLabel = TextView(context)
        textLabel.text = name
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            tagHeight
        )
        params.leftMargin = DisplayUtils.dpToPx(8f,context)
        // The first label in the row gets no left margin
        if(!hasLabel){
            params.leftMargin = 0
            hasLabel = true
        }
        textLabel.layoutParams = params
        textLabel.gravity = Gravity.CENTER
        textLabel.setTextColor(Color.parseColor("#999999"))
        textLabel.setBackgroundResource(R.drawable.growup_bg_corner_1acccccc_20)
        textLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f)
        textLabel.setPadding(
            horizontalPadding,0,horizontalPadding,0)

        return textLabel
    }

    /**
     * Always uses an 8dp left margin and does not consult hasLabel, since it is added last.
     */
    private fun createIconLabel(): View {
        val iconLabel = ImageView(context)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            tagHeight
        )
        params.leftMargin = DisplayUtils.dpToPx(8f,context)
        iconLabel.layoutParams = params
        iconLabel.setImageResource(R.drawable.growup_card_label)
        iconLabel.setBackgroundResource(R.drawable.growup_bg_corner_1acccccc_20)
        iconLabel.setPadding(
            horizontalPadding,0,horizontalPadding,0)

        return iconLabel
    }

    /**
     * Uses margin params with no margins set, because it is only ever created as the first child
     * of the row.
     */
    private fun createTopicLabel(name: String): View {
        val topicLabel = TextView(context)
        topicLabel.text = name
        topicLabel.setTextColor(Color.parseColor("#32D2FF"))
        topicLabel.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            tagHeight)
        topicLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f)
        topicLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.growup_topic_icon,0,0,0)
        topicLabel.compoundDrawablePadding = drawablePadding
        topicLabel.gravity = Gravity.CENTER
        topicLabel.setBackgroundResource(R.drawable.growup_bg_corner_1a32d2ff_20)
        topicLabel.setPadding(
            horizontalPadding,0,horizontalPadding,0)
        return topicLabel
    }

    fun bindLabels(labelData: LabelData?,keywordData: KeywordData?){
        // The row is cleared before hasLabel is reset, so margins are computed as for an empty
        // row.
        findViewById<FlowLabelSingleLineLayout>(R.id.flowLabelList).removeAllViews()
        hasLabel = false
        if (labelData != null) {
            val list: List<Label>? = labelData.labels
            if(!list.isNullOrEmpty()){
                // Only the first label becomes a tag, and a null labeltext shows as an empty tag.
                val topicLabel = createTopicLabel(list[0].labeltext?:"")
                topicLabel.setOnClickListener {
                    // Opens the first label's labelroute in the activity of the tapped view.
                    Router.getInstance().open(ViewUtils.getActivity(it), list[0].labelroute)
                }
                // Marks the row as started, so every keyword tag that follows gets an 8dp margin.
                hasLabel = true
                findViewById<FlowLabelSingleLineLayout>(R.id.flowLabelList).addView(topicLabel)
            }
        }
        if (keywordData != null) {
            if (keywordData.labelInfos != null) {
                // A keyword with a null label still adds a tag, with empty text.
                for (info in keywordData.labelInfos!!) {
                    val name = info.label ?: ""
                    val label = createTextLabel(name)
                    findViewById<FlowLabelSingleLineLayout>(R.id.flowLabelList).addView(label)
                }
            }
        }
        // The icon tag is appended on every bind, so the row always has at least one child.
        findViewById<FlowLabelSingleLineLayout>(R.id.flowLabelList).addView(createIconLabel())

        val childCount = findViewById<FlowLabelSingleLineLayout>(R.id.flowLabelList).childCount
        // The icon tag alone means there is nothing else to show. For example, no topic and no
        // keywords gives childCount 1 and the strip becomes GONE, while one keyword gives 2 and it
        // becomes VISIBLE.
        if (childCount <= 1) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }
}
