/*
 * Renders a shared picture or video moment in a chat message, and lets the viewer toggle a like
 * without leaving the chat. updateContent sizes videoPicLayout and fills the cover, title, author
 * avatar, name and like icon from a DynamicLikeCard for the video type or a DynamicShareCard for
 * the picture type. A cover tap reports the share click and routes to the moment detail page. A
 * like tap lazily creates one listener per kind, stores it in a field, and asks
 * UgcApiKt.requestLike for the opposite of the card's current like flag. State changes then arrive
 * through that listener, which redraws the icon, updates the card's flag and rewrites the chat
 * message content.
 */
package com.obvalia.message.chat.base.holder;

import com.alvevel.reading.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareStateListener;
import com.alvevel.business.share.UgcApiKt;
import com.alvevel.business.share.card.ShareCardTracker;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.message.chat.base.ui.ChatMessageListAdapter;
import com.obvalia.message.chat.base.ui.ChatMessageListModel;

import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.chat.message.ChatMessage2;

import app.chat.card.DrawableIds;
import app.chat.card.message.CardChatMessage;
import app.chat.card.message.FeedType;
import app.chat.card.content.DynamicLikeCard;
import app.chat.card.content.DynamicShareCard;
import app.router2.Router;
import app.network.NetworkErrorBean;

import org.jetbrains.annotations.NotNull;

public class ChartShareVideoPicController extends ChatShareController{

    ChartShareVideoPicController(Context context, ChatMessageListAdapter.ChatScene chatScene, View view, ChatMessageListModel.ChatListItem message) {
        super(context, chatScene, view, message);
    }

    /**
     * Both listeners stay null until the first like tap of their kind and are reused for later
     * taps on this controller. While one is null, the matching toggle method returns without doing
     * anything.
     */
    private PictureLikeListener pictureLikeListener;
    private VideoLikeListener videoLikeListener;

    private void togglePictureLike(DynamicShareCard dynamicCard) {
        if (this.pictureLikeListener == null) {
            return;
        }
        // The flag is read before the request, and the opposite value is requested. The tracker
        // gets 1 for a tap that is about to like and 0 for one about to unlike. For example, like
        // false gives trackLike(1) and requestLike(..., true, ...).
        boolean like = dynamicCard.getLike();
        ShareCardTracker.trackLike(dynamicCard.getLike() ? 0 : 1);
        UgcApiKt.requestLike(this.pictureLikeListener, dynamicCard.getDynamicId(), !like, "network");
    }

    private void toggleVideoLike(DynamicLikeCard videoCard) {
        if (this.videoLikeListener == null) {
            return;
        }
        // This follows the same rule as togglePictureLike, but reads getLike() directly in both
        // calls; both reads happen before the request is made.
        ShareCardTracker.trackLike(videoCard.getLike() ? 0 : 1);
        UgcApiKt.requestLike(this.videoLikeListener, videoCard.getDynamicId(), !videoCard.getLike(), "network");
    }

    /**
     * Common base of both listener kinds. As an inner class it reads the controller's context and
     * video_pic_iv_icon: status true shows the red icon and false the gray one, the same mapping
     * updateContent uses for the initial icon.
     */
    abstract class LikeListener implements ShareStateListener {

        LikeListener(){

        }

        @Override
        public void onStateChanged(boolean status) {
            video_pic_iv_icon.setImageDrawable(context.getDrawable(status ? DrawableIds.share_dialog_zan_red : DrawableIds.share_dialog_zan_gray));
        }

        @Override
        public void onError(@NotNull NetworkErrorBean error) {

        }
    }

    /**
     * Adds model syncing for picture cards on top of the icon change.
     */
    class PictureLikeListener extends LikeListener {
        private DynamicShareCard picture;

        private CardChatMessage dynamic;

        PictureLikeListener(DynamicShareCard picture, CardChatMessage dynamic) {
            this.picture = picture;
            this.dynamic = dynamic;
        }
        @Override
        public void onStateChanged(boolean status) {
            // The icon changes first. setLike then makes the card's flag match status, and
            // injectLike writes that flag into the message's content before updateContent stores
            // it. Because this picture is the same object togglePictureLike reads, the next tap
            // requests the opposite of the new state.
            super.onStateChanged(status);
            this.picture.setLike(status);
            this.dynamic.updateContent(context, picture.injectLike(dynamic.getContent()));
        }
    }

    /**
     * The video counterpart of PictureLikeListener, keeping a DynamicLikeCard and its message in
     * step with each state change.
     */
    class VideoLikeListener extends LikeListener {
        private DynamicLikeCard video;

        private CardChatMessage dynamic;

        VideoLikeListener(DynamicLikeCard video, CardChatMessage dynamic) {
            this.video = video;
            this.dynamic = dynamic;
        }

        @Override
        public void onStateChanged(boolean status) {
            super.onStateChanged(status);
            this.video.setLike(status);
            this.dynamic.updateContent(context, video.injectLike(dynamic.getContent()));
        }
    }

    /**
     * The route path is the fixed prefix with the numeric id appended, e.g. id 42 gives
     * "/im/momont/detail/42".
     */
    private void openMomentDetail(View view, long dynamicId) {
        String uri = "/im/momont/detail/" + dynamicId;
        Router.getInstance().route(ViewUtils.getActivity(view), uri);
    }

    /**
     * isVideo picks the label passed to CardShareUtil.shareCard; isClick is passed through
     * unchanged.
     */
    private void reportShareClick(ChatMessage2 message, boolean isVideo, boolean isClick) {
        CardShareUtil.shareCard(message, isVideo ? "video_dynamic" : "picture_dynamic", isClick);
    }

    @BindView(R.id.video_pic_iv)
    CornerImageView video_pic_iv;

    @BindView(R.id.video_pic_iv_play)
    ImageView video_pic_iv_play;

    @BindView(R.id.video_pic_iv_awatar)
    ImageView video_pic_iv_awatar;

    @BindView(R.id.video_pic_title)
    TextView video_pic_title;

    @BindView(R.id.video_pic_iv_name)
    TextView video_pic_iv_name;

    @BindView(R.id.video_pic_iv_comment)
    TextView video_pic_iv_comment;

    @BindView(R.id.video_pic_iv_icon)
    ImageView video_pic_iv_icon;

    @Override
    protected void updateContent() {
        // The layout is shown and sized for every message, but only the two dynamic card types
        // below fill in content.
        videoPicLayout.setVisibility(View.VISIBLE);
        // The same 0.584 share of the short side as the other share cards, truncated to whole
        // pixels.
        int width = (int) (DeviceUtils.getShortSide(context) * 0.584f);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPicLayout
                .getLayoutParams();

        layoutParams.width = width;
        videoPicLayout.setLayoutParams(layoutParams);

        int radius = DeviceUtils.dpToPx(8, context);
        video_pic_iv.setCorners(radius, radius, radius, radius);

        if(message instanceof CardChatMessage){
            CardChatMessage cardMessage = (CardChatMessage)message;
            if(cardMessage.getCardType() == FeedType.TYPE_VIDEO_DYNAMIC){
                // Each branch sets the play overlay's visibility explicitly: visible for video,
                // GONE for picture.
                video_pic_iv_play.setVisibility(View.VISIBLE);
                video_pic_iv_play.setImageDrawable(context.getDrawable(DrawableIds.share_dialog_play_icon));
                // The cast assumes a video card always carries a DynamicLikeCard; anything else
                // throws ClassCastException.
                DynamicLikeCard likeCard = (DynamicLikeCard)cardMessage.getMsgBean();

                AppHolder.getInstance().getImageLoader().loadImage(likeCard.getCover(), video_pic_iv);
                video_pic_title.setText(likeCard.getTitle());
                AppHolder.getInstance().getImageLoader().loadAvatar(likeCard.getAvatar(), video_pic_iv_awatar, DrawableIds.default_avatar);
                video_pic_iv_name.setText(likeCard.getUserName());

                // The initial icon comes from the card's current flag, so the icon matches the
                // state before any tap.
                video_pic_iv_icon.setImageDrawable(context.getDrawable(likeCard.getLike() ? DrawableIds.share_dialog_zan_red : DrawableIds.share_dialog_zan_gray));
                video_pic_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportShareClick(cardMessage, true, true);
                        openMomentDetail(view, likeCard.getDynamicId());
                    }
                });
                video_pic_iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is created on the first tap and keeps this tap's likeCard
                        // and cardMessage for its whole life. Later taps reuse it rather than
                        // building a new one.
                        if (videoLikeListener == null) {
                            videoLikeListener = new VideoLikeListener(likeCard, cardMessage);
                        }
                        toggleVideoLike(likeCard);
                    }
                });
            }else if(cardMessage.getCardType() == FeedType.TYPE_PICTURE_DYNAMIC){
                // The picture branch hides the play overlay that the video branch shows, and reads
                // a DynamicShareCard instead.
                video_pic_iv_play.setVisibility(View.GONE);

                DynamicShareCard dynamicCard = (DynamicShareCard)cardMessage.getMsgBean();
                AppHolder.getInstance().getImageLoader().loadImage(dynamicCard.getCover(), video_pic_iv);
                video_pic_title.setText(dynamicCard.getTitle());
                AppHolder.getInstance().getImageLoader().loadAvatar(dynamicCard.getAvatar(), video_pic_iv_awatar, DrawableIds.default_avatar);
                video_pic_iv_name.setText(dynamicCard.getUserName());

                video_pic_iv_icon.setImageDrawable(context.getDrawable(dynamicCard.getLike() ? DrawableIds.share_dialog_zan_red : DrawableIds.share_dialog_zan_gray));
                video_pic_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportShareClick(cardMessage, false, true);
                        openMomentDetail(view, dynamicCard.getDynamicId());
                    }
                });

                video_pic_iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is the same lazy creation as for video: the first tap fixes which
                        // dynamicCard and cardMessage the picture listener updates.
                        if (pictureLikeListener == null) {
                            pictureLikeListener = new PictureLikeListener(dynamicCard, cardMessage);
                        }
                        togglePictureLike(dynamicCard);
                    }
                });
            }
            // This runs for any card message, including types that neither branch handles.
            // Non-card messages leave the comment view's visibility as it was.
            video_pic_iv_comment.setVisibility(View.GONE);
        }
    }
}
