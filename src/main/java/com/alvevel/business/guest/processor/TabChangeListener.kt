/*
 * Receives the clicked tab index and the dialog it may close.
 */
package com.alvevel.business.guest.processor

interface TabChangeListener {
    fun onChange(index: Int, tabDialog: TabDialog)
}
