/*
 * Draws a picture book share card inside a chat row. updateContent sizes the card and applies its
 * background, the 6 dp image corners and the rounded button for every message. Only for a
 * CardChatMessage of the picture book type does it fill in the title, subtitle, text and cover,
 * and install a click listener that reports the share and opens the book's detail page.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.DrawableIds;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.BookShareCard;
import app.router2.Router;
import butterknife.BindView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class ChartShareReadedController extends ChatShareController {
    @BindView(R.id.readed_container)
    ConstraintLayout readed_container;

    @BindView(R.id.readed_top_text)
    TextView readed_top_text;

    @BindView(R.id.readed_iv)
    CornerImageView readed_iv;

    @BindView(R.id.readed_title)
    TextView readed_title;

    @BindView(R.id.readed_desc)
    TextView readed_desc;

    @BindView(R.id.readed_bottom_button)
    TextView readed_bottom_button;


    ChartShareReadedController(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem item) {
        super(context, chatScene, view, item);

    }

    @Override
    protected void updateContent() {
        readedLayout.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) readedLayout.getLayoutParams();
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);
        layoutParams.width = width;
        readedLayout.setLayoutParams(layoutParams);
        // The styling up to the type check runs for every message, so even a non-matching message
        // gets the background, corners and button shape.
        readed_container.setBackgroundDrawable(context.getDrawable(DrawableIds.shared_dialog_readed_bg));
        int radius = DeviceUtils.dpToPx(6f, context);
        // All four corners use the same radius.
        readed_iv.setCorners(radius, radius, radius, radius);


        // The radius variable is reused for the button's 16 dp corners after the image corners
        // have already been applied.
        radius = DeviceUtils.dpToPx(16.0f, context);
        readed_bottom_button.setBackground(DrawableFactory.createRoundedDrawable(radius, "#32D1FE"));

        // For other messages or card types the text views and cover keep what an earlier bind left
        // in them.
        if(message instanceof CardChatMessage) {
            CardChatMessage cardMessage = (CardChatMessage) message;
            if (cardMessage.getCardType() == FeedType.TYPE_PICTURE_BOOK) {
                // The cast depends on TYPE_PICTURE_BOOK cards carrying a BookShareCard.
                BookShareCard book = (BookShareCard) cardMessage.getMsgBean();
                readedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardShareUtil.shareCard(cardMessage, "picture_book", true);
                        // The detail path ends in the book id from the card content; the share is
                        // reported first.
                        Router.getInstance().open(ViewUtils.getActivity(view), "/daltenix/detail/" + book.getBookId());
                    }
                });
                readed_top_text.setText(book.getTitle());
                readed_title.setText(book.getSubTitle());
                readed_desc.setText(book.getContent());
                // The cover is loaded from the URL of the book's cover object into the rounded
                // image view.
                AppHolder.getInstance().getImageLoader().loadImage(book.getCover().getUrl(), readed_iv);
            }
        }
    }
}
