/*
 * Shows a modal guide dialog and records a show event for it. When the dialog's layout is built,
 * the builder calls GuideChildViewBuilder. That class puts an inline icon in front of two text
 * lines and attaches click handlers to the close icon, the enter button and the settings link.
 * Each handler logs a click under the same page, area and element ids, told apart only by its
 * click_loc value, and then dismisses the dialog through the host it was given.
 */
package cn.obvalia.talk.square

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.util.DeviceUtils
import cn.obvalia.talk.square.card.element.CenteredImageSpan
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost
import app.router2.Router

class UserGuideDialogs {

    companion object {
        fun show(activity: Activity) {

            // The dialog takes 87% of the width and 80% of the height and dims the background by
            // 0.8. Both cancel flags are off, so the handlers below, each of which calls
            // host.dismiss(), are what close it.
            BYDialogFragment.Builder(activity)
                .setLayoutRes(LayoutRes2.growup_card_user_guide_dlg)
                .setWidthPercent(0.87f)
                .setHeightPercent(0.8f)
                .setPadding2(Gravity.CENTER)
                .setCancelable(false)
                .setFullScreen(true)
                .setCanceledOnTouchOutside(false)
                .setDimAmount(0.8f)
                .setChildViewListener(GuideChildViewBuilder(activity))
                .build()

            // The show event is logged right after build() is called, whatever the user does next.
            PodcastTracker.logShow("2_A512693_page", "2_Default_area", "2_A512694_ele")


        }

        class GuideChildViewBuilder(private val activity: Activity) : DialogHost.ChildViewListener {
            override fun onBuildChildView(
                host: DialogHost,
                view: View,
                index: Int,
            ) {
                val closeIcon = view.findViewById<ImageView>(ViewIds.imGuideClose)
                val content5 = view.findViewById<TextView>(ViewIds.tvContent5)
                val content6 = view.findViewById<TextView>(ViewIds.tvContent6)
                val enter = view.findViewById<TextView>(ViewIds.tvEnter)
                val settingControl = view.findViewById<TextView>(ViewIds.tvSettingControl)
                var spannableString: SpannableString
                // 14dp converted to pixels gives the square icon size used on both lines.
                val size = DeviceUtils.dpToPx(14f, activity)
                // A single space is the placeholder character that the image span covers. The span
                // runs from 0 to 1 and is exclusive at both ends, so appended text does not extend
                // it.
                spannableString = SpannableString(" ")
                val icon1 = activity.getDrawable(DrawableIds.growup_icon_true)
                // A drawable needs bounds before it can draw; here it is sized to the 14dp square.
                icon1.setBounds(0, 0, size, size)
                spannableString.setSpan(
                    CenteredImageSpan(icon1),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                content5.text = spannableString
                // The guide text is appended after the icon, so the icon stays at the start of the
                // line.
                content5.append(activity.getText(StringIds.growup_card_user_guile_content2))
                // A new SpannableString is built for the second line instead of reusing the first,
                // which is already set on content5.
                spannableString = SpannableString(" ")
                val icon2 = activity.getDrawable(DrawableIds.growup_icon_false)
                icon2.setBounds(0, 0, size, size)
                spannableString.setSpan(
                    CenteredImageSpan(icon2),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                content6.text = spannableString
                content6.append(activity.getText(StringIds.growup_card_user_guile_content3))

                closeIcon.setOnClickListener(CloseClickListener(host))
                enter.setOnClickListener(OpenSquareClickListener(host))
                settingControl.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Routes to the parent control screen before logging and dismissing, using
                        // the activity rather than the dialog as the context.
                        Router.getInstance().route(activity, "/im/group/parentcontrol")

                        val map = HashMap<String, String>()
                        map["click_loc"] = "设置家长控制模式"
                        PodcastTracker.logClick(
                            "2_A512693_page",
                            "2_Default_area",
                            "2_A512695_ele",
                            map
                        )

                        host.dismiss()
                    }

                })
            }

            /**
             * Each listener keeps the host so it can close the dialog after logging the click.
             */
            class CloseClickListener(private val host: DialogHost) : View.OnClickListener {
                override fun onClick(view: View) {

                    val map = HashMap<String, String>()
                    map["click_loc"] = "叉号"
                    PodcastTracker.logClick(
                        "2_A512693_page",
                        "2_Default_area",
                        "2_A512695_ele",
                        map
                    )

                    host.dismiss()
                }
            }

            class OpenSquareClickListener(private val host: DialogHost) : View.OnClickListener {
                override fun onClick(view: View) {

                    val map = HashMap<String, String>()
                    map["click_loc"] = "开启伴鱼广场"
                    PodcastTracker.logClick(
                        "2_A512693_page",
                        "2_Default_area",
                        "2_A512695_ele",
                        map
                    )

                    host.dismiss()

                }
            }
        }
    }
}
