/*
 * Shows a full-screen completion dialog for a book. newInstance packs the cover, title and level
 * into the fragment arguments, and onStart clears the window background and stretches the window
 * to full size. onViewCreated reads the arguments back, fills the cover and title, builds a
 * certificate line with the level highlighted, and makes the button dismiss the dialog.
 */
package com.obvalia.daltenix.quality.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.detailnew.ui.NewBookCorner

class FinishDialog : DialogFragment() {
    private var bookCover: String = ""
    private var bookTitle: String = ""
    private var level: String = ""

    companion object FinishDialogFactory {

        /**
         * The values travel in the arguments Bundle rather than in fields, so they survive the
         * fragment being recreated; these keys must match the ones read in onViewCreated.
         */
        fun newInstance(bookcover: String, booktitle: String, level:String): DialogFragment {
            val frag = FinishDialog()
            val args = Bundle()
            args.putString("bookcover", bookcover)
            args.putString("booktitle", booktitle)
            args.putString("level", level) // 等级
            frag.arguments = args

            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.finish_dialog, container, false)
    }

    /**
     * This runs in onStart because the dialog's window exists by then; the transparent drawable
     * replaces the window's default background, and MATCH_PARENT in both directions makes the
     * window fill the screen.
     */
    override fun onStart() {
        super.onStart()
        // 设置为全屏并透明背景 (全屏)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to empty strings, so the views below never receive null.
        bookCover = arguments?.getString("bookcover") ?: ""
        bookTitle = arguments?.getString("booktitle") ?: ""
        level = arguments?.getString("level") ?: ""

        requireView().findViewById<NewBookCorner>(ViewIds.book_cover).hideTag()
        requireView().findViewById<NewBookCorner>(ViewIds.book_cover).setBookCover(bookCover)


        val bookTitleTextView = requireView().findViewById<TextView>(ViewIds.book_title)
        bookTitleTextView.text = bookTitle

        val plainText = "获得“星光绘本分级读物” \n"+level+" 荣誉证书"
        // indexOf finds the first occurrence of level, and the span covers level.length characters
        // from there; for a level of "L2" that is the two characters right after the line break.
        val indexLevel = plainText.indexOf(level)
        val spannableString = SpannableString(plainText)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFD6720")), indexLevel, indexLevel+level.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        val gradleText = requireView().findViewById<TextView>(ViewIds.gradle_text)
        gradleText.text = spannableString

        val knowBtn = requireView().findViewById<ImageView>(ViewIds.konw_btn)
        knowBtn.setOnClickListener {
            dismiss()
        }

    }
}
