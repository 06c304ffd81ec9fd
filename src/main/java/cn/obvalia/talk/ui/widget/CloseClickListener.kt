/*
 * Dismisses the dialog it was built with whenever the attached view is clicked.
 */
package cn.obvalia.talk.ui.widget

import android.view.View
import com.obvalia.utils.dialog.base.DialogHost

internal class CloseClickListener(val dialog: DialogHost) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
