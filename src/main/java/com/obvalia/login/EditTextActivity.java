/*
 * Base for single-field input screens: getViews finds the input, description and next button,
 * initViews copies navLeftText, hintText and buttonText into the nav bar and views, and tapping
 * next hands the field's current text to the subclass through onInputSubmitted. Subclasses must
 * set those protected text fields before initViews runs, and can add their own setup in
 * initExtraViews.
 */
package com.obvalia.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DeviceUtils;

import com.alvevel.business.app.BaseActivity;

public abstract class EditTextActivity extends BaseActivity implements View.OnClickListener {
    protected EditText inputView;
    protected TextView descView;

    protected String navLeftText;
    protected String hintText;
    private String descText;
    protected String buttonText;

    private Button nextButton;

    protected abstract void onInputSubmitted(String inputText);
    protected abstract void initExtraViews();

    private String getInputText() {
        return inputView.getText().toString();
    }

    @Override
    protected int getLayoutResId() {
        return LoginLayoutIds.activity_edit_text;
    }

    @Override
    protected void getViews() {
        inputView = findViewById(LoginResourceIds.etInput);
        descView = findViewById(LoginResourceIds.tvDesc);
        nextButton = findViewById(LoginResourceIds.bnNext);
        inputView.setTextColor(Color.BLACK);
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(navLeftText);
        inputView.setHint(hintText);
        descView.setText(descText);
        nextButton.setText(buttonText);
        initExtraViews();
        // Runs after initExtraViews so that any text a subclass placed in the field is already
        // there, and the cursor lands after its last character.
        inputView.setSelection(inputView.getText().length());
    }

    @Override
    protected void registerListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LoginResourceIds.bnNext) {
            onInputSubmitted(getInputText());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard on the input field once base creation has finished.
        DeviceUtils.showKeyboard(inputView, this);
    }
}
