/*
 * Shows a dialog that collects a phone number, an image verification code and a verification code
 * for the parent-control check, then hands them to a listener. The listener given to the
 * constructor must also be the host Activity, and both are held through weak references. When the
 * layout is inflated, initDialogView binds the three input views, builds a VerifyCodePresenter
 * over them with the parent-control code type, and adds a layout listener that pads the root above
 * the on-screen keyboard. The commit button passes the current field values to onSubmit and leaves
 * the dialog open. The close button dismisses the dialog, cancels the presenter and calls onClose.
 */
package com.alvevel.reading.classroom.ui.parentcontrol

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager
import com.alvevel.business.widget.input.InputImageVerifyCodeRoundView
import com.alvevel.business.widget.input.InputPhoneNumberRoundView
import com.alvevel.business.widget.input.InputVerifyCodeRoundView
import com.obvalia.login.v2.widget.VerifyCodePresenter
import app.util.DeviceUtils
import account.VerifyCodeV2Task
import java.lang.ref.WeakReference

/****
 * 家长控制验证的弹窗
 */
class ParentControlDialog(result: ParentControlListener) : BaseDialog(), View.OnClickListener {
    /**
     * Callbacks to the host: onSubmit receives the raw field values, and onClose runs only from
     * closeDialog.
     */
    interface ParentControlListener {
        fun onSubmit(countryCode: String, phone: String, verifyCode: String, verifyType: String?)
        fun onClose()
    }

    /**
     * The listener is cast to Activity here, so passing a listener that is not an Activity throws
     * ClassCastException during construction.
     */
    private val activityRef = WeakReference(result as Activity)
    private val listenerRef = WeakReference(result)

    /**
     * Stays null until initDialogView runs, which is why each use goes through a safe call.
     */
    private var verifyController: VerifyCodePresenter? = null

    private lateinit var inputPhoneView: InputPhoneNumberRoundView
    private lateinit var inputImageView: InputImageVerifyCodeRoundView
    private lateinit var inputVerifyView: InputVerifyCodeRoundView
    private lateinit var commit: TextView

    companion object ParentControlDialogFactory {
        /**
         * Both cancel flags on the model are set to false, so the close button is the intended way
         * out. The instance is returned so the caller can later call closeDialog on it.
         */
        fun show(result: ParentControlListener, activity: FragmentActivity): ParentControlDialog {
            val model = DialogBaseModel()
            model.setmIsCancelOutside(false)
            model.setmIsCancelableBack(false)
            val dialog = ParentControlDialog(result)
            DialogManager.getInstance()
                .enqueueDialog(dialog, activity, model, null)
            return dialog
        }
    }

    private fun initVerifyController() {
        val cr = VerifyCodePresenter.CodeRequest()
        cr.type = VerifyCodeV2Task.VerifyCodeType.kParentControl
        // If the weak Activity reference has already been cleared, the presenter receives null as
        // its first argument.
        verifyController = VerifyCodePresenter(
            activityRef.get(),
            true,
            cr,
            inputVerifyView,
            inputImageView,
            inputPhoneView,
            object : VerifyCodePresenter.VerifyCallback {
                // Hides the keyboard when `activity` is non-null and then always allows the
                // presenter to continue.
                override fun canProceed(): Boolean {
                    activity?.let {
                        DeviceUtils.hideKeyboard(activity)
                    }
                    return true
                }

                override fun onSuccess() {
                }
            })
    }

    /**
     * The listener runs on every global layout pass, so the padding follows the keyboard as it
     * opens and closes.
     */
    private fun adjustPaddingForKeyboard(root: ConstraintLayout, bottom: View) {
        root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val totalHeight = DeviceUtils.getPortraitSide(activity)
                val rect = Rect()
                root.getWindowVisibleDisplayFrame(rect)
                // For example, a total height of 2400 and a visible frame of 1500 give 900, so the
                // root gets 900 of bottom padding. A visible frame of 2350 gives 50, so the
                // padding resets to 0.
                val keyHeight = totalHeight - rect.height()
                // Differences of 100 or less are treated as no keyboard, so small insets do not
                // shift the layout.
                if (keyHeight > 100) {
                    val location = IntArray(2)
                    bottom.getLocationInWindow(location)
                    root.setPadding(0, 0, 0, keyHeight)
                } else {
                    root.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * If the view is null, nothing is bound, and the lateinit inputs stay unset.
     */
    override fun initDialogView(view: View?) {
        view?.let {
            val closeView = view.findViewById<ImageView>(R.id.tb_close_dialog_view)
            commit = view.findViewById(R.id.pc_phone_commit)
            val root = view.findViewById<ConstraintLayout>(R.id.cl_root_content)
            val bottom = view.findViewById<View>(R.id.view_bottom_content)

            inputPhoneView = view.findViewById(R.id.pc_phone_number)
            inputImageView = view.findViewById(R.id.pc_phone_image_verify)
            inputVerifyView = view.findViewById(R.id.pc_phone_verify_code)

            closeView.setOnClickListener(this)
            commit.setOnClickListener(this)
            // This must come after the three input views are assigned, because the presenter reads
            // those lateinit fields and would throw if they were unset.
            initVerifyController()
            adjustPaddingForKeyboard(root, bottom)
        }
    }

    /**
     * The order is dismiss, then stop any pending verification-code work in the presenter, then
     * tell the listener through its weak reference.
     */
    fun closeDialog() {
        this.dismiss()
        verifyController?.cancel()
        listenerRef.get()?.onClose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 2001 that carries a "CountryCode" extra changes the phone
        // input's country code. Other results are ignored.
        if (requestCode == 2001) {
            data?.let {
                if (data.hasExtra("CountryCode")) {
                    inputPhoneView.setCountryCode(data.getStringExtra("CountryCode"))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.tb_close_dialog_view -> closeDialog()
                R.id.pc_phone_commit -> {
                    // If the listener has already been collected, a tap on commit does nothing.
                    listenerRef.get()?.let { listener ->
                        val countryCode = inputPhoneView.getCountryCode()
                        val phone = inputPhoneView.getPhone()
                        val vCode = inputVerifyView.getTextVerifyCode()
                        // A null verifyType is passed to onSubmit as null.
                        val type = verifyController?.verifyType?.toString()
                        listener.onSubmit(
                            countryCode,
                            phone,
                            vCode,
                            type
                        )
                    }
                }
                else -> {}
            }

        }
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {

    }

    override fun getDialogLayoutRes(): Int {
        return R.layout.view_parent_control_get_verify_code
    }
}
