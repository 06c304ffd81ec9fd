/*
 * Shows the screen reached when a Perusal's current node is finished. It displays the user's name
 * and avatar, the book cover, a row of nodes, and one action button whose job depends on whether
 * the current node's box is opened. The static starters put the Perusal, a day count and a route
 * flag into the Intent, and initData reads them back. When a current node exists, initData also
 * requests a finish config, whose reply may later fill the button text, listen URL and score.
 * While the box is closed, the button or a node click leads to an open-box flow; each success
 * swaps in the returned Perusal or marks the node opened, then reruns initViews. Leaving the
 * screen either routes to PerusalActivity or hands the Perusal back as the result.
 */
package com.alvevel.reading.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.net.ServerHelper;
import com.alvevel.business.util.openbox.ExpOpenBoxView;
import com.alvevel.business.util.openbox.OpenBoxManager;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.Perusal;
import com.alvevel.reading.book.model.PerusalItem;
import com.alvevel.reading.book.model.PerusalShareManager;
import com.alvevel.reading.profile.user.UserManager;
import com.obvalia.network.HttpTask;
import com.obvalia.analytics.Analytics;
import com.obvalia.social.SocialConfig;
import app.router2.Router;

import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.url.ShareUrl;
import cn.obvalia.talk.ui.utils.EventTracker;
import cn.cydevex.ui.TextViewHelper;
import cn.cydevex.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mNavBar and mRootView are not declared here and come from the ActivityChecker base, which also
 * declares the overridden setup hooks.
 */
public class PerusalFinalPageActivity extends ActivityChecker {

    /**
     * Registers the /perusal/end route under PerusalDetailActivity's name before launching.
     * FLAG_ACTIVITY_FORWARD_RESULT passes the caller's own pending result request on to this
     * activity, so the RESULT_OK set in onBackPressed reaches whoever started the caller for a
     * result. The extra keys must match the ones read in initData.
     */
    public static void start(Activity activity, Perusal perusal, int daycount, boolean openByRoute) {
        Router.getInstance().addPage(new Pair<>(PerusalDetailActivity.class.getName(), "/perusal/end"));

        Intent intent = new Intent(activity, PerusalFinalPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", daycount);
        intent.putExtra("open_by_route", openByRoute);
        activity.startActivity(intent);
    }

    /**
     * Uses the same extras as start but without FLAG_ACTIVITY_FORWARD_RESULT. The RESULT_OK Intent
     * from onBackPressed therefore comes back to activity itself under requestCode.
     */
    public static void startForResult(Activity activity, Perusal perusal, int daycount, boolean openByRoute, int requestCode) {
        Router.getInstance().addPage(new Pair<>(PerusalDetailActivity.class.getName(), "/perusal/end"));

        Intent intent = new Intent(activity, PerusalFinalPageActivity.class);
        intent.putExtra("extra_perusal", perusal);
        intent.putExtra("extra_daycount", daycount);
        intent.putExtra("open_by_route", openByRoute);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Replaced by the Perusal returned from a successful box opening, and handed back as the
     * result in onBackPressed.
     */
    private Perusal perusal;
    /**
     * The current node of perusal. initData reports failure when it is null, so the rest of the
     * class dereferences it without checks.
     */
    private PerusalItem node;
    private int dayCount;
    private boolean openByRoute;
    /**
     * These three fields are filled from the finish-config reply. optString yields an empty string
     * for a missing key, and the TextUtils.isEmpty checks treat that as no value.
     */
    private String actionText;
    private String listenUrl;
    private String score;

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_title_desc)
    TextView text_title_desc;
    @BindView(R.id.bookview)
    BookView bookview;
    @BindView(R.id.img_decoration)
    ImageView imgDecoration;
    @BindView(R.id.vg_perusal)
    PerusalNodeViewGroup vgPerusal;
    @BindView(R.id.text_action)
    TextView textAction;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.vg_container)
    View vgContainer;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_perusal_finish_page;
    }

    @Override
    protected boolean initData() {
        // Returns false if the Intent carries no Perusal, or if the Perusal has no current node.
        // The finish-config request is sent only when both are present.
        perusal = (Perusal) getIntent().getSerializableExtra("extra_perusal");
        if (perusal == null) {
            return false;
        }
        dayCount = getIntent().getIntExtra("extra_daycount", 0);
        openByRoute = getIntent().getBooleanExtra("open_by_route", false);

        node = perusal.getCurrentNode();
        if (node != null) {
            loadFinishConfig();
        }
        return node != null;
    }

    @Override
    protected void getViews() {

    }

    /**
     * Runs at setup and again after every successful box opening, so each step must be safe to
     * repeat on the same views.
     */
    @Override
    protected void initViews() {
        textName.setText(cn.obvalia.talk.model.AccountModel.getAccount().getName());
        textTitle.setText(getString(R.string.perusal_final_title_new));
        bookview.setBookCover(perusal.getCover());
        BookView.BookHintConfig config = new BookView.BookHintConfig();
        config.isVip = perusal.isVip();
        bookview.setBookHintConfig(config);
        vgPerusal.setStyleConfig(new PerusalNodeViewGroup.StyleConfig(
                Color.WHITE, ContextCompat.getColor(this, R.color.text_color_33)));
        // If there is a next perusal, its current index is set to -1 and its nodes are shown;
        // otherwise this perusal's own nodes are shown. The same -1 is passed as the second
        // setNodes argument.
        Perusal nextPerusal = perusal.getNextPerusal();
        if (nextPerusal != null) {
            nextPerusal.setCurrentIndex(-1);
        }
        vgPerusal.setNodes(nextPerusal != null ? nextPerusal.getNodes() : perusal.getNodes(), -1, true);
        // With the box closed, the button offers to open it. The dialog is posted to textAction so
        // that it appears after this setup pass has finished, not in the middle of it.
        if (node.isBoxOpened()) {
            textAction.setText(R.string.perusal_final_read_next);
        } else { // 提示去开宝箱
            textAction.setText(R.string.perusal_final_open_box);
            textAction.post(new Runnable() {
                @Override
                public void run() {
                    showOpenBoxDialog();
                }
            });
        }
        imgDecoration.setImageBitmap(AccountModel.getImageLoader().loadBitmap(this, R.drawable.persual_final_decoration));
        AccountModel.getImageLoader().loadCircleAvatar(AccountModel.getAccount().getAvatar(), imgAvator, R.drawable.default_avatar, Color.WHITE, DensityUtil.dpToPx(2, this));
        mNavBar.setLeftText(perusal.getName());

        updateLayout();

        // The finish-config reply may already be in when initViews reruns after a box opening. In
        // that case its text overrides the read-next label set above. The condition matches the
        // one in loadFinishConfig, so the label is right whichever of the two runs last.
        if (node.isBoxOpened() && !TextUtils.isEmpty(actionText)) {
            textAction.setText(actionText);
        }
    }

    /**
     * Chooses a portrait or landscape background. In landscape it centres the content in a column
     * of width screenHeight/1.6 by padding both sides equally. For example, width 1920 and height
     * 1080 give (1920 − 1080/1.6)/2 = (1920 − 675)/2 = 622 px on each side.
     */
    private void updateLayout() {
        int bgResId = !DensityUtil.isPortrait(this) ? R.drawable.perusal_final_land_bg : R.drawable.perusal_final_bg;
        mRootView.setBackgroundDrawable(new BitmapDrawable(AccountModel.getImageLoader().loadBitmap(this, bgResId)));
        if (DensityUtil.isPortrait(this)) {
            scrollView.setPadding(0, 0, 0, 0);
        } else {
            int paddingWidth = (int) ((DensityUtil.getScreenWidth(this) - DensityUtil.getScreenHeight(this) / 1.6f) / 2);
            scrollView.setPadding(paddingWidth, 0, paddingWidth, 0);
        }
        // The book width is set only after layout, because vgContainer.getWidth() is 0 until the
        // view is measured. It takes 40% of the container, so a 1000 px container gives a 400 px
        // book.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                bookview.setWidth((int) (vgContainer.getWidth() * 0.4f));
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies background, padding and book width for the new orientation. This is skipped
        // while mRootView is still null, that is, before the views exist.
        if (mRootView != null) {
            updateLayout();
        }
    }

    @Override
    protected void registerListeners() {
        vgPerusal.setOnNodeClickListener(new PerusalNodeViewGroup.OnNodeClickListener() {
            @Override
            public void onNodeClick(PerusalItem item) {
                // Only a node with index -1 whose box is still closed opens the dialog; clicks on
                // other nodes do nothing here.
                if (item.getIndex() == -1 && !item.isBoxOpened()) {
                    showOpenBoxDialog();
                }
            }
        });
    }

    @OnClick(R.id.text_action)
    public void onClickAction() {
        // With the box opened, a non-empty listenUrl that the Router manages to open takes
        // priority. Otherwise, including when Router.open returns false, the screen closes through
        // onBackPressed so that the result or route logic still runs. With the box closed, the
        // share-first flow starts instead of the direct dialog.
        if (node.isBoxOpened()) {
            if (!TextUtils.isEmpty(listenUrl) && Router.getInstance().open(this, listenUrl)) {
                EventTracker.track(this, "Intensive_Reading", "每日学结束页_点击申请试听按钮");
            } else {
                onBackPressed();
                EventTracker.track(this, "Intensive_Reading", "点击继续学习下一本");
            }
        } else {// 提示去开宝箱
            share();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened by route, this launches PerusalActivity with 0. Otherwise it returns the
        // possibly replaced perusal as RESULT_OK. The result must be set before
        // super.onBackPressed finishes the activity.
        if (openByRoute) {
            PerusalActivity.launchWithFrom(this, 0);
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_perusal", perusal);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Sends the book id and, on success, reads the ent object. A JSONException while building the
     * body is only printed, and the request is still sent. The score replaces the title
     * description only when it is non-empty. The custom button text applies only once the box is
     * opened.
     */
    private void loadFinishConfig() {
        JSONObject entparam = new JSONObject();
        try {
            entparam.put("bookid", perusal.getBookId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerHelper.post("/ugc/daltenix/perusal/finishconfig", entparam, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.result.success) {
                    JSONObject entObj = task.result.data.optJSONObject("ent");
                    if (entObj != null) {
                        actionText = entObj.optString("text");
                        listenUrl = entObj.optString("url");
                        score = entObj.optString("score");
                        if (!TextUtils.isEmpty(score)) {
                            TextViewHelper.setText(text_title_desc, score);
                        }
                        if (node.isBoxOpened() && !TextUtils.isEmpty(actionText)) {
                            textAction.setText(actionText);
                        }
                    }
                }
            }
        });
    }

    /**
     * ExpOpenBoxView.show may return null, in which case no analytics event or listener is
     * attached. A box click builds the share payload and calls shareAndOpenBox. On success the
     * reward is shown and the state refreshed; on failure the view is dismissed.
     */
    private void showOpenBoxDialog() {
        ExpOpenBoxView.Config config = new ExpOpenBoxView.Config(false);
        config.showButton = true;
        config.buttonText = getResources().getString(R.string.perusal_final_open_box);
        final ExpOpenBoxView openBox = ExpOpenBoxView.show(this, 2, config);
        if (openBox != null) {
            Analytics.onEvent(this, "Share_Event", "每日学结束页宝箱弹窗");
            openBox.setOnBoxClickListener(new ExpOpenBoxView.OnBoxClickListener() {
                @Override
                public void onBoxClick() {
                    EventTracker.track(PerusalFinalPageActivity.this, "Intensive_Reading", "点击炫耀一下开宝箱");
                    Analytics.onEvent(PerusalFinalPageActivity.this, "Share_Event", "每日学结束页打开宝箱按钮");

                    Map<String, Object> infos = new HashMap<>();
                    infos.put("level", perusal.getLevel());
                    infos.put("sequence", perusal.getSequence());
                    infos.put("nodeid", node.getNodeId());
                    // Arguments must match the placeholders of the kSharePerusal format in this
                    // order: node id, account id, level, sequence.
                    infos.put("key_share_url", String.format(ShareUrl.kSharePerusal.value(),
                            node.getNodeId(), cn.obvalia.talk.model.AccountModel.getAccount().getId(), perusal.getLevel(), perusal.getSequence()));
                    // The title string takes, in order: the day count, a VIP prefix or an empty
                    // string, the user name, the book title and the book count.
                    infos.put("key_share_title", getString(R.string.perusal_share_title,
                            dayCount, (com.alvevel.reading.profile.user.UserManager.getInstance().isVip() ? "星河VIP " : ""), cn.obvalia.talk.model.AccountModel.getAccount().getName(),
                            perusal.getBookTitle(), perusal.getBookCount()));
                    infos.put("key_share_msg", getString(R.string.perusal_share_msg));
                    infos.put("key_share_pic_url", perusal.getCover());
                    PerusalShareManager.shareAndOpenBox(PerusalFinalPageActivity.this, 5, new OpenBoxManager.OpenBoxCallback() {
                        @Override
                        public void onSuccess(String content, String title, Map infos) {
                            openBox.showReward(content, title);
                            // A returned Perusal that has a current node replaces both perusal and
                            // node; otherwise the existing node is only marked opened. initViews
                            // then reruns, and once node reports an opened box it shows the
                            // read-next label and posts no dialog.
                            Perusal perusalNew = (Perusal) infos.get("perusal");
                            if (perusalNew != null && perusalNew.getCurrentNode() != null) {
                                perusal = perusalNew;
                                node = perusal.getCurrentNode();
                            } else {
                                node.markBoxOpened();
                            }
                            initViews();
                        }

                        @Override
                        public void onFailure(String msg) {
                            openBox.dismiss();
                        }
                    }, infos);
                }
            });
        }
    }

    /**
     * Shares to the kWeiXinCircle channel with the same payload as showOpenBoxDialog, plus
     * study_days. The two tracking calls at the end run immediately, not after the share returns.
     */
    private void share() {
        Map<String, Object> infos = new HashMap<>();
        infos.put("level", perusal.getLevel());
        infos.put("sequence", perusal.getSequence());
        infos.put("nodeid", node.getNodeId());
        infos.put("key_share_url", String.format(ShareUrl.kSharePerusal.value(),
                node.getNodeId(), cn.obvalia.talk.model.AccountModel.getAccount().getId(), perusal.getLevel(), perusal.getSequence()));
        infos.put("key_share_title", getString(R.string.perusal_share_title,
                dayCount, (UserManager.getInstance().isVip() ? "星河VIP " : ""), AccountModel.getAccount().getName(),
                perusal.getBookTitle(), perusal.getBookCount()));
        infos.put("key_share_msg", getString(R.string.perusal_share_msg));
        infos.put("key_share_pic_url", perusal.getCover());
        infos.put("study_days", dayCount);
        PerusalShareManager.share(PerusalFinalPageActivity.this, SocialConfig.ShareChannel.kWeiXinCircle, "", new WebBridge.OnShareListener() {
            @Override
            public void onShareClick(SocialConfig.ShareChannel shareMedia) {

            }

            @Override
            public void onShareReturn(boolean success, SocialConfig.ShareChannel shareMedia) {
                // Runs whatever the success value, so the box dialog follows every share attempt
                // that returns.
                showOpenBoxAfterShare();
            }
        }, infos);
        EventTracker.track(this, "Intensive_Reading", "点击炫耀一下开宝箱");
        Analytics.onEvent(PerusalFinalPageActivity.this, "Share_Event", "每日学结束页打开宝箱按钮");
    }

    /**
     * Works like showOpenBoxDialog, but with no button text and no dialog analytics event. The
     * click calls openBox directly with only level, sequence, node id and share URL, since share()
     * already performed the share. Success and failure are handled the same way as in
     * showOpenBoxDialog.
     */
    private void showOpenBoxAfterShare() {
        ExpOpenBoxView.Config config = new ExpOpenBoxView.Config(false);
        config.showButton = true;
        final ExpOpenBoxView openBox = ExpOpenBoxView.show(this, 2, config);
        if (openBox != null) {
            openBox.setOnBoxClickListener(new ExpOpenBoxView.OnBoxClickListener() {
                @Override
                public void onBoxClick() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("level", perusal.getLevel());
                    params.put("sequence", perusal.getSequence());
                    params.put("nodeid", node.getNodeId());
                    params.put("key_share_url", String.format(ShareUrl.kSharePerusal.value(),
                            node.getNodeId(), cn.obvalia.talk.model.AccountModel.getAccount().getId(), perusal.getLevel(), perusal.getSequence()));
                    PerusalShareManager.openBox(5, params, new OpenBoxManager.OpenBoxCallback() {
                        @Override
                        public void onSuccess(String content, String title, Map params) {
                            openBox.showReward(content, title);
                            Perusal perusalNew = (Perusal) params.get("perusal");
                            if (perusalNew != null && perusalNew.getCurrentNode() != null) {
                                perusal = perusalNew;
                                node = perusal.getCurrentNode();
                            } else {
                                node.markBoxOpened();
                            }
                            initViews();
                        }

                        @Override
                        public void onFailure(String msg) {
                            openBox.dismiss();
                        }
                    });
                }
            });
        }
    }
}
