/*
 * Shows either the followers or the follows of one user, chosen by the listType and userId extras
 * that startFansList and startFollowList write. openFansPage and openFollowsPage go through the
 * router instead, with the id in the path. A FollowListLoader feeds the list and FollowListAdapter
 * draws its rows. initData must create that loader before initViews and registerListeners use it.
 * A successful query with no rows loads the parental-control status and shows an empty view
 * inflated from its stub; otherwise the empty view is hidden. On the viewer's own list, follow
 * changes remove or restore rows without a reload, and profile updates refresh the query.
 */
package com.alvevel.reading.user.followpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.core.AppGlobals;
import app.analytics.ReportUtils;
import app.feature.query.ListQueryable;
import app.picture.UserInfo2;
import app.router2.Router;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.GrowupActivity;
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.profile.user.FollowListLoader;
import com.alvevel.reading.profile.user.FollowManager;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.list.ui.BookDifficultyListActivity;

/**
 * 关注/粉丝列表
 */
public class ReadFollowListActivity extends BaseActivity implements FollowManager.FollowStateListener, ListQueryable.OnQueryFinishedListener, UserProfileManager.ProfileListener {
    private QueryListView listView;
    private ViewStub emptyStub;
    private ViewGroup emptyView;
    private FollowListLoader dataSource;
    private FollowListAdapter adapter;
    /**
     * Keyed by user id; keeps users removed after an unfollow so following them again can put the
     * same object back.
     */
    private final LongSparseArray<UserInfo2> hiddenItems = new LongSparseArray<>();
    private long userId;
    /**
     * Decides the title, the empty-view text, and whether the adapter treats the list as fans.
     */
    private FollowListLoader.FollowListType listType;
    private PCStatusViewModel viewModel;

    private void bindEmptyView(PCStatusBean bean) {
        // A ViewStub inflates only once; the observer calls this only while emptyView is null.
        this.emptyStub.inflate();
        this.emptyView = findViewById(R.id.mVsEmpty);
        ImageView imageView = findViewById(R.id.mIvEmpty);
        TextView textView = findViewById(R.id.mTvEmptyTips);
        TextView actionView = findViewById(R.id.mTvAction);
        AppGlobals.getLogger().displayResource(R.drawable.ic_book_list_empty, imageView);
        if (listType == FollowListLoader.FollowListType.FollowListTypeFans) {
            textView.setText(R.string.follow_have_no_fans);
            actionView.setText(R.string.follow_go_record);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportUtils.reportTagged(ReadFollowListActivity.this, "Me_Page", "0粉丝去录绘本点击");
                    BookDifficultyListActivity.openDifficultyList(ReadFollowListActivity.this);
                }
            });
        } else if (listType == FollowListLoader.FollowListType.FollowListTypeFollow) {
            // When the status reports isOverTime, the follows empty view shows a fixed notice and
            // hides the action; a null status gets the normal text.
            if (bean != null && bean.isOverTime()) {
                textView.setText("还没关注任何人哦\n您已开启家长控制模式\n解锁后可以去广场找朋友~");
                actionView.setVisibility(View.GONE);
            } else {
                textView.setText(R.string.follow_have_no_follow);
                actionView.setText(R.string.follow_go_growup);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportUtils.reportTagged(ReadFollowListActivity.this, "Me_Page", "0关注去成长全点击");
                        GrowupActivity.openHonorList(ReadFollowListActivity.this);
                    }
                });
            }
        }
    }

    /**
     * 打开指定用户的粉丝列表。
     */
    public static void startFansList(Activity activity, long userId) {
        Intent intent = new Intent(activity, ReadFollowListActivity.class);
        intent.putExtra("listType", FollowListLoader.FollowListType.FollowListTypeFans.getValue());
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    public static void openFansPage(Context context, long userId) {
        Activity activity = ActivityResolver.getActivity(context);
        if (activity == null) {
            return;
        }
        // For example, user id 42 routes to /user/fans/42; a context that resolves to no activity
        // opens nothing.
        Router.getInstance().route(activity, String.format("/user/fans/%d", userId));
    }

    public static void openFollowsPage(Context context, long userId) {
        Activity activity = ActivityResolver.getActivity(context);
        if (activity == null) {
            return;
        }
        Router.getInstance().route(activity, String.format("/user/follows/%d", userId));
    }

    /**
     * 打开指定用户的关注列表。
     */
    public static void startFollowList(Activity activity, long userId) {
        Intent intent = new Intent(activity, ReadFollowListActivity.class);
        intent.putExtra("listType", FollowListLoader.FollowListType.FollowListTypeFollow.getValue());
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    private void observeParentControl() {
        // Each status value hides the list and shows the empty view, inflating it on first use;
        // loadStatus then requests the status that feeds this observer.
        this.viewModel.getStatus().observe(this, new Observer<PCStatusBean>() {
            @Override
            public void onChanged(PCStatusBean pcStatusBean) {
                listView.setVisibility(View.GONE);
                if (emptyView == null) {
                    bindEmptyView(pcStatusBean);
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        this.viewModel.loadStatus();
    }

    private void hideEmptyView() {
        listView.setVisibility(View.VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProfileUpdated() {
        dataSource.refresh();
    }

    // Only on the own list: unfollowed users are hidden and restored when followed again.
    @Override
    public void onFollowChanged(long userId, boolean follow) {
        // this.userId is the list owner, and the parameter is the user whose follow state changed;
        // only the logged-in user's own list reacts.
        if (this.userId != AppGlobals.getLoginManager().getUserId()) {
            return;
        }

        boolean haveItem = false;
        // Example: the list holds A and B and B is unfollowed, so B goes into hiddenItems and
        // leaves the list. Following B again later finds no row, so B is taken from hiddenItems
        // and prepended. Following a user already listed, or one never hidden, changes nothing.
        for (int i = 0; i < dataSource.itemCount(); i++) {
            UserInfo2 userInfo = dataSource.itemAt(i);
            if (userInfo.id() == userId) {
                if (!follow) {
                    hiddenItems.put(userId, userInfo);
                    dataSource.removeItem(userInfo);
                    dataSource.notifyListUpdate();
                    haveItem = true;
                    // Stops scanning at once because the list was just changed under the loop.
                    break;
                } else {
                    haveItem = true;
                }
            }
        }

        if (!haveItem) {
            if (follow) {
                if (hiddenItems.get(userId) != null) {
                    dataSource.prependItem(hiddenItems.get(userId));
                    hiddenItems.remove(userId);
                    dataSource.notifyListUpdate();
                }
            }
        }
    }

    @Override
    public void onFinished(boolean result, boolean isReload, String tips) {
        if (result) {
            // Only successful queries change the view; a failed one leaves the current state.
            if (dataSource.itemCount() == 0) {
                observeParentControl();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    protected void getViews() {
        this.listView = findViewById(R.id.mLvFollows);
        this.emptyStub = findViewById(R.id.mVsEmpty);
    }

    @Override
    protected boolean initData() {
        UserProfileManager.getInstance().addListener(this);
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", 0);
        // Missing extras give userId 0 and the list type for value 0.
        listType = FollowListLoader.FollowListType.fromValue(intent.getIntExtra("listType", 0));
        dataSource = new FollowListLoader(userId, listType);
        // isSelf is true when the owner is the logged-in user, and isFansList is true for every
        // type other than follows.
        adapter = new FollowListAdapter(this, dataSource, userId == AppGlobals.getLoginManager().getUserId(), listType != FollowListLoader.FollowListType.FollowListTypeFollow);
        return true;
    }

    @Override
    protected void initViews() {
        if (listType == FollowListLoader.FollowListType.FollowListTypeFans) {
            mNavBar.setLeftText(getResources().getString(R.string.fans));
        } else {
            mNavBar.setLeftText(getResources().getString(R.string.follows));
        }
        listView.startQuery(dataSource, adapter);
        // Starts loading the first page right after the list is bound to the loader.
        dataSource.queryMore();

        // observeParentControl uses this model, so it must be set before an empty result is
        // handled.
        this.viewModel = ViewModelProviders.of(this).get(PCStatusViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes each listener added in initData and registerListeners, so the shared managers
        // stop calling back into this destroyed activity.
        AppGlobals.getProfileUser().removeListener(this);
        dataSource.unregisterOnQueryFinishedListener(this);
        UserProfileManager.getInstance().removeListener(this);
    }

    @Override
    protected void registerListeners() {
        AppGlobals.getProfileUser().addListener(this);
        dataSource.registerOnQueryFinishListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_follow_list;
    }
}
