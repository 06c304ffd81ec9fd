/*
 * A small ConstraintLayout tile with an image and two auto-fitting text views. The image gets an
 * 11 dp radius on its first two corner arguments. The tile sizes itself to wrap its content, and
 * its setters load the image and fill the two texts.
 */
package com.alvevel.reading.app.ybook.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;

import com.alvevel.business.widget.CornerImageView;
import com.obvalia.utils.DisplayUtils;

import app.core.AppGlobals;

import me.grantland.widget.AutofitTextView;

public class ReciteWordIcon extends ConstraintLayout {
    private AutofitTextView classText;
    private CornerImageView icon;
    private AutofitTextView wordText;

    public ReciteWordIcon(Context context) {
        this(context, null);
    }

    public ReciteWordIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReciteWordIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(2131494099, this, true);
        // getLayoutParams may be null at this point. If so, a new pair is created; otherwise the
        // existing params are reused. Either way both sizes are forced to -2 (WRAP_CONTENT).
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-2, -2);
        }
        layoutParams.width = -2;
        layoutParams.height = -2;
        setLayoutParams(layoutParams);
        this.icon = (CornerImageView) findViewById(R.id.icon);
        this.wordText = (AutofitTextView) findViewById(com.alvevel.reading.R.id.word);
        this.classText = (AutofitTextView) findViewById(com.alvevel.reading.R.id.classtext);
        int upCorner = DisplayUtils.dpToPx(11.0f, getContext());
        this.icon.setCorners(upCorner, upCorner, 0, 0);
    }

    public void setClassText(String className) {
        // Set without an empty check, so the class text never hides.
        this.classText.setText(className);
    }

    public void setIconUrl(String url) {
        AppGlobals.getLogger().loadImage(url, this.icon);
    }

    public void setWordText(String word) {
        // An empty word makes the text INVISIBLE rather than GONE, so it keeps its space and the
        // tile's size does not change. The earlier text stays set but unseen.
        if (TextUtils.isEmpty(word)) {
            this.wordText.setVisibility(View.INVISIBLE);
        } else {
            this.wordText.setVisibility(View.VISIBLE);
            this.wordText.setText(word);
        }
    }
}
