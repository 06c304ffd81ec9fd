/*
 * Lets the user change the account nickname in the single-line input screen inherited from
 * InputActivity. This class supplies the title, confirm text and hint strings and configures the
 * inherited editText and descView. Confirm trims the text and, if anything is left, sends it
 * through ServiceHolder's API with this activity as the callback. onResult closes with RESULT_OK
 * on success or shows the server message. While the user types, a watcher trims the text to at
 * most 16 GBK bytes.
 */
package cn.obvalia.talk.ui.my.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.cydevex.ui.widget.LoadingDialog;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.ui.my.InputActivity;

import com.alvevel.reading.R;
import app.util.DeviceUtils;
import com.obvalia.login.core.ServiceHolder;
import account.ModifyNickNameTask;
import analytics.report.JsonMap;
import app.router2.Router;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastUtil;

public class ModifyNickNameActivity extends InputActivity implements ModifyNickNameTask.ModifyNickNameCallback {

    /**
     * The request code is passed as the route parameter "request_code" in a JsonMap.
     */
    public static void openForResult(Activity activity, int requestCode) {
        JsonMap bundle = new JsonMap();
        bundle.put("request_code", requestCode);
        Router.getInstance().openWithParams(activity, "/user/modify/username", bundle);
    }

    /**
     * A requestCode of 0 or less starts the screen without expecting a result.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ModifyNickNameActivity.class);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean initData() {
        title = getString(R.string.tips_change_nick_name);
        confirmText = getString(R.string.commit);
        hint = getString(R.string.tips_input_nickname);
        return true;
    }

    @Override
    protected void initInput() {
        editText.setSingleLine();
        // The current nickname is filled in with the cursor at its end, so typing appends to it.
        editText.setText(AccountModel.getAccount().getNickName());
        editText.setSelection(editText.length());
        descView.setVisibility(View.GONE);
        DeviceUtils.showKeyboard(editText, this);
    }

    @Override
    protected void onConfirm(String content) {
        // Because the text is trimmed first, input made only of spaces counts as empty. It gets a
        // toast and no request is sent.
        content = content.trim();
        if (!TextUtils.isEmpty(content)) {
            LoadingDialog.show(this);
            ServiceHolder.getApi().modifyNickName(content, this);
        } else {
            ToastUtil.show(getString(R.string.tips_nickname_not_null));
        }
    }

    @Override
    public void onResult(boolean success, String message) {
        // The dialog shown in onConfirm is dismissed here whatever the outcome. On failure the
        // screen stays open so the user can edit and try again.
        LoadingDialog.dismiss(this);
        if (success) {
            ToastUtil.show(getString(R.string.tips_change_nickname_success));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(message);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last char is dropped until the GBK length fits. Example: nine Chinese
                // characters at two GBK bytes each make 18 bytes, so one is removed to reach 16.
                boolean changed = false;
                Logger.log("bytes: " + CharUtils.getByteLength(s.toString(), "GBK"));
                String text = s.toString();

                // nickname is limited to 16 bytes in GBK encoding
                while (CharUtils.getByteLength(text, "GBK") > 16) {
                    text = text.substring(0, text.length() - 1);
                    changed = true;
                }

                if (changed)   {
                    // setText triggers afterTextChanged again, but the text now fits, so changed
                    // stays false and there is no further loop. The cursor is then placed after
                    // the last char.
                    editText.setText(text);
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }
}
