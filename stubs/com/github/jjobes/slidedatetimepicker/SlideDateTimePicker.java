/*
 * Stand-in for the SlideDateTimePicker library (com.github.jjobes.slidedatetimepicker) in the
 * form this app calls it, which no registry serves. Only the members this app calls. It shows the
 * platform's date picker dialog (then its time picker, where a time is asked for) in a dialog
 * fragment, and reports the choice to the listener.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * show hands the picker to a new dialog fragment, which opens the date dialog seeded from the
 * initial date (or now) and limited by any min and max date. An untagged picker then opens the
 * time dialog, and the tagged one reports the date with the current time of day kept. The
 * delivered flag lets only the first outcome through, so a cancel after a pick is not reported.
 */
public class SlideDateTimePicker {

    private static final String FRAGMENT_TAG = "slide_date_time_picker";

    private final FragmentManager fragmentManager;
    private final String tag;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final Date minDate;
    private final Date maxDate;
    private final boolean is24HourTime;
    private final int indicatorColor;

    private SlideDateTimePicker(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.tag = builder.tag;
        this.listener = builder.listener;
        this.initialDate = builder.initialDate;
        this.minDate = builder.minDate;
        this.maxDate = builder.maxDate;
        this.is24HourTime = builder.is24HourTime;
        this.indicatorColor = builder.indicatorColor;
    }

    /**
     * Shows the picker. A listener must have been set.
     */
    public void show() {
        if (listener == null) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        }
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, FRAGMENT_TAG);
    }

    /**
     * A time is asked for after the date only when the builder was made without a tag; a tagged
     * picker (such as one for a birthday) picks a date alone.
     */
    private boolean asksForTime() {
        return tag == null;
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final String tag;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;
        private Date maxDate;
        private boolean is24HourTime = true;
        private int indicatorColor;

        public Builder(FragmentManager fragmentManager) {
            this(fragmentManager, null);
        }

        /**
         * @param tag handed back with each picked date; a tagged picker picks a date alone
         */
        public Builder(FragmentManager fragmentManager, String tag) {
            this.fragmentManager = fragmentManager;
            this.tag = tag;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /**
     * Hosts the platform pickers. A fragment recreated by the system has lost its picker and
     * closes at once.
     */
    public static class PickerDialogFragment extends DialogFragment {
        SlideDateTimePicker picker;
        private final Calendar picked = Calendar.getInstance();
        private boolean delivered;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (picker == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (picker == null) {
                return super.onCreateDialog(savedInstanceState);
            }
            if (picker.initialDate != null) {
                picked.setTime(picker.initialDate);
            }
            DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
                picked.set(year, month, dayOfMonth);
                if (picker.asksForTime()) {
                    showTimePicker();
                } else {
                    deliver();
                }
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            if (picker.minDate != null) {
                dialog.getDatePicker().setMinDate(picker.minDate.getTime());
            }
            if (picker.maxDate != null) {
                dialog.getDatePicker().setMaxDate(picker.maxDate.getTime());
            }
            tintButtons(dialog);
            return dialog;
        }

        private void showTimePicker() {
            TimePickerDialog dialog = new TimePickerDialog(requireContext(), (view, hourOfDay, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                deliver();
            }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), picker.is24HourTime);
            dialog.setOnCancelListener(d -> cancel());
            tintButtons(dialog);
            dialog.show();
        }

        private void tintButtons(final android.app.AlertDialog dialog) {
            if (picker.indicatorColor == 0) {
                return;
            }
            dialog.setOnShowListener(d -> {
                for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                    Button button = dialog.getButton(which);
                    if (button != null) {
                        button.setTextColor(picker.indicatorColor);
                    }
                }
            });
        }

        private void deliver() {
            if (delivered) {
                return;
            }
            delivered = true;
            picker.listener.onDateTimeSet(picked.getTime(), picker.tag);
        }

        private void cancel() {
            if (delivered) {
                return;
            }
            delivered = true;
            picker.listener.onDateTimeCancel();
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker != null) {
                cancel();
            }
        }
    }
}
