/*
 * Handles taps on the English picture book card's right image by logging the section tap and
 * opening the book's route1, both inside the block given to filterShowGuestDia.
 */
package com.alvevel.reading.app.homepage.holders

import android.app.Activity
import android.view.View
import com.alvevel.business.guest.v2.filterShowGuestDia
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataEngPicBook
import com.alvevel.reading.app.cardreport.HomepageTracker
import app.router2.Router

internal class EngPicBookClickListener internal constructor(
    private val book: HPDataEngPicBook,
    private val holder: EngPicBookHolder,
    item: HPDataEngPicBook
) : View.OnClickListener {
    override fun onClick(v: View?) {
        filterShowGuestDia {
            HomepageTracker.logEnglishBookSection(false, 1)
            // The holder's view context must be an Activity, otherwise this cast throws.
            Router.getInstance().open(holder.containerView.context as Activity, book.route1)
        }
    }

}
