/*
 * A control strip that inflates its own layout into itself and then exposes setters that write the
 * status icon, tip text, head avatar, elapsed and total time, and progress into those child views.
 * Recording animation is delegated to the DupRecordView status icon. The progress bar starts
 * locked with its node hidden. enableProgress and disableProgress switch interaction and the node
 * together. Only the end of a drag is reported, through onProgressDrag.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.media.video.ui.PlayProgressView

class DupBottomController : ConstraintLayout {
    /**
     * Status icon; it shows the tip drawable, runs the recording animation and receives the left
     * click listener.
     */
    private val tipStatusImage: DupRecordView
    private val tipStatusText: TextView
    private val currentTimeText: TextView
    private val headImage: ImageView
    private val totalTimeText: TextView
    private val progressBar: PlayProgressView

    /**
     * Gets the bar's progress value when a drag ends; drag start is ignored, and the default does
     * nothing.
     */
    var onProgressDrag: (Float) -> Unit = {}

    /**
     * True makes the head INVISIBLE, so it keeps its space in the layout; a later loadHeadImage
     * with a non-null URL sets it VISIBLE again.
     */
    var hideHead = false
        set(value) {
            field = value
            headImage.visibility = if (value) View.INVISIBLE else View.VISIBLE
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        // Inflating with attachToRoot true puts the children under this view, which the
        // findViewById lookups below rely on.
        LayoutInflater.from(context).inflate(LayoutRes2.growup_dup_bottom_controller, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The !! makes construction fail at once if the layout lacks one of these ids.
        tipStatusImage = findViewById<DupRecordView>(ViewIds.imgTipStatus)!!
        tipStatusText = findViewById<TextView>(ViewIds.textTipStatus)!!
        currentTimeText = findViewById<TextView>(ViewIds.textCurrentTime)!!
        headImage = findViewById<ImageView>(ViewIds.imageHead)!!
        totalTimeText = findViewById<TextView>(ViewIds.textTotalTime)!!
        progressBar = findViewById(ViewIds.progressBar)
        // Same state that disableProgress sets: node hidden, no dragging.
        progressBar.setHideNode(true)
        progressBar.setCanInteraction(false)
        progressBar.setOnDragProgressListener(object : PlayProgressView.OnDragProgressListener {
            override fun onDragStart() {

            }

            override fun onDragEnd(prog: Float) {
                onProgressDrag(prog)
            }
        })
    }

    /**
     * Ties the two states together: enable true makes the bar draggable and shows the node, false
     * locks it and hides the node.
     */
    private fun setProgressEnable(
        enable: Boolean
    ) {
        progressBar.setCanInteraction(enable)
        setProgressLoading(!enable)
    }

    fun disableProgress() {
        setProgressEnable(false)
    }

    fun enableProgress() {
        setProgressEnable(true)
    }

    /**
     * True hides the node without changing whether the bar accepts drags.
     */
    fun setProgressLoading(loading: Boolean) {
        progressBar.setHideNode(loading)
    }

    /**
     * A null URL leaves the head view and its visibility unchanged; otherwise the default avatar
     * is used as the loader's fallback image.
     */
    fun loadHeadImage(imageUrl: String?) {
        if (imageUrl != null) {
            headImage.visibility = View.VISIBLE
            AppInstance.getAppComponent().imageLoader.loadImage(imageUrl, headImage, DrawableIds.growup_default_avatar)
        }
    }

    fun startRecording() {
        tipStatusImage.startRecording()
    }

    fun stopRecording() {
        tipStatusImage.stopRecording()
    }

    /**
     * Formats whole seconds, for example 75 becomes "01:15" and 3725 becomes "1:02:05".
     */
    fun setCurrentSecond(second: Long) {
        currentTimeText.text = DateUtils.formatElapsedTime(second)
    }

    /**
     * Back to the start of a take: elapsed time 0 and an empty progress bar.
     */
    fun reset() {
        setCurrentSecond(0)
        setProgress(0f)
    }

    /**
     * Writes the text as given, with none of the formatting that setCurrentSecond applies.
     */
    fun setCurrentTime(str: String) {
        currentTimeText.text = str
    }

    /**
     * Each call replaces the status icon's previous listener.
     */
    fun setLeftClickListener(clickListener: (View) -> Unit) {
        tipStatusImage.setOnClickListener(ClickCallbackAdapter2(clickListener))
    }

    fun setProgress(prog: Float) {
        progressBar.setProgress(prog)
    }

    /**
     * The drawable is only painted while the status view is not recording.
     */
    fun setTipResource(@DrawableRes source: Int) {
        tipStatusImage.setImageResource(source)
    }

    fun setTipText(str: String) {
        tipStatusText.text = str
    }

    /**
     * Same formatting as setCurrentSecond, for example 75 becomes "01:15".
     */
    fun setTotalSecond(totalSecond: Long) {
        totalTimeText.text = DateUtils.formatElapsedTime(totalSecond)
    }

    fun setTotalTime(str: String) {
        totalTimeText.text = str
    }
}
