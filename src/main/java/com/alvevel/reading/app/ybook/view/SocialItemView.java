/*
 * A padded card view with a cover, a title that hides when empty, and a user name and avatar that
 * are shown or hidden together. The cover gets rounded corners in init and again with each new
 * cover url. Unlike the other item views, each constructor calls init directly instead of chaining
 * to the three-argument one.
 */
package com.alvevel.reading.app.ybook.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;

import com.alvevel.business.widget.CornerImageView;
import com.obvalia.utils.DisplayUtils;

import app.core.AppGlobals;

public class SocialItemView extends FrameLayout {
    private CornerImageView coverImage;
    private TextView titleText;
    private TextView userName;
    private ImageView userIcon;

    public SocialItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SocialItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SocialItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this is what lets the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(2131493559, this, true);
        int dp = DisplayUtils.dpToPx(5.0f, context);
        setPadding(dp, dp, dp, dp);
        this.coverImage = (CornerImageView) findViewById(R.id.cover);
        this.titleText = (TextView) findViewById(R.id.title);
        this.userName = (TextView) findViewById(com.alvevel.reading.R.id.name);
        this.userIcon = (ImageView) findViewById(2131298374);
        // The 8 dp radius goes to the first two corner arguments and 0 to the last two, starting
        // at construction.
        int upCorner = DisplayUtils.dpToPx(8.0f, context);
        this.coverImage.setCorners(upCorner, upCorner, 0, 0);
    }

    /**
     * Both user views always share one visibility, taking View constants such as 0 or 8.
     */
    private void setNameAndIconVisible(int visible) {
        this.userName.setVisibility(visible);
        this.userIcon.setVisibility(visible);
    }

    /**
     * GONE (8) removes the name and avatar from layout. showUserInfo reverses this with 0
     * (VISIBLE).
     */
    public void hideUserInfo() {
        setNameAndIconVisible(8);
    }

    public void showUserInfo() {
        setNameAndIconVisible(0);
    }

    public void setCorverUrl(String url) {
        // Loads with a placeholder drawable, then reapplies the same radii as init.
        AppGlobals.getLogger().loadImageWithPlaceholder(url, this.coverImage, 2131232167);
        int upCorner = DisplayUtils.dpToPx(8.0f, getContext());
        this.coverImage.setCorners(upCorner, upCorner, 0, 0);
    }

    public void setTitle(String title) {
        // A null or empty title sets the title view to GONE; a title shows it again.
        if (TextUtils.isEmpty(title)) {
            this.titleText.setVisibility(View.GONE);
        } else {
            this.titleText.setText(title);
            this.titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setTopImgHeight(int height) {
        // This sets the cover's height. It requires a ConstraintLayout parent for the cover.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) this.coverImage.getLayoutParams();
        constraintLayoutParams.height = height;
        this.coverImage.setLayoutParams(constraintLayoutParams);
    }

    public void setUserIcon(String userIcon) {
        // There is no empty check here. The avatar's visibility changes only through hideUserInfo
        // and showUserInfo.
        AppGlobals.getLogger().loadAvatar(userIcon, this.userIcon, 2131232500);
    }

    public void setUserName(String userName) {
        this.userName.setText(userName);
    }
}
