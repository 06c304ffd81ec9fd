/*
 * Provides the search bar: an edit field, a clear icon, a cancel button and a rotating hint taken
 * from hot keywords. Typing is debounced through a Handler and passed to keyResultListener, while
 * pressing search posts a show-search-result event carrying the typed text or the current hint.
 * setText changes the field without starting that typing path, using the textChangeEnabled flag
 * that onTextChanged consumes. A Timer rotates the hint every few seconds until it is replaced or
 * the view is detached.
 */
package com.obvalia.daltenix.search.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent
import com.obvalia.daltenix.search.model.HotKeyword
import com.obvalia.daltenix.search.ui.autohint.AutoHintLayout
import com.obvalia.utils.EventMessage
import app.util.DeviceUtils
import de.greenrobot.event.EventBus
import java.util.Timer
import java.util.TimerTask

class SearchLayout : ConstraintLayout {
    private var keyword: String? = null
    private val handler: Handler = Handler()
    // When false, the next text change (caused by setText) is ignored once
    private var textChangeEnabled: Boolean = true
    private var searchTimer: Timer? = null
    /**
     * Must be assigned before typing results are needed; until then the debounced runnable does
     * nothing.
     */
    lateinit var keyResultListener: ((txt: String) -> Unit)

    private val searchRunnable = Runnable {
        if (this::keyResultListener.isInitialized) {
            // keyword is always set in onTextChanged before the runnable is posted, so it is
            // non-null here.
            keyResultListener.invoke(keyword!!)
        }
    }

    private class CancelClickListener(val context: Context) : View.OnClickListener {
        override fun onClick(p0: View?) {
            val activity = context as? Activity
            // Does nothing when the context is not an Activity.
            activity?.onBackPressed()
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, LayoutRes2.pb_search_layout, this)


        findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (textChangeEnabled) {
                    if (!TextUtils.isEmpty(s)) {
                        findViewById<ImageView>(ViewIds.ivIconClear).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(ViewIds.ivIconClear).visibility = View.INVISIBLE
                    }

                    keyword = s.toString()
                    // Removing the pending run before posting debounces typing: typing "abc" with
                    // under 200 ms between letters gives one callback with "abc".
                    handler.removeCallbacks(searchRunnable)
                    handler.postDelayed(searchRunnable, 200)
                } else {
                    textChangeEnabled = true
                }
            }
        })

        findViewById<EditText>(ViewIds.etSearch).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.keyCode === KeyEvent.KEYCODE_ENTER)
            ) {
                // Enter arrives as key down and then key up; up is consumed without posting, so
                // one press sends the search event once.
                if (event != null && event.action == KeyEvent.ACTION_UP) {
                    return@setOnEditorActionListener true
                }
                val msg = EventMessage(DictionaryEvent.KEventShowSearchResult)
                val et = findViewById<EditText>(ViewIds.etSearch)
                // An empty or blank field searches for the hint currently shown by AutoHintLayout.
                if (et.text.isNullOrBlank()) {
                    msg.data = findViewById<AutoHintLayout>(ViewIds.autoHintLayout)?.getHint()
                } else {
                    msg.data = et.text.toString()
                }
                EventBus.getDefault().post(msg)
                hideKeyboard(context)
                return@setOnEditorActionListener true
            }
            false
        }

        findViewById<TextView>(ViewIds.tvSearchCancel).setOnClickListener(
            CancelClickListener(context)
        )

        findViewById<ImageView>(ViewIds.ivIconClear).setOnClickListener {
            // Clearing goes through onTextChanged, which hides the icon and, unless a programmatic
            // change is pending, sends an empty string to keyResultListener after the delay.
            findViewById<EditText>(ViewIds.etSearch)?.setText(null)
        }

    }

    fun hideKeyboard(context: Context?) {
        // Falls back to this view's own context when null is passed.
        val imm = (context ?: this.context).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.etSearch).windowToken, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the hint rotation so the Timer thread no longer posts to this view.
        searchTimer?.cancel()
        searchTimer = null
    }

    fun setHintData(hotKeywords: List<HotKeyword>?) {
        // A null or empty list returns early and leaves any earlier timer running with its old
        // keywords.
        if (hotKeywords.isNullOrEmpty()) {
            return
        }

        searchTimer?.cancel()
        searchTimer = Timer()

        // Runs immediately, then every 5000 ms on the Timer thread, and post moves the update onto
        // the view's thread. Each call replaces the previous timer and its task.
        searchTimer?.schedule(object : TimerTask() {
            override fun run() {
                findViewById<AutoHintLayout>(ViewIds.autoHintLayout)?.post {
                    // Math.random is in [0, 1), so the index is 0 to size - 1; with 3 keywords,
                    // 0.7 gives 2.1, which truncates to 2.
                    val hintIndex = (Math.random() * hotKeywords.size).toInt()
                    findViewById<AutoHintLayout>(ViewIds.autoHintLayout)?.setHint(
                        hotKeywords[hintIndex].title ?: "",
                        true
                    )
                }
            }
        }, 0, 5000)
    }

    fun setText(txt: String) {
        if (txt != findViewById<EditText>(ViewIds.etSearch).text.toString()) {
            // The following setText fires onTextChanged once, and the flag makes it skip the
            // listener and the icon update, so the icon is shown here instead.
            textChangeEnabled = false
            findViewById<EditText>(ViewIds.etSearch)?.setText(txt)
            findViewById<EditText>(ViewIds.etSearch).setSelection(findViewById<EditText>(ViewIds.etSearch).text.length)
            if (!TextUtils.isEmpty(txt)) {
                findViewById<ImageView>(ViewIds.ivIconClear)?.visibility = View.VISIBLE
            }
        } else {
            // Equal text means setText is not called and no change event will consume the flag, so
            // it is reset to keep the next real typing from being ignored.
            textChangeEnabled = true
        }

    }

}
