/*
 * Feeds moment posts to a ListView, choosing one of four row layouts per item from its live type
 * and binding the item at that position from the data source. Recommendation rows pass their user
 * or topic data to separate holders. Normal rows go through getPodcastView, which fills the
 * header, media area, counters and click handlers, and reuses recycled rows through the holder
 * stored as their tag. Clicks on like, share, follow and play call the moments API or the follow
 * manager, change the Podcast objects in place, then call notifyDataSetChanged so the visible rows
 * rebind. Listeners set by the host screen are told about reply taps, refresh requests and voice
 * playback starts.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.model.HonorMomentsList;
import cn.obvalia.talk.ui.moments.model.LabelInfo;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.widget.video.VideoPlayActivity;
import cn.obvalia.talk.ui.widget.voice.VoiceNotificationManager;
import cn.obvalia.talk.ui.widget.voice.VoiceSimpleControlView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.picture.PictureGridAdapter;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.widget.AvatarPendantView;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.business.widget.voice.VoicePlayAction;
import com.alvevel.business.widget.voice.VoicePlayActionListener;
import com.alvevel.business.widget.voice.VoicePlayTarget;
import com.alvevel.reading.R;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.profile.user.FollowManager;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.login.country.CountryCode;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.guide.UserDetailLauncher;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastShareHelper;
import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.widget.BaseListAdapter;

import account.AccountManager;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.picture.UserInfo2;
import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * Podcast列表适配
 */
public class MomentsAdapter extends BaseListAdapter<Podcast> {

    /**
     * Told before a post's detail page opens, both from the card itself and from the reply
     * counter. May be null, in which case nothing is notified.
     */
    private ReplyListener replyListener;
    /**
     * Called only from the placeholder row whose post id is 0. Null means tapping that row does
     * nothing.
     */
    private RefreshListener refreshListener;
    /**
     * Follow buttons stay invisible until enableFollow is called. Nothing in this adapter sets the
     * flag back to false.
     */
    private boolean followEnabled = false;
    /**
     * Notified only when the voice control reports a start, not on pause, continue or stop.
     */
    private PlayListener playListener;

    /**
     * Implemented by the host screen to react when a row starts voice playback.
     */
    public interface PlayListener {
        void onPlayStart();
    }

    /**
     * Follow cache read and written by bindFollowAndStatus and by the follow button. Each bind
     * overwrites its entry for the post's author with the post's own followed flag.
     */
    private final FollowManager userFollowManager = AppGlobals.getProfileUser();

    public void enableFollow() {
        this.followEnabled = true;
    }

    public interface ReplyListener {
        /**
         * 打开帖子详情前回调
         */
        void onReplyClick();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface RefreshListener {
        /**
         * 刷新广场
         */
        void onRefresh();
    }

    /**
     * The context and data source are passed to the base adapter and read here as the inherited
     * context and dataSource fields.
     */
    public MomentsAdapter(Context context, DataSource<? extends Podcast> dataSource) {
        super(context, dataSource);
    }

    /**
     * Must cover every value getItemViewType returns, 0 to 3, so the list recycles each layout
     * only into rows of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Maps the item's live type to a row kind. A live type of 1 gives a recommended-user row, 2 a
     * recommended-dynamic row and 99 a recommended-topic row. Any other value, such as 0 or 5,
     * falls through to a normal post row.
     */
    @Override
    public int getItemViewType(int position) {
        Podcast itemData = dataSource.itemAt(position);
        if (itemData.getLiveType() == 1L) {
            return ITEM_VIEW_TYPE_REC_USER;
        } else if (itemData.getLiveType() == 99L) {
            return ITEM_VIEW_TYPE_REC_TOPIC;
        } else if (itemData.getLiveType() == 2L) {
            return ITEM_VIEW_TYPE_REC_DYNAMIC;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * These values must stay distinct and within 0 to 3 to match getViewTypeCount.
     */
    private static final int ITEM_VIEW_TYPE_REC_USER = 1, ITEM_VIEW_TYPE_REC_TOPIC = 3,
            ITEM_VIEW_TYPE_REC_DYNAMIC = 2, ITEM_VIEW_TYPE_NORMAL = 0;

    /**
     * Chooses between setIsVIP and setVipIconState(vip, false) for the author name when VIP data
     * is available.
     */
    private boolean useVipIcon = true;

    public void setUseVipIcon(boolean use) {
        useVipIcon = use;
    }

    /**
     * Dispatches on the same view type the list used to pick convertView. A recycled view
     * therefore always comes back to the method that built it, and the tag cast in that method
     * holds.
     */
    @Override
    protected View newView(int position, View convertView, ViewGroup container) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == ITEM_VIEW_TYPE_REC_USER) {
            return getUserRecView(position, convertView, container);
        } else if (itemViewType == ITEM_VIEW_TYPE_REC_TOPIC) {
            return getTopicRecView(position, convertView, container);
        } else if (itemViewType == ITEM_VIEW_TYPE_REC_DYNAMIC) {
            return getDynamicRecView(position, convertView, container);
        } else {
            return getPodcastView(position, convertView, container);
        }
    }

    /**
     * Inflates the row on first use; otherwise it takes the holder back from the view's tag, and
     * the cast assumes the holder stored itself there. A row whose recommendation has no users is
     * set to GONE rather than removed, so the position still exists in the list.
     */
    public View getUserRecView(int position, View convertView, ViewGroup container) {
        UserRecViewHolder toolsViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131494062, container, false);
            toolsViewHolder = new UserRecViewHolder(convertView, context);
        } else {
            toolsViewHolder = (UserRecViewHolder) convertView.getTag();
        }
        Podcast podcast = dataSource.itemAt(position);
        if (podcast.getRecUsers() != null && podcast.getRecUsers().getUsers() != null && podcast.getRecUsers().getUsers().size() > 0) {
            convertView.setVisibility(View.VISIBLE);
            toolsViewHolder.bind(podcast.getRecUsers());
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Topic recommendations follow the same pattern. The row is hidden when the topic info or its
     * item list is null or empty.
     */
    public View getTopicRecView(int position, View convertView, ViewGroup container) {
        TopicRecViewHolder toolsViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131494060, container, false);
            toolsViewHolder = new TopicRecViewHolder(convertView, context);
        } else {
            toolsViewHolder = (TopicRecViewHolder) convertView.getTag();
        }
        Podcast podcast = dataSource.itemAt(position);
        if (podcast.getTopicInfo() != null && podcast.getTopicInfo().getItems() != null && podcast.getTopicInfo().getItems().size() > 0) {
            convertView.setVisibility(View.VISIBLE);
            toolsViewHolder.bind(podcast.getTopicInfo());
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Uses the same holder type and visibility rule as getUserRecView but its own layout. Because
     * it has its own view type, any recycled row passed here was built by this method.
     */
    public View getDynamicRecView(int position, View convertView, ViewGroup container) {
        UserRecViewHolder toolsViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131494058, container, false);
            toolsViewHolder = new UserRecViewHolder(convertView, context);
        } else {
            toolsViewHolder = (UserRecViewHolder) convertView.getTag();
        }
        Podcast podcast = dataSource.itemAt(position);
        if (podcast.getRecUsers() != null && podcast.getRecUsers().getUsers() != null && podcast.getRecUsers().getUsers().size() > 0) {
            convertView.setVisibility(View.VISIBLE);
            toolsViewHolder.bind(podcast.getRecUsers());
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Binds a normal post row. Every visibility and listener is set on each call, because
     * convertView may still hold the state of a different post.
     */
    public View getPodcastView(int position, View convertView, ViewGroup container) {
        NormalViewHolder normalViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131494044, container, false);
            normalViewHolder = new NormalViewHolder(convertView);
        } else {
            normalViewHolder = (NormalViewHolder) convertView.getTag();
        }

        final Podcast podcast = dataSource.itemAt(position);
        // Keyed tag, kept apart from the holder stored with setTag(Object), so the row's post id
        // can be read back from the view.
        convertView.setTag(0x03000000, podcast.podcastId());
        // The label info is dereferenced without a null check, so every normal post is expected to
        // carry one.
        LabelInfo labelInfo = podcast.getLabelInfo();
        // The activity label shows only when it has a nonzero id and non-empty text. Otherwise its
        // text and icon are cleared as well as hidden, so a recycled row shows nothing from the
        // previous post.
        if (labelInfo.getId() != 0 && !TextUtils.isEmpty(labelInfo.getLabelText())) {
            normalViewHolder.tvActivity.setText(labelInfo.getLabelText());
            normalViewHolder.tvActivity.setCompoundDrawablesWithIntrinsicBounds(2131230815, 0, 0, 0);
            normalViewHolder.tvActivity.setVisibility(View.VISIBLE);
        } else {
            normalViewHolder.tvActivity.setText("");
            normalViewHolder.tvActivity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            normalViewHolder.tvActivity.setVisibility(View.GONE);
        }

        // Set on every bind, even when the label is hidden. The route opens only when the context
        // is an Activity, because the router call takes an Activity.
        normalViewHolder.tvActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    Router.getInstance().open((Activity) context, labelInfo.getLabelRoute());
                    ReportUtils.reportTagged(context, "Moments_Page", "成长秀列表页_活动标签点击");
                }
            }
        });

        // The ad image and its click depend on the label's image URL. The click always sends its
        // report, but opens the image route only when that route is non-empty and the context is
        // an Activity.
        if (!TextUtils.isEmpty(labelInfo.getImage())) {
            AppHolder.getInstance().getImageLoader().loadImage(labelInfo.getImage(), normalViewHolder.ivAd);
            normalViewHolder.ivAd.setVisibility(View.VISIBLE);
            normalViewHolder.ivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.d("cccc:image_route=" + labelInfo.getImageRoute());
                    ReportUtils.reportTagged(context, "Community_Home",
                            String.format("点击话题[%s]的图片链接", labelInfo.getLabelText()));
                    if (context instanceof Activity && !TextUtils.isEmpty(labelInfo.getImageRoute())) {
                        Router.getInstance().open((Activity) context, labelInfo.getImageRoute());
                    }
                }
            });
        } else {
            normalViewHolder.ivAd.setVisibility(View.GONE);
        }

        // Post id 0 marks a placeholder that shows only the refresh area. The early return skips
        // all other binding, which is why the normal path below turns these same views back on.
        if (podcast.podcastId() == 0) {
            normalViewHolder.vgAvatar.setVisibility(View.GONE);
            normalViewHolder.tvName.setVisibility(View.GONE);
            normalViewHolder.tvFollow.setVisibility(View.GONE);
            normalViewHolder.tvCreateTime.setVisibility(View.GONE);
            normalViewHolder.tvContent.setVisibility(View.GONE);
            normalViewHolder.vgPodcast.setVisibility(View.GONE);
            normalViewHolder.vgSocial.setVisibility(View.GONE);
            normalViewHolder.divider.setVisibility(View.GONE);
            normalViewHolder.vgRefresh.setVisibility(View.VISIBLE);
            normalViewHolder.vgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            return convertView;
        }

        // Undoes a placeholder's hidden state on a recycled row before real content is bound.
        normalViewHolder.vgAvatar.setVisibility(View.VISIBLE);
        normalViewHolder.tvName.setVisibility(View.VISIBLE);
        normalViewHolder.tvFollow.setVisibility(View.VISIBLE);
        normalViewHolder.tvCreateTime.setVisibility(View.VISIBLE);
        normalViewHolder.tvContent.setVisibility(View.VISIBLE);
        normalViewHolder.vgPodcast.setVisibility(View.VISIBLE);
        normalViewHolder.vgSocial.setVisibility(View.VISIBLE);
        normalViewHolder.divider.setVisibility(View.VISIBLE);
        normalViewHolder.vgRefresh.setVisibility(View.GONE);


        bindFollowAndStatus(podcast, normalViewHolder);
        final UserInfo2 member = podcast.memberInfo();
        // A missing member leaves the avatar, pendant and name empty, and the avatar click below
        // then does nothing.
        normalViewHolder.pvAvatar.setData(member == null ? null : member.avatar(context));
        normalViewHolder.pendantView12.setAndShowImageByUrl(member == null ? null : member.getPendanturl());
        normalViewHolder.tvName.setText(member == null ? null : member.remark());
        // VIP data exists only when the data source is a HonorMomentsList, and the VipInfo
        // returned there is used without a null check. In every other case the VIP icon and its
        // click are cleared.
        if (member != null && dataSource instanceof HonorMomentsList) {
            VipInfo vipInfo = ((HonorMomentsList) dataSource).getVipInfo(member.id());
            if (useVipIcon) {
                normalViewHolder.tvName.setIsVIP(vipInfo.isVip());
            } else {
                normalViewHolder.tvName.setVipIconState(vipInfo.isVip(), false);
            }
            normalViewHolder.tvName.setDrawableClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipProfileActivity.launch(context, 12);
                }
            });
        } else {
            normalViewHolder.tvName.setVipIconState(false, false);
            normalViewHolder.tvName.setDrawableClickListener(null);
        }
        // The level badge appears only on another user's post that has level info. Posts by the
        // logged-in account, and posts without level info, get the image and click cleared so a
        // recycled badge does not linger.
        if (member != null && member.getLvInfo() != null && member.id() != AppHolder.getInstance().getAccount().getUid()) {
            if (!TextUtils.isEmpty(member.getLvInfo().getPictinyUrl())) {
                AppGlobals.getLogger().loadImage(member.getLvInfo().getPictinyUrl(), normalViewHolder.ivGrowupLevel6);
            }
            normalViewHolder.ivGrowupLevel6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().open(ViewUtils.getActivity(v), member.getLvInfo().getRoute());
                    ReportUtils.reportTaggedDefault("Level_report", "个人主页广场徽章点击");
                }
            });
        } else {
            normalViewHolder.ivGrowupLevel6.setImageDrawable(null);
            normalViewHolder.ivGrowupLevel6.setOnClickListener(null);
        }
        // Tapping the name reuses the avatar's click, so both open the same user detail page.
        normalViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                normalViewHolder.pvAvatar.performClick();
            }
        });
        normalViewHolder.pvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (member != null) {
                    UserDetailLauncher.openUserDetail(context, member);
                }
            }
        });
        normalViewHolder.tvCreateTime.setText(DateUtils2.formatDate(podcast.createTime()));

        // Runs after the visibility reset above, so its choices to hide tvContent or vgPodcast for
        // a given post take effect.
        bindPodcastContent(podcast, normalViewHolder);
        bindCounts(podcast, normalViewHolder);

        // Opens the detail page with false; the reply counter passes true. The profile-page report
        // is sent only when the hosting context's class is ReadUserDetailActivity. It carries a
        // 1-based position: for position 4, position + 1 + "" adds first and gives "5".
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplyClick();
                }
                PodcastDetailActivity.startWithPodcast(context, podcast, false);
                if (ReadUserDetailActivity.class.getName().equals(context.getClass().getName())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("postId", podcast.podcastId() + "");
                    map.put("userId", AccountManager.getInstance().getUid() + "");
                    map.put("position", position + 1 + "");
                    ReportUtils.reportWithParams(context, "Profile_Page", "点击帖子卡片", map);
                }
            }
        });

        // On start, the handler calls the play listener, raises the local play count, reports the
        // play to the server, shows the notification and posts a kStartPlay event on the default
        // EventBus. Pause and continue only refresh the notification with the post title and the
        // author's remark, and stop cancels it.
        normalViewHolder.viewVoicePlay.setOnVoicePlayerActionListener(new VoicePlayActionListener() {
            @Override
            public void onVoicePlayAction(VoicePlayTarget voicePlayTarget, VoicePlayAction voicePlayAction) {
                if (voicePlayAction == VoicePlayAction.kStart) {
                    if (playListener != null) {
                        playListener.onPlayStart();
                    }
                    podcast.increasePlayCount();
                    updatePlayCount(podcast.podcastId());
                    String nickTitle = "";
                    if (podcast.memberInfo() != null) {
                        nickTitle = podcast.memberInfo().remark();
                    }
                    VoiceNotificationManager.getInstance().showNotification(podcast.title(), nickTitle, normalViewHolder.viewVoicePlay.getUriTag());
                    EventMessage message = new EventMessage(VoicePlayer.PlayCommand.kStartPlay);
                    // The voice info uses the first photo's tiny URL as its cover, or an empty
                    // string when the post has no photos.
                    message.setData(new VoicePlayer.VoiceInfo(podcast.photos() != null && podcast.photos().size() > 0 ? podcast.photos().get(0).getTinyUrl() : "", context.getString(R.string.voice_close_title_podcast, podcast.title()), normalViewHolder.viewVoicePlay.getUriTag(), 2131233290));
                    de.greenrobot.event.EventBus.getDefault().post(message);
                } else if (voicePlayAction == VoicePlayAction.kPause) {
                    String nickTitle = "";
                    if (podcast.memberInfo() != null) {
                        nickTitle = podcast.memberInfo().remark();
                    }
                    VoiceNotificationManager.getInstance().showNotification(podcast.title(), nickTitle, normalViewHolder.viewVoicePlay.getUriTag());
                } else if (voicePlayAction == VoicePlayAction.kContinue) {
                    String nickTitle = "";
                    if (podcast.memberInfo() != null) {
                        nickTitle = podcast.memberInfo().remark();
                    }
                    VoiceNotificationManager.getInstance().showNotification(podcast.title(), nickTitle, normalViewHolder.viewVoicePlay.getUriTag());
                } else if (voicePlayAction == VoicePlayAction.kStop) {
                    VoiceNotificationManager.getInstance().cancelNotification();
                }
            }
        });

        // A video tap also raises the local count and reports the play to the server. The player
        // opens only when the view's context is an Activity.
        normalViewHolder.imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                podcast.increasePlayCount();
                updatePlayCount(podcast.podcastId());
                if (view.getContext() instanceof Activity) {
                    VideoPlayActivity.launchVideoPage((Activity) view.getContext(), podcast
                            .getVideoUrl());
                }
            }
        });

        bindSocialActions(podcast, normalViewHolder);
        return convertView;
    }

    /**
     * Fills the media area by post type. Video shows the cover and play stats, audio shows the
     * title, description and cover, and every other type shows a photo grid.
     */
    private void bindPodcastContent(final Podcast podcast, NormalViewHolder normalViewHolder) {
        if (podcast.getType() == Podcast.Type.kVideo) {
            normalViewHolder.vgPodcast.setVisibility(View.VISIBLE);
            normalViewHolder.vgVideo.setVisibility(View.VISIBLE);
            normalViewHolder.vgAudio.setVisibility(View.GONE);
            normalViewHolder.lvPhotos.setVisibility(View.GONE);
            // Video text is the title and content joined by a newline, each added only when
            // non-empty. The text is cleared before appending, because append would otherwise keep
            // the recycled row's old text.
            if (TextUtils.isEmpty(podcast.title()) && TextUtils.isEmpty(podcast.content())) {
                normalViewHolder.tvContent.setVisibility(View.GONE);
                normalViewHolder.tvContent.setText("");
            } else {
                normalViewHolder.tvContent.setVisibility(View.VISIBLE);
                normalViewHolder.tvContent.setText("");
                if (!TextUtils.isEmpty(podcast.title())) {
                    normalViewHolder.tvContent.append(podcast.title());
                    normalViewHolder.tvContent.append("\n");
                }
                if (!TextUtils.isEmpty(podcast.content())) {
                    normalViewHolder.tvContent.append(podcast.content());
                }
            }
            AppGlobals.getLogger().loadImage(podcast.getVideoCoverUrl(), normalViewHolder.imvVideoPhoto);
            // DateUtils.formatElapsedTime reads the value as seconds, so a duration of 75 shows as
            // 01:15. Without a positive duration, only the play count is shown.
            if (podcast.getVideoDuration() > 0) {
                normalViewHolder.tvListenCountAndLength.setText(context.getString(R.string.podcast_play_count_and_length,
                        podcast.playCount(),
                        DateUtils.formatElapsedTime(podcast.getVideoDuration())));
            } else {
                normalViewHolder.tvListenCountAndLength.setText(context.getString(R.string.podcast_play_count, podcast.playCount()));
            }
        } else if (podcast.getType() == Podcast.Type.kAudio) {
            normalViewHolder.vgPodcast.setVisibility(View.VISIBLE);
            normalViewHolder.vgAudio.setVisibility(View.VISIBLE);
            normalViewHolder.vgVideo.setVisibility(View.GONE);
            normalViewHolder.lvPhotos.setVisibility(View.GONE);
            // tvContent keeps the VISIBLE state set in getPodcastView, because this branch does
            // not change it.
            normalViewHolder.tvContent.setText(podcast.title());
            normalViewHolder.tvMediaContent.setText(podcast.content());
            // Without photos, the cover falls back to a built-in image. Tapping the cover performs
            // a click on the voice control, so it acts like that control.
            if (podcast.photos() != null && podcast.photos().size() > 0) {
                AppGlobals.getLogger().loadImage(podcast.photos().get(0).getTinyUrl(), normalViewHolder.pvImage);
            } else {
                normalViewHolder.pvImage.setImageResource(2131233289);
            }
            normalViewHolder.pvImage.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                normalViewHolder.viewVoicePlay.performClick();
                                                            }
                                                        }
            );
        } else {
            normalViewHolder.vgPodcast.setVisibility(View.VISIBLE);
            normalViewHolder.lvPhotos.setVisibility(View.VISIBLE);
            normalViewHolder.vgAudio.setVisibility(View.GONE);
            normalViewHolder.vgVideo.setVisibility(View.GONE);
            // Empty content hides the text. No photos hides the whole media group, even though
            // this branch made it visible at its start.
            if (TextUtils.isEmpty(podcast.content())) {
                normalViewHolder.tvContent.setVisibility(View.GONE);
            } else {
                normalViewHolder.tvContent.setVisibility(View.VISIBLE);
                normalViewHolder.tvContent.setText(podcast.content());
            }
            if (podcast.photos() == null || podcast.photos().isEmpty()) {
                normalViewHolder.vgPodcast.setVisibility(View.GONE);
            } else {
                normalViewHolder.vgPodcast.setVisibility(View.VISIBLE);
                // Cell width is the landscape side minus 60dp, split into three. For example, a
                // side of 1080px with 60dp equal to 180px gives (1080 - 180) / 3 = 300px per cell.
                int px = (DeviceUtils.getLandscapeSide(context) - DeviceUtils.dpToPx(6 * 10, context)) / 3;
                // kDalteNix posts add an overlay drawable and a click that opens the post's route
                // when it is non-empty. Other types get no overlay and no callback.
                normalViewHolder.lvPhotos.setAdapter(new PictureGridAdapter(context, podcast.photos(), px, podcast.getType() == Podcast.Type.kDalteNix ? R.drawable.play_picture_book : 0,
                    podcast.getType() == Podcast.Type.kDalteNix ? () -> {
                        String route = podcast.getRoute();
                        if (route != null && route.length() > 0) {
                            Router.getInstance().open((Activity) context, route);
                        }
                    } : null));
                // 在图片网格上滑动后抬起，视为点击整条帖子
                normalViewHolder.lvPhotos.setOnTouchListener(new View.OnTouchListener() {

                    // Per-listener flag. Any ACTION_MOVE between down and up marks the gesture as
                    // a drag, and DOWN or CANCEL resets it.
                    boolean scrolling = false;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            scrolling = false;
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            scrolling = true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (scrolling) {
                                normalViewHolder.itemView.performClick();
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            scrolling = false;
                        }
                        // Returning false for every other event lets the grid handle taps and
                        // scrolling itself.
                        return false;
                    }
                });
                normalViewHolder.lvPhotos.setHorizontalSpacing(DeviceUtils.dpToPx(4, context));
            }
        }
    }

    /**
     * Each counter shows its number when above zero and a text label otherwise. A count of 0 shows
     * the comment, like or share label instead of "0".
     */
    private void bindCounts(Podcast podcast, NormalViewHolder normalViewHolder) {
        if (podcast.replyCount() > 0) {
            normalViewHolder.tvReplyCount.setText(podcast.replyCount() + "");
        } else {
            normalViewHolder.tvReplyCount.setText(context.getString(R.string.moment_item_comment));
        }

        if (podcast.getLikeCount() > 0) {
            normalViewHolder.tvLikeCount.setText(podcast.getLikeCount() + "");
        } else {
            normalViewHolder.tvLikeCount.setText(context.getString(R.string.moment_item_like));
        }
        // The like icon follows isLike, so it changes when a successful like call updates the post
        // and rebinds the row.
        if (podcast.isLike()) {
            normalViewHolder.tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(2131232355, 0, 0, 0);
        } else {
            normalViewHolder.tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(2131232354, 0, 0, 0);
        }

        if (podcast.getShareCount() > 0) {
            normalViewHolder.tvShare.setText(podcast.getShareCount() + "");
        } else {
            normalViewHolder.tvShare.setText(context.getString(R.string.share_common));
        }

        // The voice control appears only for posts with a non-empty audio value, which is passed
        // to it as its data.
        if (!TextUtils.isEmpty(podcast.audio())) {
            normalViewHolder.viewVoicePlay.setVisibility(View.VISIBLE);
            normalViewHolder.viewVoicePlay.setData(podcast.audio());
        } else {
            normalViewHolder.viewVoicePlay.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a play to the server. On success the whole list is rebound so the already raised
     * local count shows. On failure nothing happens, and the local increase stays.
     */
    private void updatePlayCount(long podcastId) {
        MomentsApi.playLive(podcastId, new MomentsApi.PlayLiveCallback() {
            @Override
            public void onPlayReported() {
                notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Marks every loaded post by the same author, so all of that author's cards agree after a
     * follow or unfollow. Posts without member info are skipped.
     */
    private void setFollowedForMember(long memberId, boolean followed) {
        for (int i = 0; i < getCount(); i++) {
            Podcast item = dataSource.itemAt(i);
            if (item != null && item.memberInfo() != null && item.memberInfo().id() == memberId) {
                item.setFollowed(followed);
            }
        }
    }

    /**
     * Shared by all rows. While one like request is pending, taps on any row's like counter are
     * ignored, and both callbacks clear the flag.
     */
    private boolean likeInProgress = false;

    private void bindSocialActions(final Podcast podcast, NormalViewHolder viewHolder) {
        viewHolder.tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (likeInProgress) {
                    return;
                }
                likeInProgress = true;
                // Asks for the opposite of the current state. On success, the returned isLike sets
                // the flag and moves the count by one; for example, 3 becomes 4 on a like.
                MomentsApi.likeLive(podcast.podcastId(), !podcast.isLike(), new MomentsApi.LikeLiveCallback() {
                    @Override
                    public void onLikeChanged(boolean isLike) {
                        likeInProgress = false;
                        podcast.setIsLike(isLike);
                        if (isLike) {
                            podcast.likeCountIncrease();
                        } else {
                            podcast.likeCountDecrease();
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onLikeFailed(String error) {
                        likeInProgress = false;
                        ToastManager.showLong(error);
                    }
                });
                // The click is reported as soon as the request is sent, whatever its outcome.
                ReportUtils.reportTagged(context, "Moments_Page", "点赞点击");
            }
        });

        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(context, "Moments_Page", "转发");
                ShareManager shareManager;

                // The share type follows the post type: video shares as video, audio as music, and
                // anything else as a web page.
                if (podcast.getType() == Podcast.Type.kVideo) {
                    shareManager = new ShareManager(ActivityResolver.resolve(context),
                            ShareManager.ShareType.kVideo);
                } else if (podcast.getType() == Podcast.Type.kAudio) {
                    shareManager = new ShareManager(ActivityResolver.resolve(context),
                            ShareManager.ShareType.kMusic);
                } else {
                    shareManager = new ShareManager(ActivityResolver.resolve(context),
                            ShareManager.ShareType.kWebPage);
                }
                shareManager.setCallback(new WebBridge.ShareCallback() {
                    @Override
                    public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                        // Only a successful share is reported to the server. The local share count
                        // rises only after that report succeeds.
                        if (!success) {
                            return;
                        }
                        MomentsApi.fetchLiveShareInfo(podcast.podcastId(), new MomentsApi.ShareInfoCallback() {
                            @Override
                            public void onShareReported() {
                                podcast.addShareCount();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onShareFailed(String error) {
                                ToastManager.showShort(error);
                            }
                        });
                    }

                    @Override
                    public void onShareStart(ShareConfig.ShareChannel shareChannel) {

                    }
                });
                PodcastShareHelper.sharePodcast(shareManager, context.getString(R.string.my_news_share), podcast, null);
            }
        });

        // Opens the same detail page as the card, but with true, after notifying the reply
        // listener.
        viewHolder.tvReplyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplyClick();
                }
                ReportUtils.reportTagged(context, "Moments_Page", "评论点击");
                PodcastDetailActivity.startWithPodcast(context, podcast, true);
            }
        });

        // The flag starts hidden. It is shown only when a country code's domain equals the
        // author's code and that entry resolves a route. The loop stops at the first matching
        // domain, even if that entry has no route.
        viewHolder.imvFlag.setVisibility(View.GONE);
        if (podcast.memberInfo() != null && !TextUtils.isEmpty(podcast.memberInfo().countryCode())) {
            for (CountryCode countryCode : AppGlobals.getLoginSession().getCountryCodes()) {
                if (countryCode.getDomain().equals(podcast.memberInfo().countryCode())) {
                    if (countryCode.resolveRoute() != null) {
                        viewHolder.imvFlag.setVisibility(View.VISIBLE);
                        viewHolder.imvFlag.setImageBitmap(countryCode.resolveRoute().loadBitmap());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets the follow button, the review status and the follow label for one row. The button is
     * usable only when following is enabled and the post is not the logged-in user's own.
     * Otherwise it is INVISIBLE, which keeps its layout space, and its click is removed.
     */
    private void bindFollowAndStatus(final Podcast podcast, final NormalViewHolder viewHolder) {
        if (followEnabled && podcast.uid() != AppGlobals.getLoginManager().getUid()) {
            viewHolder.tvFollow.setVisibility(View.VISIBLE);
            viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (podcast.memberInfo() == null) {
                        return;
                    }
                    ReportUtils.reportTagged(context, "Moments_Page", "+关注点击");
                    // The current state is read from the follow manager at click time and
                    // captured. The success callback toggles from that captured value rather than
                    // from its own parameters.
                    final boolean followed = userFollowManager.isFollowed(podcast.memberInfo().id());
                    userFollowManager.requestFollow(!followed, podcast.memberInfo().id(), new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowSuccess(long memberId, boolean follow) {
                            // Only a new follow shows a toast. Both cases update the manager, this
                            // post and every other post by the same author, then rebind the list.
                            if (followed) {
                                userFollowManager.removeFollowed(podcast.memberInfo().id());
                            } else {
                                ToastManager.showShort(2131756278);
                                userFollowManager.addFollowed(podcast.memberInfo().id());
                            }
                            podcast.setFollowed(!followed);
                            setFollowedForMember(podcast.memberInfo().id(), !followed);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFollowFailed(long memberId, boolean follow, String reason) {
                            ToastManager.showShort(reason);
                        }
                    });
                }
            });
        } else {
            viewHolder.tvFollow.setVisibility(View.INVISIBLE);
            viewHolder.tvFollow.setOnClickListener(null);
        }
        // Review status shows only on the user's own posts. It reads rejected or under review when
        // isEgis is false, and is hidden when isEgis is true, which overrides the visibility set
        // just before.
        if (podcast.uid() == AppGlobals.getLoginManager().getUid()) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvStatus.setVisibility(View.GONE);
        }

        if (!podcast.isEgis()) {
            if (podcast.isReject()) {
                viewHolder.tvStatus.setText(R.string.moments_reject);
            } else {
                viewHolder.tvStatus.setText(R.string.moments_reviewing);
            }
        } else {
            viewHolder.tvStatus.setVisibility(View.GONE);
        }

        // The post's followed flag overwrites the manager's entry for this author on every bind.
        // The label below therefore matches that flag whenever member info is present.
        if (podcast.memberInfo() != null) {
            if (podcast.isFollowed()) {
                userFollowManager.addFollowed(podcast.memberInfo().id());
            } else {
                userFollowManager.removeFollowed(podcast.memberInfo().id());
            }
        }

        // The two states differ in background and weight: followed uses a regular typeface, while
        // the follow state uses bold on the blue background.
        if (podcast.memberInfo() != null && userFollowManager.isFollowed(podcast.memberInfo().id())) {
            viewHolder.tvFollow.setText(R.string.already_followed);
            viewHolder.tvFollow.setBackgroundResource(2131231026);
            viewHolder.tvFollow.setTextColor(Color.WHITE);
            viewHolder.tvFollow.setGravity(Gravity.CENTER);
            viewHolder.tvFollow.setTypeface(Typeface.DEFAULT);
        } else {
            viewHolder.tvFollow.setText(R.string.follow);
            viewHolder.tvFollow.setBackgroundResource(R.drawable.bg_blue_50d8ff_corner_16);
            viewHolder.tvFollow.setTextColor(Color.WHITE);
            viewHolder.tvFollow.setGravity(Gravity.CENTER);
            viewHolder.tvFollow.setTypeface(Typeface.DEFAULT_BOLD);
        }
        viewHolder.tvShare.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class, so setupCorners can read the adapter's context. Its fields are filled by the
     * generated binding when ButterKnife.bind runs in the constructor.
     */
    class NormalViewHolder {
        @BindView(R.id.pendantView12)
        public AvatarPendantView pendantView12;

        @BindView(2131300411)
        public View vgVideo;
        @BindView(R.id.vgAvatar)
        public View vgAvatar;
        @BindView(R.id.pvAvatar)
        public PictureView pvAvatar;
        @BindView(2131297632)
        public ImageView imvFlag;
        @BindView(R.id.tvName)
        public NameWithVipTextView tvName;
        @BindView(R.id.tvFollow)
        public TextView tvFollow;
        @BindView(R.id.tvActivity)
        public TextView tvActivity;
        @BindView(R.id.ivAd)
        public ImageView ivAd;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.tvCreateTime)
        public TextView tvCreateTime;
        @BindView(R.id.tvContent)
        public TextView tvContent;
        @BindView(2131300365)
        public View vgPodcast;
        @BindView(2131297677)
        public CornerImageView imvVideoPhoto;
        @BindView(2131297655)
        public ImageView imvPlay;
        @BindView(R.id.tvListenCountAndLength)
        public TextView tvListenCountAndLength;
        @BindView(2131300284)
        public View vgAudio;
        @BindView(R.id.pvImage)
        public PictureView pvImage;
        @BindView(R.id.viewVoicePlay)
        public VoiceSimpleControlView viewVoicePlay;
        @BindView(R.id.tvMediaContent)
        public TextView tvMediaContent;
        @BindView(2131298290)
        public GridView lvPhotos;
        @BindView(2131300396)
        public View vgSocial;
        @BindView(R.id.divider)
        public View divider;
        @BindView(R.id.tvLikeCount)
        public TextView tvLikeCount;
        @BindView(R.id.tvReplyCount)
        public TextView tvReplyCount;
        @BindView(R.id.tvShare)
        public TextView tvShare;

        @BindView(2131300382)
        public View vgRefresh;
        @BindView(2131297774)
        public ImageView ivGrowupLevel6;
        /**
         * Root view of the row, used to forward grid drags and card clicks as a click on the whole
         * post.
         */
        public View itemView;

        /**
         * Binding must come before setupCorners, which uses imvVideoPhoto. The holder is stored as
         * the row's tag so getPodcastView can reuse it for recycled rows.
         */
        NormalViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
            this.itemView = convertView;
            setupCorners();
        }

        /**
         * Rounds all four corners of the video cover by 6dp converted to pixels for the current
         * display.
         */
        public void setupCorners() {
            int cornor = DeviceUtils.dpToPx(6, context);
            imvVideoPhoto.setCorners(cornor, cornor, cornor, cornor);
        }
    }
}
