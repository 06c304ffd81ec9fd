/*
 * Shows a full-screen, title-less dialog listing the characters planned for the week, with a title
 * built from a book count and a styled total of new items. Callers create it through newInstance,
 * which stores the book count, business id and character list in the fragment arguments.
 * onActivityCreated reads them back once the view exists and hands off to bindContent. bindContent
 * resizes views for tablets, picks English or default artwork and strings by business id, then
 * shows either the empty-state group or a three-column grid built by setupRecyclerView. onStart
 * later stretches the window over the screen with a transparent background.
 */
package com.obvalia.daltenix.quality.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.DeviceUtils
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.StringResources
import com.obvalia.daltenix.StyleRes
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.chinese.list.CharacterAdapter
import com.obvalia.daltenix.quality.model.Character
import com.obvalia.utils.ext.setPaddingLeft

class WeekPlanDialog : DialogFragment() {


    /**
     * Default business id, replaced in onActivityCreated. Any value other than 101 selects the
     * default artwork and strings in bindContent, and the value is also handed to
     * CharacterAdapter.
     */
    private var businessId = 201

    /**
     * Null until onActivityCreated reads the argument list. Readers treat null like an empty list,
     * so the count shows 0 and the empty state appears.
     */
    private var characters : ArrayList<Character>?= null

    companion object {

        /**
         * Everything travels in the arguments Bundle rather than in fields, so the framework can
         * restore it when the fragment is recreated. The keys written here must match the ones
         * read in onActivityCreated.
         */
        fun newInstance(
            weekbooknum : String,
            list: ArrayList<Character>,
            bussId: Int
        ): WeekPlanDialog {
            val ret = WeekPlanDialog()
            ret.arguments = Bundle().apply {
                putString("weekbooknum", weekbooknum)
                putInt("bussId", bussId)
                putParcelableArrayList("list", list)
            }
            return ret
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before super.onCreate so the no-title style and the given theme are in
        // place before the dialog is built.
        setStyle(STYLE_NO_TITLE, StyleRes.MyDialogFragmentStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val weekbooknum = arguments?.getString("weekbooknum")
        // Bundle.getInt returns 0 for a missing key, so the 201 fallback applies only when
        // arguments itself is null. A Bundle without "bussId" yields 0, which takes the
        // non-English branch.
        businessId = arguments?.getInt("bussId") ?: 201
        characters = arguments?.getParcelableArrayList<Character>("list")
        // Binding happens here rather than in onCreateView because bindContent relies on
        // requireView, which only succeeds after onCreateView has returned a view. A missing book
        // count falls back to "7".
        bindContent(weekbooknum?:"7", businessId)
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.dialog_week_plan, container, false)
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the backgrounds drawn by the layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Tapping outside the content does not dismiss the dialog; the close icon wired in
        // bindContent is the explicit way out.
        dialog!!.setCanceledOnTouchOutside(false)
        val window = dialog!!.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        val dialogWindow = dialog!!.window!!
        val lp = dialogWindow.attributes
        // With both dimensions at MATCH_PARENT the window covers the screen, and the visible card
        // size comes from bg_dialog_week_plan inside it.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度可设置为全屏
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT // 高度可设置为全屏
        dialog?.window?.attributes = lp
    }

    override fun onResume() {
        super.onResume()
        System.currentTimeMillis()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    private fun applyDialogSizes() {
        // Only tablets get these overrides. On other devices every size stays as inflated from
        // dialog_week_plan. Sizes are converted from dp through DeviceUtils.dpToPx.
        if(DeviceUtils.isTablet(context)){
            // iv_week_plan_mark
            requireView().findViewById<ImageView>(ViewIds.iv_week_plan_mark).let {
                val params = it.layoutParams
                params.width = DeviceUtils.dpToPx(25f, context)
                params.height = DeviceUtils.dpToPx(27f, context)
            }

            // tv_week_plan_title
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_title).let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f)
            }

            // tv_week_plan_new_add
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_new_add).let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
            }

            // tv_week_plan_new_add_num
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_new_add_num).let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
            }
            // iv_close
            requireView().findViewById<ImageView>(ViewIds.iv_close).let {
                val params = it.layoutParams
                params.width = DeviceUtils.dpToPx(38f, context)
                params.height = DeviceUtils.dpToPx(66f, context)
            }
            // bg_dialog_week_plan
            requireView().findViewById<ConstraintLayout>(ViewIds.bg_dialog_week_plan).let {
                val params = it.layoutParams
                params.width = DeviceUtils.dpToPx(538f, context)
                params.height = DeviceUtils.dpToPx(349f, context)
            }
            // rv_week_plan_list
            requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).let {
                // The cast holds only while the list's parent is a ConstraintLayout; another
                // parent type would throw ClassCastException here.
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).setPaddingLeft(DeviceUtils.dpToPx(12f, context))
                // Margins are given left, top, right, bottom, so this sets 15, 75, 15 and 7 dp.
                params.setMargins(DeviceUtils.dpToPx(15f, context),DeviceUtils.dpToPx(75f, context),DeviceUtils.dpToPx(15f, context),DeviceUtils.dpToPx(7f, context))
                it.setScrollBarSize(DeviceUtils.dpToPx(8f, context))
            }
            // iv_week_plan_empty_view
            requireView().findViewById<ImageView>(ViewIds.iv_week_plan_empty_view).let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.width = DeviceUtils.dpToPx(167f, context)
                params.height = DeviceUtils.dpToPx(141f, context)
                params.setMargins(0,0,0,DeviceUtils.dpToPx(98f, context))
            }
            // tv_week_plan_empty_notice
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_empty_notice).let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0,DeviceUtils.dpToPx(15f, context),0,0)
            }
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_empty_notice).let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f)
            }
        }
    }


    /**
     * Runs applyDialogSizes first so the tablet sizes are set before the business-specific
     * resources and list contents are applied. Every lookup goes through requireView, which throws
     * if the view is gone.
     */
    private fun bindContent(weekbooknum: String, bussId: Int) {
        applyDialogSizes()
        requireView().findViewById<ImageView>(ViewIds.iv_close).setOnClickListener {
            dismiss()
        }

        // 101: English business
        if (bussId == 101) {
            requireView().findViewById<ImageView>(ViewIds.iv_week_plan_mark).setBackgroundResource(
                DrawableIds.icon_week_plan_dialog_mark_english
            )
            requireView().findViewById<ImageView>(ViewIds.iv_close)
                .setBackgroundResource(DrawableIds.pic_keyword_close_orange)
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_new_add).apply {
                text = resources.getString(StringResources.week_plan_new_add_word)
            }
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_empty_notice).apply {
                text = resources.getString(StringResources.week_plan_empty_notice_english)
            }
            requireView().findViewById<ImageView>(ViewIds.iv_week_plan_empty_view)
                .setBackgroundResource(DrawableIds.icon_week_plan_dialog_empty_english)
            requireView().findViewById<ConstraintLayout>(ViewIds.bg_dialog_week_plan)
                .setBackgroundResource(DrawableIds.bg_week_plan_dialog_english)
        } else {
            requireView().findViewById<ImageView>(ViewIds.iv_week_plan_mark).setBackgroundResource(
                DrawableIds.icon_week_plan_dialog_mark)

            requireView().findViewById<ImageView>(ViewIds.iv_close)
                .setBackgroundResource(DrawableIds.icon_week_plan_dialog_close)
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_new_add).apply {
                text = resources.getString(StringResources.week_plan_new_add)
            }
            requireView().findViewById<TextView>(ViewIds.tv_week_plan_empty_notice).apply {
                text = resources.getString(StringResources.week_plan_empty_notice)
            }
            requireView().findViewById<ImageView>(ViewIds.iv_week_plan_empty_view)
                .setBackgroundResource(DrawableIds.icon_week_plan_dialog_empty)
            requireView().findViewById<ConstraintLayout>(ViewIds.bg_dialog_week_plan)
                .setBackgroundResource(DrawableIds.bg_week_plan_dialog)
        }

        requireView().findViewById<TextView>(ViewIds.tv_week_plan_title).apply {
            // The count string is inserted verbatim with no parsing, so whatever was passed to
            // newInstance (or the "7" fallback) appears as is.
            text = "本周计划阅读 $weekbooknum 本书"
        }
        // Builds the item count followed by one trailing character. The spans run from 0 to length
        // - 1, so they cover the digits only and leave the last character unstyled. For example,
        // 12 items gives a three-character string with spans over 0..2, that is "12". A null list
        // gives a two-character string with spans over 0..1.
        val spannableString = SpannableString("${characters?.size?:0}个")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableString.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, spannableString.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(ViewIds.tv_week_plan_new_add_num).apply {
            text = spannableString
        }

        // The Group toggles the empty image and notice together, and the list takes the opposite
        // visibility. The adapter is only built when there is at least one item.
        if ((characters?.size ?: 0) > 0) {
            requireView().findViewById<Group>(ViewIds.group_week_plan_empty_view).visibility = View.GONE
            requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).visibility = View.VISIBLE
            setupRecyclerView()
        } else {
            requireView().findViewById<Group>(ViewIds.group_week_plan_empty_view).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        // Three items per row.
        val gridManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).layoutManager = gridManager
        // The empty-list fallback only guards against null; this method is reached only after
        // bindContent has seen a non-empty list.
        val adapter = CharacterAdapter(context!!, characters ?: ArrayList<Character>(), businessId)
        requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).adapter = adapter
        // The guard stops another decoration from being added if setup runs again on the same
        // RecyclerView. Each added decoration would add its offsets on top of the earlier ones.
        if (requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).itemDecorationCount == 0) {
            //设置分割线
            requireView().findViewById<RecyclerView>(ViewIds.rv_week_plan_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    parent.getChildLayoutPosition(view)
                    // Every cell gets 12 dp on each side. Neighbouring cells therefore sit 24 dp
                    // apart, and outer cells keep 12 dp from the list edge on top of the list's
                    // own padding.
                    outRect.left = DeviceUtils.dpToPx(12f, context)
                    outRect.right = DeviceUtils.dpToPx(12f, context)
                    outRect.top = DeviceUtils.dpToPx(12f, context)
                    outRect.bottom = DeviceUtils.dpToPx(12f, context)
                }
            })
        }
    }
}
