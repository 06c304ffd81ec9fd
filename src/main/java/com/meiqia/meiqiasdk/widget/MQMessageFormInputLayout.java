/*
 * Builds one form field view from an AppConfig entry, choosing its widgets by the entry's type: a
 * radio group, a checkbox list, a date-then-time picker, or a number or text input. Each builder
 * inflates a layout into this FrameLayout, sets name from the rendered title, and installs
 * listeners that keep value current as the user edits, so callers read getKey, getName and
 * getValue after input. Required date, number and text fields get a red asterisk after the title;
 * radio and checkbox fields do not. Gender text fields become a radio group built from a string
 * resource.
 */
package com.meiqia.meiqiasdk.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meiqia.meiqiasdk.util.ContactManager;
import com.meiqia.meiqiasdk.util.ShareSheet;
import com.meiqia.meiqiasdk.util.NetworkInfoHelper;

import sdk.shared.core.R;
import sdk.shared.core.model.AppConfig;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MQMessageFormInputLayout extends FrameLayout {

    /**
     * The config this field was built from; getKey reads its key on every call.
     */
    private final AppConfig item;
    /**
     * Null until a default is applied or the user interacts; each builder's listeners overwrite it
     * with the field's current answer.
     */
    private String value;
    /**
     * Title text read back from the tip TextView before any asterisk is appended, so it never ends
     * with " *".
     */
    private String name;
    private final String type;
    /**
     * Tags of the currently checked boxes; being a HashSet, two options with the same text count
     * once and the order is not the display order.
     */
    private Set<String> checkedValues = new HashSet<>();

    public MQMessageFormInputLayout(Context context, final AppConfig item) {
        super(context);
        this.item = item;
        this.type = item.type;
        // A String switch throws NullPointerException when type is null, so every AppConfig needs
        // a type; unknown types fall to a text input.
        switch (type) {
            case "radio":
                addRadioGroup(item);
                break;
            case "checkbox":
            case "check":
                addCheckboxes(item);
                break;
            case "date":
            case "datetime":
                addDatePicker(item);
                break;
            case "number":
                addNumberInput(item);
                break;
            // Non-gender string and text fields fall through to the default text input, as does
            // gender when parsing fails.
            case "string":
            case "text":
                // gender is offered as a radio group; if its choices can't be parsed, fall back to a text input
                if (TextUtils.equals(item.key, "gender")) {
                    try {
                        // This replaces options on the caller's AppConfig object itself, so the
                        // parsed choices stay on it after construction.
                        item.options = new JSONArray(getResources().getString(R.string.mq_inquire_gender_choice));
                        addRadioGroup(item);
                        // This break leaves the switch and skips the fallback; it is only reached
                        // when the JSON parsed.
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            default:
                addTextInput(item);
                break;
        }
    }

    public String getKey() {
        return item.key;
    }

    public String getName() {
        return name;
    }

    /**
     * Checkbox values read like "[A, B]"; date fields hold the ShareSheet.formatTime string, not
     * the displayed one.
     */
    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * Lists one checkbox per option with no preselection and no required marker; options must be
     * non-null here, as its length is read directly.
     */
    private void addCheckboxes(final AppConfig item) {
        View.inflate(getContext(), R.layout.mq_layout_form_check, this);
        TextView formCategoryTipTv = (TextView) findViewById(R.id.tip_tv);
        LinearLayout rootLl = (LinearLayout) findViewById(R.id.root_ll);
        formCategoryTipTv.setText(NetworkInfoHelper.resolveText(item.title, getContext()));
        name = formCategoryTipTv.getText().toString();
        JSONArray array = item.options;
        for (int i = 0; i < array.length(); i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.mq_item_form_checkbox, null);
            // Set before the listener is attached, so it fires no callback and leaves value null.
            checkBox.setChecked(false);
            String text = array.optString(i);
            checkBox.setText(text);
            checkBox.setSingleLine();
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The tag holds the option text, set below before any user click can reach
                        // this listener.
                        String tag = (String) buttonView.getTag();
                        checkedValues.add(tag);
                    } else {
                        checkedValues.remove((String) buttonView.getTag());
                    }

                    // Rebuilt from the set on every toggle: checking A then B gives "[A, B]" or
                    // "[B, A]" by hash order, and unchecking both gives "[]", not null.
                    value = Arrays.toString(checkedValues.toArray());
                }
            });
            checkBox.setTag(text);
            NetworkInfoHelper.tintCompoundButton(checkBox, R.drawable.mq_checkbox_uncheck, R.drawable.mq_checkbox_unchecked);
            // Each row is full width and 32dp tall, converted to pixels for this screen.
            rootLl.addView(checkBox, ViewGroup.LayoutParams.MATCH_PARENT, NetworkInfoHelper.dip2px(getContext(), 32));
        }
    }

    /**
     * Both date and datetime types use the same flow: tapping the field opens a date dialog, then
     * a time dialog.
     */
    private void addDatePicker(final AppConfig item) {
        View.inflate(getContext(), R.layout.mq_layout_form_date, this);
        TextView dateTipTv = (TextView) findViewById(R.id.tip_tv);
        final TextView contentTv = (TextView) findViewById(R.id.content_tv);
        dateTipTv.setText(NetworkInfoHelper.resolveText(item.title, getContext()));
        name = dateTipTv.getText().toString();
        contentTv.setHint(item.hint);
        if (item.required) {
            SpannableStringBuilder requireStyle = new SpannableStringBuilder(dateTipTv.getText() + " *");
            // Colors only the asterisk: for title "Birthday" (8 chars) the text becomes "Birthday
            // *" (10), and the span covers index 9 to 10.
            requireStyle.setSpan(new ForegroundColorSpan(Color.RED), dateTipTv.getText().length() + 1, requireStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateTipTv.setText(requireStyle);
        }

        contentTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date dialog opens on today's date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                        // Starts from now, so after setting year, month and day the hour, minute
                        // and seconds are the current time; month stays zero-based, as both
                        // DatePicker and Calendar use 0 for January.
                        Calendar date = Calendar.getInstance();
                        date.set(Calendar.YEAR, year);
                        date.set(Calendar.MONTH, month);
                        date.set(Calendar.DAY_OF_MONTH, day);
                        String dateString = ShareSheet.formatDisplayTime(date.getTimeInMillis());
                        contentTv.setText(dateString);
                        // Stored right away, so if the user cancels the following time dialog,
                        // value keeps the chosen date with the current clock time.
                        value = ShareSheet.formatTime(date.getTimeInMillis());
                        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Only the picked fields are replaced; seconds and milliseconds
                                // still come from the current time.
                                Calendar datetime = Calendar.getInstance();
                                datetime.set(Calendar.YEAR, year);
                                datetime.set(Calendar.MONTH, month);
                                datetime.set(Calendar.DAY_OF_MONTH, day);
                                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                datetime.set(Calendar.MINUTE, minute);
                                String datetimeString = ShareSheet.formatDisplayTime(datetime.getTimeInMillis());
                                contentTv.setText(datetimeString);
                                value = ShareSheet.formatTime(datetime.getTimeInMillis());
                            }
                        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Same steps as addTextInput but with a numeric keyboard.
     */
    private void addNumberInput(final AppConfig item) {
        View.inflate(getContext(), R.layout.mq_layout_form_input, this);
        TextView tipTv = (TextView) findViewById(R.id.tip_tv);
        EditText contentEt = (EditText) findViewById(R.id.content_et);
        if (!TextUtils.isEmpty(item.hint)) {
            contentEt.setHint(item.hint);
        }
        if (!TextUtils.isEmpty(item.defaultValue)) {
            // The watcher is added after this, so setText does not update value; it is assigned by
            // hand below, with the cursor placed at the end.
            contentEt.setText(item.defaultValue);
            contentEt.setSelection(item.defaultValue.length());
            value = item.defaultValue;
        }
        // Every edit replaces value, so clearing the field leaves an empty string, not null.
        contentEt.addTextChangedListener(new ContactManager() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                value = s.toString();
            }
        });
        tipTv.setText(NetworkInfoHelper.resolveText(item.title, getContext()));
        name = tipTv.getText().toString();

        contentEt.setHint(item.hint);
        // Restricts the keyboard to digits; value stays the raw text, e.g. "42".
        contentEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (item.required) {
            SpannableStringBuilder requireStyle = new SpannableStringBuilder(tipTv.getText() + " *");
            requireStyle.setSpan(new ForegroundColorSpan(Color.RED), tipTv.getText().length() + 1, requireStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipTv.setText(requireStyle);
        }
    }

    /**
     * Builds a single-choice group; a null options array gives a titled group with no buttons.
     */
    private void addRadioGroup(final AppConfig item) {
        View.inflate(getContext(), R.layout.mq_layout_form_radio, this);
        TextView formCategoryTipTv = (TextView) findViewById(R.id.tip_tv);
        RadioGroup radioGrp = (RadioGroup) findViewById(R.id.radio_group);
        formCategoryTipTv.setText(NetworkInfoHelper.resolveText(item.title, getContext()));
        name = formCategoryTipTv.getText().toString();

        // Attached before the buttons are added, so it sees every later check.
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioBtn = (RadioButton) group.findViewById(checkedId);
                // When the check is cleared, checkedId is -1, no view matches, and value keeps its
                // previous answer.
                if (checkedRadioBtn == null) {
                    return;
                }
                // The tag is the option text, so value is the chosen label.
                value = (String) checkedRadioBtn.getTag();
            }
        });
        JSONArray array = item.options;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                RadioButton rightRadioBtn = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.mq_item_form_radio_btn_left, null);
                String radioBtnText = array.optString(i);
                rightRadioBtn.setText(radioBtnText);
                rightRadioBtn.setTag(radioBtnText);
                // With no id, RadioGroup assigns each added button a fresh one, so buttons
                // inflated from one layout don't share an id and the lookup in the listener finds
                // the right one.
                rightRadioBtn.setId(View.NO_ID);
                NetworkInfoHelper.tintCompoundButton(rightRadioBtn, R.drawable.mq_radio_btn_uncheck, R.drawable.mq_radio_btn_checked);
                radioGrp.addView(rightRadioBtn, ViewGroup.LayoutParams.MATCH_PARENT, NetworkInfoHelper.dip2px(getContext(), 32));
            }
        }
    }

    /**
     * Free-text field; mirrors addNumberInput, differing only in input type.
     */
    private void addTextInput(final AppConfig item) {
        View.inflate(getContext(), R.layout.mq_layout_form_input, this);
        TextView tipTv = (TextView) findViewById(R.id.tip_tv);
        EditText contentEt = (EditText) findViewById(R.id.content_et);
        if (!TextUtils.isEmpty(item.hint)) {
            contentEt.setHint(item.hint);
        }
        if (!TextUtils.isEmpty(item.defaultValue)) {
            contentEt.setText(item.defaultValue);
            contentEt.setSelection(item.defaultValue.length());
            value = item.defaultValue;
        }
        contentEt.addTextChangedListener(new ContactManager() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                value = s.toString();
            }
        });
        tipTv.setText(NetworkInfoHelper.resolveText(item.title, getContext()));
        name = tipTv.getText().toString();
        contentEt.setHint(item.hint);

        contentEt.setInputType(InputType.TYPE_CLASS_TEXT);

        if (item.required) {
            SpannableStringBuilder requireStyle = new SpannableStringBuilder(tipTv.getText() + " *");
            requireStyle.setSpan(new ForegroundColorSpan(Color.RED), tipTv.getText().length() + 1, requireStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipTv.setText(requireStyle);
        }
    }
}
