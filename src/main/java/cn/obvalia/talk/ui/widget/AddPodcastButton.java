/*
 * A floating animated button that starts the post-publishing flow and loads the settings for a
 * dubbing option. The constructor adds a looping 90dp Lottie view and requests the honor type
 * list. PodcastExtraListener turns the first entry into a MomentsExtraModel, which the dub choice
 * later uses for routing. A click reports analytics, then either opens the picture/video creator
 * directly when an activity id and label are set, or shows PublisherEnterDialog. While attached,
 * the button listens on EventBus for a created-post event, reports it, and 1.5 seconds later shows
 * a task dialog if its activity is still in front.
 */
package cn.obvalia.talk.ui.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import cn.cydevex.ui.widget.LottieFixView;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.pgc.view.TaskDialogHelper;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker;
import cn.obvalia.talk.ui.moments.model.Podcast;
import cn.obvalia.talk.ui.moments.model.pgc.MomentsExtraModel;

import com.alvevel.business.app.ActivityTracker;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;

import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.widget.ViewUtils;
import app.net.ApiClient;
import analytics.report.JsonMap;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPodcastButton extends FrameLayout implements View.OnClickListener {

    /**
     * Built on the first animateVisibility call and reused afterwards, so the slide distance stays
     * fixed at the width and margins measured then.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Holds only the delayed show; setButtonVisible clears it on every call.
     */
    private Handler handler = new Handler();
    /**
     * Tracks the requested state; a hide sets it at once, but a show sets it only when the delayed
     * runnable runs.
     */
    private boolean buttonShown = true;
    private Map<String, String> eventParams;
    private String pageName;
    /**
     * Set to true once a dialog choice is taken; callers read it through isClickedAddPodcast.
     */
    private boolean clickedAddPodcast = false;
    private PodcastExtraListener honorListener;
    private MomentsExtraModel extraModel;
    /**
     * Zero means no activity; the request body and the direct-open shortcut both use this value.
     */
    private long activityId = 0L;
    private String activityLabel;
    /**
     * Set to 0 for picture/video and 2 for dubbing, then sent as "type" when a post succeeds.
     */
    private int publishType;
    private LottieFixView lottieButton;

    public AddPodcastButton(Context context) {
        this(context, null);
    }

    public AddPodcastButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPodcastButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOnClickListener(this);
        // The listener holds the button only weakly, so a pending request does not keep the view
        // reachable.
        honorListener = new PodcastExtraListener(this);
        getExtraData();

        // In locked mode the button is hidden, but the Lottie view and the request are still set
        // up.
        if (AppModeManager.getInstance().isLocked()) {
            setVisibility(View.GONE);
        }

        /*
         * 添加 lottie 动画按钮
         */
        lottieButton = new LottieFixView(getContext());
        int size = DeviceUtils.dpToPx(90, getContext());
        addView(lottieButton, new LayoutParams(size, size));
        lottieButton.setAnimation("lottie_add_podcast_btn.json");
        lottieButton.setRepeatMode(ValueAnimator.RESTART);
        lottieButton.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Sends {"offset":0,"limit":10,"activity":activityId} to the honor type list; if building the
     * JSON fails, no request is sent. setActivityInfo calls this again with the new id.
     */
    private void getExtraData() {
        JSONObject object = new JSONObject();

        try {
            object.put("offset", 0);
            object.put("limit", 10);
            object.put("activity", activityId);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        ApiClient.requestWithTag(ContextUtils.getActivity(getContext()), "/ugc/live/honor/type/list", object, honorListener);
    }

    private void animateVisibility(boolean reverse) {

        if (alphaAnimator == null) {
            // The slide distance is half the view's width plus half its horizontal margins; for
            // example, a 200px width with 20px margins on each side gives 100 + 20 = 120px.
            int startX = (getRight() - getLeft()) / 2;

            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                startX += (marginLp.leftMargin + marginLp.rightMargin) / 2;
            }
            final int startX2 = startX;

            // Running forward (0 to 1) hides the button and reverse (1 to 0) shows it again, so
            // both directions share one animator.
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.setDuration(250);
            alphaAnimator.setInterpolator(new AccelerateInterpolator());
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = (float) animation.getAnimatedValue();
                    float translateX = startX2 * ratio;
                    // At ratio 1 the alpha is 1 - 0.72 = 0.28, so a hidden button stays faintly
                    // visible while shifted right by the slide distance.
                    setAlpha(1f - 0.72f * ratio);
                    setTranslationX(translateX);
                }
            });
        }

        if (reverse) {
            alphaAnimator.reverse();
        } else {
            alphaAnimator.start();
        }
    }

    public void setButtonVisible(boolean visible) {
        // Cancelling first means a hide that arrives within a second of a show request wins: the
        // pending show is dropped, buttonShown is still false, and the call returns early.
        handler.removeCallbacksAndMessages(null);
        if (buttonShown == visible) {
            return;
        }
        if (visible) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonShown = true;
                    animateVisibility(true);
                }
            }, 1000);
        } else {
            buttonShown = false;
            animateVisibility(false);
        }
    }

    public boolean isClickedAddPodcast() {
        return clickedAddPodcast;
    }

    public void setActivityInfo(long activityId, String label) {
        this.activityId = activityId;
        this.activityLabel = label;
        getExtraData();
    }

    public void setEventPage(String pageName, Map<String, String> map) {
        this.pageName = pageName;
        this.eventParams = map;
    }

    public void onAddPodcastClick(final View v) {
        final Activity activity = ContextUtils.getActivity(v.getContext());
        if (activity == null) {
            return;
        }

        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // With activity info set, the creator opens directly without the dialog; clickedAddPodcast
        // and publishType are left unchanged.
        if (activityId != 0L && !TextUtils.isEmpty(activityLabel)) {
            JsonMap jsonMap = new JsonMap();
            jsonMap.put("activity_id", activityId);
            jsonMap.put("label_text", activityLabel);
            Router.getInstance().open(activity, "/im/moment/create/picture_or_video", jsonMap);
            return;
        }

        final PublisherEnterDialog dialog = new PublisherEnterDialog(v.getContext());
        dialog.setListener(new PublisherEnterDialog.PublisherEnterListener() {
            @Override
            public void onPicOrVideoClick() {
                dialog.dismiss();
                JsonMap jsonMap = new JsonMap();
                // The route parameters stay empty unless both activity fields are set when the
                // choice is made.
                if (activityId != 0L && !TextUtils.isEmpty(activityLabel)) {
                    jsonMap.put("activity_id", activityId);
                    jsonMap.put("label_text", activityLabel);
                }
                publishType = 0;
                setClickedAddPodcast(true);
                Router.getInstance().open(activity, "/im/moment/create/picture_or_video", jsonMap);
            }

            @Override
            public void onDubClick() {
                dialog.dismiss();
                JsonMap jsonMap = new JsonMap();
                if (activityId != 0L && !TextUtils.isEmpty(activityLabel)) {
                    jsonMap.put("activity_id", activityId);
                    jsonMap.put("label_text", activityLabel);
                }
                publishType = 2;
                setClickedAddPodcast(true);
                // If the extra model has not loaded, or failed to load, nothing opens, although
                // the clicked flag and type are already set. The "conver" key is passed as
                // written.
                if (extraModel != null) {
                    JsonMap videoParams = new JsonMap();
                    videoParams.put("conver", extraModel.getCover());
                    videoParams.put("video", extraModel.getVideo());
                    Router.getInstance().open(activity, extraModel.getRoute(), videoParams);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lottieButton.playAnimation();
        // The isRegistered check prevents a second registration when the view is attached again;
        // detaching always unregisters.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(pageName)) {
            ReportUtils.reportWithParams(getContext(), pageName, "点击发布贴子按钮", eventParams);
        }
        // Adds square-page click logging only when the host activity's class name matches this
        // string.
        if ("cn.obvalia.talk.ui.moments.honor.GrowupHomeNewActivity".equals(ViewUtils.getActivity(this).getClass().getName())) {
            PodcastTracker.Logger2.logClick("2_Square_recommend_v2_page",
                    "2_Send_button_area",
                    "2_Send_button_ele", null);
        }
        onAddPodcastClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lottieButton.cancelAnimation();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this method on the main thread because of its onEventMainThread name; only
     * kCreatePodcast events are handled.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == PodcastEvent.kCreatePodcast) {

            Map<String, String> map = new HashMap<>(1);
            // Reports the type from the last dialog choice, or 0 if none was made.
            map.put("type", "" + publishType);
            ReportUtils.reportWithParams(getContext(), pageName, "发布帖子成功", map);

            if (event.getData() != null && event.getData() instanceof Podcast) {

                // The task dialog waits 1.5 seconds and is skipped if another activity has come to
                // the front in the meantime.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewUtils.getActivity(AddPodcastButton.this) != ActivityTracker.INSTANCE.getCurrentActivity()) {
                            return;
                        }
                        Podcast podcast = (Podcast) event.getData();
                        // Card type 5 is used when videotype is 1; otherwise 4 for a video post
                        // and 3 for anything else.
                        int cardType = podcast.getVideotype() == 1 ? 5 :
                                (podcast.getType() == Podcast.Type.kVideo ? 4 : 3);

                        TaskDialogHelper.Companion.show(ViewUtils.getActivity(AddPodcastButton.this),
                                ((Podcast)event.getData()).getTaskInfo(), cardType);
                    }
                }, 1500);

            }
        }
    }

    public void setClickedAddPodcast(boolean clickedAddPodcast) {
        this.clickedAddPodcast = clickedAddPodcast;
    }

    public void setMomentsExtraModel(MomentsExtraModel extraModel) {
        this.extraModel = extraModel;
    }

    /**
     * Parses the honor type list reply and hands the result to the button, if the button is still
     * reachable.
     */
    private static class PodcastExtraListener implements HttpTask.TaskFinishListener {

        WeakReference<AddPodcastButton> buttonRef;
        private PodcastExtraListener(AddPodcastButton btn) {
            this.buttonRef = new WeakReference<>(btn);
        }

        @Override
        public void onTaskFinish(HttpTask task) {
            Logger.d("cancel task returned");
            MomentsExtraModel model = null;
            if (task.response.success) {
                try {
                    // Reads data.ent.infos and uses only element 0; a missing key throws
                    // JSONException, which leaves the model null.
                    JSONArray array = task.response.data.getJSONObject("ent").getJSONArray("infos");
                    if (array != null && array.length() > 0) {
                        JSONObject jsonObject = array.getJSONObject(0);
                        int type = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        String route = jsonObject.getString("route");
                        JSONObject otherJson = jsonObject.getJSONObject("otherconfig");
                        String cover = otherJson.getString("cover");
                        String video = otherJson.getString("video");

                        model = new MomentsExtraModel(type, name, route, cover, video);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AddPodcastButton button = buttonRef.get();
            if (button != null) {
                // Runs even on failure, so an unsuccessful or malformed reply replaces any earlier
                // model with null.
                button.setMomentsExtraModel(model);
            }
        }
    }
}
