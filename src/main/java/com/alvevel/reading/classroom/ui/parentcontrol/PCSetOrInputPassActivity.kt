/*
 * Runs the screen where a parent enters, repeats or sets a parental-control password and saves it
 * as part of a settings bean through PCSettingViewModel. initData reads the mode number and the
 * bean from the intent extras that start writes, and registerListeners picks texts by that mode
 * and registers this activity as the input listener. Each finished entry goes to
 * onPasswordChanged, which either keeps it as the first entry or encodes it into bean.passwd and
 * calls updateSetting. The forget-password link opens ParentControlDialog, whose onSubmit copies
 * its fields onto the same bean and saves it. The observer set up in onCreate either shows the
 * returned error and clears the input, or closes the dialog and finishes.
 */
package com.alvevel.reading.classroom.ui.parentcontrol

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSetControlBean
import cn.obvalia.talk.ui.moments.parentcontrol.views.PCPasswordInputView

import com.alvevel.business.app.BaseActivity
import com.alvevel.business.util.span.SpanUtils
import com.alvevel.business.widget.NavigationBar
import com.rendavel.tvcast.R
import com.obvalia.utils.CharUtils
import com.obvalia.utils.Logger2
import com.obvalia.utils.toast.ToastManager

import analytics.report.JsonMap

class PCSetOrInputPassActivity : BaseActivity(), PCPasswordInputView.PasswordInputListener,
    ParentControlDialog.ParentControlListener {
    private lateinit var navigationBar: NavigationBar
    private lateinit var pcInput: PCPasswordInputView
    private lateinit var clickText: TextView
    private lateinit var guideText: TextView
    private lateinit var bean: PCNetSetControlBean
    private lateinit var viewModel: PCSettingViewModel
    /**
     * -1 means no mode was passed, and initData then returns false. Mode 0 asks for an entry and a
     * repeat and hides the forget link. Mode 1 saves the first entry at once and shows the link.
     */
    private var pcType: Int = -1
    /**
     * Holds the first entry while the user repeats it. It is cleared after a mismatch, so the
     * user starts again with a new first entry.
     */
    private var firstPassword: String? = null
    /**
     * Handle to the forget-password dialog. It is null until the link is clicked and is closed
     * after a successful save.
     */
    private var callback: ParentControlDialog? = null

    /**
     * Used after a first entry, after a mismatch and after a failed save. Focus is requested again
     * so the next entry can be typed straight away.
     */
    private fun resetPasswordInput() {
        pcInput.resetEditText()
        pcInput.clearPassword()
        pcInput.requestFocus()
    }

    override fun onPasswordIncomplete() {

    }

    override fun getLayoutResId(): Int {
        // Picks between two layouts. updateMargins returns early on the same check, so margin
        // changes only apply to the pc_activity_set_password layout.
        return if (MomentsUtils.isDeviceSupported()) {
            R.layout.pc_activity_set_password
        } else {
            R.layout.pc_activity_entry2
        }
    }

    override fun getViews() {

    }

    /**
     * Example for mode 0: "1234" is stored and the guide asks for it again. A second "1234" is
     * encoded and saved, while "1235" shows a toast and restarts from the first entry.
     */
    override fun onPasswordChanged(password: String?) {
        if (firstPassword == null) {
            // Mode 1 skips the repeat step, so one entry is saved immediately.
            if (pcType == 1) {
                bean.passwd = CharUtils.encode(password)
                viewModel.updateSetting(bean)
                return
            }
            firstPassword = password
            resetPasswordInput()
            guideText.text = resources.getString(R.string.pc_hint_input_pass_again)
        } else if (TextUtils.equals(
                password,
                firstPassword
            )
        ) {
            bean.passwd = CharUtils.encode(password)
            viewModel.updateSetting(bean)
        } else {
            // On a mismatch the input is cleared and firstPassword is dropped.
            ToastManager.showShort(resources.getString(R.string.pc_error_psw_not_same))
            firstPassword = null
            resetPasswordInput()
            guideText.text = resources.getString(
                if (pcType == 0) R.string.pc_hint_input_init_pass else R.string.pc_hint_input_set_pass
            )
        }
    }

    override fun onPasswordConfirmed(password: String?) {
        Logger2.log("kmw pc set and commit activity onSubmit")
    }

    override fun initData(): Boolean {
        pcType = intent.getIntExtra("type", -1)
        // A missing bean extra makes initData return false before the mode is checked.
        bean = intent.getParcelableExtra("pc/set/key") ?: return false
        if (pcType != -1 && bean != null) {
            Logger2.log("kmw  pc type is : $pcType bean is : $bean")
            return true
        }
        return false
    }

    override fun onClose() {
        // Clears the verification code when the dialog closes, so a later updateSetting of the
        // same bean does not send that code.
        bean.code = ""
    }

    /**
     * Fills the bean with the dialog's phone-verification fields and saves it. The success path of
     * the observer then closes the dialog.
     */
    override fun onSubmit(area: String, phone: String, code: String, vType: String?) {
        bean.area = area
        bean.phone = phone
        bean.code = code
        bean.vtype = vType
        viewModel.updateSetting(bean)
    }

    override fun initViews() {
        val rootEntryView: ConstraintLayout = findViewById(R.id.root_entry)
        clickText = findViewById(R.id.pc_input_pass_click)
        guideText = findViewById(R.id.pc_input_pass_content)
        val titleText: TextView = findViewById(R.id.pc_input_pass_title)
        navigationBar = findViewById(R.id.navBar)
        pcInput = findViewById(R.id.pc_input_pass_edit)
        // Keeps the password field visible above the soft keyboard by scrolling the root layout.
        rootEntryView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                rootEntryView.getWindowVisibleDisplayFrame(r)
                val screenHeight = rootEntryView.rootView.height
                // The gap between the root view's height and the visible frame bottom is taken as
                // the keyboard height. Example: height 1920 and visible bottom 1200 give 720,
                // which is over the 100 px limit, so the keyboard counts as open.
                val keypadHeight = screenHeight - r.bottom
                if (keypadHeight > 100) {
                    // keyboard is opened
                    val locations = IntArray(2)
                    pcInput.getLocationInWindow(locations)
                    val inputBottom = locations[1] + pcInput.height
                    // Continuing the example: an input bottom at 1300 gives an offset of 100, so
                    // the content scrolls up by 100 px. A zero or negative offset means the field
                    // is already visible.
                    val offset = inputBottom - r.bottom
                    if (offset > 0) {

                        rootEntryView.scrollTo(0, offset)
                    }
                } else {
                    // keyboard is closed
                    rootEntryView.scrollTo(0, 0)
                }
            }
        })

        val orientation = resources.configuration.orientation
        // Applies margins for the orientation at start. onConfigurationChanged reapplies them
        // later.
        updateMargins(orientation)
    }

    /**
     * Relies on initData having set pcType already. Any mode other than 0, including 1, gets the
     * set-password texts and the forget link.
     */
    override fun registerListeners() {
        if (pcType == 0) {
            navigationBar.setLeftText(resources.getString(R.string.pc_hint_require_psw))
            guideText.text = resources.getString(R.string.pc_hint_input_init_pass)
            clickText.visibility = View.GONE
        } else {
            navigationBar.setLeftText(resources.getString(R.string.pc_hint_set_password))
            guideText.text = resources.getString(R.string.pc_hint_input_set_pass)
            val builder = SpannableStringBuilder(resources.getString(R.string.pc_msg_forget_psw))
            val clickWord = resources.getString(R.string.pc_input_pass_forget_end)
            // The clickable word is appended after the plain message. Clicking it opens
            // ParentControlDialog with this activity as its listener.
            builder.append(SpanUtils.setClickSpan(0, clickWord.length, clickWord, ContextCompat.getColor(this, R.color.color_3EBDFF), false) {
                callback = ParentControlDialog.show(this@PCSetOrInputPassActivity, this@PCSetOrInputPassActivity)
            })
            // Without LinkMovementMethod the click span would not receive touches.
            clickText.movementMethod = LinkMovementMethod.getInstance()
            clickText.text = builder
            clickText.visibility = View.VISIBLE
            // A transparent highlight keeps the link from showing a colored box when pressed.
            clickText.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        }
        pcInput.setInputListener(this)
    }

    /**
     * Hides the keyboard first, then sets the same top margin in every case. Only the side margins
     * vary: portrait, landscape and any other orientation each use their own dimension.
     */
    private fun updateMargins(orientation: Int?) {
        if (!MomentsUtils.isDeviceSupported()) {
            return
        }
        pcInput.hideKeyboard()
        val tip3Margin =
            resources.getDimension(R.dimen.pc_layout_margin_30px).toInt()
        val tigMarParams = pcInput.layoutParams
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            MomentsUtils.log("pc entry activity portrait")
            val side = resources.getDimension(R.dimen.pc_layout_margin_side).toInt()
            (tigMarParams as ConstraintLayout.LayoutParams).setMargins(side, tip3Margin, side, 0)
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MomentsUtils.log("pc entry activity .. landscape")
            val side = resources.getDimension(R.dimen.pc_layout_margin_side_w).toInt()
            (tigMarParams as ConstraintLayout.LayoutParams).setMargins(side, tip3Margin, side, 0)
        } else {
            MomentsUtils.log("pc entry activity portrait")
            val side = resources.getDimension(R.dimen.pc_layout_margin_side_default).toInt()
            (tigMarParams as ConstraintLayout.LayoutParams).setMargins(side, tip3Margin, side, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and its observer are created before super.onCreate, so they exist before
        // anything that call starts.
        viewModel = ViewModelProviders.of(this).get(PCSettingViewModel::class.java)
        viewModel.getSettingResult().observe(this, Observer {
            val error = it.errorBean
            // On an error, firstPassword is kept, so during the repeat step the next entry is
            // compared with the stored first entry.
            if (error != null) {
                ToastManager.showShort(it.errorBean!!.errorMsg)
                resetPasswordInput()
                return@Observer
            }
            callback?.closeDialog()
            finish()
        })
        super.onCreate(savedInstanceState)
    }

    /**
     * Reapplies the orientation-specific margins when the activity handles the change itself
     * instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMargins(newConfig.orientation)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, params: JsonMap?) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, PCSetOrInputPassActivity::class.java)
            params?.also {
                intent.putExtra("type", it.getInt("type"))
                intent.putExtra("pc/set/key", it.getObject("pc/set/key") as Parcelable)
            }
            activity.startActivity(intent)
        }
    }
}
