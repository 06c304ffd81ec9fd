package cn.obvalia.talk.ui.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;

/**
 * Base screen for one text field and a confirm button. Subclasses fill title, confirmText and hint
 * in initData, set up the field in initInput, and receive the untrimmed text in onConfirm.
 */
public abstract class InputActivity extends ActivityChecker implements View.OnClickListener {
    protected String title;
    protected String confirmText;
    protected String hint;

    protected EditText editText;
    protected TextView descView;
    private Button confirmButton;

    protected abstract void initInput();

    protected abstract void onConfirm(String content);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected void getViews() {
        editText = (EditText) findViewById(R.id.etInput);
        descView = (TextView) findViewById(R.id.tvDesc);
        confirmButton = (Button) findViewById(R.id.bnNext);
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText(title);
        editText.setHint(hint);
        confirmButton.setText(confirmText);
        initInput();
    }

    @Override
    protected void registerListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bnNext) {
            onConfirm(editText.getText().toString());
        }
    }
}
