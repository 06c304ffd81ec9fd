/*
 * A compound input row made of a left label, an EditText, and a right-hand text and image that
 * share one click listener. The layout is inflated into the view itself in onFinishInflate and
 * then bound. Each text edit is forwarded to a single InputChangedListener. ViewConfig lets a
 * caller set the label, icon, hint, right text and side visibility in one call.
 */
package cn.obvalia.talk.ui.my.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtil;

public class InputView extends ConstraintLayout {
    @BindView(R.id.text_left)
    protected TextView textLeft;
    @BindView(R.id.et_input)
    protected EditText etInput;
    @BindView(R.id.text_right)
    protected TextView textRight;
    @BindView(R.id.img_right)
    protected ImageView imgRight;

    /**
     * The constructors only pass arguments through. The child fields stay null until
     * onFinishInflate, so setters called before it have no views to act on.
     */
    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation must come before binding, because binding finds the children by id. With
        // attachToRoot set to true, the children are added directly to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.input_view, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Fields left unset keep Java defaults: null texts, colour 0 (fully transparent), icon 0 (no
     * drawable), and both sides hidden.
     */
    public static class ViewConfig {
        public String leftText;
        public int leftIconRes;
        public String hint;
        public String rightText;
        public int rightTextColor;
        public boolean leftVisible;
        public boolean rightVisible;
    }

    public void setRightText(String text) {
        textRight.setText(text);
    }

    /**
     * A 200×80 bitmap with 40dp equal to 120px gives a width of 200×120/80 = 300px. Multiplying
     * before the integer division keeps small ratios from rounding to zero. A null bitmap keeps
     * the current width and clears the image.
     */
    public void setRightDrawable(Bitmap bitma) {
        if (bitma != null) {
            // keep the bitmap's aspect ratio at a height of 40dp
            imgRight.getLayoutParams().width =
                    bitma.getWidth() * DisplayUtil.dpToPx(40.0F, getContext()) / bitma.getHeight();
        }
        imgRight.setImageBitmap(bitma);
    }

    /**
     * The right text and the right image call the same listener.
     */
    public void setRightClickListener(OnClickListener clickListener) {
        textRight.setOnClickListener(clickListener);
        imgRight.setOnClickListener(clickListener);
    }

    public void clearInput() {
        etInput.setText("");
    }

    public void setInput(String input) {
        etInput.setText(input);
    }

    public void setLeftText (String text) {
        textLeft.setText(text);
    }

    public void setHint (String text) {
        etInput.setHint(text);
    }


    public String getInput() {
        // This returns an empty string instead of null, so callers can call trim or isEmpty on the
        // result directly.
        return etInput.getText() == null ? "" : etInput.getText().toString();
    }

    public void setImeActionDone() {
        etInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void setPasswordMode() {
        etInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The input type sets the keyboard variant, and the transformation method masks the
        // characters that are shown.
        etInput.setTransformationMethod(new PasswordTransformationMethod());
    }

    public void setInputViewConfig(ViewConfig config) {
        textRight.setText(config.rightText);
        textRight.setTextColor(config.rightTextColor);
        textLeft.setText(config.leftText);
        textLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, config.leftIconRes, 0);
        etInput.setHint(config.hint);

        if (config.leftVisible) {
            textLeft.setVisibility(VISIBLE);
        } else {
            textLeft.setVisibility(GONE);
        }

        if (config.rightVisible) {
            textRight.setVisibility(VISIBLE);
        } else {
            textRight.setVisibility(GONE);
        }
    }

    public interface InputChangedListener {
        void onInputChanged(String text);
    }

    /**
     * Only one listener is kept. A later setOnTextChangedListener call replaces the earlier one,
     * and passing null stops forwarding.
     */
    private InputChangedListener changeListener = null;

    @OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (changeListener != null) {
            // Null text is reported as an empty string.
            if (s != null) {
                changeListener.onInputChanged(s.toString());
            } else {
                changeListener.onInputChanged("");
            }
        }
    }

    public void setOnTextChangedListener(InputChangedListener listener) {
        this.changeListener = listener;
    }
}
