/*
 * Shows a study report in a dialog whose layout and cover corner radius depend on whether the
 * device is a tablet. The caller builds it through create, which stores the report in the
 * arguments bundle, and may register a callback with setListener. Once the view exists,
 * onActivityCreated reads the report back and fills the avatar, title, star and cover images,
 * description and date. onStart then makes the window transparent and full height.
 */
package com.obvalia.daltenix.quality.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.DeviceUtils
import com.alvevel.business.app.AppHolder
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.StyleRes
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.quality.model.StudyReportBean

class StudyReportDialog : DialogFragment() {

    companion object Factory {

        /**
         * A null bean leaves the bundle without "bean", so every field later falls back to an
         * empty string.
         */
        fun create(bean: StudyReportBean?): StudyReportDialog {
            val dialog = StudyReportDialog()
            val bundle = Bundle()
            bean?.run {
                bundle.putParcelable("bean", this)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * The listener is only in memory: a dialog rebuilt by the framework after recreation has none,
     * and tapping does nothing.
     */
    private lateinit var listener: () -> Unit
    private var report: StudyReportBean? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The report is read back from the arguments rather than passed in, so it survives
        // fragment recreation.
        report = arguments?.getParcelable("bean")
        AppHolder.getInstance().getSocialService().displayCircle(
            report?.ext?.userinfo?.avatar ?: "",
            requireView().findViewById(ViewIds.iv_title_portrait),
            0
        )

        // Joins the user name and the book name into the title text; any missing part becomes an
        // empty string.
        requireView().findViewById<TextView>(ViewIds.tv_title_content).text =
            "${report?.ext?.userinfo?.name ?: ""}完成${report?.ent?.bookname ?: ""}学习"


        AppHolder.getInstance().getSocialService().displayDefault(
            report?.ent?.starpic ?: "",
            requireView().findViewById(ViewIds.iv_star_view)
        )
        AppHolder.getInstance().getSocialService().displayDefault(
            report?.ent?.bookpic ?: "",
            requireView().findViewById(ViewIds.iv_cover)
        )

        // The cover corners get a 16dp radius on tablets and 11dp on phones, converted to pixels
        // for the current display.
        if (DeviceUtils.isTablet(context)) {
            requireView().findViewById<CornerImageView>(ViewIds.iv_cover).setCorners(
                DeviceUtils.dpToPx(16F, context),
                DeviceUtils.dpToPx(16F, context),
                DeviceUtils.dpToPx(16F, context),
                DeviceUtils.dpToPx(16F, context)
            )
        } else {
            requireView().findViewById<CornerImageView>(ViewIds.iv_cover).setCorners(
                DeviceUtils.dpToPx(11F, context),
                DeviceUtils.dpToPx(11F, context),
                DeviceUtils.dpToPx(11F, context),
                DeviceUtils.dpToPx(11F, context)
            )
        }


        // The description is parsed as HTML, so markup in desctext is rendered rather than shown
        // as text.
        requireView().findViewById<TextView>(ViewIds.tv_content).text =
            Html.fromHtml(report?.ent?.desctext ?: "")

        requireView().findViewById<TextView>(ViewIds.tv_date).text = report?.ent?.datetext ?: ""

        requireView().findViewById<TextView>(ViewIds.tv_bask).setOnClickListener {

            // Taps before setListener is called are ignored instead of failing on the
            // uninitialized lateinit property.
            if (::listener.isInitialized) {
                listener.invoke()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The style is set before super.onCreate so the dialog is built without a title bar and
        // with this theme.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            StyleRes.MyDialogFragmentStyle
        )

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both layouts must contain every view ID looked up in onActivityCreated, or findViewById
        // fails there.
        return if (DeviceUtils.isTablet(context)) {
            inflater.inflate(LayoutRes2.pad_dialog_study_report, container, false)
        } else {
            inflater.inflate(LayoutRes2.dialog_study_report, container, false)
        }
    }

    override fun onStart() {
        super.onStart()

        // The window settings are applied in onStart because the dialog and its window exist only
        // by then.
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.attributes = params
    }

    fun setListener(method: () -> Unit) {
        listener = method
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
