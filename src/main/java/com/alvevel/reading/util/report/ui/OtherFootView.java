/*
 * AppCompatEditText subclass that only forwards the three standard view constructors;
 * ReportActivity inflates it as the list footer where the user types a free-text remark.
 */
package com.alvevel.reading.util.report.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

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
