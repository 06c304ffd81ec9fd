/*
 * Empty-state panel for lists that inflates a layout holding a hint image, hint text and button
 * text into this RelativeLayout. It then exposes setters and getters over those three views. Every
 * constructor chains to the four-argument one, so the views are looked up once whichever
 * constructor is used.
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

public class BaseRefreshEmptyView extends RelativeLayout {
    private TextView btnText;
    private ImageView hintImage;
    private TextView hintText;

    public BaseRefreshEmptyView(Context context) {
        this(context, null);
    }

    public BaseRefreshEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseRefreshEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below search them.
        RelativeLayout.inflate(context, LayoutIds.picbase_recyclerview_data_empty, this);
        this.hintImage = (ImageView) findViewById(ViewIds.ivHint);
        this.hintText = (TextView) findViewById(ViewIds.tvHint);
        this.btnText = (TextView) findViewById(ViewIds.tvBtn);
    }

    /**
     * The getters return the live child views, so callers can style them beyond what these setters
     * cover.
     */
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
     * false maps to GONE, so the hidden button also takes no layout space.
     */
    public void setBtnShow(boolean isShow) {
        this.btnText.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it as given.
     */
    public void setBtnShow(int isHide) {
        this.btnText.setVisibility(isHide);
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

    public void setHintText(int resId) {
        this.hintText.setText(resId);
    }

    public void setHintText(String text) {
        this.hintText.setText(text);
    }
}
