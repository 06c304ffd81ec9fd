/*
 * A rounded card whose mode is set by type. Type 1 hides the word view and shows the trimmed
 * sentence as plain text. Other types show the word in a shared typeface and color each character
 * of the sentence that equals the word. setImageUrl loads into the img view except when type is 2.
 * init inflates a phone or tablet layout and keeps the word and title views, and getCachedView
 * remembers lookups by id. The word has to be set before setSentence is called on a non-1 type.
 */
package com.obvalia.daltenix.quality.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.imageconfig.ImageLoaderHolder as AppInstanceHelper
import com.alvevel.business.widget.CornerImageView
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.utils.DisplayUtils

class WordItem : CardView{
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(mContext: Context) : this(mContext, null, 0)

    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)

    companion object FactoryHolder {
        // The typeface is loaded from assets by the first WordItem's init and then reused by every
        // instance.
        private var typeface:Typeface? = null
    }

    /**
     * The initial value 1 is written straight to the field, so the setter runs only on later
     * assignments; those show or hide the word view and, for types other than 1, apply the shared
     * typeface.
     */
    var type: Int = 1
        set(value){
            field = value
            if(value == 1){
                wordView?.visibility = View.GONE
            }else{
                wordView?.visibility = View.VISIBLE
                wordView?.typeface = typeface
            }
        }

    fun setImageUrl(url: String,) {
        if(type == 2){
            return
        }else{
            val imageLoader = AppInstanceHelper.getInstance().imageLoader
            val iv_img = getCachedView(ViewIds.img) as CornerImageView
            imageLoader.loadImage(url,iv_img)
        }
    }

    fun setSentence(sentences: String) {
        var sentenceTrim = sentences.trim()
        if(type == 1){
            titleView?.text = sentenceTrim
        }else{
            // setWordText has to be called before a sentence is set on a type other than 1;
            // otherwise this throws.
            if(wordView?.text?.isEmpty() == true){
                throw RuntimeException("must set word first")
            }
            val key : String =  (wordView?.text)as String
            val indexList = ArrayList<Int>()
            // Each character is compared, as a one-character string, with the whole word, so only
            // a single-character word can match; for the word "山" and the sentence "山上有山",
            // positions 0 and 3 are colored.
            sentenceTrim.forEachIndexed{ index, item ->
                if (item.toString() == key) {
                    indexList.add(index)
                }
            }
            val spannableString = SpannableString(sentenceTrim)
            indexList.forEach { index ->
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFF9B37")),
                    index,
                    index + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            titleView?.text = spannableString
        }
    }

    private var wordView: TextView? = null
    private var titleView: TextView ? = null

    private fun init(context: Context) {
        var myradius = DisplayUtils.dpToPx(11f, context).toFloat()
        radius = myradius

        LayoutInflater.from(context).inflate(if(DisplayUtils.isPad(context))LayoutRes2.word_item_pad else LayoutRes2.word_item, this, true)
        wordView = findViewById(ViewIds.word)
        titleView = findViewById(ViewIds.title)
        if(typeface == null){
            typeface = Typeface.createFromAsset(context.getAssets(),"fonts/fangzhengkaiti.ttf")
        }
        var iv_img  = getCachedView(ViewIds.img) as CornerImageView
        iv_img.setCorners(DisplayUtils.dpToPx(9f, context), DisplayUtils.dpToPx(9f, context), DisplayUtils.dpToPx(9f, context), DisplayUtils.dpToPx(9f, context))
    }


    private var viewCache : HashMap<Int,View>? = null

    /**
     * The map is created on first use, and each id is looked up with findViewById once, with later
     * calls returning the stored view.
     */
    public fun getCachedView(id:Int):View{
        if (viewCache == null){
            viewCache = hashMapOf()
        }

        var view = viewCache!!.get(id)
        if(view == null){
            view = findViewById(id)
            viewCache!!.put(id,view)
        }

        return view!!
    }

    public fun setWordText(text: String){
        wordView?.text = text
    }

}
