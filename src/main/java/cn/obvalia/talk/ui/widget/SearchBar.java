/*
 * A NavigationBar variant whose middle is a text input, built through the parent's construction
 * hooks. The parent constructor calls the initView override here, which inflates the search layout
 * and binds only the content, back, right group, right text, input and divider views. The other
 * inherited view fields stay null in this class. The public methods wrap the input and switch the
 * right icon and divider between a search mode and a normal mode.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.util.InputUtil;

import com.alvevel.reading.R;

public class SearchBar extends NavigationBar {

    /**
     * No initializers on purpose: they are assigned in getViews while the parent constructor runs,
     * and an initializer such as "= null" would run afterwards and erase them.
     */
    private View divider;
    private EditText searchEdit;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this);
        getViews();
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    @Override
    void getViews() {
        contentView = findViewById(R.id.vgContent);
        backView = (ImageView) findViewById(R.id.ivBack);
        rightView = findViewById(R.id.vgRight);
        searchEdit = (EditText) findViewById(R.id.etInput);
        divider = findViewById(R.id.dividerExtend);
        rightText = (TextView) findViewById(R.id.tvRight);
    }

    @Override
    void applyAttributes(Context context, AttributeSet attrs) {
        // The attribute set is ignored; the divider starts hidden and the right text is made bold.
        divider.setVisibility(GONE);
        rightText.getPaint().setFakeBoldText(true);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchEdit.setOnEditorActionListener(listener);
    }

    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            searchEdit.setHint("");
        } else {
            searchEdit.setHint(hint);
        }
    }

    public String getText() {
        // Always returns a string, empty when nothing is typed.
        return searchEdit.getText().toString();
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void setSelection(int position) {
        searchEdit.setSelection(position);
    }


    public void clearText() {
        searchEdit.setText("");
    }

    public void addTextWatcher(TextWatcher watcher) {
        if (watcher != null) {
            searchEdit.addTextChangedListener(watcher);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the right icon only, not on the bar itself.
        findViewById(R.id.ivRight).setOnClickListener(l);
    }

    /**
     * In both modes the divider is shown; search mode hides the right icon and puts a search icon
     * at the input's start.
     */
    public void setSearchMode(boolean isInSearchMode) {
        if (isInSearchMode) {
            findViewById(R.id.ivRight).setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_white, 0, 0, 0);
        } else {
            findViewById(R.id.ivRight).setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setRightImageResource(int resId) {
        // The icon is looked up by id each time because the inherited rightImage field is not
        // bound here; the right group's visibility is left alone.
        if (resId == 0) {
            findViewById(R.id.ivRight).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.ivRight)).setImageResource(resId);
            findViewById(R.id.ivRight).setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard(Context context) {
        InputUtil.hideSoftInput(searchEdit, context);
    }

    @Override
    public void setRightText(String text) {
        // Unlike the parent, the divider shows only when the text is empty, and the right group's
        // visibility does not change.
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            divider.setVisibility(VISIBLE);
        } else {
            rightText.setText(text);
            divider.setVisibility(GONE);
        }
    }

    public ImageView getBackButton() {
        return backView;
    }

}
