/*
 * Shows the end page of a perusal after its day's study, then lets the user open a reward box or
 * move on. initData reads the Perusal and optional reward data from the Intent and starts
 * requestFinishConfig, whose response fills finishText, finishUrl, score and shareInfo, or sets
 * shareInfoMissing. refreshViews draws one of two states from node.isFinished(): the finished
 * style or the open-box style. An unfinished node opens a box directly when shareInfoMissing, or
 * by sharing first when shareInfo exists. A successful opening either adopts the returned Perusal
 * or marks the node finished, then redraws. The share button asks ShareViewModel for share data,
 * and the observer registered in onCreate turns that data into a share card.
 */
package com.obvalia.daltenix.perusal.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareInfo;
import com.alvevel.business.share.ShareLauncher;
import com.alvevel.business.share.ShareParams;
import com.alvevel.business.share.ShareViewModel;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.share.card.ShareCardTracker;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.util.openbox.BoxOpenRequest;
import com.alvevel.business.util.openbox.ExpOpenBoxView;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.BookView;
import com.obvalia.daltenix.perusal.OpenBoxReward;
import com.obvalia.daltenix.perusal.api.OpenBoxRequester;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.perusal.model.PerusalNode;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.chat.message.MessageType;
import app.net.ApiClient;
import app.util.DeviceUtils;
import app.util.NavBarUtils;
import app.widget.HtmlImageText;

import com.obvalia.network.HttpTask;

import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PerusalFinalPageActivity extends BaseActivity {

    private String shareReturnPage = "Competition_share_return_page";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.view_bg)
    View viewBg;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_desc)
    TextView textDesc;
    @BindView(R.id.bookView)
    BookView bookview;
    @BindView(R.id.vg_perusal)
    PerusalNodeViewGroup vgPerusal;
    @BindView(R.id.text_action)
    TextView textAction;
    @BindView(R.id.text_action_finish)
    TextView textFinish;
    private ImageView shareButton;
    @BindView(R.id.starView)
    PerusalStarView starView;

    /**
     * True when the page was reached through a route; onBackPressed then opens the entry page
     * instead of returning a result.
     */
    private boolean openByRoute;
    private Perusal perusal;
    private PerusalNode node;
    private String finishText;
    private String finishUrl;
    /**
     * Stays null until the finish-config response holds a parsable "shareinfo" object.
     */
    private ShareParams shareInfo;
    /**
     * Set to true when the request fails, when "ent" is absent, or when shareinfo parses to null.
     * While the request is pending, both this and shareInfo are unset, so an unfinished node's
     * action button does nothing yet.
     */
    private boolean shareInfoMissing;
    /**
     * Server text that, when non-empty, is rendered as HTML into textDesc in place of the default
     * description.
     */
    private String score;

    private ShareViewModel shareViewModel;
    /**
     * answerId, subjectSum and totalTime come from the reward extras and only feed showShareCard;
     * a subjectSum of 0 selects the fixed share text.
     */
    private long answerId = 0L;
    private int subjectSum = 0;
    private String totalTime = "";

    /**
     * The reward maps onto three extras: rewardType becomes "subjectSum", label becomes
     * "totalTime" and rewardId becomes "answerid". With a null reward, initData reads 0, null and
     * 0 instead.
     */
    public static void startForResult(Activity activity, Perusal perusal, int dayCount, boolean openByRoute, int requestCode, OpenBoxReward reward) {
        Router.getInstance().addPageRoute(new Pair<>(PerusalDetailActivity.class.getName(), "/perusal/end"));
        Intent intent = new Intent(activity, PerusalFinalPageActivity.class);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", dayCount);
        intent.putExtra("open_by_route", openByRoute);
        if (reward != null) {
            intent.putExtra("subjectSum", reward.rewardType);
            intent.putExtra("totalTime", reward.label);
            intent.putExtra("answerid", reward.rewardId);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike startForResult, this uses FLAG_ACTIVITY_FORWARD_RESULT, so the result set in
     * onBackPressed goes to whatever started the calling activity for a result.
     */
    public static void start(Activity activity, Perusal perusal, int dayCount, boolean openByRoute, OpenBoxReward reward) {
        Router.getInstance().addPageRoute(new Pair<>(PerusalDetailActivity.class.getName(), "/perusal/end"));
        Intent intent = new Intent(activity, PerusalFinalPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", dayCount);
        intent.putExtra("open_by_route", openByRoute);
        if (reward != null) {
            intent.putExtra("subjectSum", reward.rewardType);
            intent.putExtra("totalTime", reward.label);
            intent.putExtra("answerid", reward.rewardId);
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_perusal_finish_page;
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        perusal = (Perusal) intent.getSerializableExtra("extra_perusal");
        if (perusal == null) {
            return false;
        }

        subjectSum = intent.getIntExtra("subjectSum", 0);
        // getStringExtra gives null when no reward was passed, which replaces the "" default.
        totalTime = intent.getStringExtra("totalTime");
        answerId = intent.getLongExtra("answerid", 0L);

        getIntent().getIntExtra("extra_daycount", 0);
        openByRoute = getIntent().getBooleanExtra("open_by_route", false);
        node = perusal.getCurrentNode();
        if (node != null) {
            // 完成书
            requestFinishConfig();
        }
        return null != node;
    }

    @Override
    protected void getViews() {

    }

    /**
     * Called from initViews and again after each successful box opening, so every style and text
     * here is derived from the current perusal and node.
     */
    private void refreshViews() {
        textName.setText(AppHolder.getInstance().getAccount().getName());
        textDesc.setText(getString(StringResources.perusal_final_title_new));
        bookview.setBookCover(perusal.getBookCover());
        BookView.BookHintConfig bookConfig = new BookView.BookHintConfig();
        bookConfig.isVip = perusal.isVip();
        bookview.setBookHintConfig(bookConfig);

        vgPerusal.setStyleConfig(new PerusalNodeViewGroup.NodeStyleConfig(Color.parseColor("#FFFCEB9C"), Color.parseColor("#FF999999")));
        // When a next perusal exists, the node row shows its nodes with progress reset to -1
        // rather than this perusal's nodes.
        Perusal next = this.perusal.getNextPerusal();
        if (next != null) {
            // 重新设置进度，不显示下一层任何Node
            next.setProgress(-1);
        }
        vgPerusal.setData((null == next ? perusal : next).getNodes(), -1, true);

        // Chooses between the two button states: finished shows "read next" with the finished
        // style, and unfinished shows "open box" with the orange solid button.
        if (node.isFinished()) {
            setFinishedStyle();
            textAction.setText(StringResources.perusal_final_read_next);
        } else {
            setupOpenBoxButton();
            textAction.setText(StringResources.perusal_final_open_box);
        }

        AppHolder.getInstance().getImageLoader().loadAvatar(AppHolder.getInstance().getAccount().getAvatarUrl(),
                imgAvatar, DrawableIds.default_avatar, -1, DeviceUtils.dpToPx(3.0f, this));
        textTitle.setText(perusal.getTitle());

        // The finish-config response may arrive before or after this runs, so its finishText is
        // applied both here and in requestFinishConfig; whichever runs last leaves the text set.
        if (node.isFinished() && !TextUtils.isEmpty(finishText)) {
            setFinishedStyle();
            textAction.setText(finishText);
        }

        imgBg.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(this, DrawableIds.daltenix_end_bg));

        adjustLayoutForOrientation(getResources().getConfiguration().orientation);

        // Every node of type 2 sets the star view's visibility from its score, so with several
        // such nodes the last one decides.
        for (PerusalNode perusalNode : perusal.getNodes()) {
            if (perusalNode.getType() == 2) {
                if (perusalNode.getScore() >= 0) {
                    starView.setVisibility(View.VISIBLE);
                    starView.setStarCount(perusal.getStarCount());
                } else {
                    starView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Only tablets are adjusted. In portrait, the background takes 70% width at 335:512 and the
     * image takes full width. In landscape, the background takes 30% width at 335:560 and the
     * image takes 40%.
     */
    private void adjustLayoutForOrientation(int orientation) {
        if (DeviceUtils.isTablet(this)) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
                layoutParams.matchConstraintPercentWidth = 0.7f;
                ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth = 1f;
                layoutParams.dimensionRatio = "335:512";
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
                layoutParams.matchConstraintPercentWidth = 0.3f;
                ((ConstraintLayout.LayoutParams) imgBg.getLayoutParams()).matchConstraintPercentWidth = 0.4f;
                layoutParams.dimensionRatio = "335:560";
            }
        }
    }

    /**
     * Unfinished state. On phones, the card is widened to 90% at ratio 335:471, the finish button
     * is hidden, and the action button becomes a solid orange pill with a 24dp radius.
     */
    private void setupOpenBoxButton() {
        textFinish.setVisibility(View.GONE);
        if (!DeviceUtils.isTablet(this)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
            layoutParams.matchConstraintPercentWidth = 0.9f;
            layoutParams.dimensionRatio = "335:471";

            viewBg.setLayoutParams(layoutParams);
        }

        int radius = DeviceUtils.dpToPx(24.0f, this);
        textAction.setBackgroundDrawable(DrawableFactory.createRoundedDrawable(radius, "#FFFF9B37"));
        textAction.setTextColor(Color.WHITE);
    }

    /**
     * Does nothing without shareInfo. A successful share opens the plain box dialog through
     * showOpenBox, not the share-based request, and both report events are sent whether or not the
     * share succeeds.
     */
    private void share() {
        if (null == shareInfo) {
            return;
        }
        ShareLauncher.dispatchShare(PerusalFinalPageActivity.this, shareInfo, new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                if (success) {
                    showOpenBox();
                }
            }
        });
        ReportUtils.reportTagged(this, "Intensive_Reading", "点击炫耀一下开宝箱");
        ReportUtils.reportTagged(this, "Share_Event", "每日学结束页打开宝箱按钮");
    }

    @Override
    protected void initViews() {
        refreshViews();

        bookview.setNormalCorner(16);

        // The share button has no field binding, so it is looked up here. Its click sends the
        // "read_book_pk" JSON to the view model, and the reply arrives in the observer set up in
        // onCreate.
        shareButton = (ImageView) findViewById(ViewIds.img_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCardTracker.trackDsResultShare();
                JSONObject shareJson = buildReadBookPkJson();
                if (shareJson != null) {
                    shareViewModel.requestShareInfo(shareJson);
                }
            }
        });

        NavBarUtils.fitNotch(this, shareButton);
        NavBarUtils.fitNotch(this, imgBack);
        NavBarUtils.fitNotch(this, textTitle);

        // Reports the page entry tagged with the book id.
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(perusal.getBookId()));
        ReportUtils.reportWithParams(this, "绘本_英文绘本_每日学_闯_结束页", "页面进入", params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view model and its observer are set up before super.onCreate. A share card opens
        // only when the reply and its info object are both non-null.
        shareViewModel = ViewModelProviders.of(PerusalFinalPageActivity.this).get(ShareViewModel.class);
        shareViewModel.getShareInfo().observe(PerusalFinalPageActivity.this, new Observer<ShareInfo>() {
            @Override
            public void onChanged(ShareInfo shareInfo) {
                if (shareInfo != null && shareInfo.getInfoObject() != null ) {
                    showShareCard(shareInfo.getInfoObject());
                }
            }
        });
        super.onCreate(savedInstanceState);
    }

    /**
     * When not opened by route, returns the current perusal, which a box opening may have
     * replaced, so the caller can see the updated progress.
     */
    @Override
    public void onBackPressed() {
        if (openByRoute) {
            PerusalActivity.startFromEntry(this, 0);
        } else {
            Intent data = new Intent();
            data.putExtra("extra_perusal", perusal);
            setResult(Activity.RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @OnClick
    public void onFinish() {
        finish();
    }

    @OnClick
    public void onClickAction() {
        if (node.isFinished()) {
            if (!TextUtils.isEmpty(finishUrl) && Router.getInstance().route(this, finishUrl)) {
                ReportUtils.reportTagged(this, "Intensive_Reading", "每日学结束页_点击申请试听按钮");
                return;
            }
            onBackPressed();
            ReportUtils.reportTagged(this, "Intensive_Reading", "点击继续学习下一本");
        } else {
            if (shareInfoMissing) {
                showOpenBox();
            } else if (shareInfo != null) {
                share();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // textTitle is checked first because the view fields may not be bound yet when a
        // configuration change arrives.
        if (null != textTitle) {
            adjustLayoutForOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void registerListeners() {
        // Only an unfinished node of type -1 reacts. Without share info it opens the box directly;
        // otherwise showShareOpenBox runs, which returns quietly if shareInfo is still null.
        vgPerusal.setOnNodeClickListener(new PerusalNodeViewGroup.OnNodeClickListener() {
            @Override
            public void onNodeClick(PerusalNode node) {
                if (node.getType() == -1 && !node.isFinished()) {
                    if (shareInfoMissing) {
                        showOpenBox();
                    } else {
                        showShareOpenBox();
                    }
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(PerusalFinalPageActivity.this);
                // Skips the back action if the activity is already destroyed, so a late tap cannot
                // set a result or start the entry page.
                if (!isDestroy()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Posts the book id to the finish-config endpoint. A failed put only logs, and the request is
     * still sent.
     */
    private void requestFinishConfig() {
        JSONObject data = new JSONObject();
        try {
            data.put("bookid", perusal.getBookId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.request("/ugc/daltenix/perusal/finishconfig", data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (httpTask.response.success) {
                    JSONObject ent = httpTask.response.data.optJSONObject("ent");
                    if (null != ent) {
                        finishText = ent.optString("text");
                        finishUrl = ent.optString("url");
                        score = ent.optString("score");

                        // A missing shareinfo object is parsed as an empty string; a null result
                        // from JsonUtil marks share info as missing.
                        JSONObject shareInfoJson = ent.optJSONObject("shareinfo");
                        shareInfo = JsonUtil.parse(null == shareInfoJson ? "" : shareInfoJson.toString(), ShareParams.class);
                        if (null == shareInfo) {
                            shareInfoMissing = true;
                        } else {
                            // The share box dialog is queued on textAction's handler and skipped
                            // if the activity has been destroyed by then or the node has already
                            // finished.
                            textAction.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (BaseActivity.isDestroy(PerusalFinalPageActivity.this)) {
                                        return;
                                    }

                                    if (null != node && !node.isFinished()) {
                                        showShareOpenBox();
                                    }
                                }
                            });
                        }

                        if (!TextUtils.isEmpty(score)) {
                            HtmlImageText.setHtmlText(textDesc, score);
                        }

                        if (node.isFinished() && !TextUtils.isEmpty(finishText)) {
                            setFinishedStyle();
                            textAction.setText(finishText);
                        }
                    } else {
                        shareInfoMissing = true;
                    }
                } else {
                    shareInfoMissing = true;
                }
            }
        });
    }

    /**
     * Finished state. On phones, the card is widened to 90% at ratio 335:540. The finish button
     * appears as the solid orange pill, and the action button becomes a pale orange pill with
     * orange text.
     */
    private void setFinishedStyle() {
        if (!DeviceUtils.isTablet(this)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBg.getLayoutParams();
            layoutParams.matchConstraintPercentWidth = 0.9f;
            layoutParams.dimensionRatio = "335:540";

            viewBg.setLayoutParams(layoutParams);
        }

        textFinish.setVisibility(View.VISIBLE);
        int radius = DeviceUtils.dpToPx(24.0f, this);
        textAction.setBackgroundDrawable(DrawableFactory.createRoundedDrawable(radius, "#19FF9B37"));
        textAction.setTextColor(Color.parseColor("#FFFF9B37"));

        textFinish.setBackgroundDrawable(DrawableFactory.createRoundedDrawable(radius, "#FFFF9B37"));
        textFinish.setTextColor(Color.WHITE);
    }

    /**
     * Returns null only when a put throws, in which case the share button click sends no request.
     */
    private JSONObject buildReadBookPkJson() {
        try {
            JSONObject readBookPkJson = new JSONObject();
            readBookPkJson.put("scene", "read_book_pk");
            readBookPkJson.put("book_id", perusal.getBookId());
            return readBookPkJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With subjectSum 0 the content is a fixed line. Otherwise the perusal_share_card string is
     * formatted with subjectSum and totalTime; for example, 12 and "05:30" fill its two arguments
     * in that order. The server's share result is nested under "result".
     */
    private void showShareCard(JSONObject data) {
        try {
            JSONObject shareData = new JSONObject();
            shareData.put("content", subjectSum == 0 ? "词汇量更上一层楼" : String.format(getResources().getString(StringResources.perusal_share_card), subjectSum, totalTime));
            shareData.put("answer_id", answerId);
            shareData.put("book_id", perusal.getBookId());
            shareData.put("result", data);
            CardClassShareActivity.launch(this, new ShareEntry(MessageType.kReadingShareCardMsg, shareData.toString()), false, "read_book_pk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs shareInfo, and returns early if it is null or the dialog cannot be shown. A box click
     * sends level, sequence and node id with shareInfo through openBoxAfterShare.
     */
    private void showShareOpenBox() {
        if (null == shareInfo) {
            return;
        }

        ExpOpenBoxView.OpenBoxConfig config = new ExpOpenBoxView.OpenBoxConfig(false);
        config.canDismiss = true;
        config.text = getResources().getString(StringResources.perusal_final_open_box);
        ExpOpenBoxView openBoxView = ExpOpenBoxView.showIn(this, 2, config);
        if (null == openBoxView) {
            return;
        }

        ReportUtils.reportTagged(this, "Share_Event", "每日学结束页宝箱弹窗");

        openBoxView.setOnBoxClickListener(new ExpOpenBoxView.BoxClickListener() {
            @Override
            public void onBoxClick() {
                ReportUtils.reportTagged(PerusalFinalPageActivity.this, "Intensive_Reading", "点击炫耀一下开宝箱");
                ReportUtils.reportTagged(PerusalFinalPageActivity.this, "Share_Event", "每日学结束页打开宝箱按钮");
                JSONObject extra = new JSONObject();
                try {
                    extra.put("level", perusal.getLevel());
                    extra.put("sequence", perusal.getSequence());
                    extra.put("nodeid", node.getNodeId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On success, the box animates with an ad. If the reply's map carries a Perusal
                // with a current node, that perusal replaces this one; otherwise the current node
                // is marked finished. refreshViews then switches to the state that matches. On
                // error, the dialog is dismissed.
                OpenBoxRequester.openBoxAfterShare(PerusalFinalPageActivity.this, 5,
                        extra, shareInfo, new BoxOpenRequest.BoxOpenCallback() {
                            @Override
                            public void onSuccess(String openUnitName, String openUnitOid, Map extra) {
                                openBoxView.openBoxWithAd(openUnitName, openUnitOid, false);
                                Perusal newPerusal = (Perusal) extra.get("perusal");
                                if (null != newPerusal && null != newPerusal.getCurrentNode()) {
                                    perusal = newPerusal;
                                    node = perusal.getCurrentNode();
                                } else {
                                    node.markFinished();
                                }
                                refreshViews();
                            }

                            @Override
                            public void onError(String reason) {
                                openBoxView.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Same flow as showShareOpenBox, but without share info, dialog text or reports, and it calls
     * requestOpenBox and the plain openBox animation.
     */
    private void showOpenBox() {
        ExpOpenBoxView.OpenBoxConfig config = new ExpOpenBoxView.OpenBoxConfig(false);
        config.canDismiss = true;
        ExpOpenBoxView openBoxView = ExpOpenBoxView.showIn(this, 2, config);
        if (null == openBoxView) {
            return;
        }

        openBoxView.setOnBoxClickListener(new ExpOpenBoxView.BoxClickListener() {
            @Override
            public void onBoxClick() {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("level", perusal.getLevel());
                    extra.put("sequence", perusal.getSequence());
                    extra.put("nodeid", node.getNodeId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                OpenBoxRequester.requestOpenBox(PerusalFinalPageActivity.this, 5,
                        extra, new BoxOpenRequest.BoxOpenCallback() {
                            @Override
                            public void onSuccess(String openUnitName, String openUnitOid, Map extra) {
                                openBoxView.openBox(openUnitName, openUnitOid);
                                Perusal newPerusal = (Perusal) extra.get("perusal");
                                if (null != newPerusal && null != newPerusal.getCurrentNode()) {
                                    perusal = newPerusal;
                                    node = perusal.getCurrentNode();
                                } else {
                                    node.markFinished();
                                }
                                refreshViews();
                            }

                            @Override
                            public void onError(String reason) {
                                openBoxView.dismiss();
                            }
                        });
            }
        });
    }
}
