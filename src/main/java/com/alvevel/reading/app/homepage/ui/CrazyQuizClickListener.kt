/*
 * Click handler for the crazy quiz card: inside filterShowGuestDia it resolves an Activity from
 * the clicked view, opens the card's route with Router, then logs the start.
 */
package com.alvevel.reading.app.homepage.ui

import android.view.View
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz
import com.alvevel.reading.app.cardreport.HomepageTracker
import com.alvevel.reading.dialog.ActivityResolver
import app.router2.Router

internal class CrazyQuizClickListener(private val data: HPDataCrazyQuiz) : View.OnClickListener {
    override fun onClick(v: View?) {
        filterShowGuestDia {
            // Nothing opens or is logged when no Activity resolves, and v!! throws if onClick gets
            // a null view.
            ActivityResolver.resolveActivity(v!!.context)?.let { activity ->
                Router.getInstance().open(activity, data.route)
                HomepageTracker.logCrazyGuessStart(data.btnText, data.route)
            }
        }
    }

}
