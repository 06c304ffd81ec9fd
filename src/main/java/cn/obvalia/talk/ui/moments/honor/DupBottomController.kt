/*
 * A bottom control bar that shows a status icon, a status text, the current and total times, an
 * optional head image and a progress bar. The init block inflates dup_bottom_controller and looks
 * up every child view once. Later setters only push values into those views. The progress bar
 * starts with its node hidden and with interaction off. enableProgress and disableProgress switch
 * the interaction and the node visibility together. When the user finishes a drag, the bar reports
 * the final value through onProgressDrag.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvalia.talk.model.AccountModel
import com.alvevel.media.video.ui.PlayProgressView
import com.alvevel.reading.R

class DupBottomController(context: Context, set: AttributeSet?, defStyle: Int) : ConstraintLayout(context, set, defStyle) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    private val tipIcon: DupRecordView
    private val tipText: TextView
    private val currentTimeText: TextView
    private val headImage: ImageView
    private val totalTimeText: TextView
    private val progressBar: PlayProgressView
    /**
     * This is read when each drag ends, so assigning a new lambda later still takes effect. The
     * default does nothing.
     */
    var onProgressDrag: (progress: Float) -> Unit = {}
    var hideHead: Boolean = false
        set(value) {
            field = value
            // INVISIBLE hides the head image but keeps its space, so the time texts do not shift.
            headImage.visibility = if (value) View.INVISIBLE else View.VISIBLE
        }

    fun setTipText(str: String) {
        tipText.text = str
    }

    fun setCurrentTime(str: String) {
        currentTimeText.text = str
    }

    fun setCurrentSecond(second: Long) {
        // Formats whole seconds as elapsed time. For example, 75 gives "01:15" and 3725 gives
        // "1:02:05".
        currentTimeText.text = DateUtils.formatElapsedTime(second)
    }

    fun setTotalTime(str: String) {
        totalTimeText.text = str
    }

    fun setTotalSecond(second: Long) {
        totalTimeText.text = DateUtils.formatElapsedTime(second)
    }

    fun setProgress(progress: Float) {
        progressBar.setProgress(progress)
    }

    fun enableProgress() {
        setProgressEnable(true)
    }

    fun disableProgress() {
        setProgressEnable(false)
    }

    fun setTipResource(@DrawableRes resId: Int) {
        tipIcon.setImageResource(resId)
    }

    fun startTipAnimation() {
        tipIcon.startAnimation()
    }

    fun stopTipAnimation() {
        tipIcon.stopAnimation()
    }

    fun loadHeadImage(str: String) {
        // Makes the head visible again even when hideHead is true, and passes default_avatar as
        // the resource argument to the loader.
        headImage.visibility = View.VISIBLE
        AccountModel.getImageLoader().loadAutoChooseRes(str, headImage, R.drawable.default_avatar)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dup_bottom_controller, this, true)
        // Width -1 matches the parent and height -2 wraps the content.
        layoutParams = ConstraintLayout.LayoutParams(-1, -2)

        tipIcon = findViewById<DupRecordView>(R.id.imgTipStatus)!!
        tipText = findViewById<TextView>(R.id.textTipStatus)!!
        currentTimeText = findViewById<TextView>(R.id.textCurrentTime)!!
        headImage = findViewById<ImageView>(R.id.imageHead)!!
        totalTimeText = findViewById<TextView>(R.id.textTotalTime)!!
        progressBar = findViewById<PlayProgressView>(R.id.progressBar).apply {
            // The starting state matches disableProgress(): no interaction and a hidden node.
            setHideNode(true)
            setCanInteraction(false)
            setOnDragProgressListener(object : PlayProgressView.OnDragProgressListener {
                override fun onDragEnd(progress: Float) {
                    onProgressDrag.invoke(progress)
                }

                override fun onDragStart() {}
            })
        }
    }

    fun setLeftClickListener(clickListener: (v: View?) -> Unit) {
        tipIcon.setOnClickListener(View.OnClickListener(clickListener))
    }

    fun setProgressDraggable(enable: Boolean) {
        // The flag goes to setHideNode unchanged.
        progressBar.setHideNode(enable)
    }

    private fun setProgressEnable(enable: Boolean) {
        // Enabling interaction calls setProgressDraggable(false), which shows the node. Disabling
        // interaction hides the node again.
        progressBar.setCanInteraction(enable)
        setProgressDraggable(!enable)
    }
}
