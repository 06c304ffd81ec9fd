/*
 * Passes every broadcast this receiver gets straight to Adjust's own referrer receiver, adding no
 * handling of its own.
 */
package com.alvevel.business.adjust

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.adjust.sdk.AdjustReferrerReceiver

/**
 * Forwards install referrer broadcasts to the Adjust SDK.
 */
class PFInstallReferReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A fresh Adjust receiver is built per broadcast; the nullable context and intent go
        // through unchanged.
        val adjustReceiver = AdjustReferrerReceiver()
        adjustReceiver.onReceive(context, intent)
    }

}
