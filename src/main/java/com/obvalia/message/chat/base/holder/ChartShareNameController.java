/*
 * Draws a profile card for another user inside a chat row. updateContent sizes the card, then,
 * only for a CardChatMessage of the business card type, fills in the avatar, name, icon and
 * formatted follow and fan counts. It also sets a click listener that reports the share and opens
 * that user's detail page.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.ProfileCardContent;
import app.router2.Router;
import butterknife.BindView;
import com.alvevel.business.app.AppHolder;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class ChartShareNameController extends ChatShareController {

    @BindView(R.id.named_iv)
    ImageView named_iv;

    @BindView(R.id.named_name)
    TextView named_name;

    @BindView(R.id.named_iv_icon)
    ImageView named_iv_icon;

    @BindView(R.id.named_follow)
    TextView named_follow;

    @BindView(R.id.named_fans)
    TextView named_fans;


    ChartShareNameController(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem item) {
        super(context, chatScene, view, item);

    }

    @Override
    protected void updateContent() {
        namedLayout.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) namedLayout.getLayoutParams();
        // Same sizing rule as the other share cards: 0.584 of the short side, truncated, so a 720
        // px short side gives 420 px.
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);
        layoutParams.width = width;
        namedLayout.setLayoutParams(layoutParams);
        // For non-matching messages only the width is set, and the bound views keep their previous
        // content.
        if(message instanceof CardChatMessage) {
            CardChatMessage cardMessage = (CardChatMessage) message;
            if (cardMessage.getCardType() == FeedType.TYPE_BUSINESS_CARD) {
                // The cast depends on TYPE_BUSINESS_CARD cards carrying a ProfileCardContent.
                ProfileCardContent profile = (ProfileCardContent)cardMessage.getMsgBean();
                namedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardShareUtil.shareCard(cardMessage, "business_card", true);
                        // The user id comes from the card content, so the page opened is that of
                        // the profiled user, not the viewer's.
                        Router.getInstance().open(ViewUtils.getActivity(view), "/user/detail/" + profile.getUserId());
                    }
                });
                AppHolder.getInstance().getImageLoader().loadAvatar(profile.getAvatar(), named_iv, 0);
                named_name.setText(profile.getName());
                AppHolder.getInstance().getImageLoader().loadImage(profile.getPic(), named_iv_icon);
                // Counts pass through CountFormatter before a fixed label is appended.
                named_follow.setText(CountFormatter.Companion.format(profile.getFollow())+"关注");
                named_fans.setText(CountFormatter.Companion.format(profile.getFans())+"粉丝");

            }
        }
    }
}
