/*
 * A single-line edit text that sets its whole look in code when it is built. It uses white text
 * with a translucent hint, a pixel-exact font size, a rounded stroked background, bottom-aligned
 * text with extra bottom padding, and fake bold.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.rendavel.tvcast.R;

public class InputEditText extends AppCompatEditText {

    /**
     * This is the only constructor, so code that creates the view must pass an AttributeSet, which
     * may be null.
     */
    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    private void applyStyle(){
        setSingleLine();
        setHintTextColor(getResources().getColor(R.color.text_color_white_transparent));
        setTextColor(getResources().getColor(R.color.white));
        // getDimensionPixelSize has already converted the dimen to pixels, so the unit must be
        // COMPLEX_UNIT_PX; a scaled unit here would scale the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.growup_font_14));
        setBackgroundResource(R.drawable.bg_radius20_white_stroke20);

        int padding = getResources().getDimensionPixelSize(R.dimen.textview_padding);
        // Top padding is zero while bottom padding matches the sides; with bottom gravity, this
        // keeps the text near the lower edge of the background.
        setPadding(padding, 0, padding, padding);
        setGravity(Gravity.BOTTOM);
        getPaint().setFakeBoldText(true);
    }

}
