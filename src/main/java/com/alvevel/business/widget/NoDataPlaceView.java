package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;
import com.alvevel.business.app.AppHolder;

/**
 * Empty-state placeholder with an image, a tip text and a reload button, inflated from
 * empty_no_data.
 */
public class NoDataPlaceView extends ConstraintLayout {
    private ImageView imageView;
    private TextView tipText;
    private TextView reloadButton;
    private LayoutInflater inflater;

    public NoDataPlaceView(Context context) {
        this(context, null);
    }

    public NoDataPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataPlaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // -1 is MATCH_PARENT, so the placeholder fills its parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With attachToRoot true, the layout's children go straight into this ConstraintLayout,
        // which the following findViewById calls rely on.
        getmLayoutInflater().inflate(LayoutIds.empty_no_data, this, true);

        imageView = findViewById(ViewIds.imageNoData);
        tipText = findViewById(ViewIds.textNoData);
        reloadButton = findViewById(ViewIds.btnReLoad);
        setNoDataImageResource(DrawableIds.no_data);
    }

    private LayoutInflater getmLayoutInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    public void setNoDataImageResource(@DrawableRes int resId) {
        AppHolder.getInstance().getImageService().displayResource(resId, imageView);
    }

    /**
     * A null argument keeps the current text. The argument is the text itself, not a resource id.
     */
    public void setNodataText(String resId) {
        if (resId == null) return;

        tipText.setText(resId);
    }

    /**
     * Only the reload button gets the listener; the rest of the placeholder does not react to
     * clicks.
     */
    public void setOnReloadListener(OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }

    // set reload text
    public void setReloadText(String resId) {
        if (resId == null) return;

        reloadButton.setText(resId);
    }


}
