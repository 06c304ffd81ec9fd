/*
 * Sets a new account password. The screen reads an extra_type mode from its intent, and mode 0
 * changes the title, description and hint. On confirm the input is validated and then sent with
 * ModifyPasswordTask. The task's onResult either shows success and leaves through onBack, or shows
 * an error and keeps the screen open.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.util.ViewTrackingUtil;
import account.ModifyPasswordTask;
import app.router2.Router;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastUtil;

public class ModifyPasswordActivity extends ActivityChecker implements ModifyPasswordTask.ModifyPasswordCallback {

    /**
     * Registers the class under the "/account/modify/passwd" route, then starts it directly in
     * mode 0; openForResult does the same with mode 1.
     */
    public static void open(Activity activity) {
        Router.getInstance().register(new Pair<String, String>(ModifyPasswordActivity.class.getName(), "/account/modify/passwd"));
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("extra_type", 0);
        activity.startActivity(intent);
    }

    public static void openForResult(Activity activity, int requestCode) {
        Router.getInstance().register(new Pair<String, String>(ModifyPasswordActivity.class.getName(), "/account/modify/passwd"));
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("extra_type", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No extra is added, so initData's default of 0 also puts this path in mode 0.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    /**
     * Mode 0 applies the new-password texts in initViews; any other value keeps the texts from the
     * layout.
     */
    private int passwordMode = 0;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.text_tips)
    TextView textDesc;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_modify_password;
    }

    @Override
    protected boolean initData() {
        passwordMode = getIntent().getIntExtra("extra_type", 0);
        return true;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected void initViews() {
        if (passwordMode == 0) {
            textTitle.setText(R.string.input_new_password_tip);
            textDesc.setText(R.string.input_new_password_desc);
            etPassword.setHint(R.string.input_password_hint);
        }

        ViewTrackingUtil.bind(this, findViewById(R.id.img_back));
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * RESULT_OK is set both when the user presses back and when onResult succeeds.
     */
    @OnClick({R.id.img_back})
    public void onBack() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.text_confirm})
    public void trySubmit() {
        String input = etPassword.getText().toString();

        // When isValidPassword rejects the input, empty input or a length outside 6 to 20 shows
        // the length prompt, and any other case shows the general invalid toast. Example: a 5-char
        // input gets the length prompt.
        if (!CharUtils.isValidPassword(input)) {
            if (TextUtils.isEmpty(input) || input.length() > 20 || input.length() < 6) {
                ToastUtil.showRes(R.string.tips_password_length_limit_prompt);
            } else {
                ToastUtil.show(getString(R.string.tips_password_invalid));
            }
        } else {
            LoadingDialog.show(this);
            new ModifyPasswordTask(input, this).request();
        }
    }

    @Override
    public void onResult(boolean isSucceed, String message) {
        LoadingDialog.dismiss(this);
        if (isSucceed) {
            ToastUtil.show(getString(R.string.tips_set_password_success));

            onBack();
        } else {
            // On failure a fixed resource string is shown and the screen stays open for another
            // try.
            ToastUtil.showRes(R.string.tips_set_password_error);
        }
    }
}
