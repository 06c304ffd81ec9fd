/*
 * ButterKnife binding for FriendVipHead. The constructor assigns the background, description and
 * four image views found in the given view. unbind sets those fields back to null and throws
 * IllegalStateException if it is called a second time. After unbind, FriendVipHead.clearContent
 * finds the fields null and skips its work.
 */
package com.alvevel.reading.vip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.alvevel.reading.R;

public class FriendVipHead_ViewBinding implements Unbinder {
    private FriendVipHead target;

    @UiThread
    public FriendVipHead_ViewBinding(FriendVipHead friendVipHead, View view) {
        this.target = friendVipHead;
        // Each lookup throws if the id is absent or the view is not of the given type, and the
        // message names the field.
        friendVipHead.imgBg = Utils.findRequiredViewAsType(view, R.id.img_bg, "field 'imgBg'", ImageView.class);
        friendVipHead.textDesc = Utils.findRequiredViewAsType(view, R.id.text_desc, "field 'textDesc'", TextView.class);
        friendVipHead.imgFirst = Utils.findRequiredViewAsType(view, 2131297515, "field 'imgFirst'", ImageView.class);
        friendVipHead.imgSecond = Utils.findRequiredViewAsType(view, 2131297568, "field 'imgSecond'", ImageView.class);
        friendVipHead.imgThird = Utils.findRequiredViewAsType(view, 2131297579, "field 'imgThird'", ImageView.class);
        friendVipHead.imgRight = Utils.findRequiredViewAsType(view, 2131297566, "field 'imgRight'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendVipHead friendVipHead = this.target;
        // Clearing target first means any later unbind reaches the exception below.
        if (friendVipHead != null) {
            this.target = null;
            friendVipHead.imgBg = null;
            friendVipHead.textDesc = null;
            friendVipHead.imgFirst = null;
            friendVipHead.imgSecond = null;
            friendVipHead.imgThird = null;
            friendVipHead.imgRight = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
