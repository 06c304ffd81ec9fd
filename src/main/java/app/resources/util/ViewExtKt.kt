/*
 * Collects helpers for building and styling views in code: text views, layout params, padding,
 * compound drawables, colors, toasts, dp conversion, JSON building and a one-call network request.
 * Most view setters return the receiver so calls can be chained. newTextView calls
 * Context.createTextView, which applies setTextViewStyle (size, color, typeface and gravity) and
 * then attaches the layout params. requestApi connects a RequestBuilder to two optional callbacks,
 * one for an error message and one for the JSON result. The JvmName makes Java callers see these
 * functions on ViewExtKt.
 */
@file:JvmName("ViewExtKt")

package app.resources.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.callbacks.DataLoader
import app.callbacks.NetworkRequester
import app.callbacks.RequestBuilder
import app.callbacks.ResultBuilder
import app.callbacks.ResultCallback
import app.core2.AppHolder
import app.core2.ColorRes2
import app.core2.SizeCache
import app.feature.query.ListQueryable
import app.feature.query.QueryTask
import com.alvevel.phonics.base.view.recyclerview.MultiTypeAdapter
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds a TextView in this view's context without adding it to any parent. textSize goes through
 * setTextSizeDp, so it is in dp and ignores the font scale, unlike newTextViewWithDefaults.
 */
fun View.newTextView(
    textSize: Int = 16,
    textColorRes: Int = ColorRes2.text_color_33,
    bold: Boolean = false,
    gravity: Int = Gravity.CENTER,
    layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
): TextView {
    return context.createTextView(textSize, textColorRes, bold, gravity, layoutParams)
}

/**
 * A new TextView in this view's context (not added to it), its size in sp (following the user's
 * font scale), its color from the resource colorId, centred.
 */
fun View.newTextViewWithDefaults(
    sizeSp: Int = 16,
    colorId: Int = ColorRes2.text_color_33,
    layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
): TextView {
    val view = TextView(context)
    view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
    view.setTextColorRes(colorId)
    view.gravity = Gravity.CENTER
    view.layoutParams = layoutParams
    return view
}

fun newLayoutParams(
    width: Int = LayoutParams.MATCH_PARENT,
    height: Int = LayoutParams.MATCH_PARENT
): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(width, height)
}

/**
 * Calls onQueryFinish on the next completion, whether it succeeded or not, and then unregisters
 * the listener, so the block is tied to a single completion.
 */
fun QueryTask<*>.observeDataChange(onQueryFinish: () -> Unit) {
    registerOnQueryFinishListener(object : ListQueryable.OnQueryFinishedListener {
        override fun onFinished(isInitialRequest: Boolean, success: Boolean, message: String?) {
            onQueryFinish()
            unregisterOnQueryFinishedListener(this)
        }

    })
}

/**
 * Accepts hex with or without a leading '#', so "FF0000" becomes "#FF0000". Color.parseColor
 * throws IllegalArgumentException on malformed input.
 */
fun String.parseColor(): Int {
    return if (startsWith("#")){
        Color.parseColor(this)
    }else {
        Color.parseColor("#$this")
    }
}

fun TextView.setBold(bold: Boolean): TextView {
    typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    return this
}

/**
 * Compound drawable indices are 0 left, 1 top, 2 right and 3 bottom. drawableRes 0 clears the left
 * slot, and the other three drawables are set again with intrinsic bounds.
 */
fun TextView.setLeftDrawable(drawableRes: Int): TextView {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(
        if (drawableRes == 0) null else resources.getDrawable(drawableRes),
        drawables[1], drawables[2], drawables[3]
    )
    return this
}

/**
 * Each padding setter changes one side, or a pair of sides, and passes the view's current values
 * for the rest.
 */
fun View.setPaddingBottom(bottom: Int): View {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
    return this
}

fun View.setPaddingHorizontal(horizontal: Int): View {
    setPadding(horizontal, paddingTop, horizontal, paddingBottom)
    return this
}

fun View.setPaddingLeft(left: Int): View {
    setPadding(left, paddingTop, paddingRight, paddingBottom)
    return this
}

fun View.setPaddingRight(right: Int): View {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
    return this
}

fun View.setPaddingTop(top: Int): View {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
    return this
}

fun View.setPaddingVertical(vertical: Int): View {
    setPadding(paddingLeft, vertical, paddingRight, vertical)
    return this
}

/**
 * Swaps only the right slot (index 2) and keeps the left, top and bottom drawables.
 */
fun TextView.setRightDrawable(d: Drawable): TextView {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], d, drawables[3])
    return this
}

fun TextView.setTextColorRes(colorRes: Int): TextView {
    setTextColor(resources.getColor(colorRes))
    return this
}

/**
 * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size does not follow the user's font scale.
 */
fun TextView.setTextSizeDp(size: Int): TextView {
    setTextSize(1, size.toFloat())
    return this
}

/**
 * The defaults match newTextView, so an existing TextView can be given the same look as a newly
 * built one.
 */
fun TextView.setTextViewStyle(
    textSize: Int = 16,
    textColorRes: Int = ColorRes2.text_color_33,
    bold: Boolean = false,
    gravity: Int = Gravity.CENTER
): TextView {
    setTextSizeDp(textSize)
    setTextColorRes(textColorRes)
    setBold(bold)
    setGravity(gravity)
    return this
}

/**
 * The receiver is the listener, so one instance serves every passed view; onClick must tell them
 * apart by the view it receives.
 */
fun View.OnClickListener.setViewsOnClickListener(vararg v: View) {
    for (view in v) {
        view.setOnClickListener(this)
    }
}

fun setViewsVisibility(visibility: Int, vararg v: View) {
    for (view in v) {
        view.visibility = visibility
    }
}

/**
 * The pressed state is added first because StateListDrawable uses the first state set that
 * matches. The negated attribute matches every state that is not pressed.
 */
fun View.makeStateDrawable(normal: Drawable, press: Drawable): Drawable {
    val drawable = StateListDrawable()
    drawable.addState(intArrayOf(android.R.attr.state_pressed), press)
    drawable.addState(intArrayOf(-android.R.attr.state_pressed), normal)
    return drawable
}

/**
 * Tints this drawable in place and returns it; the color is resolved through the application
 * context.
 */
fun Drawable.tintDrawable(colorRes: Int): Drawable {
    setTint(ContextCompat.getColor(AppHolder.app, colorRes))
    return this
}

/**
 * A null or empty message shows nothing.
 */
fun View.showViewToast(message: String?): View {
    if (message.isNullOrEmpty()) return this
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    return this
}

fun FragmentActivity.showToast(message: String?) {
    if (TextUtils.isEmpty(message)) {
        return
    }
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

// alphaPercent (0..100) becomes the top byte of the color
fun withAlpha(color: Int, alphaPercent: Int): Int {
    // For example, 50 gives 0.5 * 255 = 127.5, which truncates to 127 (0x7F). Percentages outside
    // 0..100 are clamped to 0 or 255.
    val alpha = ((alphaPercent / 100f) * 255).toInt().coerceAtLeast(0).coerceAtMost(255)
    // Keeps the RGB bits and replaces the top byte, so withAlpha(0xFF112233, 50) gives 0x7F112233.
    return alpha shl 24 or (color and 0x00FFFFFF)
}

/**
 * True on API 27 and below.
 */
fun isBelowAndroidPie(): Boolean {
    return isSdkBelow(Build.VERSION_CODES.P)
}

fun isSdkBelow(sdk: Int): Boolean {
    return Build.VERSION.SDK_INT < sdk
}

/**
 * Passes this adapter and position to block and returns whatever block computes.
 */
fun MultiTypeAdapter.computeSpanCount(position: Int, block: (MultiTypeAdapter, Int) -> Int) = block(this, position)

fun Context.dpToPx(dp: Int): Int {
    return SizeCache.toPixels(dp, this)
}

fun View.dpToPx(dp: Int): Int {
    return context.dpToPx(dp)
}

/**
 * Falls back to the application context when the fragment has no activity.
 */
fun Fragment.dpToPx(dp: Int): Int {
    return SizeCache.toPixels(dp, activity ?: AppHolder.app)
}

/**
 * Builds a request for the api suffix with an optional JSON body and page index, then executes it
 * right away through requester, which defaults to a new NetworkRequester. A failed result passes
 * its message, or an empty string, to onError. A successful result passes its json, or an empty
 * JSONObject, to onSuccess. Either callback may be null, and that outcome is then ignored.
 */
fun requestApi(
    api: String,
    onError: ((String) -> Unit)? = null,
    onSuccess: ((JSONObject) -> Unit)? = null,
    json: JSONObject? = null,
    requester: DataLoader<ResultBuilder> = NetworkRequester(),
    pageIndex: Int = 0
) {
    RequestBuilder<ResultBuilder>().apply {
        setSuffix(api)
        setPageIndex(pageIndex)
        setJson(json)
        setListener(object : ResultCallback<ResultBuilder> {
            override fun onResult(t: ResultBuilder) {
                if (!t.isSuccess()) {
                    onError?.invoke(t.message ?: "")
                } else {
                    onSuccess?.invoke(t.json ?: JSONObject())
                }
            }
        })
        setRequester(requester)
    }.build().execute()
}

fun stringOrDefault(value: String?, defaultValue: String?): String? {
    // Only null and "" count as empty; a blank string such as " " is returned unchanged.
    return if (value == null || value == "") defaultValue else value
}

fun View.getColor3(colorRes: Int): Int{
    return resources.getColor(colorRes)
}

fun Context.getDensity(): Float {
    return resources.displayMetrics.density
}

fun View.getDrawable3(drawableRes: Int): Drawable{
    return resources.getDrawable(drawableRes, null)
}

/**
 * Returns null when the view has no layout params or they are not margin params.
 */
fun View.getMarginLayoutParamsOrNull(): ViewGroup.MarginLayoutParams? {
    return layoutParams as? ViewGroup.MarginLayoutParams
}

fun View.isLandscape(): Boolean{
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Returns null when the params are missing or belong to another parent type.
 */
fun View.asRelativeLayoutParams(): RelativeLayout.LayoutParams?{
    return layoutParams as? RelativeLayout.LayoutParams
}

fun View.measure(function: ((Int, Int, Int,Int) -> Pair<Int, Int>)?, widthMeasureSpec: Int, heightMeasureSpec: Int): Pair<Int, Int>?{
    // Splits each incoming spec into size and mode for a function such as MeasureHolder.measurer;
    // a null function gives null.
    return function?.invoke(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec))
}

/**
 * Later pairs with the same key overwrite earlier ones, and a null value removes the key, as
 * JSONObject.put does. A pair that throws JSONException, such as a NaN double, is skipped and the
 * rest are still added.
 */
fun toJsonObject(vararg pairs: Pair<String, Any?>): JSONObject{
    val json = JSONObject()
    pairs.forEach {
        val key = it.first
        val value = it.second
        try {
            json.put(key, value)
        }catch (_: JSONException){

        }
    }
    return json
}

/**
 * One Gson instance, shared at file level; Gson can be reused across threads.
 */
val gson = Gson()

fun newLinearLayoutParams(
    width: Int = LayoutParams.MATCH_PARENT,
    height: Int = LayoutParams.WRAP_CONTENT
): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height)
}

fun View.newMarginLayoutParams(width: Int, height: Int): ViewGroup.MarginLayoutParams {
    return ViewGroup.MarginLayoutParams(width, height)
}

fun View.newRelativeLayoutParams(width: Int, height: Int): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(width, height)
}

fun createRelativeLayoutParams(
    width: Int = LayoutParams.MATCH_PARENT,
    height: Int = LayoutParams.WRAP_CONTENT
): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(width, height)
}

/**
 * The style is applied before the layout params are set, and the view is not attached to any
 * parent.
 */
fun Context.createTextView(
    textSize: Int,
    textColorRes: Int,
    bold: Boolean,
    gravity: Int,
    layoutParams: ViewGroup.LayoutParams
): TextView {
    val view = TextView(this)
    view.setTextViewStyle(textSize, textColorRes, bold, gravity)
    view.layoutParams = layoutParams
    return view
}
