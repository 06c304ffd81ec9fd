/*
 * Shows the parent-control overtime screen, with a status message built from the PCStatusBean
 * passed in the arguments and a password field. Each password value the input view reports is
 * encoded and checked through PCCheckViewModel. An error result shows its message and clears the
 * field, while an ok result opens QuitControlDialog, whose onSuccess sends a settings update with
 * that encoded password through the activity-scoped PCSettingViewModel. On supported devices,
 * configuration changes and SCREEN_CONFIG_CHANGE events move the password view by changing its
 * vertical bias; EventBus is registered in onViewCreated and unregistered in onDestroyView.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCCheckBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSetControlBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCCheckViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.QuitControlDialog
import com.alvevel.business.app.AppEvent
import com.obvalia.utils.AppContext
import com.obvalia.utils.CharUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastManager
import de.greenrobot.event.EventBus
import java.util.Locale

class OvertimeFragment : Fragment(), PCPasswordInputView.PasswordInputListener,
        QuitControlDialog.QuitDialogListener {

    /**
     * Scoped to this fragment through AndroidViewModelFactory, so its check result is observed
     * only here.
     */
    private lateinit var checkModel: PCCheckViewModel

    private var contentView: TextView? = null

    private var passwordInputView: PCPasswordInputView? = null

    private var statusBean: PCStatusBean? = null
    /**
     * Taken from the hosting activity, so the settings update in onSuccess goes to the activity's
     * shared model; it stays null if no activity exists in onCreate.
     */
    private var viewModel: PCSettingViewModel? = null
    /**
     * Holds the encoded form of the last value sent for checking, and is null while the input is
     * incomplete.
     */
    private var password: String? = null

    /**
     * Does nothing here, because the check already runs from onPasswordChanged.
     */
    override fun onPasswordConfirmed(psw: String?) {

    }

    /**
     * Each non-null value is encoded, kept in password for onSuccess, and checked at once; the
     * answer arrives through the observer set up in onCreate.
     */
    override fun onPasswordChanged(psw: String?) {
        //以防错误的情况
        if (psw != null) {
            password = CharUtils.encode(psw)
            MomentsUtils.log("check pass ......")
            checkModel.checkPassword(password!!)
        }
    }

    /**
     * Clearing this means a later onSuccess sends null instead of an older password.
     */
    override fun onPasswordIncomplete() {
        password = null
    }

    /**
     * Cancelling the quit dialog empties the field, so the password must be typed again.
     */
    override fun onCancel() {
        passwordInputView?.resetEditText()
        passwordInputView?.clearPassword()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig?.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(PCSettingViewModel::class.java)
        }

        val application = AppContext.getContext() as Application
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        checkModel = ViewModelProvider(this, factory).get(PCCheckViewModel::class.java)
        // An error bean takes precedence, so isOk is looked at only when no error bean is present.
        checkModel.getCheckResult().observe(this, object : Observer<PCCheckBean> {
            override fun onChanged(bean: PCCheckBean) {
                if (bean.bean != null) {
                    ToastManager.showShort(bean.bean!!.errorMsg)
                    passwordInputView?.resetEditText()
                    passwordInputView?.clearPassword()
                } else {
                    if (bean.isOk) {
                        // Passes this fragment as the dialog listener, so confirming lands in
                        // onSuccess and cancelling in onCancel.
                        QuitControlDialog.show(activity!!, this@OvertimeFragment)
                    }
                }
            }
        })
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same isDeviceSupported check decides whether updateLayoutForOrientation does
        // anything.
        val view = inflater.inflate(if (MomentsUtils.isDeviceSupported()) LayoutRes2.growup_pc_ot_frag_pad else LayoutRes2.growup_pc_ot_frag_new, container, false)
        val root: ConstraintLayout = view.findViewById<ConstraintLayout>(ViewIds.pc_ot_frag_root)!!
        contentView = view.findViewById(ViewIds.pc_ot_frag_content)
        val guideTv = view.findViewById<TextView>(ViewIds.pc_ot_guide_content)
        passwordInputView = view.findViewById(ViewIds.pc_ot_frag_pass)
        passwordInputView?.setInputListener(this)
        root.viewTreeObserver.addOnGlobalLayoutListener(ScrollOnLayoutListener(root, guideTv))

        statusBean = arguments?.getParcelable("status")
        // Without a status bean the screen removes itself from the back stack, and
        // updateContentText returns early on null.
        if (statusBean == null) {
            activity?.supportFragmentManager?.popBackStack()
        }
        updateContentText(statusBean)
        updateLayoutForOrientation(resources.configuration.orientation)
        return view
    }

    /**
     * Uses controlTime 0 for the opened-control text. Otherwise it uses the timeout text, filled
     * with the minutes from secondsToMinutes, when isOverTimeType is true, and the fixed ten text
     * in every other case.
     */
    fun updateContentText(bean: PCStatusBean?) {
        if (bean == null) {
            return
        }
        contentView?.let {
            if (bean.controlTime == 0L) {
                it.text = it.resources.getString(StringIds.pc_opened_control)
            } else if (bean.isOverTimeType) {
                it.text = String.format(Locale.getDefault(), it.resources.getString(StringIds.pc_ot_frag_content_timeout),
                        MomentsUtils.secondsToMinutes(bean.controlTime))
            } else {
                it.text = it.resources.getString(StringIds.pc_ot_frag_content_ten)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so no events reach a fragment without a
        // view.
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //如果不可见 就隐藏掉键盘
        if (!isVisibleToUser) passwordInputView?.hideKeyboard()
    }


    override fun onSuccess() {
        //关闭控制
        val bean = PCNetSetControlBean(null, 4, null, 0, 0L, 0L, password, null, 0)
        viewModel?.updateSetting(bean)
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so touching
     * views here is allowed.
     */
    fun onEventMainThread(event: EventMessage) {
        if (event.type == AppEvent.SCREEN_CONFIG_CHANGE) {
            updateLayoutForOrientation(resources.configuration.orientation)
        }
    }

    /**
     * A null orientation, or any value other than landscape or portrait, falls to the else branch
     * and gets the landscape bias of 0.3.
     */
    private fun updateLayoutForOrientation(orientation: Int?) {
        if (!MomentsUtils.isDeviceSupported()) {
            return
        }
        // The keyboard is hidden first, so the global layout listener scrolls the root back to the
        // top.
        passwordInputView?.hideKeyboard()
        val passViewParams = passwordInputView?.layoutParams

        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                MomentsUtils.log("pc overtime fragment  .. landscape")
                passViewParams?.let {
                    MomentsUtils.log("pc overtime fragment  .. landscape  dp 335")
                    val params = it as ConstraintLayout.LayoutParams
                    params.verticalBias = 0.3f
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                MomentsUtils.log("pc overtime fragment activity portrait")
                passViewParams?.let {
                    val params = it as ConstraintLayout.LayoutParams
                    params.verticalBias = 0.45f
                }
            }
            else -> {
                MomentsUtils.log("pc  overtime fragment  else ")
                passViewParams?.let {
                    val params = it as ConstraintLayout.LayoutParams
                    params.verticalBias = 0.3f
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册view的监听
        EventBus.getDefault().register(this)
    }

    // Scrolls the root up while the soft keyboard covers the guide text
    private class ScrollOnLayoutListener(private val layout: ConstraintLayout, private val guideContent: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Takes the screen space below the visible frame to be the keyboard, and treats 100 px or
         * less as no keyboard. For example, a root height of 2000 and frame.bottom of 1200 give
         * 800; if the guide text starts at y 1100 and is 150 tall, y is 1100 + 150 - 1200 = 50, so
         * the root scrolls up 50. If y is 0 or less, the scroll position is left as it is.
         */
        override fun onGlobalLayout() {
            val frame = Rect()
            layout.getWindowVisibleDisplayFrame(frame)
            val rootHeight = layout.rootView.height
            val keypadHeight = rootHeight - frame.bottom
            if (keypadHeight > 100) {
                val textLocation = IntArray(2)
                guideContent.getLocationInWindow(textLocation)
                val y = textLocation[1] + guideContent.height - frame.bottom
                if (y > 0) {
                    layout.scrollTo(0, y)
                }
            } else {
                layout.scrollTo(0, 0)
            }
        }
    }

    companion object FACTORY {
        /**
         * Stores the bean under the "status" key that onCreateView reads back.
         */
        fun newInstance(statusBean: PCStatusBean): OvertimeFragment {
            return OvertimeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("status", statusBean)
                }
            }
        }
    }
}
