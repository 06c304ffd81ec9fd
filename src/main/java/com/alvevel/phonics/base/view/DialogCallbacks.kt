/*
 * Holds up to one action each for confirm, dismiss and cancel; calling a setter again replaces the
 * earlier action, and unset ones stay null.
 */
package com.alvevel.phonics.base.view

class DialogCallbacks {
    var confirmAction: (() -> Unit)? = null
        private set
    var dismissAction: (() -> Unit)? = null
        private set
    var cancelAction: (() -> Unit)? = null
        private set

    fun onCancel(action: () -> Unit) {
        cancelAction = action
    }

    fun onConfirm(action: () -> Unit) {
        confirmAction = action
    }

    fun onDismiss(action: () -> Unit) {
        dismissAction = action
    }
}
