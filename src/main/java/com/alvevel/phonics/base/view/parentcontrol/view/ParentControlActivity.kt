/*
 * Activity hosting the parent check: it inflates the layout and wires ParentControlView's callback
 * so a passed check posts a FromPageEvent and finishes. It also sizes the hint image, pushes the
 * check view down by a width-based margin and plays an audio asset. One MediaPlayer per activity
 * instance is reused. playAsset resets it, loads the asset through a file descriptor and prepares
 * it asynchronously, and StartOnPreparedListener starts playback. The player is released in
 * onPause when finishing, or in onDestroy otherwise.
 */
package com.alvevel.phonics.base.view.parentcontrol.view

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import app.core2.R
import app.resources.util.MeasureHolder
import app.resources.util.getMarginLayoutParamsOrNull
import app.resources.util.screenWidth
import com.alvevel.phonics.base.view.BaseActivity
import com.alvevel.phonics.base.view.RatioImageView
import de.greenrobot.event.EventBus
import java.io.IOException

open class ParentControlActivity : BaseActivity() {

    private val mediaPlayer = MediaPlayer()

    override fun initData(): Boolean {
        return true
    }

    override fun getViews() {
    }

    override fun registerListeners() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_act_parent_control
    }

    override fun initViews() {
        val parentControlView = findViewById<ParentControlView>(R.id.parentControlView)
        // A false result is ignored here; the view itself clears the input and lets the user
        // retry.
        parentControlView.callback = {success->
            if (success) {
                // The elvis fallback makes fromPage an empty string rather than null when the
                // intent lacks the extra.
                EventBus.getDefault().post(FromPageEvent(intent?.getStringExtra("fromPage")?:"", true))
                finish()
            }
        }

        val hintImg = findViewById<RatioImageView>(R.id.hintImg)
        val ratio = 1.4151785f
        hintImg.measureController = MeasureHolder(ratio).measurer

        findViewById<ParentControlView>(R.id.parentControlView)?.getMarginLayoutParamsOrNull()?.apply {
            // The top margin scales with screen width at 123/317. For example, a width of 1080
            // gives 1080 / 317 * 123 ≈ 419.05, which becomes 419 px.
            topMargin = (((this@ParentControlActivity.screenWidth() / 317f) * 123f)).toInt()
        }

        playAsset("ask_for_help.m4a", this)
    }

    override fun onPause() {
        super.onPause()
        // The single player is stopped and released here when the activity is really finishing,
        // otherwise it is released in onDestroy.
        // Errors here are ignored so finishing goes on.
        if (isFinishing) {
            try {
                mediaPlayer.stop()
                mediaPlayer.release()
            } catch (e: Exception) {
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (!isFinishing) {
            try {
                mediaPlayer.release()
            } catch (e: Exception) {
            }
        }
    }

    private fun playAsset(fileName: String, context: Context) {
        var fd: AssetFileDescriptor? = null
        try {
            fd = context.applicationContext.assets.openFd(fileName)
            // reset returns the player to the idle state, so setDataSource is allowed even if the
            // player was used before.
            mediaPlayer.reset()
            // Offset and length are passed because an asset descriptor can point into a larger
            // packed file rather than at the asset alone.
            mediaPlayer.setDataSource(
                fd.fileDescriptor,
                fd.startOffset,
                fd.length
            )
            mediaPlayer.prepareAsync()
            mediaPlayer.setOnPreparedListener(StartOnPreparedListener)
        } catch (e: Exception) {
        } finally {
            try {
                // fd is still null if openFd threw, so the safe call covers that path.
                fd?.close()
            } catch (e: IOException) {
            }
        }
    }
}
