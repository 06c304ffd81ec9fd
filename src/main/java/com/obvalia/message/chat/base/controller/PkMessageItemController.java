/*
 * Shows a PK challenge invitation with a background image for the sender's side and a caption, and
 * opens the invitation's route when tapped. The image and text views are filled by the ButterKnife
 * bind in the base constructor, so they are ready when bindContent runs.
 */
package com.obvalia.message.chat.base.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import platform.module.message.R;
import app.router2.Router;

import org.json.JSONObject;

public class PkMessageItemController extends BaseMessageItemController {

    @BindView(R.id.img_pk)
    ImageView imgPk;
    @BindView(R.id.text_pk)
    TextView textPk;

    PkMessageItemController(Context context, final ChatMessageListAdapter.ChatScene chatScene,
                            View rootView, ChatMessageListModel.ChatListItem data) {
        super(context, chatScene, rootView, data);

        // Runs after the content is bound. For a sent message the width becomes the screen's short
        // side minus 115 dp; e.g. 1080 px minus 345 px at density 3 gives 735 px.
        if (data.message.isSent()) {
            shellPaperContainer.getLayoutParams().width = DeviceUtils.getShortSide(context)
                    - DeviceUtils.dpToPx(115.0f, context);
        }
    }

    @Override
    protected void bindContent() {
        pkContainer.setVisibility(View.VISIBLE);
        // optString returns an empty string for a missing key, so a missing text or router value
        // leaves the caption or route empty instead of throwing.
        final JSONObject content = message.getContentJson();
        if (message.isSent()) {
            imgPk.setImageBitmap(AppHolder.getInstance().getImageLoader().getBitmap(context, R.drawable.pk_message_bg_right));
        } else {
            imgPk.setImageBitmap(AppHolder.getInstance().getImageLoader().getBitmap(context, R.drawable.pk_message_bg_left));
        }
        textPk.setText(content.optString("text"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().open(ContextUtils.getActivity(context), content.optString("router"));
                ReportUtils.reportTagged(context, "Class_PK", "点击PK挑战邀请链接");
            }
        });
    }


}
