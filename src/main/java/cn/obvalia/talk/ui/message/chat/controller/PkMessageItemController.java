/*
 * Renders a PK challenge chat message as a background image for the sender's side plus the text
 * from the message JSON. Tapping the row opens the JSON's "router" link through Router and records
 * an analytics event. It builds on MessageItemController, which supplies the context, content,
 * itemView, contentView and bubbleView fields used here.
 */
package cn.obvalia.talk.ui.message.chat.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;

import com.alvevel.reading.R;
import com.alvevel.reading.util.ActivityUtil;
import com.obvalia.analytics.Analytics;
import app.router2.Router;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.message.chat.ChatAdapter;
import cn.obvalia.talk.ui.message.chat.ChatItems;

import org.json.JSONObject;

public class PkMessageItemController extends MessageItemController {

    @BindView(R.id.img_pk)
    ImageView imgPk;

    @BindView(R.id.text_pk)
    TextView textPk;

    PkMessageItemController(Context context, ChatAdapter.ViewHolder viewHolder, View itemView, ChatItems.ChatMessage chatMessage) {
        super(context, viewHolder, itemView, chatMessage);
        if (chatMessage.message.isSelf()) {
            // Own messages get a fixed width of screen width minus 115dp; for example, a 1080px
            // screen at density 3 gives 1080 − 345 = 735px.
            contentView.getLayoutParams().width = DensityUtil.screenWidth(context) - DensityUtil.dpToPx(115f, context);
        }
    }

    @Override
    protected void bindContent() {
        bubbleView.setVisibility(View.VISIBLE);
        // optString returns an empty string instead of throwing when the text or router key is
        // missing.
        final JSONObject object = content.contentJson();
        if (content.isSelf()) {
            imgPk.setImageBitmap(AccountModel.imageLoader().loadBitmap(context, R.drawable.pk_message_bg_right));
        } else {
            imgPk.setImageBitmap(AccountModel.imageLoader().loadBitmap(context, R.drawable.pk_message_bg_left));
        }
        textPk.setText(object.optString("text"));
        // The listener is on the whole row, not just the bubble, and each bind replaces it.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Router.instance().open(ActivityUtil.getActivity(context), object.optString("router"));
                Analytics.onEvent(context,
                        "Class_PK",
                        "点击PK挑战邀请链接");
            }
        });
    }
}
