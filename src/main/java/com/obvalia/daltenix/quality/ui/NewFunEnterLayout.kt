/*
 * Shows either up to four function entry groups, one combined button or an activity image,
 * inflating a tablet or phone layout when constructed. applyFunTypes records the requested types
 * in funsArray, sets which views are visible and reports each shown type through onItemShow, while
 * taps report a type through onItemClick. The finish and show-lock methods read funsArray, so they
 * do nothing until applyFunTypes has listed their type. The lock properties swap a group's finish
 * mark for its lock icon or hide the lock again.
 */
package com.obvalia.daltenix.quality.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DeviceUtils
import com.alvevel.business.app.AppInstance
import com.obvalia.daltenix.LayoutRes
import com.obvalia.daltenix.ViewIds

/**
 * @Description:功能入口区域
 *
 */

class NewFunEnterLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Filled once in init from the inflated layout. A field stays null if the layout has no view
     * with that id, and every use goes through a safe call.
     */
    private var fun1Image: ImageView? = null
    private var label1Text: TextView? = null
    private var arrow1Image: ImageView? = null
    private var finish1Image: ImageView? = null

    private var fun2Image: ImageView? = null
    private var label2Text: TextView? = null
    private var arrow2Image: ImageView? = null
    private var finish2Image: ImageView? = null

    private var fun3Image: ImageView? = null
    private var label3Text: TextView? = null
    private var arrow3Image: ImageView? = null
    private var finish3Image: ImageView? = null

    private var fun4Image: ImageView? = null
    private var label4Text: TextView? = null
    private var finish4Image: ImageView? = null

    /** 单个按钮 */
    private var oneButtonText: TextView? = null
    private var actImage: ImageView? = null

    /**
     * Called by applyFunTypes once for each entry it shows. While null, nothing is reported.
     */
    var onItemShow: ((functionType:Int)->Unit)? = null

    /**
     * Runs before funsArray's delegate and onItemClick's default are set, which declaration order
     * decides. The listeners below only read those members when tapped, by which time they exist.
     */
    init {
        // Both layouts must define the same view ids, because every lookup below uses one set of
        // ids.
        if (DeviceUtils.isTablet(context)) {
            LayoutInflater.from(context).inflate(LayoutRes.layout_fun_enter_pad, this, true)
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.layout_fun_enter, this, true)
        }

        fun1Image = findViewById(ViewIds.fun1)
        label1Text = findViewById(ViewIds.label1)
        arrow1Image = findViewById(ViewIds.arror1)
        finish1Image = findViewById(ViewIds.finish1)

        fun2Image = findViewById(ViewIds.fun2)
        label2Text = findViewById(ViewIds.label2)
        arrow2Image = findViewById(ViewIds.arror2)
        finish2Image = findViewById(ViewIds.finish2)

        fun3Image = findViewById(ViewIds.fun3)
        label3Text = findViewById(ViewIds.label3)
        arrow3Image = findViewById(ViewIds.arror3)
        finish3Image = findViewById(ViewIds.finish3)

        fun4Image = findViewById(ViewIds.fun4)
        label4Text = findViewById(ViewIds.label4)
        finish4Image = findViewById(ViewIds.finish4)
        oneButtonText = findViewById(ViewIds.onebtn)
        actImage = findViewById(ViewIds.actImg)

        fun1Image?.setOnClickListener {
            onItemClick.invoke(1, it)
        }
        // In single-button mode this reports the lone type when it is 1, 3 or 4, and 2 for any
        // other type.
        oneButtonText?.setOnClickListener {
            if(funsArray.contains(1)){
                onItemClick.invoke(1, it)
            }else
                onItemClick.invoke(if (funsArray.size == 1 && funsArray[0] in 3..4) funsArray[0] else 2, it)

        }
        fun2Image?.setOnClickListener {
            onItemClick.invoke(2, it)
        }
        fun3Image?.setOnClickListener {
            onItemClick.invoke(3, it)
        }
        fun4Image?.setOnClickListener {
            onItemClick.invoke(4, it)
        }

        // -1 marks the activity image and lies outside the 1 to 4 function types.
        actImage?.setOnClickListener {
            onItemClick.invoke(-1, it)
        }
    }

    /**
     * Types from the last applyFunTypes call, kept in the caller's order with duplicates. It stays
     * empty when isAct is true.
     */
    private val funsArray : MutableList<Int> by lazy { mutableListOf<Int>() }

    /**
     * The host replaces this. The no-op default lets the click listeners call it without a null
     * check.
     */
    var onItemClick: ((functionType: Int, v: View) -> Unit) = { _, _ ->

    }

    /**
     * Shows the done mark only for a listed type. Nothing in this class hides finish1Image once it
     * is shown.
     */
    fun showFinish1() {
        if (!funsArray.contains(1)){
            return
        }
        finish1Image?.visibility = View.VISIBLE
    }

    fun showFinish2() {
        if (!funsArray.contains(2)){
            return
        }
        finish2Image?.visibility = View.VISIBLE
    }

    fun showFinish3() {
        if (!funsArray.contains(3)){
            return
        }
        finish3Image?.visibility = View.VISIBLE
    }

    fun showFinish4() {
        if (!funsArray.contains(4)){
            return
        }

        finish4Image?.visibility = View.VISIBLE
    }

    fun loadActImage(imgUrl: String){
        AppInstance.getAppComponent().socialService.loadImage(imgUrl, actImage)
    }

    /**
     * True swaps group 2's finish mark for its lock through showLock2. False only hides the lock
     * and leaves the finish mark hidden.
     */
    var islock2: Boolean = false
        set(value) {
            field = value
            if (value){
                showLock2()
            }else{
                hideLock2()
            }
        }

    var islock3 : Boolean = false
        set(value) {
            field = value
            if (value){
                showLock3()
            }else{
                hideLock3()
            }
        }

    var islock4: Boolean = false
        set(value) {
            field = value
            if (value){
                showLock4()
            }else{
                hideLock4()
            }
        }

    // 锁图标的可见性跟随当前布局
    fun showLock2() {
        if (!funsArray.contains(2)){
            return
        }
        finish2Image?.visibility = View.GONE
        // The lock copies this layout's current visibility. If the layout is INVISIBLE at that
        // moment, the lock becomes INVISIBLE and stays so after the layout is shown.
        val view = findViewById<ImageView>(ViewIds.lock2)
        view.visibility = this.visibility
    }

    fun showLock3() {
        if (!funsArray.contains(3)){
            return
        }
        finish3Image?.visibility = View.GONE
        val view = findViewById<ImageView>(ViewIds.lock3)
        view.visibility = this.visibility
    }

    fun showLock4() {
        if (!funsArray.contains(4)){
            return
        }
        finish4Image?.visibility = View.GONE
        val view = findViewById<ImageView>(ViewIds.lock4)
        view.visibility = this.visibility
    }

    fun hideLock2() {
        // Unlike showLock2, this ignores funsArray, so the lock is hidden even for unlisted types.
        val view = findViewById<ImageView>(ViewIds.lock2)
        view.visibility = View.GONE
    }

    fun hideLock3() {
        val view = findViewById<ImageView>(ViewIds.lock3)
        view.visibility = View.GONE
    }

    fun hideLock4() {
        val view = findViewById<ImageView>(ViewIds.lock4)
        view.visibility = View.GONE
    }

    /**
     * Only the label text changes. Whether group 2 shows is left to applyFunTypes.
     */
    fun setReadText(content: String) {
        label2Text?.text = content
    }

    fun setRecordText(content: String) {
        label3Text?.text = content
    }

    /**
     * Hides a group's icon, label and arrow but not its finish mark, whose visibility is left as
     * it was.
     */
    private fun hideFun1Views() {
        fun1Image?.visibility = View.GONE
        label1Text?.visibility = View.GONE
        arrow1Image?.visibility = View.GONE
    }

    private fun hideFun2Views() {
        fun2Image?.visibility = View.GONE
        label2Text?.visibility = View.GONE
        arrow2Image?.visibility = View.GONE
    }

    private fun hideFun3Views() {
        fun3Image?.visibility = View.GONE
        label3Text?.visibility = View.GONE
        arrow3Image?.visibility = View.GONE
    }

    private fun hideFun4Views() {
        fun4Image?.visibility = View.GONE
        label4Text?.visibility = View.GONE
        arrow3Image?.visibility = View.GONE
    }

    /**
     * Null entries are skipped, so a view missing from either layout doesn't stop the others being
     * shown.
     */
    private fun showViews(vararg views: View?) {
        views.forEach { it?.visibility = View.VISIBLE }
    }

    /**
     * 根据功能类型列表（1~4）显示对应入口；isAct 为 true 时只显示活动图片
     */
    fun applyFunTypes(typeArray: List<Int>, isAct: Boolean) {
        // Cleared first so types from an earlier call don't linger. With isAct the list stays
        // empty, so later finish and show-lock calls do nothing for any type.
        funsArray.clear()
        if (isAct){
            actImage?.visibility = View.VISIBLE
        }else{
            funsArray.addAll(typeArray)

            actImage?.visibility = View.GONE
        }
        // 只有一个功能
        if (funsArray.size == 1) {
            // size counts duplicates and values outside 1 to 4, so [2,2] skips this path. All four
            // groups are hidden here, and onItemShow reports the same type as the button click.
            hideFun1Views()
            hideFun2Views()
            hideFun3Views()
            hideFun4Views()
            oneButtonText?.visibility = View.VISIBLE
            // For example, [4] reports 4 and [5] reports 2.
            onItemShow?.invoke(if (funsArray.contains(1)) 1 else if (funsArray[0] in 3..4) funsArray[0] else 2)
            // Returning here skips the multi-group branch, so onItemShow fires just once in this
            // mode.
            return
        }

        // 显示或隐藏对应的功能
        // All groups are made visible first so groups hidden by an earlier call come back.
        oneButtonText?.visibility = View.GONE
        showViews(fun1Image, label1Text, arrow1Image, fun2Image, label2Text, arrow2Image,
            fun3Image, label3Text, arrow3Image, fun4Image, label4Text)
        // Each listed type fires onItemShow once, in order 1 to 4 whatever the list's order or
        // duplicates. For example, [3,1,3] reports 1 then 3 and hides groups 2 and 4, and an empty
        // list hides all four groups and reports nothing.
        if (!funsArray.contains(1)) {
            hideFun1Views()
        } else {
            onItemShow?.invoke(1)
        }
        if (!funsArray.contains(2)) {
            hideFun2Views()
        } else {
            onItemShow?.invoke(2)
        }
        if (!funsArray.contains(3)) {
            hideFun3Views()
        } else {
            onItemShow?.invoke(3)
        }
        if (!funsArray.contains(4)) {
            hideFun4Views()
        } else {
            onItemShow?.invoke(4)
        }
    }
}
