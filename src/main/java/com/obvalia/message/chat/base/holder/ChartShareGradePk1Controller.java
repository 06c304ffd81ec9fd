/*
 * Draws a grade PK share card, which shows either a locked face or the sender's level result.
 * updateContent hides both faces, then, for a CardChatMessage of the grade PK type, shows the
 * result through bindPkResult when a PK has already happened or the message was sent by this user,
 * and shows the lock otherwise. The click listener reports the share. On one's own card it only
 * shows a toast. Otherwise it marks the content as PK'd, writes the new JSON back into the
 * message, opens a PK dialog carrying the level and peer details, and switches the card to the
 * result face at once.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.DrawableIds;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.GradeCardContent;
import analytics.report.JsonMap;
import app.router2.Router;
import app.picture.UserInfo2;
import butterknife.BindView;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;
import com.obvalia.utils.toast.ToastHelper;
import app.util.DeviceUtils;
import app.chat.message.MemberInfoManager;

public class ChartShareGradePk1Controller extends ChatShareController {
    @BindView(R.id.pk1_title)
    TextView pk1_title;

    @BindView(R.id.pk1_little_title)
    TextView pk1_little_title;

    @BindView(R.id.pk1_button)
    TextView pk1_button;

    @BindView(R.id.pk1_little_contain)
    ConstraintLayout pk1_little_contain;

    @BindView(R.id.pk_unlock)
    ImageView pk_unlock;

    @BindView(R.id.pk2_iv)
    ImageView pk2_iv;

    @BindView(R.id.pk2_title1)
    TextView pk2_title1;

    @BindView(R.id.pk2_title2)
    TextView pk2_title2;

    @BindView(R.id.pk_unlock_bottomtext)
    TextView pk_unlock_bottomtext;

    ChartShareGradePk1Controller(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem item) {
        super(context, chatScene, view, item);

    }

    /**
     * Shows the result face: a yellow background, hidden lock views, and the level picture, name
     * and growth line. Both the bind path and the click path call this, so they give the same
     * look.
     */
    private void bindPkResult(GradeCardContent content) {
        pk1_little_contain.setBackgroundDrawable(context.getDrawable(DrawableIds.share_card_yellow_bg));
        pk_unlock.setVisibility(View.GONE);
        pk_unlock_bottomtext.setVisibility(View.GONE);
        pk2_iv.setVisibility(View.VISIBLE);
        pk2_title1.setVisibility(View.VISIBLE);
        pk2_title2.setVisibility(View.VISIBLE);
        AppHolder.getInstance().getImageLoader().loadImage(content.getGradeInfo().getLevelPic(), pk2_iv);
        pk2_title1.setText(content.getGradeInfo().getLevelName());
        // The growth value is appended to a fixed label by string concatenation.
        pk2_title2.setText("我的成长值:"+content.getGradeInfo().getGrowth());
    }

    @Override
    protected void updateContent() {
        pk1Layout.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pk1Layout.getLayoutParams();
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);
        layoutParams.width = width;
        pk1Layout.setLayoutParams(layoutParams);
        // Both faces start hidden, and the branch below shows only its own set. If the message is
        // not a grade PK card, every one of these views stays hidden.
        pk_unlock.setVisibility(View.GONE);
        pk_unlock_bottomtext.setVisibility(View.GONE);
        pk2_iv.setVisibility(View.GONE);
        pk2_title1.setVisibility(View.GONE);
        pk2_title2.setVisibility(View.GONE);

        if(message instanceof CardChatMessage) {
            CardChatMessage cardMessage = (CardChatMessage) message;
            if (cardMessage.getCardType() == FeedType.TYPE_GRADE_PK) {
                // The cast depends on TYPE_GRADE_PK cards carrying a GradeCardContent.
                GradeCardContent content = (GradeCardContent)cardMessage.getMsgBean();
                pk1_title.setText(content.getTitle());
                // The result stays locked until a PK was started or for one's own card
                if (content.isPk() || message.isSent()) {
                    bindPkResult(content);
                } else {
                    pk1_little_contain.setBackgroundDrawable(context.getDrawable(DrawableIds.share_card_pk_bg));
                    pk_unlock.setVisibility(View.VISIBLE);
                    pk_unlock_bottomtext.setVisibility(View.VISIBLE);
                    pk_unlock.setImageDrawable(context.getDrawable(DrawableIds.share_card_pk_lock));
                }

                int radius = DeviceUtils.dpToPx(16.0f, context);



                pk1_button.setBackground(DrawableFactory.createRoundedDrawable(radius, "#FF5532"));
                // The listener captures cardMessage and content from this bind, so a click works
                // on that same content object.
                pk1Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share is reported before the sent check, so clicks on one's own card
                        // are reported too.
                        CardShareUtil.shareCard(cardMessage, "grade_pk", true);
                        if (message.isSent()) {
                            ToastHelper.showShort("自己不能和自己PK呦~");
                        } else {
                            // The flag is set before the content is rebuilt with toJsonWithPk and
                            // written back through updateContent, so it is already in place when
                            // the JSON is produced.
                            content.setPk(true);
                            cardMessage.updateContent(context, content.toJsonWithPk(cardMessage.getContent()));
                            JsonMap jsonMap = new JsonMap();

                            // Values are stored as strings: ids and growth go through empty-string
                            // concatenation, and myLevel carries the level picture URL.
                            jsonMap.put("objUid", "" + content.getUserId());
                            jsonMap.put("myLevel", content.getGradeInfo().getLevelPic());
                            jsonMap.put("myAchieve", "" + content.getGradeInfo().getGrowth());

                            // The peer's name and avatar come from the member record stored under
                            // the peer contact's id.
                            UserInfo2 info = MemberInfoManager.getInstance().getMember(message.getPeerContact().id());

                            jsonMap.put("name", info.name());
                            jsonMap.put("avatar", info.avatarStr());
                            // The cast requires the controller's context to be an Activity; any
                            // other Context throws ClassCastException here.
                            Router.getInstance().openWithParams((Activity) context, "/utils/messagePkDlg", jsonMap);

                            // The card flips to the result face straight away, without waiting for
                            // the row to be bound again.
                            bindPkResult(content);

                        }
                    }
                });

            }
        }
    }
}
