/*
 * Starts the quit request once the confirmation dialog is hidden, after the base adapter's own
 * hide handling has run.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder;

import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.BaseDialog;

class QuitConfirmListener extends DialogListenerAdapter {
    final QuitBinder binder;

    QuitConfirmListener(QuitBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onDialogHidden(BaseDialog dialog) {
        super.onDialogHidden(dialog);
        this.binder.quit();
    }
}
