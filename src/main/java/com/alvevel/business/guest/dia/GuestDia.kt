package com.alvevel.business.guest.dia

/**
 * Marks an activity that shows the guest dialog (GuestDiaProcessor reads it at run time).
 * isMain: the activity is a tab page, so the dialog also takes the tab clicks.
 * isShowCancel: the dialog shows its cancel button.
 * isClose: cancelling the dialog finishes the activity.
 * reportEvent, reportContent: the event reported when the dialog shows; nothing is reported
 * when either is empty.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GuestDia(
    val isMain: Boolean = false,
    val isShowCancel: Boolean = true,
    val isClose: Boolean = true,
    val reportEvent: String = "",
    val reportContent: String = ""
)
