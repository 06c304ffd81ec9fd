/*
 * Inflates a dialog body with a message and two text buttons, and lets callers set each text and
 * click handler. The view itself closes nothing, so any dismissal has to happen inside the
 * listeners passed in.
 */
package com.alvevel.business.util.dlg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.network.R

class NormalDlgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var messageView: TextView
    private var leftButton: TextView
    private var rightButton: TextView

    init {
        inflate(context, R.layout.view_normal_dlg_new, this)
        messageView = findViewById(R.id.body_content)
        leftButton = findViewById(R.id.body_left_button)
        rightButton = findViewById(R.id.body_right_button)
    }

    /**
     * Passing a null listener clears the handler set before, which leaves the button with no click
     * action.
     */
    fun setLeftButton(text: CharSequence?, listener: View.OnClickListener?) {
        leftButton.text = text
        leftButton.setOnClickListener(listener)
    }

    fun setRightButton(text: CharSequence?, listener: View.OnClickListener?) {
        rightButton.text = text
        rightButton.setOnClickListener(listener)
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }
}
