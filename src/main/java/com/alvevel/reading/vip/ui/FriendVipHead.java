/*
 * Header view that shows friends' avatars, an HTML description and decorative images. bindFriends
 * fills the avatar slots according to the count and remembers the description. saveLastShownDesc
 * writes that description to preferences under kLastVipFriendsDesc, and isNewDesc compares a
 * candidate against the stored value. ButterKnife binds the view fields in onFinishInflate, and
 * clearContent blanks the text and most of the images.
 */
package com.alvevel.reading.vip.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendavel.tvcast.R;

import app.widget.HtmlImageText;
import app.core.AppGlobals;
import app.util.DeviceUtils;

import java.util.List;

public class FriendVipHead extends ConstraintLayout {
    /**
     * Holds the description from the last bindFriends call; it stays null until then, and that
     * null is what saveLastShownDesc would store.
     */
    private String currentDesc;
    @BindView(com.alvevel.reading.R.id.img_bg)
    ImageView imgBg;
    @BindView(2131297515)
    ImageView imgFirst;
    @BindView(2131297566)
    ImageView imgRight;
    @BindView(2131297568)
    ImageView imgSecond;
    @BindView(2131297579)
    ImageView imgThird;
    @BindView(com.alvevel.reading.R.id.text_desc)
    TextView textDesc;

    /**
     * Returns an empty string when nothing has been saved yet.
     */
    private String getLastShownDesc() {
        return AppGlobals.getPreferences().getString("kLastVipFriendsDesc", "");
    }

    /**
     * Does nothing unless the text view and all four cleared image views are bound, for example
     * before inflation finishes or after unbind; imgRight is left as it is.
     */
    public void clearContent() {
        TextView descView = this.textDesc;
        if (descView != null) {
            ImageView firstImage = this.imgFirst;
            if (firstImage != null) {
                ImageView secondImage = this.imgSecond;
                if (!(secondImage == null || this.imgThird == null || this.imgBg == null)) {
                    descView.setText("");
                    firstImage.setImageBitmap(null);
                    secondImage.setImageBitmap(null);
                    this.imgThird.setImageBitmap(null);
                    this.imgBg.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Reads the displayed text, so the result reflects whichever of bindFriends or clearContent
     * ran last.
     */
    public boolean hasDesc() {
        return !TextUtils.isEmpty(this.textDesc.getText().toString());
    }

    public void saveLastShownDesc() {
        AppGlobals.getPreferences().edit().putString("kLastVipFriendsDesc", this.currentDesc).apply();
    }

    /**
     * Avatars fill from the right: one friend goes to the third slot, two go to the second and
     * third, and three or more take the first and second while the third gets a fixed image. A
     * count of zero or less loads no avatars. avatars must hold at least min(count, 2) entries, or
     * get throws IndexOutOfBoundsException.
     */
    public void bindFriends(String desc, List<String> avatars, int count) {
        // This is 1 dp converted to pixels and passed as the last argument of each avatar load.
        int borderWidth = DeviceUtils.dpToPx(1.0f, getContext());
        if (count == 1) {
            AppGlobals.getImageLoader().loadAvatar(avatars.get(0), this.imgThird, R.drawable.default_avatar, -1, borderWidth);
        } else if (count == 2) {
            AppGlobals.getImageLoader().loadAvatar(avatars.get(0), this.imgSecond, R.drawable.default_avatar, -1, borderWidth);
            AppGlobals.getImageLoader().loadAvatar(avatars.get(1), this.imgThird, R.drawable.default_avatar, -1, borderWidth);
        } else if (count >= 3) {
            AppGlobals.getImageLoader().loadAvatar(avatars.get(0), this.imgFirst, R.drawable.default_avatar, -1, borderWidth);
            AppGlobals.getImageLoader().loadAvatar(avatars.get(1), this.imgSecond, R.drawable.default_avatar, -1, borderWidth);
            AppGlobals.getImageLoader().loadImage(2131233708, this.imgThird);
        }
        HtmlImageText.setHtmlText(this.textDesc, desc);
        this.imgBg.setImageBitmap(AppGlobals.getImageLoader().decodeBitmap(getContext(), 2131233707));
        AppGlobals.getImageLoader().loadImage(2131232509, this.imgRight);
        this.currentDesc = desc;
    }

    /**
     * A null or empty description never counts as new; otherwise any text that differs from the
     * saved one does, for example a first description compared with the empty default.
     */
    public boolean isNewDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return false;
        }
        return !desc.equals(getLastShownDesc());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here assumes every annotated id exists in this layout, because the generated
        // binding throws on a missing one.
        ButterKnife.bind(this);
    }

    public FriendVipHead(Context context) {
        super(context);
    }

    public FriendVipHead(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FriendVipHead(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
