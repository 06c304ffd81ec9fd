/*
 * Renders a reading-report share card inside a chat message. On each content update it shows and
 * widens the report layout. Then, only for a card message of type TYPE_READ_REPORT, it fills the
 * title, subtitle, body text and two circular progress rings with their percentage labels from the
 * card's UserShareCard payload. Tapping the card calls CardShareUtil.shareCard with the
 * "read_report" label and opens the card's share URL in a web view. The annotated view fields must
 * be filled by ChartShareReportController_ViewBinding before updateContent runs, since it
 * dereferences them; reportLayout, context and message come from ChatShareController.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.business.util.DrawableFactory;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.util.DeviceUtils;
import app.widget.ViewUtils;

import app.chat.card.DrawableIds;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.UserShareCard;

public class ChartShareReportController extends ChatShareController{

    ChartShareReportController(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem message) {
        super(context, chatScene, view, message);
    }

    @BindView(R.id.report_button)
    TextView report_button;

    @BindView(R.id.report_title)
    TextView report_title;

    @BindView(R.id.report_container)
    ConstraintLayout report_container;

    @BindView(R.id.report_container_toptv)
    TextView report_container_toptv;

    @BindView(R.id.report_container_bottomtv)
    TextView report_container_bottomtv;

    @BindView(R.id.report_read)
    TextView report_read;

    @BindView(R.id.report_word)
    TextView report_word;

    @BindView(R.id.report_read_progress)
    ShareCircleProgressBar report_read_progress;

    @BindView(R.id.report_read_progress_tv)
    TextView report_read_progress_tv;

    @BindView(R.id.report_word_progress)
    ShareCircleProgressBar report_word_progress;

    @BindView(R.id.report_word_progress_tv)
    TextView report_word_progress_tv;

    @Override
    protected void updateContent() {
        reportLayout.setVisibility(View.VISIBLE);
        // The width is 58.4% of the screen's short side, truncated to int. For example, a 1080 px
        // short side gives 630.72, stored as 630, so the card keeps the same width whichever way
        // the device is held.
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);

        // The cast assumes reportLayout's parent is a ConstraintLayout; any other parent's layout
        // params throw ClassCastException here. The params are passed back through setLayoutParams
        // so that the new width is laid out.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) reportLayout
                .getLayoutParams();
        layoutParams.width = width;
        reportLayout.setLayoutParams(layoutParams);
        report_container.setBackgroundDrawable(context.getDrawable(DrawableIds.report_container_bg));

        // Non-card messages, and card types other than TYPE_READ_REPORT, keep the visible, resized
        // layout, but this call sets no text, progress or click handlers for them.
        if(message instanceof CardChatMessage) {
            CardChatMessage cardMessage = (CardChatMessage)message;
            if (cardMessage.getCardType() == FeedType.TYPE_READ_REPORT) {
                // The cast assumes that a read-report card always carries a UserShareCard; any
                // other payload class throws ClassCastException.
                UserShareCard userShareCard = (UserShareCard)cardMessage.getMsgBean();

                // The listener captures cardMessage and userShareCard from this update, so a tap
                // shares and opens the URL of the card bound here, reading getShareUrl at click
                // time.
                reportLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardShareUtil.shareCard(cardMessage, "read_report", true);
                        String url = userShareCard.getShareUrl();
                        WebViewActivity.startWithUrl(ViewUtils.getActivity(view), url);
                    }
                });
                report_title.setText(userShareCard.getTitle());

                report_container_toptv.setText(userShareCard.getSubTitle());
                report_container_bottomtv.setText(userShareCard.getContent());

                // The same rate value drives both the ring and its label. The label is the raw int
                // followed by a percent sign, e.g. a read rate of 75 becomes "75%".
                report_read_progress.setProgress(userShareCard.getReadRate());
                report_word_progress.setProgress(userShareCard.getWordRate());
                report_read_progress_tv.setText(userShareCard.getReadRate() + "%");
                report_word_progress_tv.setText(userShareCard.getWordRate() + "%");

                // 16 dp is converted to pixels for the current display density, so the button's
                // corner radius scales with the screen.
                int radius = DeviceUtils.dpToPx(16, context);
                report_button.setBackground(DrawableFactory.createRoundedDrawable(radius, "#32D1FE"));
                report_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        }
    }
}
