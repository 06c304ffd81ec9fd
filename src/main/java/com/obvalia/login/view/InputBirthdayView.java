/*
 * Turns an InputView into a birthday field. The text cannot be typed, gaining focus opens a date
 * picker capped at the current date, and the picked date is kept in milliseconds and shown
 * formatted.
 */
package com.obvalia.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvevel.business.app.BaseActivity;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.obvalia.login.ColorRes2;
import com.obvalia.login.DrawableRes2;
import com.obvalia.utils.DateUtils2;

import app.widget.ViewUtils;

import java.util.Date;

public class InputBirthdayView extends InputView implements SlideDateTimeListener {
    /**
     * Starts as the inflate time, so getBirthTimeMills returns that value until a date is picked;
     * it also seeds the picker's initial date.
     */
    private long birthTimeMills;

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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every touch keeps taps from reaching the text field, so it cannot be edited
        // by touch.
        return true;
    }

    public void showDatePicker() {
        Activity activity = ViewUtils.getActivity(this);
        // Only a BaseActivity host supplies the fragment manager, so any other host gets no
        // picker.
        if (activity instanceof BaseActivity) {
            SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(((BaseActivity) activity).getSupportFragmentManager(), "");
            builder.setListener(this);
            builder.setInitialDate(new Date(birthTimeMills));
            Date now = new Date();
            builder.setMaxDate(now);
            builder.setIndicatorColor(getResources().getColor(ColorRes2.main_green));
            builder.build().show();
        }
    }

    @Override
    public void onDateTimeCancel() {

    }

    @Override
    public void onDateTimeSet(Date arg0, String accountType) {
        // Stored before formatting, so the shown text and getBirthTimeMills agree.
        birthTimeMills = arg0.getTime();

        etInput.setText(DateUtils2.formatDate(birthTimeMills, "-"));
    }

    public long getBirthTimeMills() {
        return birthTimeMills;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        birthTimeMills = System.currentTimeMillis();

        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(DrawableRes2.icon_small_more);

        // TYPE_NULL stops the soft keyboard from opening for the field.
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
}
