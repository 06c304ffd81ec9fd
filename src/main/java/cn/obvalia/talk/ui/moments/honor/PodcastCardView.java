/*
 * Builds and drives one podcast card in the moments feed: the constructor inflates a fixed layout,
 * and bindPodcast fills it from a Podcast. bindPodcast also lazily inflates one of three ViewStub
 * sections, for audio, video or pictures, depending on the podcast type. Likes, follows and plays
 * go through MomentsApi, FollowManager and the play helpers, then update the shared Podcast object
 * in place. Each of these posts kUpdatePodcastList on the EventBus with that Podcast, so other
 * lists can pick up the change. The card keeps the bound podcast, its like list and a click lock
 * as state between calls.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.web.VoicePlayer;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastLikersActivity;
import cn.obvalia.talk.ui.moments.model.LabelInfo;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastLikeList;
import cn.obvalia.talk.ui.widget.CopyableTextView;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;
import cn.obvalia.talk.ui.widget.voice.VoiceControlView;
import cn.obvalia.talk.ui.widget.voice.VoiceNotificationManager;

import com.alvevel.business.picture.PictureGridAdapter;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.voice.VoicePlayAction;
import com.alvevel.business.widget.voice.VoicePlayActionListener;
import com.alvevel.business.widget.voice.VoicePlayTarget;
import com.alvevel.reading.profile.user.FollowManager;
import com.rendavel.tvcast.R;
import com.obvalia.login.country.CountryCode;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppGlobals;
import app.guide.UserDetailLauncher;
import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import app.router2.Router;

/**
 * The class itself is the click listener for the fixed header and footer buttons, and routes each
 * click by view id in onClick. The root view's tag points back to this instance.
 */
public class PodcastCardView implements View.OnClickListener {
    /**
     * Host callbacks for the comment and share buttons. The card only reports these clicks, and
     * the host decides what to do.
     */
    public interface PodcastActionListener {
        void onForward();

        void onComment();
    }

    // 根视图
    private final View rootView;

    // 是否在点击中,用于点赞的点击限制
    private boolean clickLocked = false;

    // 外层布局的公共控件
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView followButton;
    private TextView labelView;
    private ImageView countryFlagView;

    // 评论、点赞、转发UI
    private TextView likeCountView;

    // 回复数量
    private TextView replyCountView;

    // 评论的数量
    private TextView commentView;

    // 点赞的文字
    private TextView likeTextView;

    // 点赞列表
    private TextView likersEntryView;
    private GridView likersGrid;

    private TextView shareCountView;

    // 互动栏目
    private View interactionBar;
    // 点赞行
    private View likesRow;

    private Context context;
    private Podcast podcast;

    // 点赞列表
    private PodcastLikeList likeList;

    // 事件监听器
    private PodcastActionListener listener;

    // 关注管理类
    private FollowManager followManager;

    // 内容、图片与音频
    private CopyableTextView contentView;
    private GridViewInScrollView photoGrid;
    private VoiceControlView voiceControlView;
    private TextView durationView;

    // 视频封面
    private CornerImageView coverView;

    // 标题
    private TextView titleView;

    /**
     * The layout is inflated with no parent. The caller must attach getRootView() itself.
     */
    public PodcastCardView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_podcast_style_card, null);
        rootView.setTag(this);
        followManager = AppGlobals.getProfileUser();

        // bindViews must run before bindListeners, because bindListeners dereferences the fields
        // that bindViews fills.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        avatarView = rootView.findViewById(R.id.imvAvatar);
        nameView = rootView.findViewById(R.id.tvName);
        timeView = rootView.findViewById(R.id.tvTime);
        labelView = rootView.findViewById(R.id.tvLabel);
        likeCountView = rootView.findViewById(R.id.tvLikeCount);
        followButton = rootView.findViewById(R.id.tvFollow);
        replyCountView = rootView.findViewById(R.id.tvReplyCount);
        commentView = rootView.findViewById(R.id.tvComment);
        likeTextView = rootView.findViewById(R.id.tvLike);
        likersEntryView = rootView.findViewById(R.id.tvLikers);
        likersGrid = rootView.findViewById(R.id.gvLikers);
        interactionBar = rootView.findViewById(R.id.vgInteraction);
        likesRow = rootView.findViewById(R.id.likesRow);

        countryFlagView = rootView.findViewById(R.id.countryFlagView);

        // 评论、点赞、转发UI
        shareCountView = rootView.findViewById(R.id.tvShareCount);
    }

    /**
     * contentView doubles as a marker that some section stub was already inflated. Once any of the
     * three inflate methods has set it, all of them return early, so a card keeps the first
     * section it built.
     */
    private void inflatePictureSection() {
        if (contentView != null) {
            return;
        }
        ViewStub viewStub = rootView.findViewById(R.id.vsPicture);
        viewStub.inflate();
        photoGrid = rootView.findViewById(R.id.podcastPhotosGridView);

        contentView = rootView.findViewById(R.id.tvContent);
        // The adapter starts with no photos, and bindPodcast swaps in a filled one.
        PictureGridAdapter adapter = new PictureGridAdapter(context, null);
        photoGrid.setAdapter(adapter);
    }

    /**
     * Inflates the audio stub and hooks player actions to the media notification and the EventBus.
     */
    private void inflateAudioSection() {
        if (contentView != null) {
            return;
        }
        ViewStub viewStub = rootView.findViewById(R.id.vsAudio);
        viewStub.inflate();
        voiceControlView = rootView.findViewById(R.id.vvc);

        photoGrid = rootView.findViewById(R.id.podcastPhotosGridView);

        contentView = rootView.findViewById(R.id.tvContent);
        titleView = rootView.findViewById(R.id.tvTitle);
        PictureGridAdapter adapter = new PictureGridAdapter(context, null);
        photoGrid.setAdapter(adapter);

        voiceControlView.setOnVoicePlayerActionListener(new VoicePlayActionListener() {
            @Override
            public void onVoicePlayAction(VoicePlayTarget target, VoicePlayAction action) {
                // Only a fresh start counts as a play and posts kStartPlay. Pause and continue
                // just refresh the notification, and stop removes it.
                if (action == VoicePlayAction.kStart) {
                    onPodcastPlayed();
                    VoiceNotificationManager.getInstance().updateNotification(podcast.title(), podcast.memberInfo().remark(), voiceControlView.getUriTag());

                    EventMessage message = new EventMessage(VoicePlayer.PlayCommand.kStartPlay);
                    // The notification image is the first photo's tiny URL. When photos is null or
                    // empty, an empty string is passed instead.
                    message.setData(new VoicePlayer.VoiceInfo(podcast.photos() != null && podcast.photos().size() > 0 ? podcast.photos().get(0).getTinyUrl() : "", context.getString(R.string.audio_notification_foo, podcast.title()), voiceControlView.getUriTag(), R.drawable.icon_track_player));
                    de.greenrobot.event.EventBus.getDefault().post(message);
                } else if (action == VoicePlayAction.kPause) {
                    VoiceNotificationManager.getInstance().updateNotification(podcast.title(), podcast.memberInfo().remark(), voiceControlView.getUriTag());
                } else if (action == VoicePlayAction.kContinue) {
                    VoiceNotificationManager.getInstance().updateNotification(podcast.title(), podcast.memberInfo().remark(), voiceControlView.getUriTag());
                } else if (action == VoicePlayAction.kStop) {
                    VoiceNotificationManager.getInstance().cancelNotification();
                }
            }
        });
    }

    /**
     * 更新关注状态
     */
    private void updateFollowState(boolean isFollowed) {
        if (isFollowed) {
            followButton.setText(R.string.find_follow_done);
            followButton.setBackgroundResource(R.drawable.bg_followed_button);
            followButton.setTextColor(ContextCompat.getColor(context, R.color.text_color_99));
            followButton.setGravity(Gravity.CENTER);
            followButton.setTypeface(Typeface.DEFAULT);
        } else {
            followButton.setText(R.string.find_follow);
            followButton.setBackgroundResource(R.drawable.bg_follow_button);
            followButton.setTextColor(Color.WHITE);
            followButton.setGravity(Gravity.CENTER);
            followButton.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Recomputes every like-related view from the podcast alone, so it can be called after any
     * local change to the like count or flag.
     */
    private void refreshLikeState() {
        if (podcast.getLikeCount() > 0) {
            likeCountView.setText(podcast.getLikeCount() + "");
        } else {
            likeCountView.setText(context.getString(R.string.moment_like_count_nothing));
        }

        if (podcast.isLike()) {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dislike_small, 0, 0, 0);
            likeCountView.setTextColor(context.getResources().getColor(R.color.main_yellow));
        } else {
            likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
            likeCountView.setTextColor(context.getResources().getColor(R.color.text_color_99));
        }

        if (podcast.getLikeCount() > 0) {
            likesRow.setVisibility(View.VISIBLE);
            likeTextView.setText(context.getString(R.string.like_me_states, podcast.getLikeCount()));
        } else {
            likesRow.setVisibility(View.GONE);
        }

        // The "all likers" entry appears only past 18 likes, the same limit that bindPodcast sets
        // on the like list. With 19 likes it shows, and with 18 it stays hidden.
        if (podcast.getLikeCount() > 18) {
            likersEntryView.setVisibility(View.VISIBLE);
        } else {
            likersEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the video stub, rounds the cover corners and wires the play area to open the video
     * page.
     */
    private void inflateVideoSection() {
        if (contentView != null) {
            return;
        }
        ViewStub viewStub = rootView.findViewById(R.id.vsVideo);
        viewStub.inflate();

        contentView = rootView.findViewById(R.id.tvContent);
        titleView = rootView.findViewById(R.id.tvTitle);
        durationView = rootView.findViewById(R.id.tvDuration);
        ImageView videoPlayArea = rootView.findViewById(R.id.vPlayArea);
        coverView = rootView.findViewById(R.id.ivCover);
        // The 6 dp radius is converted to pixels before it is applied to all four corners.
        int corner = DeviceUtils.dpToPx(6, context);
        coverView.setCorners(corner, corner, corner, corner);

        videoPlayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // podcast is null until the first successful bindPodcast. A tap before then does
                // nothing.
                if (podcast == null) {
                    return;
                }
                onPodcastPlayed();

                // The video page is launched only from an Activity context, so a tap from any
                // other context counts the play but opens nothing.
                if (v.getContext() instanceof Activity) {
                    VideoPlayActivity.launchVideoPage((Activity) v.getContext(), podcast.getVideoUrl());
                }
            }
        });
    }

    /**
     * The label view is not wired here, because its click target depends on the bound podcast's
     * label and is set in bindPodcast.
     */
    private void bindListeners() {
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        likersEntryView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        shareCountView.setOnClickListener(this);
    }

    /**
     * Counts a play locally, reports it to the server, and re-binds the same podcast so the new
     * play count shows. It then broadcasts the updated object.
     */
    private void onPodcastPlayed() {
        podcast.increasePlayCount();

        if (podcast != null) {
            MomentsApi.playLive(podcast.podcastId(), null);
        }

        // The podcast id is unchanged, so this re-bind keeps the existing like list and only
        // refreshes it.
        bindPodcast(podcast, null);
        EventMessage message = new EventMessage(PodcastEvent.kUpdatePodcastList);
        message.setData(podcast);
        de.greenrobot.event.EventBus.getDefault().post(message);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Comment and share clicks are reported to analytics even when no listener is set.
        if (R.id.tvComment == id) {
            if (listener != null) {
                listener.onComment();
            }
            ReportUtils.reportTagged(context, "Moments_Page", "评论点击");
        } else if (R.id.tvName == id || R.id.imvAvatar == id) {
            if (podcast != null && podcast.memberInfo() != null) {
                UserDetailLauncher.openUserDetail(context, podcast.memberInfo());
            }
        } else if (R.id.tvLikers == id) {
            if (podcast != null) {
                PodcastLikersActivity.start(context, podcast.podcastId());
            }
        } else if (R.id.tvLikeCount == id) {
            // Only one like request may be in flight. The lock is released in both callbacks.
            if (clickLocked) {
                return;
            }
            if (podcast == null) {
                return;
            }
            clickLocked = true;
            ReportUtils.reportTagged(context, "Moments_Page", "点赞点击");

            // The podcast is captured because the card can be rebound to another podcast before
            // the server answers. The result is still applied to the podcast that was clicked.
            final Podcast likedPodcast = podcast;
            // The request asks for the opposite of the current like flag. The local count is
            // changed only after the server confirms, by one step in the direction it returns.
            MomentsApi.likeLive(likedPodcast.podcastId(), !likedPodcast.isLike(), new MomentsApi.LikeLiveCallback() {
                @Override
                public void onLikeFailed(String error) {
                    clickLocked = false;
                    ToastManager.showLong(error);
                }

                @Override
                public void onLikeChanged(boolean liked) {
                    clickLocked = false;
                    likedPodcast.setIsLike(liked);

                    if (liked) {
                        likedPodcast.likeCountIncrease();
                    } else {
                        likedPodcast.likeCountDecrease();
                    }

                    // The views are refreshed only if the card still shows the same podcast, so a
                    // recycled card is not overwritten with another podcast's likes.
                    if (likedPodcast == podcast) {
                        refreshLikeState();

                        likeList.refresh();
                    }

                    EventMessage message = new EventMessage(PodcastEvent.kUpdatePodcastList);
                    message.setData(likedPodcast);
                    de.greenrobot.event.EventBus.getDefault().post(message);
                }
            });
        } else if (R.id.tvFollow == id) {
            ReportUtils.reportTagged(context, "Moments_Page", "+关注点击");
            if (podcast == null || podcast.memberInfo() == null) {
                return;
            }
            // The state before the request decides both the request direction and, on success,
            // which way the local followed set is updated. The follow flag passed to the callback
            // is not used.
            final boolean wasFollowed = followManager.isFollowed(podcast.memberInfo().id());
            followManager.requestFollow(!wasFollowed,
                    podcast.memberInfo().id(), new FollowManager.FollowCallback() {
                @Override
                public void onFollowSuccess(long uid, boolean follow) {
                    if (wasFollowed) {
                        followManager.removeFollowed(podcast.memberInfo().id());
                    } else {
                        followManager.addFollowed(podcast.memberInfo().id());
                    }
                    updateFollowState(followManager.isFollowed(podcast.memberInfo().id()));

                    // A follow shows a long toast and an unfollow a short one.
                    if (!wasFollowed) {
                        ToastManager.showLong(context.getString(R.string.follow_added_tips));
                    } else {
                        ToastManager.showShort(context.getString(R.string.follow_removed_tips));
                    }

                    EventMessage message = new EventMessage(PodcastEvent.kUpdatePodcastList);
                    message.setData(podcast);
                    de.greenrobot.event.EventBus.getDefault().post(message);
                }

                @Override
                public void onFollowFailed(long uid, boolean follow, String error) {
                    ToastManager.showShort(error);
                }
            });
        } else if (R.id.tvShareCount == id) {
            if (listener != null) {
                listener.onForward();
            }
            ReportUtils.reportTagged(context, "Moments_Page", "转发");
        }
    }

    /**
     * Fills the card from the podcast. A null podcast or a podcast id of 0 leaves the card
     * unchanged.
     */
    public void bindPodcast(Podcast podcast, String userType) {
        if (podcast == null || podcast.podcastId() == 0) {
            return;
        }

        // The like list and its adapter are created on the first bind, or when a different
        // podcast is bound, with a limit of 18. Other binds only refresh it.
        if (likeList == null || this.podcast == null || this.podcast.podcastId() != podcast.podcastId()) {
            likeList = new PodcastLikeList(podcast.podcastId());
            likeList.setmLimit(18);
            PodcastLikeAdapter likeAdapter = new PodcastLikeAdapter(context, likeList);
            likersGrid.setAdapter(likeAdapter);
        }

        // The like list is refreshed on every bind, including re-binds from a play.
        likeList.refresh();

        // The new podcast is assigned only after the id comparison above, which needs the
        // previously bound one.
        this.podcast = podcast;

        // The follow button is hidden on the user's own podcasts.
        if (podcast.memberInfo().id() == AppGlobals.getLoginManager().getUserId()) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        AppGlobals.getLogger().loadAvatar(podcast.memberInfo().avatarStr(), avatarView, R.drawable.default_avatar);
        nameView.setText(podcast.memberInfo().remark());
        timeView.setText(DateUtils2.formatTime(podcast.createTime()));
        // 更新关注状态
        if (this.podcast.isFollowed()) {
            followManager.addFollowed(this.podcast.memberInfo().id());
        } else {
            followManager.removeFollowed(this.podcast.memberInfo().id());
        }

        updateFollowState(followManager.isFollowed(this.podcast.memberInfo().id()));

        shareCountView.setVisibility(View.VISIBLE);

        // The flag is hidden first, so a re-bind whose member has no matching country does not
        // keep the previous flag.
        countryFlagView.setVisibility(View.GONE);
        if (podcast.memberInfo() != null && !TextUtils.isEmpty(podcast.memberInfo().countryCode())) {
            // This is a linear search by domain that stops at the first match. A match whose
            // resolveRoute is null leaves the flag hidden.
            for (CountryCode countryCode : AppGlobals.getLoginSession().getCountryCodes()) {
                if (countryCode.getDomain().equals(podcast.memberInfo().countryCode())) {
                    if (null != countryCode.resolveRoute()) {
                        countryFlagView.setVisibility(View.VISIBLE);
                        countryFlagView.setImageBitmap(countryCode.resolveRoute().loadBitmap());
                    }
                    break;
                }
            }
        }


        // Audio and video share the title and content handling below. Every other type uses the
        // picture section.
        if (this.podcast.getType() == Podcast.Type.kAudio || this.podcast.getType() == Podcast.Type.kVideo) {
            if (podcast.getType() == Podcast.Type.kAudio) {
                inflateAudioSection();

                voiceControlView.bindVoice(podcast.audio(), podcast.audioDuration());
                voiceControlView.setPlayCount(podcast.playCount());

                PictureGridAdapter adapter = new PictureGridAdapter(context, podcast.photos());
                photoGrid.setAdapter(adapter);
            } else if (podcast.getType() == Podcast.Type.kVideo) {
                inflateVideoSection();

                // A duration of 0 or less switches to the format without a time. For example, 125
                // seconds is passed as "02:05" from DateUtils.formatElapsedTime.
                if (podcast.getVideoDuration() > 0) {
                    durationView.setText(context.getString(R.string.moment_format_of_video,
                            podcast.playCount(),
                            DateUtils.formatElapsedTime(podcast.getVideoDuration())));
                } else {
                    durationView.setText(context.getString(R.string.moment_format_of_video_without_duration,
                            podcast.playCount()));
                }
                AppGlobals.getLogger().loadImage(podcast.getVideoCoverUrl(), coverView);
            }

            contentView.setText(podcast.content());
            // An empty title hides the title row and clears its old text.
            if (!TextUtils.isEmpty(podcast.title())) {
                titleView.setText(podcast.title());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            }
        } else {
            inflatePictureSection();

            // Picture posts hide the content view when the text is empty, while audio and video
            // set it unconditionally.
            if (TextUtils.isEmpty(podcast.content())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(podcast.content());
            }

            // Each cell gets a third of getLandscapeSide minus dpToPx(60). For example, a side of
            // 1080 and 180 for the margin gives (1080 - 180) / 3 = 300.
            PictureGridAdapter photoWallGridAdapter = new PictureGridAdapter(
                    context,
                    podcast.photos(),
                    (DeviceUtils.getLandscapeSide(context) - DeviceUtils.dpToPx(60f, context)) / 3,
                    podcast.getType() == Podcast.Type.kDalteNix ? R.drawable.ic_upload_album : 0,
                    podcast.getType() == Podcast.Type.kDalteNix ? new PictureGridAdapter.OnAddPhotoClickListener() {
                        @Override
                        public void onAddPhotoClick() {
                            String route = podcast.getRoute();
                            if (route != null && route.length() > 0) {
                                // Navigation needs a non-empty route from the podcast.
                                Router.getInstance().navigate((Activity) context, route);
                            }

                        }
                    } : null
            );

            photoGrid.setAdapter(photoWallGridAdapter);
        }

        // 这里需要处理标签的显示
        final LabelInfo labelInfo = podcast.getLabelInfo();
        // A label is shown only when it has a non-zero id and non-empty text. Otherwise its text
        // and icon are cleared and it is hidden.
        if (labelInfo.getId() == 0 || TextUtils.isEmpty(labelInfo.getLabelText())) {
            labelView.setText("");
            labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(labelInfo.getLabelText());
            labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_label_matador, 0, 0, 0);
            labelView.setVisibility(View.VISIBLE);
        }

        // The click handler is set even while the label is hidden. It navigates to the label's
        // route only from an Activity context.
        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Router.getInstance().navigate((Activity) context, labelInfo.getLabelRoute());
                }
            }
        });

        // The interaction bar is hidden only when there are neither replies nor likes.
        if (podcast.replyCount() < 1 && podcast.getLikeCount() < 1) {
            interactionBar.setVisibility(View.GONE);
        } else {
            interactionBar.setVisibility(View.VISIBLE);
        }

        // With no replies, the separate reply counter is hidden and the comment button shows a
        // placeholder. Otherwise both show the reply count.
        if (podcast.replyCount() < 1) {
            replyCountView.setVisibility(View.GONE);
            commentView.setText(context.getString(R.string.moment_comment_count_nothing));
        } else {
            replyCountView.setVisibility(View.VISIBLE);
            replyCountView.setText(context.getString(R.string.moment_reply_count,
                    podcast.replyCount()));
            commentView.setText(Integer.toString(this.podcast.replyCount()));
        }

        if (podcast.getShareCount() > 0) {
            shareCountView.setText("" + podcast.getShareCount());
        } else {
            shareCountView.setText(context.getString(R.string.th_share_info_count_nothing));
        }

        // The like views are left to refreshLikeState so the bind and the like callback share one
        // code path.
        refreshLikeState();
    }

    public void setActionListener(PodcastActionListener listener) {
        this.listener = listener;
    }
}
