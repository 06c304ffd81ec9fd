/*
 * NavigationBar variant whose init inflates a search layout with a text field and fills the
 * inherited back, right-container and right-text fields from it. parseAttributes runs only when
 * attrs is non-null; it ignores the attributes, hides the divider and bolds the right text. The
 * right text and the divider alternate: empty text shows the divider and any other text hides it.
 */
package com.alvevel.phonics.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.LayoutRes2;
import app.core2.ViewIds;

public class SearchBar extends NavigationBar {
    private EditText inputField;
    private View dividerView;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views directly to the bar, so getViews
        // can find them next.
        LayoutInflater.from(context).inflate(LayoutRes2.view_search_bar, this);
        getViews();
        if (attrs != null) {
            parseAttributes(context, attrs);
        }
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {
        dividerView.setVisibility(GONE);
        rightText.getPaint().setFakeBoldText(true);
    }

    public ImageView getBackButton() {
        return backImage;
    }

    public String getText() {
        return inputField.getText().toString();
    }

    @Override
    public void getViews() {
        contentView = findViewById(ViewIds.vgContent);
        backImage = findViewById(ViewIds.ivBack);
        rightContainer = findViewById(ViewIds.vgRight);
        inputField = findViewById(ViewIds.etInput);
        dividerView = findViewById(ViewIds.dividerExtend);
        rightText = findViewById(ViewIds.tvRight);
    }

    public void setHint(String strHint) {
        // Null and empty hints both become an empty string.
        if (TextUtils.isEmpty(strHint))
            inputField.setHint("");
        else
            inputField.setHint(strHint);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        SearchBar.this.findViewById(ViewIds.ivRight).setOnClickListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        inputField.setOnEditorActionListener(l);
    }

    @Override
    public void setRightImageResource(int rcId) {
        // A resource id of 0 hides the right image instead of setting it.
        if (rcId == 0) {
            SearchBar.this.findViewById(ViewIds.ivRight).setVisibility(GONE);
        } else {
            ((ImageView) SearchBar.this.findViewById(ViewIds.ivRight)).setImageResource(rcId);
            SearchBar.this.findViewById(ViewIds.ivRight).setVisibility(VISIBLE);
        }
    }

    @Override
    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            dividerView.setVisibility(VISIBLE);
        } else {
            rightText.setText(text);
            dividerView.setVisibility(GONE);
        }
    }

    /**
     * Places the cursor; the index must lie within the current text or EditText throws.
     */
    public void setSelection(int selection) {
        inputField.setSelection(selection);
    }

    public void setText(String text) {
        inputField.setText(text);
    }
}
