/*
 * Header view showing a homework deadline line and, under it, a row with a completion count whose
 * number is coloured, followed by a smaller hint. It builds all its child views in code; bind
 * fills them in and shows the header with padding, while hide collapses it.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.reading.classroom.model.homework.HomeworkInfo;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DateUtils2;

import app.util.DeviceUtils;

import java.util.Calendar;

public class CheckHeadView extends LinearLayout {

    private TextView dateView;
    private LinearLayout bottomLayout;
    private TextView countView;
    private TextView hintView;

    public CheckHeadView(Context context) {
        super(context);
        init();
    }

    public CheckHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        dateView = new TextView(getContext());
        dateView.setTextColor(getResources().getColor(R.color.main_orange));
        dateView.setTextSize(15);
        addView(dateView);

        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setGravity(Gravity.BOTTOM);
        bottomLayout.setOrientation(HORIZONTAL);
        countView = new TextView(getContext());
        countView.setPadding(0, DeviceUtils.dpToPx(8, getContext()),0,0);
        countView.setTextColor(getResources().getColor(R.color.text_color_92));
        countView.setTextSize(15);

        hintView = new TextView(getContext());
        hintView.setPadding(0, DeviceUtils.dpToPx(8, getContext()),0,0);
        hintView.setTextColor(getResources().getColor(R.color.text_color_92));
        hintView.setTextSize(12);
        bottomLayout.addView(countView);
        bottomLayout.addView(hintView);
        addView(bottomLayout);
    }

    public void hide() {
        setVisibility(GONE);
        // Besides GONE, a negative 80dp top padding is applied to pull the space in.
        setPadding(0, DeviceUtils.dpToPx(-80, getContext()),0, 0);
    }

    public void bind(HomeworkInfo info, int count, int total) {
        setVisibility(VISIBLE);
        setPadding(DeviceUtils.dpToPx(20, getContext()),DeviceUtils.dpToPx(15, getContext()), DeviceUtils.dpToPx(20, getContext()),DeviceUtils.dpToPx(15, getContext()));
        String curYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String dead = DateUtils2.formatTime(info.getDeadline() * 1000, "yyyy-MM-dd HH:mm");
        // The first four characters of the formatted time are the year. When the year is the
        // current one, substring(5) drops it and its dash, leaving "MM-dd HH:mm".
        if (curYear.equals(dead.substring(0, 4))) {
            dead = dead.substring(5, dead.length());
        }
        dead = getContext().getString(R.string.homework_deadline_is) + dead;
        dateView.setText(dead);
        // A total of zero hides the whole count row and shows only the deadline.
        if (total == 0) {
            bottomLayout.setVisibility(GONE);
        } else {
            bottomLayout.setVisibility(VISIBLE);
            String completedStr =
                    String.format(getContext().getResources().getString(R.string.task_completed_details), count, total);
            SpannableString countHighLight = null;
            // The formatted text must contain '('; text before it goes to countView and the
            // bracketed rest, '(' included, goes to hintView.
            int index = completedStr.indexOf('(');
            String leftStr = completedStr.substring(0, index);
            String rightStr = completedStr.substring(index);
            // Colours the first occurrence of the count's digits within the left part, for as many
            // characters as the count has digits.
            countHighLight = SpanUtils.setColorSpan(leftStr.indexOf(String.valueOf(count)),
                    String.valueOf(count).length(), leftStr, getResources().getColor(R.color.msg_notify_text_color));
            countView.setText(countHighLight);
            hintView.setText(rightStr);
        }
    }
}
