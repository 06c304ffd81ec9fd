/*
 * A rounded card asks for three random digits, shown as Chinese numerals in the hint row, to be
 * typed on a 12-key pad. Each digit key appends to inputedArray and writes the digit into the
 * matching input cell. After the third entry, the sequence is compared with genedArray and the
 * result is reported through callback. A wrong answer shakes the input row, vibrates and clears
 * the input after 300 ms, while the delete key drops the last entry. The inflated layout must
 * contain inputedHintLinear, inputLinear and flowLayout.
 */
package com.alvevel.phonics.base.view.parentcontrol.view

import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.core2.R
import app.core.resources.shared.util.dpToPx
import app.resources.util.getDrawable3
import app.resources.util.makeStateDrawable
import app.resources.util.newMarginLayoutParams
import app.resources.util.newRelativeLayoutParams
import app.resources.util.newTextViewWithDefaults
import app.course.init.resources.util.parseColor
import app.core.resources.shared.util.withAlpha
import com.alvevel.phonics.base.view.GradientBackground
import com.google.android.flexbox.FlexboxLayout
import java.util.Random

class ParentControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called with true when the three entries match and false otherwise; while null, results are
     * dropped.
     */
    var callback : ((success:Boolean) -> Unit)? = null
    var inputedArray = arrayListOf<Int>() // 用于记录用户输入的数字
    var genedArray = arrayListOf<Int>() // 需要重复的阿拉伯数字列表
    /**
     * Indexed by digit value, so digit 3 is shown as NUMS[3]; digits must stay within 0..9.
     */
    val NUMS = arrayOf("零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖")

    init {
        orientation = VERTICAL
        val padding = dpToPx(this, 20)
        setPadding(padding, padding, padding, padding)
        inflate(context, R.layout.layout_parent_control, this)
        // White fill with a 24 dp corner radius.
        background = GradientBackground(0xFFFFFFFF.toInt(), dpToPx(this, 24))

        // This must run before the hint loop below, because setHintDigit reads genedArray[0..2].
        generateTargetDigits()

        // 初始化提示区域（显示需要输入的大写数字）
        for (i in 0 until 3) {
            val inputedLinear = findViewById<LinearLayout>(R.id.inputedHintLinear)
            val inputHintTextView = newTextViewWithDefaults(
                sizeSp = 24,
                layoutParams = newMarginLayoutParams(dpToPx(this, 44), dpToPx(this, 44))
            )
            // Only the first two cells get a 21 dp right margin, giving gaps between the cells but
            // none after the last. These params replace the ones passed at creation.
            if (i < 2) {
                inputHintTextView.layoutParams = inputHintTextView.newMarginLayoutParams(dpToPx(inputHintTextView, 44), dpToPx(inputHintTextView, 44)).apply {
                    rightMargin = dpToPx(inputHintTextView, 21)
                }
            }
            inputedLinear.addView(inputHintTextView)
        }

        for (i in 0 until 3) {
            // Indices 0 to 2 line up with the cells added above only if the hint row starts empty
            // in the inflated layout.
            setHintDigit(findViewById(R.id.inputedHintLinear), i, genedArray[i])
        }

        // 初始化输入区域
        for (i in 0 until 3) {
            val inputLinear = findViewById<LinearLayout>(R.id.inputLinear)
            val textView = createKeyView()
            textView.background = textView.getDrawable3(R.drawable.parent_control_inputed_bg_hint)
            textView.layoutParams.width = dpToPx(textView, 44)
            textView.layoutParams.height = dpToPx(textView, 44)
            // The third cell keeps the size set just above; the first two get fresh params that
            // also carry the margin.
            if (i < 2) {
                textView.layoutParams = textView.newMarginLayoutParams(dpToPx(textView, 44), dpToPx(textView, 44)).apply {
                    rightMargin = dpToPx(textView, 21)
                }
            }
            inputLinear.addView(textView)
        }

        // 初始化按钮区域
        val keyColor = parseColor("#5A73FF")

        // Keys 0 to 8 show 1 to 9, key 9 is a blank spacer, key 10 shows 0 and key 11 deletes.
        // With a 0.33 basis, this gives three keys per row and four rows.
        for (i in 0 until 12) {
            val flowLayout = findViewById<FlexboxLayout>(R.id.flowLayout)
            val singleTextView = RelativeLayout(context) // 创建 TextView 的包装器
            val digit = if (i == 11) "删除" else if (i == 10) "0" else if (i == 9) "" else (i + 1).toString() // 按钮显示的数字
            val digitText = createKeyView()

            // 设置按钮样式
            digitText.background = digitText.makeStateDrawable(
                GradientBackground(keyColor.withAlpha(10), dpToPx(digitText, 30)),
                GradientBackground(keyColor.withAlpha(40), dpToPx(digitText, 30))
            )

            // 删除按钮和空白按钮不显示背景
            if (i == 11) {
                digitText.background = null
            } else if (i == 9) {
                digitText.background = null
            }

            digitText.text = digit

            digitText.setOnClickListener {
                // For example, key 4 yields 5 and key 10 yields 0; the value is used only on the
                // digit branch.
                val num = if (i == 10) 0 else i + 1
                if (i == 11) {
                    // 删除按钮
                    removeLastDigit()
                } else if (i == 9) {
                    // 什么都不做
                } else {
                    // 数字按钮
                    handleDigit(num)
                    // After handleDigit, size - 1 is the index of the entry just added, so the
                    // second press fills cell 1. A press during the 300 ms before a reset makes
                    // size 4. isInputCorrect rejects that, so the wrong feedback repeats and
                    // setInputDigitText skips index 3.
                    setInputDigitText(inputedArray.size - 1, num)
                }
            }

            // 将 TextView 添加到 RelativeLayout 中
            digitText.layoutParams = digitText.newRelativeLayoutParams(dpToPx(digitText, 60), dpToPx(digitText, 60)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            singleTextView.addView(digitText)

            // 按父布局类型创建布局参数
            val flowParent: Any? = flowLayout.findViewById<FlexboxLayout>(R.id.flowLayout)
            // findViewById on flowLayout matches flowLayout itself, so the FlexboxLayout branch is
            // the one taken. The cast below holds only for that branch.
            val params = when (flowParent) {
                is RelativeLayout -> RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                is LinearLayout -> LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                is ViewGroup.MarginLayoutParams -> ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                is FlexboxLayout -> FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                else -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            (params as FlexboxLayout.LayoutParams).apply {
                flexBasisPercent = 0.33f
                topMargin = dpToPx(flowLayout, 15)
            }
            flowLayout.addView(singleTextView, params) // 使用 RelativeLayout 包装
        }
    }

    /**
     * Only the cell texts are cleared; emptying inputedArray is left to the caller.
     */
    private fun clearInputViews() {
        val lineCount = findViewById<LinearLayout>(R.id.inputLinear).childCount
        for (i in 0 until lineCount) {
            (findViewById<LinearLayout>(R.id.inputLinear).getChildAt(i) as? TextView)?.let {
                it.text = ""
            }
        }
    }


    private fun handleDigit(digit: Int) {
        inputedArray.add(digit)

        // 检查输入是否完成
        if (inputedArray.size >= 3) {
            if (isInputCorrect()) {
                // 输入正确
                callback?.invoke(true)
            } else {
                // 输入错误
                showWrongFeedback()
                // The callback fires at once, before the delayed clear has run.
                callback?.invoke(false)
            }
        }
    }

    private fun showWrongFeedback() {
        // 延迟后重置输入
        findViewById<LinearLayout>(R.id.inputLinear).postDelayed({
            for (i in 0 until 3) {
                inputedArray.clear()
                clearInputViews()
            }
        }, 300)

        /** 振动500ms */
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // A 10 px offset driven by CycleInterpolator(8) swings back and forth eight times within
        // 300 ms.
        val translateAnim = TranslateAnimation(0f, 10f, 0f, 0f)
        translateAnim.duration = 300L
        translateAnim.setInterpolator(CycleInterpolator(8f))
        findViewById<LinearLayout>(R.id.inputLinear).startAnimation(translateAnim)

        // The leading 0 starts the vibration without a wait, and -1 plays the pattern once without
        // repeating.
        vibrator.vibrate(longArrayOf(0, 500), -1)
    }

    private fun removeLastDigit() {
        // Deleting with no entries does nothing.
        if (inputedArray.isEmpty()) return
        val index = inputedArray.size - 1
        // The guard covers entries that have no cell, such as a fourth entry at index 3; in that
        // case only the array shrinks.
        if (findViewById<LinearLayout>(R.id.inputLinear).childCount > index) {
            (findViewById<LinearLayout>(R.id.inputLinear).getChildAt(index) as? TextView)?.let {
                it.text = ""
            }
        }
        inputedArray.removeAt(index)
    }

    private fun generateTargetDigits() {
        genedArray.clear()
        for (i in 0 until 3) {
            // Each value is in 0..9, and repeats are allowed, for example 4, 4, 0.
            val digit = Random().nextInt(10)
            genedArray.add(digit)
        }
    }

    private fun isInputCorrect(): Boolean {
        // 检查输入的数字序列是否匹配 genedArray
        if (inputedArray.size == 3) {
            for (i in inputedArray.indices) {
                if (inputedArray[i] != genedArray[i]) {
                    return false
                }
            }
            return true
        }
        return false
    }

    private fun createKeyView(): TextView {
        return this.newTextViewWithDefaults(
            sizeSp = 18,
            colorId = R.color.c_5A73FF
        )
    }

    private fun setHintDigit(linear: LinearLayout, index: Int, digit: Int) {
        // Indices past the three hint cells are ignored.
        if (index < 3) {
            (linear.getChildAt(index) as? TextView)?.let {
                it.text = NUMS[digit]
            }
        }
    }

    private fun setInputDigitText(index: Int, digit: Int) {
        // Indices past the three input cells are ignored, so a fourth press shows nothing.
        if (index < 3) {
            (findViewById<LinearLayout>(R.id.inputLinear).getChildAt(index) as? TextView)?.let {
                it.text = digit.toString()
            }
        }
    }
}
