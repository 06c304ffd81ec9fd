/*
 * Event that ParentControlActivity posts after a passed check, carrying the page name.
 */
package com.alvevel.phonics.base.view.parentcontrol.view

class FromPageEvent(val fromPage: String? = null, success: Boolean = true) {
}
