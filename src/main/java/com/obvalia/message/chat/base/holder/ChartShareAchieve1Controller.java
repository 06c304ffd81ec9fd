/*
 * Draws an achievement share card inside a chat message row, using views that the matching view
 * binding assigns to the fields below. updateContent first sizes the card and sets its two fixed
 * background images. Only when the message is a CardChatMessage of the first achievement type does
 * it go on to fill in the title, product picture and name, up to two avatars of people who hold
 * the achievement, the description and the rounded backgrounds. It also installs a click listener
 * that reports the share and then opens the achievement page of the signed-in account. The card
 * layout, context and message it reads are inherited from ChatShareController.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.DrawableIds;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.AchievementCardContent;
import app.router2.Router;
import butterknife.BindView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

import java.util.List;

public class ChartShareAchieve1Controller extends ChatShareController {
    @BindView(R.id.achieve1_little_container)
    ConstraintLayout achieve1_little_container;
    @BindView(R.id.achieve1_bg_title)
    TextView achieve1_bg_title;
    @BindView(R.id.achieve1_bg)
    ImageView achieve1_bg;
    @BindView(R.id.achieve1_bg_pic)
    ImageView achieve1_bg_pic;
    @BindView(R.id.achieve1_bg_text)
    TextView achieve1_bg_text;
    @BindView(R.id.achieve1_bottom_tv)
    TextView achieve1_bottom_tv;
    @BindView(R.id.achieve1_bottom_iv1)
    ImageView achieve1_bottom_iv1;
    @BindView(R.id.achieve1_bottom_iv2)
    ImageView achieve1_bottom_iv2;
    @BindView(R.id.achieve1_bottom_iv3)
    ImageView achieve1_bottom_iv3;
    @BindView(R.id.achieve1_bottom_desc)
    TextView achieve1_bottom_desc;
    @BindView(R.id.achieve1_bottom_button)
    TextView achieve1_bottom_button;
    @BindView(R.id.achieve1_bottom_container)
    RelativeLayout achieve1_bottom_container;
    @BindView(R.id.achieve1_bottom_texttip)
    TextView achieve1_bottom_texttip;


    /**
     * Forwards every argument to ChatShareController unchanged and sets no state of its own.
     */
    ChartShareAchieve1Controller(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem item) {
        super(context, chatScene, view, item);

    }

    @Override
    protected void updateContent() {
        achieve1Layout.setVisibility(View.VISIBLE);
        // Card width is a fixed fraction of the screen's short side
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) achieve1Layout.getLayoutParams();
        // Example: a short side of 1080 px gives 1080 * 0.584 = 630.72, which the int cast
        // truncates to 630 px.
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);
        layoutParams.width = width;
        // Writing the params back with setLayoutParams makes the view lay itself out again;
        // changing the width field alone would not.
        achieve1Layout.setLayoutParams(layoutParams);
        achieve1_little_container.setBackgroundDrawable(context.getDrawable(DrawableIds.share_dialog_achieve_bg));
        achieve1_bg.setImageDrawable(context.getDrawable(DrawableIds.share_dialog_middle_pic));
        // For any other message, or another card type, only the width and the two backgrounds are
        // applied, and the text and image views keep whatever they held before.
        if(message instanceof CardChatMessage) {
            CardChatMessage cardMessage = (CardChatMessage) message;
            if (cardMessage.getCardType() == FeedType.TYPE_ACHIEVEMENT_1) {
                // The cast depends on TYPE_ACHIEVEMENT_1 cards carrying an AchievementCardContent;
                // any other bean type would throw ClassCastException here.
                AchievementCardContent content = (AchievementCardContent)cardMessage.getMsgBean();
                achieve1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share is reported before navigating. The target path is built from
                        // the signed-in account's user id, not from any id in the card content.
                        CardShareUtil.shareCard(cardMessage, "achievement", true);
                        Router.getInstance().open(ViewUtils.getActivity(view), "/daltenix/achievement/new/" + AppHolder.getInstance().getAccount().getUserId());
                    }
                });
                achieve1_bg_title.setText(content.getTitle());
                AppHolder.getInstance().getImageLoader().loadImage(content.getProduct().getPictureOn().getOriginUrl(), achieve1_bg_pic);
                achieve1_bg_text.setText(content.getProduct().getName());
                // All three avatar slots and the text tip are hidden first, so nothing set by an
                // earlier bind stays visible. The loop below shows again only what this card
                // needs.
                achieve1_bottom_iv1.setVisibility(View.GONE);
                achieve1_bottom_iv2.setVisibility(View.GONE);
                achieve1_bottom_iv3.setVisibility(View.GONE);
                achieve1_bottom_container.setVisibility(View.VISIBLE);
                achieve1_bottom_texttip.setVisibility(View.GONE);
                List<String> avatars = content.getAvatars();
                // When the list is null or empty, the holder count text is not set and every
                // avatar slot stays hidden.
                if (avatars != null && avatars.size() > 0) {
                    achieve1_bottom_tv.setText(CountFormatter.Companion.format(content.getCount())+"人已获得");
                    // At most two avatars are shown, followed by a "more" marker
                    for (int idx = 0; idx < avatars.size(); ++idx) {
                        if (idx == 0) {
                            achieve1_bottom_iv1.setVisibility(View.VISIBLE);
                            AppHolder.getInstance().getImageLoader().loadAvatar(avatars.get(0), achieve1_bottom_iv1, DrawableIds.default_avatar);
                        } else if (idx == 1) {
                            achieve1_bottom_iv2.setVisibility(View.VISIBLE);
                            AppHolder.getInstance().getImageLoader().loadAvatar(avatars.get(1), achieve1_bottom_iv2, DrawableIds.default_avatar);
                            achieve1_bottom_iv3.setVisibility(View.VISIBLE);
                            achieve1_bottom_iv3.setImageResource(DrawableIds.more_blue_white);
                            break;
                        }
                    }
                }
                achieve1_bottom_desc.setText(content.getContent());
                // The product name pill gets 12 dp corners and the button gets 16 dp corners, both
                // converted to pixels for this context.
                int round = DeviceUtils.dpToPx(12.0f, context);

                int buttonRadius = DeviceUtils.dpToPx(16.0f, context);

                achieve1_bg_text.setBackground(DrawableFactory.createRoundedDrawable(round, "#FFFFFF"));
                achieve1_bottom_button.setBackground(DrawableFactory.createRoundedDrawable(buttonRadius, "#FFD700"));

            }
        }
    }
}
