package cn.obvalia.talk.ui.my.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obvalia.utils.CharUtils;
import com.obvalia.utils.LogUtil;

/**
 * Nickname field whose text is cut so that its GBK encoding is at most 16 bytes.
 */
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.log("bytes: " + CharUtils.getByteLength(s.toString(), "GBK"));
                boolean chainFlag = false;
                String inputSource = s.toString();

                // trim the nickname until its GBK encoding fits in 16 bytes
                while (CharUtils.getByteLength(inputSource, "GBK") > 16) {
                    // Removes one code point from the end per pass. In GBK, ASCII takes 1 byte and
                    // Chinese characters take 2, so 16 bytes hold, for example, 8 Chinese
                    // characters or 16 letters.
                    inputSource = inputSource.substring(0, inputSource.offsetByCodePoints(inputSource.length(), -1));
                    chainFlag = true;
                }
                if (chainFlag) {
                    // setText is only called when something was cut. It fires afterTextChanged
                    // again, but the text now fits, so the loop does not repeat. The cursor is
                    // then moved to the end.
                    etInput.setText(inputSource);
                    etInput.setSelection(etInput.getText().length());
                }
            }
        });
    }
}
