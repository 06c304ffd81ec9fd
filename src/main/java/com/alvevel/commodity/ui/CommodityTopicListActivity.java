/*
 * Shows a user's commodity collection, optionally narrowed to one topic, by hosting a
 * `CommodityFragment`. The fragment gets its piece bitmaps from the loader returned by
 * `getDataProvider`. `initData` reads the intent extras and creates the topic query whose
 * sold/total counts fill the title bar; `initViews` and `registerListeners` use that query. The
 * share button, the open-box guide and live experience updates only apply when the viewed user is
 * the logged-in one. Events drive refreshes: opening a box clears the piece cache, reloads the
 * fragment and runs the achievement check, and a successful exchange re-queries the counts.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.WebViewActivity;
import cn.cydevex.webview.WebViewFragment;

import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.notify.FunctionNotifyManager;
import com.alvevel.business.util.openbox.BoxOpenRequest.BoxEvent;
import com.obvalia.utils.EventMessage;

import app.net.BaseUrlLocator;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.ExchangeView;
import h.c.a.exchange.model.FlowerInfo;
import h.c.a.exchange.model.PieceInfo;
import commodity.exchange.ExchangeResult;
import app.growth.commodity.BoxStatusChecker;
import app.growth.commodity.CommodityTopicListQuery;
import app.growth.commodity.PieceBitmapLoader;
import app.platform.res.R;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.feature.query.ListQueryable;

import java.util.HashMap;
import java.util.Map;

public class CommodityTopicListActivity
		extends BaseActivity
		implements ListQueryable.OnQueryFinishedListener, CommodityFragment.QueryProvider {

	/**
	 * Assigned by the generated view binding class.
	 */
	@BindView(R.id.navBar)
	CommodityTitleView viewTitle;

	/**
	 * Whose collection is shown; `isSelf` compares it with the logged-in account.
	 */
	private long userId;
	/**
	 * 0 when started through `startForUser`.
	 */
	private long topicId;
	/**
	 * Read from the "from_tab" extra. It hides the back button, enables the experience click and
	 * suppresses the dialog refresh on configuration change.
	 */
	public boolean fromTab;
	/**
	 * Shared with the fragment through `getDataProvider`; cleared after a box is opened and
	 * released in `onDestroy`.
	 */
	private PieceBitmapLoader promptManager;
	private CommodityTopicListQuery topicLoader;
	// set when the achievement check finished while the activity was stopped
	private boolean achievementCheckPending;
	private ShareOpenBoxHelper achievementGuide = new ShareOpenBoxHelper();
	private CommodityFragment commodityFragment;
	/**
	 * Bottom padding applied to the root view, from the "blank_bottom_height" extra.
	 */
	private int blankBottomHeight;
	/**
	 * Starts true so the guide cannot open before the first `onResume`.
	 */
	private boolean paused = true;
	/**
	 * Reset on every pause so the guide may open once per resumed session.
	 */
	private boolean guideShown = false;

	/**
	 * Asks the achievement service for a result. If the activity is stopped when the service calls
	 * back, entry is deferred through `achievementCheckPending` and done in `onStart`.
	 */
	private void checkAchievement() {
		ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
		if (exchangeView != null) {
			exchangeView.onResult(0, 0, new ActionRouter() {
				@Override
				public void reset() {
					if (!isStoped()) {
						exchangeView.onEnter(CommodityTopicListActivity.this);
					} else {
						CommodityTopicListActivity.this.achievementCheckPending = true;
					}
				}

				@Override
				public boolean canHandle(String actionUrl) {
					return true;
				}
			});
		}
	}

	private void stopFragment() {
		commodityFragment.refreshAdapter();
	}

	/**
	 * Only for the user's own collection: fetches whether a box is open, enables the guide
	 * accordingly and tries to show it; failures are only reported.
	 */
	private void loadAchievementData() {
		if (!isSelf())
			return;

		BoxStatusChecker.requestBoxOpenState(new BoxStatusChecker.BoxStatusCallback() {
			@Override
			public void onOpenState(boolean hasOpenBox) {
				achievementGuide.setEnabled(hasOpenBox);
				showAchievementGuide();
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				ShareOpenBoxHelper.reportOpenFailure(errorCode, errorMessage);
			}
		});
	}

	private boolean isSelf() {
		return this.userId == AppHolder.getInstance().getAccount().getUserId();
	}

	public static void startForUser(Context context, long userId) {
		CommodityTopicListActivity.startForTopic(context, userId, 0);
	}

	/**
	 * The extra keys here must match those read in `initData`.
	 */
	public static void startForTopic(Context context, long userId, long topicId) {
		Intent intent = new Intent(context, CommodityTopicListActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("topic_id", topicId);
		context.startActivity(intent);

	}

	private void reloadFragment() {
		commodityFragment.forceRefresh();
	}

	private void startFragment() {
		commodityFragment.notifyAdapterChanged();
	}

	/**
	 * Three gates: own collection, activity resumed, and not yet shown since the last pause. Both
	 * the box-state callback and the delayed call after the first page load reach here, and
	 * `guideShown` lets only the first of them open the guide.
	 */
	private void showAchievementGuide(){
		if (!isSelf())
			return;

		if (paused || guideShown)
			return;

		guideShown = true;
		achievementGuide.openBox(this);
	}

	/**
	 * First asks the study-info service for the current user's progress. Once it calls back,
	 * builds a `study_days` extra from that amount and requests an "achievement" share on the
	 * `kWeiXinCircle` channel, reporting only successful shares.
	 */
	private void share() {
		ReportUtils.reportTagged(this, "My_Collection", "点击炫耀一下_学习记录");
		final PieceInfo pieceInfo = (PieceInfo) ServiceLocator.getService("/profile/study_info/get");
		if (pieceInfo == null)
			return;

		pieceInfo.setProgress(AppHolder.getInstance().getAccount().getUserId(), new ActionRouter() {
			@Override
			public boolean canHandle(String actionUrl) {
				return false;
			}

			@Override
			public void reset() {
				Map<String, Object> extra = new HashMap<>();
				extra.put("study_days", pieceInfo.getAmount(AppHolder.getInstance().getAccount().getUserId()));
				ShareOpenBoxHelper.requestShareInfo(
						CommodityTopicListActivity.this, ShareConfig.ShareChannel.kWeiXinCircle, "achievement", new WebBridge.ShareCallback() {
							@Override
							public void onShareStart(ShareConfig.ShareChannel channel) {

							}

							@Override
							public void onShareResult(boolean isSuccess, ShareConfig.ShareChannel channel) {
								if (isSuccess) {
									ReportUtils.reportTagged(CommodityTopicListActivity.this, "My_Collection", "分享成功_学习记录");
								}
							}
						},
						extra
				);
			}
		});
	}

	/**
	 * Only the first page matters: it schedules the guide 800 ms later and updates the title
	 * counts. For another user's collection it sets the experience value once here, since the live
	 * observer is registered only for the user's own.
	 */
	@Override
	public void onFinished(boolean isFirstPage, boolean hasMore, String errorMesasge) {
		if (!isFirstPage)
			return;

		viewTitle.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAchievementGuide();
			}
		},800);
		viewTitle.setAchievementCount(true, topicLoader.getSellCount(), topicLoader.getTotalCount());
		if (!isSelf()) {
			FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
			if (flowerInfo != null)
				viewTitle.setExp(flowerInfo.getDuration());
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_commodity_topic_list;
	}

	/**
	 * Refreshes fragment columns, then looks for the exchange alert in the parent activity when
	 * embedded, otherwise in this one; nothing is shown if the view is absent.
	 */
	public void showExchangeDialog() {
		commodityFragment.refreshColumns();
		Activity activity = (getParent() != null) ? getParent() : this;
		BuyCommodityAlert alert = activity.findViewById(R.id.vgExchangeDlg);
		if (alert != null) {
			alert.show(activity);
		}
	}

	/**
	 * Missing extras default to 0 or false, so a missing "userId" makes `userId` 0. The topic
	 * query starts loading immediately.
	 */
	@Override
	protected boolean initData() {
		ReportUtils.reportTagged(this, "My_Collection", "页面进入");
		Intent data = getIntent();
		this.userId = data.getLongExtra("userId", 0);
		this.topicId = data.getLongExtra("topic_id", 0);
		this.blankBottomHeight = data.getIntExtra("blank_bottom_height", 0);
		fromTab = getIntent().getBooleanExtra("from_tab", false);
		this.topicLoader = new CommodityTopicListQuery(this.userId);
		this.topicLoader.refresh();
		promptManager = new PieceBitmapLoader();

		return true;
	}

	@Override
	protected void getViews() {

	}

	@Override
	protected void initViews() {

		// The fragment comes from the layout; topic and user ids reach it through its arguments
		// bundle.
		commodityFragment = (CommodityFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_commodity);
		commodityFragment.onSelectedChanged(fromTab);
		commodityFragment.setTitleView(viewTitle);
		Bundle bundle = new Bundle();
		bundle.putLong("topic_id", topicId);
		bundle.putLong("uid", userId);
		commodityFragment.setArguments(bundle);

		mRootView.setPadding(0, 0, 0, blankBottomHeight);

		viewTitle.setBackVisible(!fromTab, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The `false` flag marks counts set before the first page has loaded; `onFinished` passes
		// `true`.
		viewTitle.setAchievementCount(false, topicLoader.getSellCount(), topicLoader.getTotalCount());
		setSmartPadding(viewTitle);
	}

	@Override
	protected boolean isHomePage() {
		return getIntent().getBooleanExtra("from_tab", false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the standalone page re-shows the exchange dialog here.
		if (!fromTab) {
			showExchangeDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		promptManager.requestRelease();
	}

	@Override
	public void onEventMainThread(EventMessage compositeID) {
		super.onEventMainThread(compositeID);
		// Dispatches by event type: screen change re-shows the dialog, box opening clears cached
		// pieces and reloads, and exchange success re-queries the counts.
		if (compositeID.getEventType() == AppEvent.SCREEN_CONFIG_CHANGE) {
			showExchangeDialog();
		} else if (compositeID.getEventType() == BoxEvent.OpenBox) {
			promptManager.requestClear();
			reloadFragment();
			checkAchievement();
		} else if (compositeID.getEventType() == ExchangeResult.ExchangeSuc) {
			topicLoader.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Blocks the guide until the next resume and allows it to open again then.
		paused = true;
		guideShown = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows 0 experience when the profile service is unavailable.
		if (isSelf()) {
			loadAchievementData();
			FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
			viewTitle.setExp((flowerInfo != null) ? flowerInfo.getDuration() : 0);
		}
		FunctionNotifyManager.getInstance().markUpdated("achievebox");
		// Cleared only after the self-only setup above; `showAchievementGuide` stays blocked until
		// this point.
		paused = false;
		ReportUtils.reportTagged(this, "Main_Page_View", "进入成就页");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with `stopFragment` in `onStop`.
		startFragment();
		// Completes an achievement check whose callback arrived while the activity was stopped.
		if (achievementCheckPending) {
			ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
			if (exchangeView != null) {
				exchangeView.onEnter(this);
			}
			achievementCheckPending = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopFragment();
	}

	@Override
	public PieceBitmapLoader getDataProvider() {
		return promptManager;
	}

	@Override
	protected void registerListeners() {
		viewTitle.setShareVisible(isSelf(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		topicLoader.registerOnQueryFinishListener(this);

		if (fromTab) {
			// The experience area opens the rank page, with a question-mark button linking to the
			// rules page. Both use the configured API host, or a fixed fallback host when no
			// base-URL service exists.
			viewTitle.setExpClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseUrlLocator.BaseUrlService baseUrlService = BaseUrlLocator.getService();
					WebViewFragment.ActionButton actionButton =
							new WebViewFragment.ActionButton(R.drawable.commodity_icon_nav_question,
									((baseUrlService == null) ? "www.app.example" : baseUrlService.getApiHost())
									+ "/klian/web/dist/daltenix/integration_rule.html");
					WebViewActivity.startWithOptions(CommodityTopicListActivity.this,
							((baseUrlService != null) ? baseUrlService.getApiHost() : "www.app.example")
									+ "/klian/web/dist/daltenix/rank/shell_rank.html",
							"", true, actionButton, null, 0);
				}
			});
		}

		if (isSelf()) {
			final FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
			if (flowerInfo != null) {
				// The observer is tied to this activity's lifecycle and updates experience
				// whenever the profile data changes.
				flowerInfo.observe(this, new Observer<Object>() {
					@Override
					public void onChanged(@Nullable Object o) {
						if (isSelf()) {
							viewTitle.setExp(flowerInfo.getDuration());
						}
					}
				});
			}
		}
	}
}
