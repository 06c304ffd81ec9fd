/*
 * A screen for when parental control is active or time has run out, which lets the user leave
 * control by entering a password. Each complete entry is encoded and sent to checkModel. Its
 * observed result either shows an error and clears the input, or opens QuitControlDialog. The
 * dialog's onSuccess then sends an update through the activity-scoped controlModel, using the
 * encoded password from the last check. Margins around the password field follow the orientation,
 * both on configuration changes and on SCREEN_CONFIG_CHANGE events, which arrive through EventBus
 * while the view exists.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views

import android.app.Application
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCCheckViewModel as PCCheckPassViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSetControlBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.QuitControlDialog
import com.alvevel.business.app.AppEvent
import com.obvalia.utils.AppContext
import com.obvalia.utils.CharUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastManager
import de.greenrobot.event.EventBus
import growup.moments.res.R
import java.util.Locale

open class PCOvertimeFragment() : Fragment(), PCPasswordInputView.PasswordInputListener, QuitControlDialog.QuitDialogListener {

    private var passwordInput: PCPasswordInputView? = null
    private lateinit var checkModel: PCCheckPassViewModel
    /**
     * Shared with the host activity's other users of PCSettingViewModel. It stays null if there is
     * no activity at onCreate, and then onSuccess sends nothing.
     */
    private var controlModel: PCSettingViewModel? = null

    /**
     * Read from the arguments on every access, so it throws if the fragment was created without a
     * "statusBean" entry.
     */
    private val statusBean : PCStatusBean get() = requireArguments().getParcelable<PCStatusBean>("statusBean")!!

    private lateinit var content: TextView
    /**
     * The encoded form of the last complete entry. It is set to null when the entry becomes
     * incomplete.
     */
    private var password : String? = null

    /**
     * The bean is stored in the arguments rather than a field, so it survives when the system
     * recreates the fragment through the no-argument constructor.
     */
    constructor(statusBean: PCStatusBean) : this() {
        arguments = Bundle().apply { putParcelable("statusBean", statusBean) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateMargins(newConfig?.orientation)
    }


    /**
     * Only supported devices get adjusted margins. The keyboard is hidden first, and the field
     * then gets equal left and right margins: dp_335 in landscape, dp_204 otherwise.
     */
    private fun updateMargins(orientation : Int?) {
        if (!MomentsUtils.isDeviceSupported()) {
            return
        }
        passwordInput?.hideKeyboard()
        val inputParams = passwordInput?.layoutParams
        when(orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                MomentsUtils.log("pc overtime fragment  .. landscape")
                if (inputParams != null) {
                    MomentsUtils.log("pc overtime fragment  .. landscape  dp 335")
                    val dp = resources.getDimension(R.dimen.dp_335).toInt()
                    (inputParams as ConstraintLayout.LayoutParams).setMargins(dp, 0, dp, 0)
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                MomentsUtils.log("pc overtime fragment activity portrait")
                if (inputParams != null) {
                    val dp = resources.getDimension(R.dimen.dp_204).toInt()
                    (inputParams as ConstraintLayout.LayoutParams).setMargins(dp, 0, dp, 0)

                }
            }
            else -> {
                MomentsUtils.log("pc  overtime fragment  else ")
                if (inputParams != null) {
                    val dp = resources.getDimension(R.dimen.dp_204).toInt()
                    (inputParams as ConstraintLayout.LayoutParams).setMargins(dp, 0, dp, 0)
                }
            }
        }

    }


    /**
     * The check is asynchronous. Its outcome comes back through the observer set in onCreate.
     */
    override fun onPasswordChanged(text: String?) {
        if (text != null) {
            password = CharUtils.encode(text)
            MomentsUtils.log("check pass ......")
            checkModel.checkPassword(password!!)
        }
    }

    override fun onPasswordIncomplete() {
        password = null
    }

    override fun onPasswordConfirmed(password: String?) {

    }

    /**
     * Called when the quit dialog is dismissed without success; the user must type the password
     * again.
     */
    override fun onCancel() {
        passwordInput?.resetEditText()
        passwordInput?.clearPassword()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (activity != null) {
            controlModel = ViewModelProviders.of(activity as FragmentActivity).get(PCSettingViewModel::class.java)
        }
        // Scoped to this fragment, so each instance gets its own check result stream.
        checkModel = ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(AppContext.getContext() as Application)).get(PCCheckPassViewModel::class.java)
        // A non-null bean means an error. Its message is shown, the input is cleared, and the
        // return stops the dialog from opening.
        checkModel.getCheckResult().observe(this) {
            if (it.bean != null) {
                ToastManager.showShort(it.bean!!.errorMsg)
                passwordInput?.run {
                    resetEditText()
                    clearPassword()
                }
                return@observe
            }
            if (it.isOk) {
                QuitControlDialog.show(activity as FragmentActivity, this)
            }
        }


        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The pad layout goes with updateMargins, which only changes margins on supported devices.
        val layoutId = if (MomentsUtils.isDeviceSupported()) R.layout.growup_pc_ot_frag_pad else R.layout.growup_pc_ot_frag
        val view = inflater.inflate(layoutId, container, false)
        val rootLayout = view.findViewById<ConstraintLayout>(R.id.pc_ot_frag_root)
        content = view.findViewById<TextView>(R.id.pc_ot_frag_content)!!
        val guideContent = view.findViewById<TextView>(R.id.pc_ot_guide_content)
        // Picks the message. A controlTime of 0 shows the opened-control text. An overtime type
        // fills the timeout format string with controlTime converted by
        // MomentsUtils.secondsToMinutes. Any other case shows the fixed text.
        if (statusBean.controlTime == 0L) {
            content.text = resources.getString(R.string.pc_opened_control)
        }else if (statusBean.isOverTimeType) {
            val string = resources.getString(R.string.pc_ot_frag_content_timeout)
            val fg = String.format(Locale.getDefault(), string,MomentsUtils.secondsToMinutes(statusBean.controlTime))
            content.text = fg
        }else {
            content.text = resources.getString(R.string.pc_ot_frag_content_ten)
        }
        passwordInput = view.findViewById(R.id.pc_ot_frag_pass)
        passwordInput?.setInputListener(this)
        // The guide text is the view the keyboard listener keeps in sight above the keyboard.
        rootLayout!!.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(rootLayout, guideContent))
        val orientation = resources.configuration.orientation
        // Sets the margins for the starting orientation, since onConfigurationChanged only fires
        // on later changes.
        updateMargins(orientation)
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so events are only handled while the view and
        // passwordInput exist.
        EventBus.getDefault().unregister(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Hides the keyboard when the page is no longer visible to the user, such as when swiped away
     * in a pager.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            passwordInput?.hideKeyboard()
        }
    }


    override fun onSuccess() {
        // Sends the encoded password from the last successful check along with the other fixed
        // values.
        controlModel?.updateSetting(PCNetSetControlBean(null, 4, null, 0, 0L, 0L, password, null, 0))
    }


    // Scrolls the root up while the soft keyboard covers the guide text.
    private class KeyboardLayoutListener(private val layout : ConstraintLayout, private val view: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The keyboard height is the root view's height minus the bottom of the visible frame, and
         * over 100px counts as open. For example, a root of 2000 and a frame bottom of 1200 give
         * 800, so the keyboard is open. A guide text at y=1150 that is 80 high then gives an
         * offset of 1150+80-1200=30, and the root scrolls up 30px. Otherwise the scroll returns to
         * 0.
         */
        override fun onGlobalLayout() {
            val r = Rect()
            layout.getWindowVisibleDisplayFrame(r)
            val screenHeight = layout.rootView.height
            val keyboardHeight = screenHeight - r.bottom
            if (keyboardHeight > 100) {

                val location = IntArray(2)
                view.getLocationInWindow(location)
                val lastY = location[1]
                val offset = lastY + view.height - r.bottom
                if (offset > 0) {
                    layout.scrollTo(0, offset)
                }
            }else {
                layout.scrollTo(0,0)
            }
        }

    }


    /**
     * Under the greenrobot EventBus naming rule, this method name makes delivery happen on the
     * main thread. Only SCREEN_CONFIG_CHANGE is acted on.
     */
    fun onEventMainThread(eventMessage: EventMessage) {
        when(eventMessage.eventType) {
            AppEvent.SCREEN_CONFIG_CHANGE -> {
                updateMargins(resources.configuration.orientation)

            }
            else -> {

            }
        }
    }
}
