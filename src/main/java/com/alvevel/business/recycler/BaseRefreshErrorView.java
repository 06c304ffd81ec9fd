/*
 * Error-state panel built like BaseRefreshEmptyView. It inflates the data-empty layout into itself
 * and wraps the hint image, hint text and button text found by their ids. Its button visibility
 * comes only in the boolean form.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.network.LayoutIds;
import app.network.ViewIds;

public class BaseRefreshErrorView extends RelativeLayout {
    private TextView btnText;
    private ImageView hintImage;
    private TextView hintText;

    public BaseRefreshErrorView(Context context) {
        this(context, null);
    }

    public BaseRefreshErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseRefreshErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Every constructor ends here, so the layout and the three view references are set up
        // once.
        super(context, attrs, defStyleAttr, defStyleRes);
        // This uses the same layout and ids as the empty panel, so what this view shows depends
        // only on the setters below.
        RelativeLayout.inflate(context, LayoutIds.picbase_recyclerview_data_empty, this);
        this.hintImage = (ImageView) findViewById(ViewIds.ivHint);
        this.hintText = (TextView) findViewById(ViewIds.tvHint);
        this.btnText = (TextView) findViewById(ViewIds.tvBtn);
    }

    public TextView getBtnTv() {
        return this.btnText;
    }

    public ImageView getHintImg() {
        return this.hintImage;
    }

    public TextView getHintTv() {
        return this.hintText;
    }

    public void setBtnClickListener(View.OnClickListener onClickListener) {
        this.btnText.setOnClickListener(onClickListener);
    }

    /**
     * false maps to GONE rather than INVISIBLE, freeing the button's space in the layout.
     */
    public void setBtnShow(boolean isShow) {
        this.btnText.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setBtnText(int resId) {
        this.btnText.setText(resId);
    }

    public void setBtnText(String text) {
        this.btnText.setText(text);
    }

    public void setHintImgResource(int resId) {
        this.hintImage.setImageResource(resId);
    }

    /**
     * The overloads take either a string resource id or a literal string.
     */
    public void setHintText(int resId) {
        this.hintText.setText(resId);
    }

    public void setHintText(String text) {
        this.hintText.setText(text);
    }
}
