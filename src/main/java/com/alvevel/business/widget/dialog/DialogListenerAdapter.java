/*
 * Gives every DialogListener callback an empty body so a listener overrides only the events it
 * needs. It is abstract, so callers create a subclass of it.
 */
package com.alvevel.business.widget.dialog;

public abstract class DialogListenerAdapter implements DialogListener {

    @Override
    public void onDialogReady() {

    }

    @Override
    public void onDialogDetached() {

    }

    @Override
    public void onCloseClicked(BaseDialog dialog) {

    }

    @Override
    public void onPictureClicked(BaseDialog dialog) {

    }

    @Override
    public void onDialogHidden(BaseDialog dialog) {

    }
}
