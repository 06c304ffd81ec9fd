/*
 * Wraps the platform date picker dialog in a fixed dialog theme and reports the picked date to a
 * DateChosenListener, both as raw fields and as a millisecond value parsed from a "yyyy-M-d"
 * string.
 */
package cn.cydevex.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.obvalia.utils.DateUtils2;

import app.res.values.StyleRes2;

import java.text.SimpleDateFormat;

/**
 * 系统日期选择器的包装
 */
public class DatePickerDlg extends DatePickerDialog {

    // 不调用父类实现，停止时不做任何处理
    @Override
    protected void onStop() {
    }

    public interface DateChosenListener {
        void onDateSelected(int year, int month, int day, long timeMilli);
    }

    public DatePickerDlg(Context context, int year, int month, int day, final DateChosenListener listener) {
        super(context, StyleRes2.ThemeHoloLightDialog, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, so one is added before formatting; a month
                // index of 2 with day 5 becomes "-3-5", which the single-letter M and d pattern
                // accepts.
                String datetime = year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth;
                long timeMilis = DateUtils2.parseDate(new SimpleDateFormat("yyyy-M-d"), datetime);
                // The listener still receives the zero-based month from the picker, while
                // timeMilis was built from the one-based month.
                listener.onDateSelected(year, monthOfYear, dayOfMonth, timeMilis);
            }
        }, year, month, day);
    }
}
