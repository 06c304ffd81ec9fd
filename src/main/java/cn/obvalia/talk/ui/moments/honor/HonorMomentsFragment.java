/*
 * Shows a paged list of moments for one honor activity and filter, with a create button that opens
 * a bottom sheet of publish options. onViewCreated reads the activity and filter ids from the
 * arguments, requests an optional extra entry for the sheet, builds the HonorMomentsList and
 * MomentsAdapter, starts the query, then registers on the EventBus. Events drive the rest: an
 * edited podcast is merged into the list and the global follow set, and a created or deleted
 * podcast marks the list for a reload on the next onResume. A created podcast also triggers, 1500
 * ms later, a publish toast and, if the fragment is still visible, a share offer. Sharing goes
 * through either a composed poster image or a web page, and a successful share calls
 * MomentsApi.fetchLiveShareInfo.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.ui.dialog.PodcastShareDialog;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.model.HonorMomentsList;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.pgc.MomentsExtraModel;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.image.compress.ImageComposer;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import app.core.AppGlobals;
import app.feature.query.ListQueryable;
import common.biz.main.ui.moments.share.ShareHelper;
import analytics.report.AnalyticsReporter;
import analytics.report.JsonMap;
import app.router2.Router;
import app.util.ContextUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the query-finished listener for the list and the click listener for the create button;
 * its action-sheet item callback does nothing.
 */
public class HonorMomentsFragment extends Fragment
    implements ListQueryable.OnQueryFinishedListener, View.OnClickListener, XCActionSheet.ItemClickListener {

  private ImageView createButton;

  private QueryListView listView;
  /**
   * Nothing in this class reassigns it, so adjustButtonMargin always sets the bottom margin to
   * 64dp in pixels minus one.
   */
  private int baseBottomMargin = -1;

  /**
   * Read from the key_activity argument in onViewCreated, and 0 when there are no arguments; it
   * also keys the label lookup in honorMomentsList.
   */
  protected int activityId;
  private int filterId;
  MomentsAdapter adapter;
  HonorMomentsList honorMomentsList;
  /**
   * Set by create and delete events and consumed by onResume, so several events before one resume
   * cause a single reload.
   */
  private boolean needRefresh;

  /**
   * Holds the host activity from onAttach until onDetach clears it; showPublishToast checks it, so
   * a delayed toast that runs after detach is skipped.
   */
  private Context context;

  /**
   * Bound to the thread that creates the fragment; it only delays the post-publish share offer.
   */
  private Handler handler = new Handler();

  /**
   * Skipped once the activity is destroyed. The cast requires the button to sit directly in a
   * ConstraintLayout, and the params are changed in place from onCreateView, before the view is
   * attached.
   */
  private void adjustButtonMargin() {
    if (!BaseActivity.isDestroy(getActivity())) {
      ImageView button = createButton;
      if (button != null) {
        ((ConstraintLayout.LayoutParams) button.getLayoutParams()).bottomMargin =
            baseBottomMargin + DisplayUtils.dpToPx(64.0f, getActivity());
      }
    }
  }

  /**
   * The podcast reaches PodcastShareDialog through the post_card_key argument, which is why
   * Podcast must be Serializable.
   */
  private void showCreatePodcastDialog(Podcast podcast) {
    PodcastShareDialog dialog = new PodcastShareDialog();
    Bundle bundle = new Bundle();
    bundle.putSerializable("post_card_key", podcast);
    dialog.setArguments(bundle);
    dialog.showAllowingLoss(getActivity().getSupportFragmentManager(),
        "showCreatePodcastDlg");
  }

  /**
   * Written by the compose success callback in sharePoster and read by shareImage. It is shared
   * across calls, so each new compose overwrites it.
   */
  private String posterPath;
  /**
   * Centered dialog at 80% of width and height that neither back nor an outside touch can cancel;
   * it closes only through its close view or after one of its two share paths, link or poster, is
   * chosen.
   */
  private void showShareDialog(Podcast podcast) {

    BYDialogFragment.Builder builder = new BYDialogFragment.Builder(getContext());
    builder.setLayoutRes(R.layout.layout_share_dialog_pengpeng);
    builder.setWidthPercent(0.8f);
    builder.setHeightPercent(0.8f);
    builder.setGravity(Gravity.CENTER);
    builder.setDimAmount(0.4f);
    builder.setCancelable(false);
    builder.setCanceledOnTouchOutside(false);
    builder.setChildViewListener(new DialogHost.ChildViewListener() {

          @Override
          public void onBuildChildView(DialogHost dialog, View view, int layoutRes) {

            ImageView avatar = view.findViewById(R.id.imvAvatar);
            ImageView close = view.findViewById(R.id.imvClose);
            TextView wxFriends = view.findViewById(R.id.txvWechatFriends);
            TextView poster = view.findViewById(R.id.txv_mini_program);

            close.setOnClickListener(v -> dialog.dismiss());

            avatar.setImageResource(R.drawable.icon_pengpeng_share);

            wxFriends.setOnClickListener(v -> {
              shareWebPage(podcast);

              dialog.dismiss();
            });

            poster.setOnClickListener(v -> {
                ReportUtils.reportEvent(context, "share_post", "点击分享海报");
                sharePoster(podcast);
                dialog.dismiss();
            });

          }
        });
    builder.setShowListener(dialog -> Logger.info("yyyy:onDialogShow"));
    builder.setDismissListener(dialog -> Logger.info("yyyy:onDismiss"));

    builder.build();

  }


  /**
   * Composes the bottom view of a fresh CustomPosterLayout onto the podcast's local picture. On
   * success the path goes to shareImage; on failure a toast is shown and the link share runs
   * instead, so a share is still offered. The progress HUD shown first is dismissed on both
   * outcomes.
   */
  private void sharePoster(Podcast podcast) {
    if (getActivity() != null) {
      XCProgressHUD.show(getActivity());
    }

    if (getActivity() != null) {
      CustomPosterLayout layout = new CustomPosterLayout(getActivity());

      ImageComposer.ComposerBuilder composerBuilder = new ImageComposer.ComposerBuilder(getActivity());

      composerBuilder.setCallback(new ImageComposer.ComposeCallback() {
        @Override
        public void onFail() {
          ToastManager.showLongToast("海报生成失败，已为您切换至链接分享");
          if (getActivity() != null) {
            XCProgressHUD.dismiss(getActivity());
          }
          shareWebPage(podcast);

        }

        @Override
        public void onSuccess(String path) {
          posterPath = path;
          if (getActivity() != null) {
            XCProgressHUD.dismiss(getActivity());
          }
          shareImage(podcast);
        }
      });
      // The local picture path is non-empty here, because onEventMainThread opens this dialog only
      // when getLocalPicPath is set.
      composerBuilder.setPath(podcast.getLocalPicPath());
      composerBuilder.setView(layout.getBottomView());
      composerBuilder.build().compose();
    }
  }

  /**
   * Returns at once if no poster was composed. The whole poster file is decoded as the thumbnail
   * bitmap, and its path is passed as the image. Any exception is printed and reported as a
   * poster_share log entry instead of being thrown.
   */
  private void shareImage(Podcast podcast) {
    if (TextUtils.isEmpty(posterPath)) {
      return;
    }
    try {
      ShareManager shareManager = new ShareManager(
          ContextUtils.getActivity(this.getContext()),
          ShareManager.ShareType.kImage
      );


      Bitmap bitmap = BitmapFactory.decodeFile(posterPath);
      shareManager.setThumb(bitmap);

      shareManager.setImagePath(posterPath);
      shareManager.setCallback(new WebBridge.ShareCallback() {
        @Override
        public void onShareStart(ShareConfig.ShareChannel channel) {
        }

        @Override
        public void onShareResult(boolean result, ShareConfig.ShareChannel channel) {
          // A false result ends here, so only successful shares reach fetchLiveShareInfo.
          if (!result) {
            return;
          }
          // Only an error reaches the user, as a toast.
          MomentsApi.fetchLiveShareInfo(podcast.podcastId(),
              new MomentsApi.ShareInfoCallback() {
                @Override
                public void onShareReported() {

                }

                @Override
                public void onShareFailed(String errMsg) {
                  ToastManager.showToast(errMsg);
                }
              });
        }
      });
      ShareHelper.shareImage(shareManager);
    } catch (Exception e) {
      e.printStackTrace();
      AnalyticsReporter.reportLogEntry("poster_share", "error " + e.getMessage());
    }
  }

  /**
   * Used directly from the share dialog and as the fallback when poster composition fails; the
   * share title comes from the create_moments_webpage_title string resource.
   */
  private void shareWebPage(Podcast podcast) {

    ShareManager shareManager = new ShareManager(
        ContextUtils.getActivity(this.getContext()),
        ShareManager.ShareType.kWebPage
    );

    shareManager.setCallback(new WebBridge.ShareCallback() {
      @Override
      public void onShareStart(ShareConfig.ShareChannel channel) {
      }

      @Override
      public void onShareResult(boolean result, ShareConfig.ShareChannel channel) {
        if (!result) {
          return;
        }
        MomentsApi.fetchLiveShareInfo(podcast.podcastId(),
            new MomentsApi.ShareInfoCallback() {
              @Override
              public void onShareReported() {

              }

              @Override
              public void onShareFailed(String errMsg) {
                ToastManager.showToast(errMsg);
              }
            });
      }
    });

    ShareHelper.sharePodcastPage(shareManager,
        this.getContext().getString(R.string.create_moments_webpage_title),
        podcast);
  }

  /**
   * Returns early after onDetach has cleared context. The toast is pinned to the top edge, offset
   * 100 px down.
   */
  private void showPublishToast() {
    if (context == null) {
      return;
    }
    Toast toast = Toast.makeText(context, context.getString(R.string.moments_publish_success), Toast.LENGTH_LONG);
    toast.setGravity(Gravity.TOP, 0, 100);
    toast.show();
  }

  /**
   * Bottom sheet at full width and 80% height; back does not close it, but an outside touch does.
   * It offers podcast creation, picture-text creation and, only when extraModel is set, an extra
   * entry opened through Router.
   */
  private void showCreateActionSheet() {

    BYDialogFragment.Builder builder = new BYDialogFragment.Builder(getContext());
    builder.setLayoutRes(R.layout.layout_moments_honor_create_podcast);
    builder.setWidthPercent(1.0f);
    builder.setHeightPercent(0.8f);
    builder.setGravity(Gravity.BOTTOM);
    builder.setDimAmount(0.4f);
    builder.setCancelable(false);
    builder.setAnimation(R.style.ActionSheetDialogAnimation);
    builder.setCanceledOnTouchOutside(true);
    builder.setChildViewListener(new DialogHost.ChildViewListener() {

          @Override
          public void onBuildChildView(DialogHost dialog, View view, int layoutRes) {
            ImageView close = view.findViewById(R.id.imvClose);
            TextView podcast = view.findViewById(R.id.txvPodcastCreate);
            TextView picture = view.findViewById(R.id.txvPictureCreate);
            TextView echo = view.findViewById(R.id.txvEchoCreate);
            close.setOnClickListener(v -> dialog.dismiss());

            // Read once when the sheet is built, so both create options get the label of the
            // current activityId; it depends on honorMomentsList, which exists only after
            // onViewCreated.
            String labelText = honorMomentsList.getLabelInfo(activityId).getLabelText();
            podcast.setOnClickListener(v -> {
              PodcastCreateActivity.launchWithLabel(getActivity(), activityId, labelText);
              dialog.dismiss();
            });

            picture.setOnClickListener(v -> {
              PodcastCreateNewActivity.startPictureText(getActivity(), activityId, labelText);
              dialog.dismiss();
            });

            // extraModel is filled asynchronously, so if the request has not returned yet, the
            // entry stays hidden for this opening of the sheet.
            if (extraModel != null) {
              echo.setVisibility(View.VISIBLE);
              echo.setOnClickListener(v -> {
                JsonMap map = new JsonMap();
                // Cover and video of the first type entry are passed as route parameters.
                map.put("conver", extraModel.getCover());
                map.put("video", extraModel.getVideo());
                Router.getInstance().open(getActivity(), extraModel.getRoute(), map);
                dialog.dismiss();
                ReportUtils.report("Community_Home", "点击+号里的跟读&配音入口");
              });
              echo.setText(extraModel.getName());
            } else {
              echo.setVisibility(View.GONE);
            }

            // Swallow clicks on the sheet body
            view.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

              }
            });

          }
        });

    builder.build();
    ReportUtils.reportEvent(getActivity(), "Moments_Page", "发布我的成长圈点击");
  }

  /**
   * Null until the loadExtraModel request succeeds with at least one entry; showCreateActionSheet
   * reads it.
   */
  private MomentsExtraModel extraModel;
  /**
   * Requests offset 0, limit 10 for the activity, but keeps only the first entry of ent.infos. A
   * missing key throws JSONException inside the callback, where it is caught and printed, leaving
   * extraModel unchanged. A failed result is ignored silently.
   */
  private void loadExtraModel() throws JSONException {
    JSONObject param = new JSONObject();
    param.put("offset", 0);
    param.put("limit", 10);
    param.put("activity", activityId);
    FormRequest request = new FormRequest("/ugc/live/honor/type/list",
        HttpClient.getDefault(getContext()),
        param,
        new HttpTask.TaskFinishListener() {

          @Override
          public void onTaskFinish(HttpTask task) {

            final HttpClient.HttpResult result = task.result;
            if (result.success) {
              try {
                JSONObject entObj = result.data.getJSONObject("ent");
                JSONArray jsonArray = entObj.getJSONArray("infos");
                if (jsonArray != null && jsonArray.length() > 0) {
                  JSONObject jsonObject = jsonArray.getJSONObject(0);
                  int activity = jsonObject.getInt("id");
                  String name = jsonObject.getString("name");
                  String route = jsonObject.getString("route");
                  JSONObject other = jsonObject.getJSONObject("otherconfig");
                  String cover = other.getString("cover");
                  String video = other.getString("video");
                  extraModel = new MomentsExtraModel(activity, name, route, cover, video);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }

          }


        });

    request.execute();
  }

  /**
   * Stores both ids as arguments, which the framework keeps across fragment re-creation;
   * onViewCreated reads them back.
   */
  public static HonorMomentsFragment newInstance(int honorActivityId, int filterId) {

    Bundle bundle = new Bundle();
    bundle.putInt("key_activity", honorActivityId);
    bundle.putInt("key_filter", filterId);
    HonorMomentsFragment fragment = new HonorMomentsFragment();
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onItemClicked(String text) {

  }

  /**
   * Only scrolls the list to the top; no data is reloaded here.
   */
  public void refreshList() {
    if (this.listView != null) {
      listView.scrollToTop();
    }
  }

  /**
   * The argument write matters because onViewCreated overwrites the field from the arguments;
   * without arguments the value set here is lost at the next onViewCreated. It does not restart
   * the query.
   */
  public void setActivityId(int activityId) {
    this.activityId = activityId;
    if (null != getArguments()) {
      getArguments().putInt("key_activity", this.activityId);
    }
  }

  /**
   * Same as setActivityId, for the filter id.
   */
  public void setFilterId(int filterId) {
    this.filterId = filterId;
    if (null != getArguments()) {
      getArguments().putInt("key_filter", this.filterId);
    }
  }

  /**
   * Implemented by a host activity that shows the label text outside this fragment.
   */
  public interface OnLabelTextListener {
    void setLabelText(String message);
  }

  /**
   * After each successful query, passes the label for activityId to the host if it implements
   * OnLabelTextListener; failures, the empty flag and the hint are ignored.
   */
  @Override
  public void onFinished(boolean success, boolean isEmpty, String errorHint) {
    if (success && getActivity() instanceof OnLabelTextListener) {
      ((OnLabelTextListener) getActivity()).setLabelText(honorMomentsList.getLabelInfo(activityId).getLabelText());
    }
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);


  }

  /**
   * Stores getActivity() instead of the passed context; once attached, both refer to the host
   * activity.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = getActivity();
  }

  /**
   * Handles only the create button. The report is sent only when the host is a MomentsActivity,
   * while the sheet opens in any live host.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.imvCreate) {
      if (BaseActivity.isDestroy(getActivity())) {
        return;
      }

      if (getActivity() instanceof MomentsActivity) {
        ReportUtils.reportEvent(getActivity(), "Moments_Page", "成长秀活动列表页_点击发布成长秀按钮");
      }
      showCreateActionSheet();

    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root =
        inflater.inflate(R.layout.fragment_moments_honor, container, false);

    listView = root.findViewById(R.id.lvContent);
    createButton = root.findViewById(R.id.imvCreate);
    if (getActivity() != null) {
      createButton.setImageBitmap(AppGlobals.getLogger().loadBitmap(getActivity(), R.drawable.quchangleliuxue_gossip_btn_write_normal));
    }
    // In locked app mode the button is hidden, so no publish entry can be reached from this
    // screen.
    if (AppModeManager.getInstance().isLocked()) {
      createButton.setVisibility(View.GONE);
    }
    adjustButtonMargin();
    return root;
  }

  /**
   * Pairs with the register in onViewCreated, so events are delivered only while the list and
   * adapter of the current view exist.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    context = null;
  }

  /**
   * EventBus calls this on the main thread for each EventMessage posted while the fragment is
   * registered.
   */
  public void onEventMainThread(EventMessage event) {
    if (PodcastEvent.kUpdatePodcastList == event.getType()) {
      Podcast podcast = (Podcast) event.getData();
      // Merges the edited podcast into the list and redraws it, then mirrors the author's follow
      // state into the global profile's followed set.
      honorMomentsList.update(podcast);
      adapter.notifyDataSetInvalidated();

      final long memberId = podcast.uid();
      if (podcast.isFollowed()) {
        AppGlobals.getProfileUser().addFollowed(memberId);

      } else {
        AppGlobals.getProfileUser().removeFollowed(memberId);
      }
    } else if (event.getType() == PodcastEvent.kCreatePodcast) {
      Logger.debug("share===30");

      // Reloading waits for onResume rather than happening here.
      needRefresh = true;
      // Offer sharing a moment after the publish has finished
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          Logger.debug("share===10");

          Logger.debug("share===20");

          showPublishToast();
          Object object = event.getData();

          // Checked after the toast, so a fragment that is not visible still shows the publish
          // toast but not the share dialog.
          if (!visibleToUser) {
            return;
          }

          if (object instanceof Podcast) {
            Podcast podcast = (Podcast) object;
            // Exactly one photo with a local copy gets the poster-or-link dialog; for example, two
            // photos, or one photo without a local path, gets PodcastShareDialog.
            if (podcast.photos() != null
                && podcast.photos().size() == 1
                && !TextUtils.isEmpty(podcast.getLocalPicPath())) {
              showShareDialog(podcast);
            } else {
              Logger.debug("share===40");
              showCreatePodcastDialog(podcast);
            }
          }
        }
      }, 1500);
    } else if (event.getType() == PodcastEvent.kDeletePodcast) {
      needRefresh = true;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads at most once per resume and clears the flag first.
    if (needRefresh) {
      needRefresh = false;
      honorMomentsList.refresh();
    }
  }

  /**
   * True from onStart only if the user-visible hint was set, and false after onStop; changes to
   * the hint while started are not tracked.
   */
  private boolean visibleToUser;
  @Override
  public void onStart() {
    super.onStart();
    visibleToUser = getUserVisibleHint();
  }

  @Override
  public void onStop() {
    super.onStop();
    visibleToUser = false;
  }

  /**
   * Order matters: the ids are read first because loadExtraModel and HonorMomentsList both use
   * activityId. The finish listener is registered before startQuery so the first result reaches
   * onFinished, and EventBus registration comes last, after the list and adapter exist for
   * onEventMainThread.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activityId = null == getArguments() ?
        0 : getArguments().getInt("key_activity", 0);
    filterId = null == getArguments() ?
        0 : getArguments().getInt("key_filter", 0);

    try {
      loadExtraModel();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    honorMomentsList = new HonorMomentsList(activityId, filterId);

    adapter = new MomentsAdapter(this.getActivity(), honorMomentsList);
    adapter.setUseVipIcon(false);
    // Scrolls back to the top whenever the adapter asks for a refresh.
    adapter.setRefreshListener(new MomentsAdapter.RefreshListener() {
      @Override
      public void onRefresh() {
        listView.scrollToTop();
      }
    });
    adapter.enableFollow();
    honorMomentsList.registerOnQueryFinishListener(HonorMomentsFragment.this);
    listView.setLoadMoreOnLastItemVisible(true);
    listView.startQuery(honorMomentsList, adapter);
    listView.scrollToTop();

    EventBus.getDefault().register(this);
    createButton.setOnClickListener(this);
  }
}
