/*
 * Shows a user's achievements in a pull-to-refresh grid, topped by a header with the avatar, the
 * name and the study, reading and publishing counts. getViews and initData must run before
 * initViews, which uses gridView, expText and the AchievementData built from the uid extra, and
 * before registerListeners. The grid query and the header load run separately: AchievementLoader's
 * callback fills the header, while a finished grid query lands in onQueryFinish. The experience
 * figure always comes from the shared AchievementManager summary. A successful query overwrites
 * that summary only on the viewer's own page, and the figure is reread on start and on ExpChanged
 * events.
 */
package com.alvevel.reading.achievement.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalia.utils.EventMessage;
import cn.cydevex.data.list.QueryList;
import cn.cydevex.model.user.DataManager;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;
import cn.obvalia.talk.common.web.WebUrlType;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementData;
import com.alvevel.reading.achievement.model.AchievementHeader;
import com.alvevel.reading.achievement.model.AchievementLoader;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.model.AchievementSummary;
import com.alvevel.ui.widgets.ParallaxImageView;

/**
 * 获得的成就展示
 */
public class CommodityListActivity extends BaseActivity
        implements QueryList.OnQueryFinishListener, ExperienceAlertView.OnRuleClickListener {
    /**
     * A value of 0 means the viewer's own page.
     */
    private long userId;
    private QueryGridView gridView;
    private AchievementAdapter adapter;
    /**
     * This query list backs the grid and supplies the experience summary after a query.
     */
    private AchievementData achievementData;
    private ParallaxImageView backgroundImage;
    private TextView expText;
    private ImageView avatarView;
    private TextView nameView;
    private TextView studyDayView;
    private TextView readLearnView;
    private TextView publishPlayView;

    /**
     * The id travels under "uid", which initData reads back. Passing 0 opens the viewer's own
     * page.
     */
    public static void launch(Context context, long userId) {
        AnalyticsUtil.onEvent(context, "My_Collection", "页面进入");
        Intent intent = new Intent(context, CommodityListActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    /**
     * Visitors get the bundled default avatar inset by 1 dp. Everyone else has the writer's avatar
     * loaded, with the inset passed along as the last argument.
     */
    private void fillHeader(AchievementHeader datas, DataManager dmOfWriter) {
        int padding = cn.cydevex.util.DisplayUtil.dpToPx(1.0F, this);
        if (cn.obvalia.talk.common.AppController.account().isVisitor()) {
            avatarView.setPadding(padding, padding, padding, padding);
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            avatarView.setPadding(0, 0, 0, 0);
            cn.obvalia.talk.common.AppController.imageLoader().loadAvatar(dmOfWriter.getAvatarUrl(), avatarView,
                    R.drawable.default_avatar, -1, padding);
        }

        nameView.setText(dmOfWriter.getName());

        String studyDay = String.valueOf(datas.getStudyDays());
        // The singular string is used for 0 or 1 days and the plural from 2 upward.
        String studyDayDesc = this.getString(datas.getStudyDays() <= 1 ?
                R.string.study_day : R.string.study_days, datas.getStudyDays());
        // The first two arguments are the number's length and the rest of the text. For example,
        // "12" in a 9-character description gives 2 and 7.
        studyDayView.setText(cn.obvalia.talk.ui.utils.span.SpanUtils.setColorSizeSpan(studyDay.length(),
                studyDayDesc.length() - studyDay.length(), studyDayDesc,
                getResources().getColor(R.color.white_80), 22));

        String readCount = String.valueOf(datas.getReadCount());
        String learnCount = String.valueOf(datas.getLearnCount());
        String readLearnDesc = this.getString(R.string.read_learn_count,
                readCount, learnCount);
        // The formatted string must contain both numbers, otherwise indexOf yields -1.
        int readIndex = readLearnDesc.indexOf(readCount);
        // The search starts after the read count so equal counts get different positions. For read
        // 5 and learn 5 in "5 read, 5 learned", the positions are 0 and 8, not 0 and 0.
        int learnIndex = readLearnDesc.indexOf(learnCount, readIndex + readCount.length());
        SpannableString spannableString =
                cn.obvalia.talk.ui.utils.span.SpanUtils.setSizeSpan(readIndex, readCount.length(), readLearnDesc, 36);
        // The second span is applied to the spannable returned by the first, so both numbers end
        // up enlarged.
        readLearnView.setText(cn.obvalia.talk.ui.utils.span.SpanUtils.setSizeSpan(learnIndex,
                learnCount.length(), spannableString, 36));

        String publishCount = String.valueOf(datas.getPublishCount());
        String playCount = String.valueOf(datas.getPlayCount());
        String publishPlayDesc = this.getString(R.string.publish_play_count,
                publishCount, playCount);
        int publishCountIndex = publishPlayDesc.indexOf(publishCount);
        // Uses the same offset search as the read and learn line, so equal publish and play counts
        // stay distinct.
        int playCountIndex = publishPlayDesc.indexOf(playCount,
                publishCountIndex + publishCount.length());
        spannableString =
                cn.obvalia.talk.ui.utils.span.SpanUtils.setSizeSpan(publishCountIndex, publishCount.length(),
                        publishPlayDesc, 36);
        publishPlayView.setText(cn.obvalia.talk.ui.utils.span.SpanUtils.setSizeSpan(playCountIndex,
                playCount.length(), spannableString, 36));
    }

    private boolean isSelf() {
        // Opening with no id, or with the signed-in account's own id, both count as the own page.
        return userId == 0
                || userId == cn.obvalia.talk.common.AppController.account().getUserId();
    }

    private void refreshExpText() {
        // Reads the shared manager rather than achievementData, so it also reflects changes made
        // elsewhere.
        AchievementSummary score = AchievementManager.instance().getSummary();
        expText.setText(Long.toString(score.getExp()));
    }

    private void loadAchievements() {
        // The header is filled only on success. A failure leaves the inflated header views as they
        // are.
        AchievementLoader.load(userId, new AchievementLoader.OnLoadListener() {
            @Override
            public void onLoadSuccess(AchievementHeader achievementHeader, DataManager dataManager) {
                fillHeader(achievementHeader, dataManager);
            }

            @Override
            public void onLoadFailed(String reason) {

            }
        });
    }

    /**
     * 弹出获取积分说明
     */
    @Override
    public void onRuleClick() {
        AnalyticsUtil.onEvent(this, "My_Collection", "点击积分规则");
        WebViewActivity.open(this, WebUrlType.kExperienceRule.url());
    }

    @Override
    public void onQueryFinish(boolean success, boolean hasMore, String errMsg) {
        // On success for your own page the summary is stored in the shared manager first, so
        // onStart and later ExpChanged refreshes read the same value.
        if (success && isSelf()) {
            AchievementSummary score = achievementData.getExpSummary();
            AchievementManager.instance().setSummary(score);
            refreshExpText();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_commodity_list;
    }

    @Override
    protected void getViews() {
        // Only views from the activity layout are found here. The header views come from a
        // separate layout in initViews.
        gridView = (QueryGridView) findViewById(R.id.gvCommodity);
        expText = (TextView) findViewById(R.id.tvExp);
        backgroundImage = (ParallaxImageView) findViewById(R.id.imvBg);
    }

    @Override
    protected boolean initData() {
        // A missing extra falls back to 0, which opens the own page.
        userId = getIntent().getLongExtra("uid", 0);
        achievementData = new AchievementData(userId);
        return true;
    }

    @Override
    protected void initViews() {
        // Only the own page makes the experience figure visible and uses the own-achievement
        // title.
        if (isSelf()) {
            mNavBar.setLeftText(this.getString(R.string.achievement));
            expText.setVisibility(View.VISIBLE);
        } else {
            mNavBar.setLeftText(this.getString(R.string.other_achievement));
        }

        // Inflated without a parent and added as a grid header before gridView.init.
        View headerView
                = LayoutInflater.from(this).inflate(R.layout.header_commodity_list_activity, null);
        avatarView = (ImageView)headerView.findViewById(R.id.ivAvatar);
        nameView = (TextView)headerView.findViewById(R.id.tvName);
        studyDayView = (TextView)headerView.findViewById(R.id.tvStudyDay);
        readLearnView = (TextView)headerView.findViewById(R.id.tvReadLearn);
        publishPlayView = (TextView)headerView.findViewById(R.id.tvPublishPlay);
        ((HeaderGridView) gridView.getRefreshableView()).addHeaderView(headerView);

        // Runs alongside the grid query, so the header and the grid can fill in either order.
        loadAchievements();

        adapter = new AchievementAdapter(this, achievementData, userId);

        gridView.setLoadMoreOnLastItemVisible(true);
        // Binds the query list and adapter to the grid. The refresh below then starts the first
        // query, and its result comes back through onQueryFinish.
        gridView.init(achievementData, adapter);

        backgroundImage.setScrollImageResource(R.drawable.bg_detail);
        backgroundImage.attachToPullToRefreshView(gridView);
        gridView.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the grid whatever the request code, including a return from the
        // phone-number screen opened with code 1.
        if (resultCode == RESULT_OK) {
            gridView.refresh();
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // Other events are left to the base class.
        if (message.getEventType() == AchievementManager.EventType.ExpChanged) {
            refreshExpText();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, the text is reset from the shared summary and
        // the click listener is installed again.
        AchievementSummary score = AchievementManager.instance().getSummary();
        long userExp = score.getExp();
        expText.setText(Long.toString(userExp));
        expText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent(CommodityListActivity.this, "My_Collection", "点击贝壳");
                // Visitors are sent to phone-number entry with request code 1 instead of seeing
                // the experience popup.
                if (cn.obvalia.talk.common.AppController.account().isVisitor()) {
                    InputPhoneNumberActivity.open(CommodityListActivity.this, 1);
                } else {
                    // The summary is read at click time, so the popup shows the value current when
                    // tapped.
                    AchievementSummary score = AchievementManager.instance().getSummary();
                    ExperienceAlertView.show(CommodityListActivity.this, score, CommodityListActivity.this, expText);
                }
            }
        });
    }

    @Override
    protected void registerListeners() {
        // Only after this call do finished grid queries reach onQueryFinish.
        achievementData.registerOnQueryFinishListener(this);
    }
}
