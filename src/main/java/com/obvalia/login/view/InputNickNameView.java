/*
 * Limits a nickname InputView to 16 bytes, as measured by CharUtils, by cutting characters off the
 * end whenever the text changes.
 */
package com.obvalia.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Logger2;

public class InputNickNameView extends InputView {
    public InputNickNameView(Context context) {
        super(context);
    }

    public InputNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public InputNickNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger2.d("bytes: " + CharUtils.getByteLength(s.toString(), ""));
                String content = s.toString();
                boolean isBeyond = false;
                // Removes one code point at a time from the end, so surrogate pairs are never
                // split, until the measured length is at most 16.
                while (CharUtils.getByteLength(content, "") > 16) {
                    content = content.substring(0, content.offsetByCodePoints(content.length(), -1));
                    isBeyond = true;
                }

                if (isBeyond) {
                    // setText runs this watcher again, but the text now fits, so the second pass
                    // changes nothing. The cursor is then moved to the end.
                    etInput.setText(content);
                    etInput.setSelection(etInput.getText().length());
                }
            }
        });
    }
}
