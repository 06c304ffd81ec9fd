/*
 * Read-only birthday field. When its text box gains focus, a date picker opens, starting at the
 * stored birth time and capped at today. A chosen date is stored in birthMillis and shown
 * formatted in the box. getBirthTimeMills returns that value, which stays at the inflation time
 * until a date is picked.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import cn.cydevex.ui.ViewUtil;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.obvalia.utils.DateUtil;

import java.util.Date;

public class InputBirthdayView extends InputView implements SlideDateTimeListener {
    private long birthMillis;

    public InputBirthdayView(Context context) {
        super(context);
    }

    public InputBirthdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputBirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Defaults to the current time, so the picker first opens on today.
        birthMillis = System.currentTimeMillis();
        imgRight.setVisibility(VISIBLE);
        imgRight.setImageResource(R.drawable.icon_small_more);
        // TYPE_NULL stops the soft keyboard from typing into the box, leaving the picker to set
        // its text.
        etInput.setInputType(InputType.TYPE_NULL);
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });
    }

    public void showDatePicker() {
        Activity activity = ViewUtil.getActivity(this);
        // The picker needs a support FragmentManager, so nothing opens unless the host activity is
        // an ActivityChecker.
        if (activity instanceof ActivityChecker) {
            new SlideDateTimePicker.Builder(((ActivityChecker) activity).getSupportFragmentManager(), "YY-MM-DD")
                    .setListener(this)
                    .setInitialDate(new Date(birthMillis))
                    .setMaxDate(new Date())
                    .setIndicatorColor(getResources().getColor(R.color.main_green))
                    .build()
                    .show();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting always claims every touch sequence for this view, so the EditText and icon
        // inside it never receive touch events directly.
        return true;
    }

    @Override
    public void onDateTimeSet(Date date, String tag) {
        birthMillis = date.getTime();
        // The picker's tag comes back here but is not used; only the date matters.
        etInput.setText(DateUtil.formatDate(birthMillis, "-"));
    }

    public long getBirthTimeMills() {
        return birthMillis;
    }

    @Override
    public void onDateTimeCancel() {

    }
}
