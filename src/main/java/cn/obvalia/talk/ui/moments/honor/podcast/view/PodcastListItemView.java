/*
 * Shows one post in a list card and turns taps on its parts into navigation, sharing, reporting,
 * unfollow and like requests, reporting analytics events along the way. The caller binds data with
 * setLiveInfo, setUserInfo and setLabelInfo, and sets the two report ids and the list position.
 * The handlers read these fields later, so they must be set before the user can tap. The like
 * state and count live in the bound LiveInfo object and are drawn by setBottomBtnStatus.
 * Picture-banner page changes are passed on to an optional PositionListener.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastDetailActivity;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.PodcastShareHelper;
import cn.obvalia.talk.ui.moments.model.podcast.LabelInfo;
import cn.obvalia.talk.ui.moments.model.podcast.LiveInfo;
import cn.obvalia.talk.ui.moments.model.podcast.UserInfo;
import cn.obvalia.talk.ui.widget.ReportReasonDialog;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastManager;

import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.TimedCallback;
import account.AccountManager;
import app.analytics.ReportUtils;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes2;
import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.router2.Router;
import app.util.ContextUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PodcastListItemView extends RelativeLayout implements
        PicBannerView.PicBannerListener, PicBannerView.BannerPosUpdateListener, View.OnClickListener,
        PodcastListAuthorView.AuthorListener, PodcastShareHelper.ShareResultCallback,
        LabelInfoLayout.ClickListener
{
    protected String umReportId;//普通埋点ID
    protected String umReportId2;//卡片点击埋点ID
    protected LiveInfo liveInfo;
    protected UserInfo userInfo;
    protected LabelInfo labelInfo;
    /**
     * Width-to-height ratio used in two ways: as the lowest ratio allowed for the banner, and as
     * the divisor for the largest height, which is screen width / 0.667, about 1.5 times the
     * screen width. The video subclass uses it the same way.
     */
    protected float aspectRatio = 0.667f;
    protected PodcastListAuthorView authorView;
    protected PicBannerView picBanner;
    protected LabelInfoLayout labelInfoLayout;
    protected DescInfoLayout descInfoLayout;
    protected PodcastBottomBtnView collectBtn;
    protected PodcastBottomBtnView commentBtn;
    protected PodcastBottomBtnView likeBtn;
    /**
     * Optional, may stay null; onBannerPosChanged checks for null before use.
     */
    private PositionListener positionListener;
    /**
     * 帖子在列表中的位置
     */
    private int position;

    public PodcastListItemView(Context context) {
        this(context, null);
    }

    public PodcastListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout into this view and looks up its children. The video subclass relies
     * on this running first. All three bottom buttons send their clicks to this view's onClick.
     */
    public PodcastListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, LayoutRes2.growup_view_podcast_list_item, this);
        authorView = (PodcastListAuthorView) findViewById(ViewIds.followAuthor);
        picBanner = (PicBannerView) findViewById(ViewIds.picBanner);
        labelInfoLayout = (LabelInfoLayout) findViewById(ViewIds.lableInfo);
        descInfoLayout = (DescInfoLayout) findViewById(ViewIds.descInfo);
        collectBtn = (PodcastBottomBtnView) findViewById(ViewIds.btnCollect);
        commentBtn = (PodcastBottomBtnView) findViewById(ViewIds.btnComment);
        likeBtn = (PodcastBottomBtnView) findViewById(ViewIds.btnLike);

        collectBtn.setIconResId(DrawableIds.growup_selector_podcast_collect);
        commentBtn.setIconResId(DrawableIds.growup_icon_blue_comment);
        likeBtn.setIconResId(DrawableIds.growup_selector_podcast_like_blue);

        collectBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        //收藏按钮不显示
        collectBtn.setVisibility(GONE);
        FontManager.getInstance().applyFont(likeBtn);
    }

    /**
     * Needs both liveInfo and labelInfo to be bound; otherwise the get calls fail with a
     * NullPointerException.
     */
    private Map<String, String> getTopicUmMap() {
        Map<String, String> map = new HashMap<>(2);
        map.put("postId", String.valueOf(liveInfo.getLid()));
        map.put("topicId", String.valueOf(labelInfo.getActivity()));
        return map;
    }

    /**
     * Reads liveInfo into a local first, so the share count is added to the post that was shared
     * even if this recycled card is bound to another post before the callback runs. The local
     * count goes up only after the share is reported; on failure the error text is shown as a
     * toast.
     */
    @Override
    public void onResult(boolean isShare) {
        final LiveInfo current = liveInfo;
        //分享统计接口
        MomentsApi.fetchLiveShareInfo(current.getLid(), new MomentsApi.ShareInfoCallback() {
            @Override
            public void onShareReported() {
                current.setSharecn(current.getSharecn() + 1);
            }

            @Override
            public void onShareFailed(String error) {
                ToastManager.showShort(error);
            }
        });
    }

    @Override
    public void onBannerPosChanged(int position, int rawPosition) {
        if (positionListener != null) {
            //图片位置变化，通知监听者
            positionListener.onPositionChanged(position, rawPosition);
        }
    }

    /**
     * Reached from a banner tap and also from the fallback branch of onClick, so a tap on the card
     * opens the detail screen without focusing the comment box.
     */
    @Override
    public void onSingleClick() {
        openDetail(false);

    }

    @Override
    public void onDoubleClick() {
    }

    /**
     * Does nothing unless an Activity can be found from the context and both the post and its
     * author are bound. This view gets the result through onResult.
     */
    @Override
    public void onShareClick() {
        Activity activity = ContextUtils.getActivity(getContext());
        if (activity != null && liveInfo != null && userInfo != null) {
            PodcastShareHelper.createShareDialog(activity, liveInfo, userInfo, umReportId, this);
        }
    }

    /**
     * Looks up the follow service by path and calls notifyEnd with the post owner's uid. The
     * callback's canHandle shows the text it gets as a toast and returns false. Its reset shows
     * the unfollow-success string.
     */
    @Override
    public void onUnfollowClick() {
        Logger2.log("unfollow : " + liveInfo.getText());
        TimedCallback followService = (TimedCallback) ServiceLocator.getService("/profile/follow");
        ReportUtils.reportTaggedDefault(umReportId, "点击取消关注楼主");
        followService.notifyEnd(liveInfo.getUid(), new ActionRouter() {
            @Override
            public boolean canHandle(String s) {
                ToastManager.showShort(s);
                return false;
            }

            @Override
            public void reset() {
                ToastManager.showShort(StringIds.growup_unfollow_success);
            }
        });
    }

    /**
     * Returns early only when userInfo is null. liveInfo is used for the report without a check,
     * so it must already be bound.
     */
    @Override
    public void onAvatarClick() {
        if (userInfo == null) {
            return;
        }
        com.alibaba.android.arouter.facade.Postcard router = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/page");
        router.withLong("userId", userInfo.getId());
        router.navigation();

        Map<String, String> map = new HashMap<>(2);
        map.put("postId", String.valueOf(liveInfo.getLid()));
        map.put("postOwnerId", String.valueOf(liveInfo.getUid()));
        ReportUtils.reportWithParams(getContext(), umReportId, "点击帖子楼主头像", map);
    }

    /**
     * Opens the report dialog only when there is an Activity and the post id is positive. An id of
     * 0, which the banner is also reset with, opens nothing.
     */
    @Override
    public void onReportClick() {
        Activity activity = ContextUtils.getActivity(getContext());
        if (activity != null && liveInfo != null && liveInfo.getLid() > 0) {
            new ReportReasonDialog(activity, liveInfo.getLid(), true).show();
        }
    }

    /**
     * Passes 0 where the video subclass passes its playback position, and passes the banner's
     * current page, so the detail screen can open on the same picture.
     */
    protected void openDetail(boolean focusOnComment) {
        if (liveInfo != null) {
            PodcastDetailActivity.startWithOptions(getContext(), liveInfo.getLid(), focusOnComment, 0, picBanner.getCurPosition());
            ReportUtils.reportTaggedDefault(umReportId, "进入帖子详情页");
            reportCardClick();
        }
    }

    /**
     * Changes the local state right away. For example, with likecn 10 and islike false, a tap
     * gives islike true and likecn 11; a second tap gives back false and 10. The extra report
     * parameters are sent only on like.
     */
    public void toggleLike() {
        if (liveInfo.getIslike()) {
            liveInfo.setIslike(false);
            liveInfo.setLikecn(liveInfo.getLikecn() - 1);
            ReportUtils.reportTaggedDefault(umReportId, "点击取消赞帖子");
        } else {
            liveInfo.setIslike(true);
            liveInfo.setLikecn(liveInfo.getLikecn() + 1);
            Map<String, String> map = new HashMap<>(3);
            map.put("postId", String.valueOf(liveInfo.getLid()));
            map.put("postOwnerId", String.valueOf(liveInfo.getUid()));
            map.put("felloweUserId", String.valueOf(AccountManager.getInstance().getUid()));
            ReportUtils.reportWithParams(getContext(), umReportId, "点击赞帖子", map);
        }

        // Redraws the buttons before the request, then sends the new islike value. A failed
        // request only shows the error text as a toast.
        setBottomBtnStatus(liveInfo);
        MomentsApi.likeLive(liveInfo.getLid(), liveInfo.getIslike(), new MomentsApi.LikeLiveCallback() {
            @Override
            public void onLikeChanged(boolean bLike) {
            }

            @Override
            public void onLikeFailed(String error) {
                ToastManager.showShort(error);
            }
        });
    }

    /**
     * Uses umReportId2 and the position set by setPosition, so those setters must be called for
     * the event to carry the right values.
     */
    protected void reportCardClick() {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("postId", "" + liveInfo.getLid());
        map.put("userId", "" + AccountManager.getInstance().getUid());
        map.put("position", "" + position);
        ReportUtils.reportWithParams(AppContext.getContext(), umReportId2, "点击帖子卡片", map);
    }

    /**
     * setLiveInfo also makes this the root view's click listener, so any id that is not a bottom
     * button, such as the card itself, falls through to onSingleClick.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btnCollect) {
            //收藏按钮不处理
        } else if (id == ViewIds.btnComment) {
            openDetail(true);
        } else if (id == ViewIds.btnLike) {
            toggleLike();
        } else {
            onSingleClick();
        }
    }

    /**
     * Reads the bound liveInfo field for the like icon, like count and comment count.
     */
    public void setBottomBtnStatus(LiveInfo info) {
        likeBtn.setIconSelected(liveInfo.getIslike());
        likeBtn.setCount(liveInfo.getLikecn());
        commentBtn.setCount(liveInfo.getReplycn());
    }

    public void setCurPicPosition(int curPosition) {
        picBanner.setPositionCompat(curPosition, false);
    }

    /**
     * label must be non-null. Its routes are read later by onAdClick and onLabelClick.
     */
    public void setLabelInfo(LabelInfo label) {
        this.labelInfo = label;
        labelInfoLayout.setAdImage(label.getImage());
        labelInfoLayout.setLabalName(label.getLabelText());
        labelInfoLayout.setListener(this);
    }

    /**
     * Navigates to the label's image route and reports with the post and topic ids from
     * getTopicUmMap.
     */
    @Override
    public void onAdClick(@NotNull View view) {
        Router.getInstance().navigate(ContextUtils.getActivity(getContext()), labelInfo.getImageRoute());
        ReportUtils.reportWithParams(getContext(), umReportId, "点击取消关注楼主", getTopicUmMap());
    }

    @Override
    public void onLabelClick(@NotNull View view) {
        Router.getInstance().navigate(ContextUtils.getActivity(getContext()), labelInfo.getLabelRoute());
        ReportUtils.reportWithParams(getContext(), umReportId, "点击取消关注楼主", getTopicUmMap());
    }

    /**
     * Must run before any click handler, because it binds the post and also makes this the root
     * click listener. The banner is shown only when the post has at least one picture.
     */
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        authorView.setCreateTime(liveInfo.getCt());
        authorView.setAuthorListener(this);
        setOnClickListener(this);
        if (liveInfo.getPictures() != null && !liveInfo.getPictures().isEmpty()) {
            // For a 1080 px wide screen this gives (int)(1080 / 0.667) = 1619 px.
            picBanner.setMaxHeight((int) (DisplayUtils.getScreenWidth(getContext()) / aspectRatio));
            if (liveInfo.getCheight() > 0 && liveInfo.getCweight() > 0) {
                // The ratio is cweight / cheight, raised to at least aspectRatio. For example,
                // 1200/800 gives 1.5, and 600/1200 gives 0.5, which is raised to 0.667.
                picBanner.setRadio(Math.max(liveInfo.getCweight() / (float) liveInfo.getCheight(), aspectRatio));
            } else {
                //没有尺寸信息时使用固定比例
                picBanner.setRadio(1.6447369f);
            }

            picBanner.setPictureData(liveInfo.getPictures(), liveInfo.getLid());
            picBanner.setFillType(2);
            picBanner.setPicBannerListener(this);
            picBanner.setVisibility(VISIBLE);
        } else {
            // Clears the banner and removes its listener, so a recycled card shows no earlier
            // post's pictures and sends no banner events.
            picBanner.setPictureData(null, 0);
            picBanner.setPicBannerListener(null);
            picBanner.setVisibility(GONE);
        }
        descInfoLayout.setDesc(liveInfo.getText());
        setBottomBtnStatus(liveInfo);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUmReportId2(String umReportId) {
        this.umReportId2 = umReportId;
    }

    /**
     * Also passes the id on to the banner so it can report its own events.
     */
    public void setUmReportId(String umReportId) {
        this.umReportId = umReportId;
        picBanner.setUmReportId(umReportId);
    }

    public void setOnPositionUpdateListener(PositionListener listener) {
        positionListener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        authorView.setAvatar(userInfo.getAvatar());
        authorView.setNickName(userInfo.getName());
        authorView.setVipBizType(userInfo.getVipbiztype());
        authorView.setLvInfo(userInfo.getLvInfo());
        authorView.showPendant(userInfo.getDynamicurl(), userInfo.getPendanturl());
    }

    /**
     * Gets the banner's page changes, both the position and the raw position, as passed by
     * PicBannerView.
     */
    public interface PositionListener {
        void onPositionChanged(int position, int rawPosition);
    }
}
