/*
 * Renders a book-reading comparison share card in a chat message. Each update shows and widens
 * vsPk1Layout and rounds the cover image's corners. Then, for a card message of type
 * TYPE_READ_BOOK_PK_1 only, it fills the titles, description, cover and backgrounds from an
 * ArticleShareCard and loads an avatar into the middle-left image. Tapping the card calls
 * CardShareUtil.shareCard with "read_book_pk" and routes to a fixed in-app page through Router.
 * The view fields come from ChartShareVS1Controller_ViewBinding; context, message and vsPk1Layout
 * come from ChatShareController.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

import app.chat.card.DrawableIds;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.ArticleShareCard;
import app.router2.Router;
import app.picture.UserInfo2;

public class ChartShareVS1Controller extends ChatShareController{
    ChartShareVS1Controller(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem message) {
        super(context, chatScene, view, message);
    }

    @BindView(R.id.vs_pk1_title)
    TextView vs_pk1_title;

    @BindView(R.id.vs_pk1_title2)
    TextView vs_pk1_title2;

    @BindView(R.id.vs_pk1_cover)
    CornerImageView vs_pk1_cover;

    @BindView(R.id.vs_pk1_toptip)
    TextView vs_pk1_toptip;

    @BindView(R.id.vs_pk1_contain)
    ConstraintLayout vs_pk1_contain;

    @BindView(R.id.vs_pk1_desc)
    TextView vs_pk1_desc;

    @BindView(R.id.vs_pk1_middle_left)
    CornerImageView vs_pk1_middle_left;

    @BindView(R.id.vs_pk1_middle_right)
    TextView vs_pk1_middle_right;

    @Override
    protected void updateContent() {
        vsPk1Layout.setVisibility(View.VISIBLE);
        // This uses the same 0.584 share of the short side as the other share cards, truncated.
        // For example, a 720 px short side gives 420.48, which becomes 420.
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vsPk1Layout
                .getLayoutParams();

        layoutParams.width = width;
        vsPk1Layout.setLayoutParams(layoutParams);

        // One 8 dp radius, in pixels, is used both for the cover's four corners and for the bottom
        // corners of the contain background, so both curves match.
        int radius = DeviceUtils.dpToPx(8, context);
        vs_pk1_cover.setCorners(radius, radius, radius, radius);

        if(message instanceof CardChatMessage) {
            CardChatMessage cardMessage = (CardChatMessage) message;
            if (cardMessage.getCardType() == FeedType.TYPE_READ_BOOK_PK_1) {
                // Only the bottom corners are rounded
                vs_pk1_contain.setBackground(DrawableFactory.createCornerRadiiDrawable(new float[]{0,0,0,0,radius,radius,radius,radius}, "#66000000"));
                // The cast assumes a TYPE_READ_BOOK_PK_1 card always carries an ArticleShareCard;
                // anything else throws ClassCastException.
                ArticleShareCard article = (ArticleShareCard)cardMessage.getMsgBean();
                // The route target is a constant, so every such card opens the same page; only the
                // share call uses the captured cardMessage.
                vsPk1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardShareUtil.shareCard(cardMessage, "read_book_pk", true);
                        Router.getInstance().route(ViewUtils.getActivity(view), "palfishoffline://daltenix/picture/study-calendar.html");
                    }
                });
                vs_pk1_title.setText(article.getTitle());
                vs_pk1_title2.setText(article.getContent());
                vs_pk1_toptip.setBackground(context.getDrawable(DrawableIds.share_card_top_bgblue));

                // getCover() is dereferenced directly, so a card without a cover throws
                // NullPointerException here, before the description and background below are set.
                AppHolder.getInstance().getImageLoader().loadImage(article.getCover().getUrl(), vs_pk1_cover);
                vs_pk1_desc.setText(article.getDetailContent());
                vs_pk1_middle_right.setBackground(context.getDrawable(DrawableIds.share_dialog_yellow_bg));

                // With a peer contact, that contact's avatar is loaded with placeholder 0. Without
                // one, no URL is passed and the default avatar drawable is requested instead.
                UserInfo2 userInfo2 = cardMessage.getPeerContact();
                if(userInfo2 != null) {
                    AppHolder.getInstance().getImageLoader().loadAvatar(userInfo2.avatarStr(), vs_pk1_middle_left, 0);
                }else{
                    AppHolder.getInstance().getImageLoader().loadAvatar(null, vs_pk1_middle_left, DrawableIds.default_avatar);
                }

                // For a sent message, a second load of the account's own avatar is issued into the
                // same view, after the peer or default request above.
                if(cardMessage.isSent()){
                    AppHolder.getInstance().getImageLoader().loadAvatar(AppHolder.getInstance().getAccount().getAvatarUrl(), vs_pk1_middle_left, DrawableIds.default_avatar);
                }
            }
        }
    }
}
