/*
 * A guest-mode dialog with a close button and an icon that leads to the login landing route.
 * showDia builds a model that blocks outside touches and the back key, then hands the dialog to
 * DialogManager's queue and returns the new instance. When the dialog actually appears is decided
 * by the manager.
 */
package com.alvevel.business.guest.v2

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.router2.Router
import com.alvevel.business.app.ActivityTracker
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager

class GuestModeDia: BaseDialog() {

    override fun getDialogLayoutRes(): Int {
        return app.network.R.layout.guest_dia_layout
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {

    }

    override fun initDialogView(view: View?) {
        view?.apply {
            val closeView = this.findViewById<ImageView>(app.network.R.id.guest_dia_close)
            val iconView = this.findViewById<ImageView>(app.network.R.id.guest_icon)
            // Closing only dismisses the dialog and does not navigate.
            closeView.setOnClickListener {
                dismiss()
            }
            // Navigation starts from the activity that ActivityTracker reports as current, which
            // may not be the one the dialog was queued on, and the dialog is dismissed afterwards.
            iconView.setOnClickListener {
                Router.getInstance().navigate(ActivityTracker.getCurrentActivity(), GUEST_TO_LOGIN_ROUTE)
                dismiss()
            }

        }
    }

    companion object{
       fun showDia(activity: FragmentActivity): GuestModeDia {
           val model = DialogBaseModel()
           // With both flags false, neither an outside touch nor the back key closes the dialog
           // through this model.
           model.setmIsCancelOutside(false)
           model.setmIsCancelableBack(false)
           val guestModeDia = GuestModeDia()
           DialogManager.getInstance().enqueueDialog(guestModeDia, activity, model, null)
           return guestModeDia
       }
    }
}
