/*
 * Shows an editable form for a child's nickname, birthday and sex, with confirm and close buttons
 * whose actions are passed in as functions. The birthday is kept in birthDay as Unix seconds: it
 * is chosen through a date picker and shown by updateBirthText. The sex choice is kept only in the
 * selected state of the male and female views, which setSexSelected sets and getSex reads back.
 * setData fills the form from a KidInfo. A text watcher limits the nickname by its GBK byte
 * length, and onLayout centres each sex label under its icon.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core2.ColorRes2
import app.core2.LayoutRes2
import app.core2.ViewIds
import cn.cydevex.ui.widget.DatePickerDlg
import com.alvevel.phonics.base.gsonparsemodel.KidInfo
import com.obvalia.utils.CharUtils
import com.obvalia.utils.DateUtils2
import com.obvalia.utils.Logger2
import java.util.Calendar

class CourseKidInfoView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        RelativeLayout.inflate(context, LayoutRes2.layout_course_guide_kid_info, this)

        // Giving the root a no-op click listener makes it clickable, so taps on empty parts of the
        // form are consumed here and do not reach views beneath it.
        setOnClickListener(EmptyClickListener)

        // Male and female form an exclusive pair: each listener selects one side and clears the
        // other, and the icon and the label both get the same listener so either can be tapped.
        val maleOnClickListener = View.OnClickListener {
            setSexSelected(findViewById(ViewIds.imvMale), findViewById(ViewIds.tvMale),
                findViewById(ViewIds.imvMaleSelected), true)
            setSexSelected(findViewById(ViewIds.imvFemale), findViewById(ViewIds.tvFemale),
                findViewById(ViewIds.imvFemaleSelected), false)
        }
        val femaleOnClickListener = View.OnClickListener {
            setSexSelected(findViewById(ViewIds.imvMale), findViewById(ViewIds.tvMale),
                findViewById(ViewIds.imvMaleSelected), false)
            setSexSelected(findViewById(ViewIds.imvFemale), findViewById(ViewIds.tvFemale),
                findViewById(ViewIds.imvFemaleSelected), true)
        }

        findViewById<ImageView>(ViewIds.imvMale).setOnClickListener(maleOnClickListener)
        findViewById<MTextView>(ViewIds.tvMale).setOnClickListener(maleOnClickListener)
        findViewById<ImageView>(ViewIds.imvFemale).setOnClickListener(femaleOnClickListener)
        findViewById<MTextView>(ViewIds.tvFemale).setOnClickListener(femaleOnClickListener)

        findViewById<TextView>(ViewIds.birth).setOnClickListener {
            showDatePicker()
        }

        findViewById<EditText>(ViewIds.tvNickname)
            .addTextChangedListener(object : TextWatcher {
                // Runs after every edit, including the setText below, and trims the text until it
                // fits in 16 GBK bytes.
                override fun afterTextChanged(s: Editable) {
                    Logger2.d("bytes: " + CharUtils.getByteLength(s.toString(), "GBK"))
                    var text = s.toString()
                    var erase = false
                    // 昵称按 GBK 编码超过 16 字节时从末尾截断
                    while (CharUtils.getByteLength(text, "GBK") > 16) {
                        // Example: GBK uses two bytes per Chinese character and one per ASCII
                        // character, so nine Chinese characters (18 bytes) lose one character and
                        // stop at 16 bytes.
                        text = text.substring(0, text.length - 1)
                        erase = true
                    }

                    // setText runs this watcher again, but the text now fits, so erase stays false
                    // and it is not set a second time; the selection is moved to the end of the
                    // kept text.
                    if (erase && findViewById<EditText>(ViewIds.tvNickname).text != null) {
                        findViewById<EditText>(ViewIds.tvNickname).setText(text)
                        findViewById<EditText>(ViewIds.tvNickname).setSelection(
                                findViewById<EditText>(ViewIds.tvNickname).text!!.length)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
    }

    private object EmptyClickListener : OnClickListener {
        override fun onClick(v: View?) {}
    }

    private class CloseClickListener(private val function: () -> Unit) : OnClickListener {
        override fun onClick(v: View?) {
            function()
        }
    }

    private class PositiveClickListener(private val function: () -> Unit) : OnClickListener {
        override fun onClick(v: View?) {
            function()
        }
    }

    // Unix timestamp in seconds; it is multiplied by 1000 wherever milliseconds are needed, and
    // null or 0 means no birthday is set.
    private var birthDay: Long? = null

    // Setting this only stores the value; the label changes only when updateBirthText is called.
    var kidBirthDay: Long?
        get() = birthDay
        set(value) {
            birthDay = value
        }

    // Opens the picker at the stored birthday, or at today when none is set. Example: 1500000000
    // seconds becomes 1500000000000 ms for the Calendar. The month is passed zero-based, as
    // Calendar returns it.
    private fun showDatePicker() {
        var birthdayDate = birthDay ?: 0L

        if (birthdayDate == 0L) {
            birthdayDate = System.currentTimeMillis() / 1000
        }

        val birthday = Calendar.getInstance()
        birthday.timeInMillis = birthdayDate * 1000
        val dateYear = birthday.get(Calendar.YEAR)
        val dateMouth = birthday.get(Calendar.MONTH)
        val dateDay = birthday.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDlg(context, dateYear, dateMouth, dateDay,
            object : DatePickerDlg.DateChosenListener {
                override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int,
                    millis: Long) {
                    // The picker reports milliseconds; dividing by 1000 keeps birthDay in seconds.
                    kidBirthDay = millis / 1000
                    updateBirthText()
                }
            })
        // Setting the limit to the current time stops a future date from being picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    fun setpositiveOnClickListener(function: () -> Unit) {
        findViewById<View>(ViewIds.positive).setOnClickListener(PositiveClickListener(function))
    }

    fun setcloseOnClickListener(function: () -> Unit) {
        findViewById<View>(ViewIds.close).setOnClickListener(CloseClickListener(function))
    }

    // Puts one icon, label and marker into a single state: when selected the marker is visible and
    // the text is white, otherwise the marker is GONE and the text is grey. getSex reads the
    // label's isSelected.
    fun setSexSelected(img: ImageView, textView: MTextView, selectedView: ImageView,
        selected: Boolean) {
        if (selected) {
            img.isSelected = true
            textView.isSelected = true
            selectedView.visibility = View.VISIBLE
            textView.setTextColorRes(ColorRes2.white)
        } else {
            img.isSelected = false
            textView.isSelected = false
            selectedView.visibility = View.GONE
            textView.setTextColorRes(ColorRes2.c_cccccc)
        }
    }

    fun updateBirthText() {
        val birth = findViewById<MTextView>(ViewIds.birth)
        // A null or zero birthday gives an empty label instead of a date.
        val birthYear: String = if (null == birthDay || birthDay == 0L) {
            ""
        } else {
            DateUtils2.formatDate(
                (birthDay ?: 0) * 1000,
                "."
            )
        }
        birth.text = birthYear
    }

    // After the normal layout, each label is moved horizontally so that its centre lines up with
    // its icon's centre; its top and bottom stay the same. Example: icon left 100 and width 60
    // give centre 130, so a label 40 wide is placed at 110 to 150.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val maleImageViewCenter = findViewById<ImageView>(ViewIds.imvMale).left + findViewById<ImageView>(ViewIds.imvMale).width / 2f
        val maleTextviewLeft = (maleImageViewCenter - findViewById<MTextView>(ViewIds.tvMale).width / 2f).toInt()
        findViewById<MTextView>(ViewIds.tvMale).layout(maleTextviewLeft, findViewById<MTextView>(ViewIds.tvMale).top, maleTextviewLeft + findViewById<MTextView>(ViewIds.tvMale).width, findViewById<MTextView>(ViewIds.tvMale).bottom)


        val femaleImageViewCenter = findViewById<ImageView>(ViewIds.imvFemale).left + findViewById<ImageView>(ViewIds.imvFemale).width / 2f
        val femaleTextViewLeft = (femaleImageViewCenter - findViewById<MTextView>(ViewIds.tvFemale).width / 2f).toInt()
        findViewById<MTextView>(ViewIds.tvFemale).layout(femaleTextViewLeft, findViewById<MTextView>(ViewIds.tvFemale).top, femaleTextViewLeft + findViewById<MTextView>(ViewIds.tvFemale).width, findViewById<MTextView>(ViewIds.tvFemale).bottom)


    }

    // Both sexes are cleared first, so sex 0 selects male, 1 selects female, and any other value
    // leaves neither selected.
    fun setData(kidInfo: KidInfo) {
        birthDay = kidInfo.birth
        updateBirthText()
        findViewById<EditText>(ViewIds.tvNickname).setText(kidInfo.name)
        setSexSelected(findViewById(ViewIds.imvMale), findViewById(ViewIds.tvMale),
            findViewById(ViewIds.imvMaleSelected), false)
        setSexSelected(findViewById(ViewIds.imvFemale), findViewById(ViewIds.tvFemale),
            findViewById(ViewIds.imvFemaleSelected), false)
        when (kidInfo.sex) {
            0 -> setSexSelected(findViewById(ViewIds.imvMale), findViewById(ViewIds.tvMale),
                findViewById(ViewIds.imvMaleSelected), true)
            1 -> setSexSelected(findViewById(ViewIds.imvFemale), findViewById(ViewIds.tvFemale),
                findViewById(ViewIds.imvFemaleSelected), true)
        }
    }

    fun setSex(i: Int) {

    }

    // Returns 0 for male, 1 for female and -1 when neither label is selected, matching the codes
    // setData accepts.
    fun getSex(): Int {
        return when {
            findViewById<MTextView>(ViewIds.tvMale).isSelected -> 0
            findViewById<MTextView>(ViewIds.tvFemale).isSelected -> 1
            else -> -1
        }
    }

    fun gettvNickname(): EditText {
        return findViewById(ViewIds.tvNickname)
    }
}
