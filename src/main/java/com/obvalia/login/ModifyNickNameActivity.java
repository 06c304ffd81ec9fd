/*
 * Nickname editor built on EditTextActivity. It prefills the current name, limits the input size
 * as the user types, and sends the trimmed name to ServiceHolder.getApi().modifyNickName. The
 * answer comes back in onResult, which closes the screen with RESULT_OK on success or shows the
 * message otherwise.
 */
package com.obvalia.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.util.BoldTextHelper;
import com.obvalia.login.core.ServiceHolder;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import account.ModifyNickNameTask;
import analytics.report.JsonMap;
import app.router2.Router;

public class ModifyNickNameActivity extends EditTextActivity implements
        ModifyNickNameTask.ModifyNickNameCallback {

    /**
     * Opens the screen through the Router and passes the request code as request_code.
     */
    public static void openModifyUserNameRoute(Activity activity, int requestCode) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("request_code", requestCode);
        Router.getInstance().navigateWithParams(activity, "/user/modify/username", jsonMap);
    }

    public static void startModifyNickName(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ModifyNickNameActivity.class);
        // A positive requestCode starts for a result; zero or a negative value starts without one.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onResult(boolean success, String msg) {
        XCProgressHUD.dismiss(this);
        if (success) {
            ToastManager.showShort(getString(StringResources.tips_change_nickname_success));
            setResult(RESULT_OK);
            finish();
        } else {
            ToastManager.showShort(msg);
        }
    }

    @Override
    protected void initExtraViews() {
        inputView.setSingleLine();
        inputView.setText(ServiceHolder.getService().getNickName());
        // Puts the cursor at the end of the prefilled name.
        inputView.setSelection(inputView.length());
        descView.setVisibility(View.GONE);
        BoldTextHelper.boldActivityText(this);
    }

    @Override
    protected void onInputSubmitted(String str) {
        // Leading and trailing spaces are trimmed first, so an all-space name is refused with a
        // toast and nothing is sent.
        String newNickName = str.trim();
        if (!TextUtils.isEmpty(newNickName)) {
            XCProgressHUD.show(this);
            ServiceHolder.getApi().modifyNickName(newNickName, this);
        } else {
            ToastManager.showShort(getString(StringResources.tips_nickname_not_null));
        }
    }

    @Override
    protected boolean initData() {
        // These inherited texts label the navigation bar, the submit button and the input hint.
        navLeftText = getString(StringResources.tips_change_nick_name);
        buttonText = getString(StringResources.commit);
        hintText = getString(StringResources.tips_input_nickname);
        return true;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger2.d("bytes: " + CharUtils.getByteCount(editable.toString(), "GBK"));
                String text = editable.toString();
                int specialCharCount = countSpecialChars(text);
                boolean changed = false;
                // Trim from the end until GBK bytes plus special characters fit into 16
                while (CharUtils.getByteCount(text, "GBK") + specialCharCount > 16) {
                    // Drops one code point per pass and recounts. For example, 17 ASCII letters (17
                    // bytes) lose the last letter, while a special code point costs its bytes plus
                    // one.
                    text = text.substring(0, text.offsetByCodePoints(text.length(), -1));
                    specialCharCount = countSpecialChars(text);
                    changed = true;
                }
                // setText runs this watcher again; the text then fits, changed stays false and the
                // recursion ends. The cursor is moved to the end of the shortened text.
                if (changed) {
                    inputView.setText(text);
                    inputView.setSelection(inputView.getText().length());
                }
            }
        });
    }

    /**
     * True for code points 0xE000 to 0xFFFD and 0x10000 to 0x10FFFF; each such code point adds one
     * to the size measured in afterTextChanged.
     */
    private static boolean isSpecialCodePoint(int cp) {
        return cp >= 0xE000 && cp <= 0xFFFD
                || cp >= 0x10000 && cp <= 0x10FFFF;
    }

    /**
     * Counts code points, not chars. For "a" followed by U+1F600, index 0 is not special; index 1
     * reads the full code point above 0xFFFF, steps past its second char and counts 1.
     */
    private int countSpecialChars(String string) {
        int result = 0;
        for (int index = 0; index < string.length(); index++) {
            int cp = string.codePointAt(index);
            if (cp > 0xFFFF) {
                /* If we have a multipoint character, skip forward to the next point */
                index++;
            }
            if (isSpecialCodePoint(cp)) {
                result++;
            }
        }
        return result;
    }
}
