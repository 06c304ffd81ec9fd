package com.alvevel.business.guest.processor

/**
 * The guest dialog shown over a tab page; a click on a tab closes it.
 */
interface TabDialog {
    fun closeDialog()
}
