/*
 * Shows a bar at most once per day per account, hiding it for the rest of that day once tapped.
 * show() compares the last show time with now, clears the tap flag on a new day, then either shows
 * the bar for 10 seconds or hides it. A tap sets the flag, picks a target route from the config
 * LiveData or falls back to a fixed one, opens it through Router and reports the event. Both the
 * flag and the show time live in shared preferences under keys ending in the current user id.
 */
package cn.obvalia.talk.ui.moments.honor.feed

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.ReportUtils
import app.common.resource.R
import app.router2.Router
import app.widget.ViewUtils
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import com.alvevel.business.app.AppHolder
import com.obvalia.utils.DateUtils2
import com.obvalia.utils.Logger2

class SquareLevelEnterLayout @JvmOverloads constructor(
        context: Context,
        attributes: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {

    init {
        View.inflate(context, R.layout.growup_square_bar, this)
        setOnClickListener {
            // The flag is set before navigating, so any later show() on the same day keeps the bar
            // hidden.
            setClicked(true)

            // This default route is replaced only when extendList has more than two entries, the
            // third has the expected name and its jumpUrl is non-empty; a null config or a shorter
            // list keeps it.
            var url = "/web?url=https%3A%2F%2Fapp.example%2Fpicturebook%2Fapp%2Ftask-center.html"
            PgcConfigLiveData.getInstance().getValue()?.run {
                baseConfig?.run {
                    if (extendList != null) {
                        val item = extendList!!
                        if (item.size > 2 && "我的等级" == item.get(2).name) {
                            if (!TextUtils.isEmpty(item.get(2).jumpUrl)) {
                                url = item.get(2).jumpUrl
                            }
                        }
                    }
                }
            }
            Router.getInstance().open(ViewUtils.getActivity(this), url)
            ReportUtils.reportTaggedDefault("Level_report", "签到弹窗点击去签到")
        }
    }


    private fun isSameDay(now: Long, lastTime: Long): Boolean {
        return DateUtils2.isSameDay(now, lastTime)
    }

    /**
     * The key ends in the current user id, so each account on the device keeps its own flag.
     */
    private fun isClicked(): Boolean {
        return AppHolder.getInstance().preferences.getBoolean("is_click${AppHolder.getInstance().account.userId}", false)
    }

    private fun getShowTime(): Long {
        return AppHolder.getInstance().preferences.getLong("key_square_bar_showtime${AppHolder.getInstance().account.userId}", 0)
    }

    private fun setClicked(isClick: Boolean) {
        AppHolder.getInstance().preferences.edit().putBoolean("is_click${AppHolder.getInstance().account.userId}", isClick).apply()
    }


    private fun saveShowTime(time: Long) {
        AppHolder.getInstance().preferences.edit().putLong("key_square_bar_showtime${AppHolder.getInstance().account.userId}", time).apply()
    }


    public fun show() {
        // A flag set on an earlier day is cleared here. For example, a tap at 23:00 and then a
        // show() at 09:00 the next day shows the bar again.
        val lastTime = getShowTime()
        val now = System.currentTimeMillis()
        Logger2.log("yyyy:now:${now},lastTime:${lastTime}")
        // The click flag only holds for the day the bar was last shown
        if (!isSameDay(now, lastTime)) {
            setClicked(false)
        }
        if (!isClicked()) {
            setVisibility(View.VISIBLE)
            // Each showing moves the stored time to today, so the click flag belongs to this day.
            saveShowTime(now)
            // The bar hides itself 10 seconds after it appears, whether or not it was tapped.
            postDelayed({
                setVisibility(View.GONE)
            }, 10 * 1000)
            ReportUtils.reportTaggedDefault("Level_report", "签到弹窗弹出")
        } else {
            setVisibility(View.GONE)
        }
    }

}
