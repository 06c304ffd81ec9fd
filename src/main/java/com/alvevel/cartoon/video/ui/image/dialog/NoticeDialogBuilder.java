/*
 * Builds a notice dialog whose only dynamic content is one message string, shown in the tv_title
 * view. Callers set the message through setMessage2 or setTitle before build. build registers this
 * builder as the child-view listener and selects the notice layout. When the dialog view is
 * created, onBuildChildView finds the views and applies the message.
 */
package com.alvevel.cartoon.video.ui.image.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import app.res3.LayoutId;
import com.alvevel.crazyquiz.ViewIds;

/**
 * 通知对话框 Builder
 */

public class NoticeDialogBuilder extends BYDialogFragment.Builder implements DialogHost.ChildViewListener {


    /**
     * Read only when the dialog view is built, so changing it afterwards does not update the text
     * already on screen.
     */
    public String message;

    private BYDialogFragment dialog;

    private TextView titleView;

    public NoticeDialogBuilder(Context context) {
        super(context);
    }

    /**
     * A null or empty message hides the view with GONE, so the layout collapses instead of keeping
     * a blank line.
     */
    private void updateMessageView() {
        if (TextUtils.isEmpty(message)) {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(message);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes the title into the message field, so a title and a message are never shown
     * separately.
     */
    @Override
    public BYDialogFragment.Builder setTitle(String title) {
        setMessage2(title);
        return this;
    }

    @Override
    public BYDialogFragment build() {
        setChildViewListener(this);
        setLayoutRes(LayoutId.by_dlg_notice);
        return super.build();
    }

    /**
     * 设置消息
     *
     * @param message 消息文本
     */
    public NoticeDialogBuilder setMessage2(String message) {
        this.message = message;
        return this;
    }

    @Override
    public void onBuildChildView(DialogHost dialog, View dialogView, int layoutRedId) {

        this.dialog = (BYDialogFragment) dialog;
        titleView = dialogView.findViewById(ViewIds.tv_title);
        TextView tvTitle = dialogView.findViewById(ViewIds.tv_content);
        TextView tvLeft = dialogView.findViewById(ViewIds.tv_left);
        TextView tvright = dialogView.findViewById(ViewIds.tv_right);
        updateMessageView();

    }
}
