/*
 * Shows one user's list of posts from UserPodcastList through MomentsAdapter, or a tip when the
 * list is empty, and reports which rows are on screen through a ListVisibilityDetector.
 * onCreateView must run before onActivityCreated: the first finds the views and builds the
 * detector, and the second reads the arguments, creates the list and starts the query. onFinished
 * swaps between the list and the tip. EventBus events only mark the data stale, and the reload
 * happens later in refreshIfVisible on resume or when the page becomes visible. Scroll offsets
 * from the host ReadUserDetailActivity move the tip and, after a one-second debounce, trigger an
 * exposure report.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.MomentsAdapter;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.feed.exposure.ListVisibilityDetector;
import cn.obvalia.talk.ui.moments.livedata.PostExposureViewModel;
import cn.obvalia.talk.ui.moments.model.UserPodcastList;
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractFragment;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.rendavel.tvcast.R;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import app.core.AppController;
import app.core.AppGlobals;

import app.analytics.ReportUtils;
import app.router2.Router;

/**
 * 动态列表 Fragment
 */
public class UserGrowupFragment extends PCAbstractFragment implements ListQueryable.OnQueryFinishedListener,
        ReadUserDetailActivity.ScrollChangeListener {
    /**
     * Whose list is shown: taken from the "userid" argument, or the current account when there are
     * no arguments.
     */
    private long userId;
    private UserPodcastList podcastList;
    private QueryListView listView;
    // 列表无数据时的空数据提示
    private TextView emptyTipView;
    private View createButton;

    /**
     * Starts true so the first visible resume loads the list. A successful query clears it and a
     * matching EventBus event sets it again, so a failed query is retried on the next resume.
     */
    private boolean needRefresh = true;
    private boolean showPost = false;
    /**
     * Negative pixel offset, −420dp or −280dp depending on hasClass. Half of it plus topOffset
     * gives the empty tip's resting translation.
     */
    private int headerOffset;
    private int topOffset;
    private boolean hasClass = false;
    /**
     * Null until onCreateView, which is why every use checks for null.
     */
    private PostExposureViewModel feedHelper;

    /**
     * Removing the pending task before posting again means steady scrolling keeps pushing the
     * report back, so it runs only once the offset has stopped changing for 1000 ms.
     */
    private void postScrollTask() {
        listView.removeCallbacks(scrollTask);
        listView.postDelayed(scrollTask, 1000L);
    }

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            Logger2.log("yyyy:onStickLayoutScroll more2s exe");
            if (null != feedHelper) {
                feedHelper.onPostExposed(300);
            }
        }
    };

    /**
     * These keys must match the ones read back in onActivityCreated.
     */
    public static UserGrowupFragment newInstance(long id, boolean hasClass, boolean showPost) {
        Bundle bundle = new Bundle();
        bundle.putLong("userid", id);
        bundle.putBoolean("show_post", showPost);
        bundle.putBoolean("has_class", hasClass);
        UserGrowupFragment fragment = new UserGrowupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            this.userId = getArguments().getLong("userid");
            showPost = getArguments().getBoolean("show_post");
            hasClass = getArguments().getBoolean("has_class");
        } else {
            this.userId = AppGlobals.currentAccount().getId();
            if (null != UserProfileManager.getInstance().getProfile()) {
                hasClass = UserProfileManager.getInstance().getProfile().getClassCount() > 0;
            }
            showPost = false;
        }

        // listView was assigned in onCreateView, which runs before this method.
        podcastList = new UserPodcastList(userId);
        MomentsAdapter adapter = new MomentsAdapter(getActivity(), podcastList);
        listView.startQuery(podcastList, adapter);
        podcastList.registerOnQueryFinishListener(this);
        // Both helpers need the views from onCreateView and the hasClass and showPost flags read
        // just above.
        updateCreateButton();
        updateHeaderOffset();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from onAttach to onDetach, and onEventMainThread receives the events
        // in between.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != feedHelper) {
            feedHelper.onPostExposed(300);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_detail_hornor, container, false);
        listView = v.findViewById(R.id.listvPodcastList);
        emptyTipView = v.findViewById(R.id.vgEmptyFriendTip);
        createButton = v.findViewById(R.id.btnHornorCreate);
        // Receives the activity's onScrollChanged calls, and onDestroyView removes it again.
        if (getActivity() instanceof ReadUserDetailActivity) {
            ((ReadUserDetailActivity)getActivity()).addScrollListener(this);
        }


        // The cast assumes the refreshable view inside QueryListView is a ListView.
        feedHelper = new ListVisibilityDetector((ListView) listView.getRefreshableView(), "Profile_Page");
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Exposure is reported when scrolling comes to rest, not on every onScroll.
                if (scrollState == SCROLL_STATE_IDLE && feedHelper != null) {
                    feedHelper.onPostExposed(0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof ReadUserDetailActivity) {
            ((ReadUserDetailActivity)getActivity()).removeScrollListener(this);
        }
        // Drops a pending scrollTask so the delayed report does not run after the view is gone.
        if (null != listView) {
            listView.removeCallbacks(scrollTask);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != feedHelper) {
            feedHelper.clearTracking();
        }
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    private void updateCreateButton() {
        // Shows the create button only on the user's own list and only when the "show_post"
        // argument allowed it.
        if (userId == AppGlobals.currentAccount().getId() && showPost) {
            createButton.setVisibility(View.VISIBLE);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseActivity.isDestroy(getActivity())) {
                        ReportUtils.reportTagged(getActivity(), "Profile_Page", "立即发成长圈动态点击");
                        Router.getInstance().route(getActivity(), "/im/moment/create/picture_or_video");
                    }
                }
            });
        } else {
            createButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example, with dpToPx scaling by 2 and no class: headerOffset = −560 and topOffset = −40. The
     * tip then rests at −560/2 − 40 = −320 px.
     */
    private void updateHeaderOffset() {
        if (hasClass) {
            headerOffset = DeviceUtils.dpToPx((float) -420, getActivity());
        } else {
            headerOffset = DeviceUtils.dpToPx((float) -280, getActivity());
        }
        topOffset = DeviceUtils.dpToPx((float) - 20, getActivity());
        emptyTipView.setTranslationY(headerOffset / 2 + topOffset);
    }

    /**
     * On the user's own page the tip is two lines, with the second line restyled by SpanUtils to a
     * supplementary colour at 13dp. Other users get a single fixed string.
     */
    private void showEmptyTip() {
        emptyTipView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        if (userId == AppGlobals.currentAccount().getId()) {
            AppController titleApp = AppController.getInstance();
            titleApp.ensureInitialized();
            String title = titleApp.getString(R.string.empty_hint_create_honor_tips_1);
            AppController subTitleApp = AppController.getInstance();
            subTitleApp.ensureInitialized();
            String subTitle = subTitleApp.getString(R.string.empty_hint_create_honor_tips_2);
            String content = title + "\n" + subTitle;
            // The span covers subTitle from its first occurrence in content.
            int start = content.indexOf(subTitle);
            int length = subTitle.length();
            AppController colorApp = AppController.getInstance();
            colorApp.ensureInitialized();
            SpannableString spanString =
                    SpanUtils.setColorAndSizeSpan(start, length, content,
                            ContextCompat.getColor(colorApp.getAppContext(), R.color.text_color_supplement),
                            DeviceUtils.dpToPx(13, getContext()));
            emptyTipView.setText(spanString);
        } else {
            emptyTipView.setText(R.string.empty_hint_make_honor_friend);
        }

    }

    private void showListView() {
        emptyTipView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads only when the data is stale, the fragment is both visible and resumed, and the list
     * has been created.
     */
    private void refreshIfVisible() {
        if (!this.needRefresh) {
            return;
        }

        if (getUserVisibleHint() && isResumed() && null != podcastList) {
            podcastList.refresh();
        }
    }

    @Override
    public void onFinished(boolean success, boolean hasMore, String errmsg) {
        if (success) {
            needRefresh = false;
            if (podcastList.itemCount() > 0) {
                showListView();
            } else {
                showEmptyTip();
            }
        }

        // When more pages remain, tracking is reset and exposure is reported again for the rows
        // now shown.
        if (hasMore && null != feedHelper) {
            feedHelper.clearTracking();
            feedHelper.onPostExposed(300);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int old_l, int old_t) {
        emptyTipView.setTranslationY(t / 2 + headerOffset / 2 + topOffset);
        postScrollTask();
    }

    /**
     * Creating, deleting or updating a post only marks the list stale here. The reload waits for
     * refreshIfVisible.
     */
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage.getType() == PodcastEvent.kUpdatePodcastList ||
                eventMessage.getType() == PodcastEvent.kDeletePodcast ||
                eventMessage.getType() == PodcastEvent.kCreatePodcast) {
            this.needRefresh = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure tracking is cleared while paused, and onResume reports again.
        if (feedHelper != null)
            feedHelper.clearTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
        Logger2.log("yyyy:6666666");

        if (getUserVisibleHint()) {
            Logger2.log("yyyy:77777777");
            if (null != feedHelper) {
                feedHelper.onPostExposed(300);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfVisible();
        } else if (null != podcastList) {
            podcastList.cancelQuery();
        }
        if (isResumed()) {
            if (isVisibleToUser) {
                if (null != feedHelper) {
                    feedHelper.onPostExposed(300);
                }
            } else {
                if (null != feedHelper) {
                    feedHelper.clearTracking();
                }
            }
        }
    }
}
