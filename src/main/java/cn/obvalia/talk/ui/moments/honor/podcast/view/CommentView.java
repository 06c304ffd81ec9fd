/*
 * Renders one comment row: initView inflates the layout and caches every child, and callers then
 * fill it through setters for author, time, likes, badges and content. Content is plain text, a
 * "reply to name" text built by buildReplySpan, or an audio bar whose width grows with its length.
 * Text paths shrink the bar through hideAudioLayout, and audio paths resize it through
 * setAudioLen. The row also carries a commentId for CommentGuideHelper.CommentItem and exposes
 * several child views to callers.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvalia.talk.ui.moments.honor.podcast.detail.CommentGuideHelper;
import cn.obvalia.talk.ui.moments.honor.podcast.detail.TimeFormatter;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.AvatarPendantView;
import com.obvalia.utils.FontManager;

import app.picture.CardItem;
import app.analytics.ReportUtils;
import app.growup.res.R;
import app.router2.Router;
import app.widget.ViewUtils;
import app.util.DeviceUtils;

public class CommentView extends RelativeLayout implements CommentGuideHelper.CommentItem {

    private ViewGroup rootView;
    private TextView contentView;
    private TextView nameView;
    private TextView likeNumView;
    private ImageView likeImageView;
    private TextView authorLikeView;
    private TextView authorView;
    private ImageView levelView;
    private ImageView headView;
    private AvatarPendantView pendantView;
    private RelativeLayout audioLayout;
    private ImageView audioImageView;
    private TextView audioTimeView;
    private TextView timeView;
    private ImageView vipView;
    private TextView ipLocationView;

    private long commentId;

    public CommentView(Context context) {
        super(context);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Joins the reply prefix, name, colon text and content, then greys name.length()+1 characters
     * after the prefix, i.e. the name plus the first character of the colon text. Example: with a
     * 2-character prefix and name "Ann", the span covers indices 2 to 6 exclusive.
     */
    private SpannableString buildReplySpan(String name, String content) {
        String reply = getResources().getString(R.string.growup_comment_reply);
        String colon = getResources().getString(R.string.growup_comment_reply_colon);
        String replyContent = reply + name + colon + content;
        SpannableString spannableString = new SpannableString(replyContent);
        ForegroundColorSpan innerSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_999999));
        spannableString.setSpan(innerSpan, reply.length(), reply.length() + name.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Every child is looked up once here, so the setters never search the view tree; FontManager
     * is applied to several children and to vg_root.
     */
    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.growup_podcast_comment, this);
        rootView = findViewById(R.id.vg_root);
        contentView = findViewById(R.id.tv_content);
        nameView = findViewById(R.id.tv_name);
        likeNumView = findViewById(R.id.tv_like_num);
        likeImageView = findViewById(R.id.iv_like);
        authorLikeView = findViewById(R.id.tv_author_like);
        authorView = findViewById(R.id.tv_author);
        levelView = findViewById(R.id.ivGrowupLevel4);
        headView = findViewById(R.id.iv_head);
        pendantView = findViewById(R.id.pendantView4);
        audioLayout = findViewById(R.id.vg_auido);
        audioImageView = findViewById(R.id.iv_audio);
        audioTimeView = findViewById(R.id.tv_audio_time);
        timeView = findViewById(R.id.tv_time);
        vipView = findViewById(R.id.iv_vip);
        ipLocationView = findViewById(R.id.tvIpLocation);
        FontManager.getInstance().apply(likeImageView);
        FontManager.getInstance().apply(likeNumView);
        FontManager.getInstance().apply(headView);
        FontManager.getInstance().apply(audioLayout);
        FontManager.getInstance().apply(rootView);
    }

    /**
     * Makes the audio bar INVISIBLE and 1×1 px, so it stays in the layout but takes almost no
     * space; setAudioLen later restores a real size.
     */
    private void hideAudioLayout() {
        audioLayout.setVisibility(INVISIBLE);
        ViewGroup.LayoutParams layoutParams = audioLayout.getLayoutParams();
        layoutParams.width = 1;
        layoutParams.height = 1;
        audioLayout.setLayoutParams(layoutParams);
    }

    /**
     * Clamps non-positive lengths to 1 s, shows the bar with a label such as "12s" and picks a
     * width level: under 5 s is level 0, then one level per bracket up to level 7 at 50 s or more.
     */
    private void setAudioLen(long second) {
        if (second <= 0) {
            second = 1;
        }
        audioLayout.setVisibility(VISIBLE);
        audioTimeView.setText(second + "s");
        int level = 0;
        int baseWidth= DeviceUtils.dpToPx(50, getContext());
        if (second < 5) {
            level = 0;
        } else if (second < 10) {
            level = 1;
        } else if (second < 15) {
            level = 2;
        } else if (second < 20) {
            level = 3;
        } else if (second < 30) {
            level = 4;
        } else if (second < 40) {
            level = 5;
        } else if (second < 50) {
            level = 6;
        } else {
            level = 7;
        }

        // Width is 50 dp plus 10 dp per level, so 12 s gives level 2 and 70 dp, and the widest bar
        // is 120 dp; height is fixed at 25 dp.
        int width = baseWidth + DeviceUtils.dpToPx(10, getContext()) * level;
        ViewGroup.LayoutParams layoutParams = audioLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = DeviceUtils.dpToPx(25, getContext());
        audioLayout.setLayoutParams(layoutParams);
    }

    /**
     * With no name this is plain audio via setContentAudio; otherwise the text shows only the
     * reply prefix, name and colon text, since the content is empty, beside the sized audio bar.
     */
    public void setAudioContent(String name, long second) {
        if (TextUtils.isEmpty(name)) {
            setContentAudio(second);
            return;
        }
        SpannableString spannableString = buildReplySpan(name, "");
        setAudioLen(second);
        contentView.setText(spannableString);
    }

    /**
     * The argument order is content then name, the reverse of setAudioContent; an empty name falls
     * back to setContentText, and both paths hide the audio bar.
     */
    public void setReplyContent(String content, String name) {
        if (TextUtils.isEmpty(name)) {
            setContentText(content);
            return;
        }
        SpannableString spannableString = buildReplySpan(name, content);
        contentView.setText(spannableString);
        hideAudioLayout();
    }

    /**
     * Implements CommentGuideHelper.CommentItem; returns 0 until setCommentId is called.
     */
    @Override
    public long getCommentId() {
        return commentId;
    }

    public ImageView getImgAudio() {
        return audioImageView;
    }

    public ImageView getImgHead() {
        return headView;
    }

    public ImageView getImgLike() {
        return likeImageView;
    }

    public TextView getLikeNumView() {
        return likeNumView;
    }

    public ViewGroup getVgAudio() {
        return audioLayout;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * Clears the text so no earlier comment text stays beside the audio bar.
     */
    public void setContentAudio(long second) {
        setAudioLen(second);
        contentView.setText("");
    }

    public void setContentText(String text) {
        contentView.setText(text);
        hideAudioLayout();
    }

    public void setHeadImg(String imgUrl) {
        AppHolder.getInstance().getImageLoader().loadImage(imgUrl, headView,
                R.drawable.growup_podcast_default_avatar);
    }

    /**
     * An empty or null region shows a fixed fallback text instead of a blank label.
     */
    public void setIpRegion(String region) {
        ipLocationView.setText(TextUtils.isEmpty(region) ? "未知" : region);
    }

    /**
     * INVISIBLE keeps the author tag's space reserved, while setIsAuthorLike uses GONE and lets
     * the layout close up.
     */
    public void setIsAuthor(boolean isAuthor) {
        authorView.setVisibility(isAuthor ? VISIBLE : INVISIBLE);
    }

    public void setIsAuthorLike(boolean isAuthorLike) {
        authorLikeView.setVisibility(isAuthorLike ? VISIBLE : GONE);
    }

    /**
     * Only the left padding changes, to 34 dp for a nested reply and 0 otherwise; the other three
     * sides are read back and kept.
     */
    public void setIsSecondComment(boolean isSecondComment) {
        int right = rootView.getPaddingRight();
        int top = rootView.getPaddingTop();
        int bottom = rootView.getPaddingBottom();
        int left = isSecondComment ? DeviceUtils.dpToPx(34, getContext()) : 0;
        rootView.setPadding(left, top, right, bottom);
    }

    public void setLike(boolean isLiked) {
        likeImageView.setSelected(isLiked);
    }

    public void setLikeNum(int num) {
        if (num <= 0) {
            num = 0;
        }
        likeNumView.setText(num + "");
    }

    /**
     * A null cardItem leaves the badge untouched. The image loads only when the tiny picture URL
     * is non-empty, but the click listener that opens the item's route and sends a report is set
     * whenever cardItem is present.
     */
    public void setLvInfoUI(CardItem cardItem) {
        if (cardItem != null) {
            /**
             * 设置成长等级
             */
            if (!TextUtils.isEmpty(cardItem.getPictinyUrl())) {
                AppHolder.getInstance().getImageLoader().displayImage(cardItem.getPictinyUrl(), levelView);
            }
            levelView.setOnClickListener(view -> {
                Router.getInstance().openRoute(ViewUtils.getActivity(view), cardItem.getRoute());
                ReportUtils.reportTaggedDefault("Level_report", "详情页评论徽章点击");
            });
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * An empty URL hides the pendant with GONE; otherwise it is shown and loaded from the URL.
     */
    public void setPendant(String url) {
        if (TextUtils.isEmpty(url)) {
            pendantView.setVisibility(GONE);
        } else {
            pendantView.setVisibility(VISIBLE);
            pendantView.setAndShowImageByUrl(url);
        }
    }

    public void setTime(long time) {
        timeView.setText(TimeFormatter.formatRelativeTime(time));
    }

    /**
     * Types 1, 2 and 3 pick the vip, cvip and svip icons; any other value hides the icon with
     * GONE.
     */
    public void setVipBizType(int bizType) {
        vipView.setVisibility(View.VISIBLE);
        switch (bizType) {
            case 1:
                vipView.setImageResource(R.drawable.growup_icon_vip);
                break;
            case 2:
                vipView.setImageResource(R.drawable.growup_icon_cvip);
                break;
            case 3:
                vipView.setImageResource(R.drawable.growup_icon_svip);
                break;
            default:
                vipView.setVisibility(View.GONE);
        }
    }
}
