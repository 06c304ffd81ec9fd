/*
 * An EditText subclass with only the three standard constructors, inflated by ReportActivity as
 * the list footer where the user types a custom reason.
 */
package com.obvalia.message.base.report.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtherFootView extends AppCompatEditText {

    public OtherFootView(Context context) {
        super(context);
    }

    public OtherFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
