/*
 * Sets up the child view of the image dialog that showCommonDialog builds. It holds the callback,
 * picture URL, guide tag, activity and jump target, loads the picture into the layout's picture
 * view and attaches the close and picture click handlers. Those handlers read these
 * package-visible fields directly.
 */
package com.alvevel.reading.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.core.AppGlobals;

import com.rendavel.tvcast.R;
import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.dialog.base.DialogHost;

class ImageDialogViewBuilder implements DialogHost.ChildViewListener {
    final ActionCallback callback;
    final String imageUrl;
    final String tag;
    final Activity activity;
    final String jumpUrl;

    ImageDialogViewBuilder(ActionCallback callback, String imageUrl, String tag,
                           Activity activity, String jumpUrl) {
        this.callback = callback;
        this.imageUrl = imageUrl;
        this.tag = tag;
        this.activity = activity;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onBuildChildView(DialogHost dialog, View view, int contentViewId) {
        // Both ids must exist in whichever layout showCommonDialog chose. A missing id yields
        // null, and the setOnClickListener calls then throw.
        ImageView iv = (ImageView) view.findViewById(R.id.dlg_need_picture);
        ImageView img = view.findViewById(R.id.common_dlg_close);
        img.setOnClickListener(new CloseClickListener(this, dialog));

        AppGlobals.getLogger().displayScaled(imageUrl, iv);

        iv.setOnClickListener(new FollowClickListener(this, dialog));
    }
}
