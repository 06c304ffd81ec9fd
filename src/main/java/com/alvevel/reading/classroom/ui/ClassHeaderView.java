/*
 * Header for the class list: after inflation it binds its child views, adjusts the empty-state
 * text for teachers, sets up an optional banner and asks a ClassDataManager to load classes, with
 * itself as the callback. When a load succeeds, refreshClassList either shows the empty tip or
 * fills vgMyClasses with one row per class, reusing rows by position and trimming extras, and
 * decides whether the apply-auth entry shows. The showApplyAuth flag set there is read later by
 * the click handlers that open the invite and enter-class screens. Tapping a class row saves its
 * group, marks it joined and opens its chat.
 */
package com.alvevel.reading.classroom.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.QueryList.RequestCallback;
import cn.cydevex.ui.ViewUtil;
import cn.cydevex.util.DisplayUtil;
import cn.weldalor.im.chat.Conversation;
import cn.weldalor.im.chat.ConversationManager;
import cn.weldalor.im.chat.group.GroupManager;
import cn.weldalor.im.model.ClassInfo;
import cn.obvalia.talk.common.ServiceLocator;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.group.GroupCreateActivity;
import cn.obvalia.talk.ui.message.chat.ChatActivity;
import cn.obvalia.talk.ui.message.chat.ChatParam;
import cn.obvalia.talk.ui.widget.BannerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.banner.BannerAdapter;
import com.alvevel.reading.classroom.model.ClassDataManager;
import com.alvevel.reading.classroom.model.status.ClassStatus;
import com.alvevel.reading.user.model.UserManager;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.toast.Toaster;

/**
 * 班级列表头部
 */

public class ClassHeaderView extends LinearLayout implements RequestCallback{

    /**
     * Assigned directly by the generated binding, so these stay package-private and are null until
     * ButterKnife.bind runs in onFinishInflate.
     */
    @BindView(R.id.vgEmptyTip) View vgEmptyTips;
    @BindView(R.id.tvEmptyEnter) TextView tvEmptyEnter;
    @BindView(R.id.tvEmptyDesc) TextView tvEmptyDesc;
    @BindView(R.id.vgApplyAuth) View vgApplyAuth;
    @BindView(R.id.vgMyClasses) LinearLayout vgMyClasses;
    @BindView(R.id.bvBanner) BannerView bannerView;
    @BindView(R.id.tvInvite) TextView tvInvite;

    /**
     * Created in every constructor so loadClasses can use it at once; its list drives the rows,
     * and its class id goes to the invite screens.
     */
    private final ClassDataManager classData;

    public ClassHeaderView(Context context) {
        super(context);

        classData = new ClassDataManager();
    }

    public ClassHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        classData = new ClassDataManager();
    }

    public ClassHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        classData = new ClassDataManager();
    }

    @TargetApi(21)
    public ClassHeaderView(
            Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        classData = new ClassDataManager();
    }

    /**
     * Starts true and is cleared once any loaded class reports hasAuth(). It is reset to true on
     * every refresh of the class list. It is passed to both invite screens.
     */
    private boolean showApplyAuth = true;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come first, because updateEmptyState and the later load callback write to the bound
        // fields.
        ButterKnife.bind(this);
        updateEmptyState();
        loadClasses();
    }

    /**
     * Only a user who is both a teacher account in UserManager and a teacher in ServiceLocator
     * gets the create-class text and a hidden invite button; everyone else keeps the layout
     * defaults.
     */
    private void updateEmptyState() {
        setupBanner();

        if (UserManager.getInstance().isTeacherAccount() && ServiceLocator.getInstance().isTeacher()) {
            tvInvite.setVisibility(View.GONE);
            tvEmptyEnter.setText(R.string.class_empty_create);
            tvEmptyDesc.setText(R.string.my_class_empty_create_tip);
        }
    }

    /**
     * When banners are disabled nothing is set up, yet refreshBannerMode still calls setMode on
     * the same view.
     */
    private void setupBanner() {
        if (ServiceLocator.getInstance().isBannerEnabled()) {
            bannerView.setRatio(3.4126637F);
            BannerAdapter bannerAdapter = new BannerAdapter(1);
            bannerView.setList(bannerAdapter);
            bannerAdapter.load();
            bannerView.setMode(!DisplayUtil.isTablet(getContext()));
        }
    }

    /**
     * Recomputes the mode from the current device class using the same not-tablet test as
     * setupBanner, without checking isBannerEnabled.
     */
    public void refreshBannerMode() {
        bannerView.setMode(!DisplayUtil.isTablet(getContext()));
    }

    /**
     * Can be called again to reload; the callback is set before each load, and the result comes
     * back through onResult.
     */
    public void loadClasses() {
        classData.setCallback(this);
        classData.load();
    }

    /**
     * Both bound views route here, and only the analytics events differ by id. Each screen gets
     * the current class id and showApplyAuth as left by the last refresh, which is true before any
     * successful load.
     */
    @OnClick({R.id.vgApplyAuth, R.id.tvInvite})
    public void invite(View view) {
        if (view.getId() == R.id.tvInvite) {
            Analytics.onEvent(getContext(), "Class_Hot", "进班奖贝壳 按钮点击");
        } else {
            Analytics.onEvent(getContext(), "Class_Hot", "加入班级点击");
            Analytics.onEvent(getContext(), "Class_Hot", "班级首页加入学校班级按钮点击");
        }
        // If no Activity is found, nothing opens, though the analytics events above have already
        // fired.
        Activity activity = ViewUtil.getActivity(this);
        if (null != activity) {
            if (view.getId() == R.id.tvInvite) {
                PhoneInviteTeacherActivity.open(activity, classData.getClassId(),
                        showApplyAuth);
            } else {
                // 加入班级列表
                EnterClassListActivity.open(activity, classData.getClassId(), showApplyAuth);
            }
        }
    }

    @OnClick(R.id.tvRank)
    public void clickRank() {
        Activity activity = ViewUtil.getActivity(this);
        if (null != activity) {
            // 统计班级排行榜被点击
            Analytics.onEvent(activity, "Class_Event", "班级排行榜点击");
            ClassRankActivity.open(activity);
        }
    }

    /**
     * hasMore is ignored; on failure the toast shows errMsg and the rows from the previous load
     * stay as they were.
     */
    @Override
    public void onResult(boolean success, boolean hasMore, String errMsg) {
        if (!success) {
            Toaster.show(errMsg);
        } else {
            refreshClassList();
        }
    }

    private void refreshClassList() {
        // Reset first so the flag reflects only the list now loaded: it ends true unless some
        // class in it has auth.
        showApplyAuth = true;
        if (classData.size() <= 0) {
            vgEmptyTips.setVisibility(View.VISIBLE);
            vgMyClasses.setVisibility(View.GONE);
            vgApplyAuth.setVisibility(GONE);
            // The branch is chosen at click time, and this listener casts getContext() straight to
            // Activity rather than using ViewUtil.getActivity.
            tvEmptyEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ClickTracker.track(v);
                    if (UserManager.getInstance().isTeacherAccount() && ServiceLocator.getInstance().isTeacher()) {
                        GroupCreateActivity.open((Activity)getContext());
                    } else {
                        Analytics.onEvent(getContext(), "Class_Hot", "新加入班级点击");
                        EnterClassListActivity.open((Activity) getContext(), classData.getClassId(), showApplyAuth);
                    }
                }
            });
        } else {
            if (null == getContext()) {
                return;
            }
            vgEmptyTips.setVisibility(View.GONE);
            vgMyClasses.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int count = classData.size();
            // Row i is rebound to class i. For example, with 3 existing rows and 2 classes, rows 0
            // and 1 are reused and no new row is inflated.
            for (int i = 0; i < count; i++) {
                final ClassInfo classInfo = classData.get(i);
                addClassItem(inflater, i, classInfo, classData.getStatus(classInfo.getId()));
                if (classInfo.hasAuth()) {
                    showApplyAuth = false;
                }
            }
            // 移除多余的班级条目
            while (count < vgMyClasses.getChildCount()) {
                // Continuing that example, this runs once, removing index 2 and leaving exactly
                // count children.
                vgMyClasses.removeViewAt(count);
            }
            // Apply-auth shows only when no loaded class has auth and the user is not the
            // teacher-and-teacher-account combination tested above.
            if (showApplyAuth && !(UserManager.getInstance().isTeacherAccount() && ServiceLocator.getInstance().isTeacher())) {
                vgApplyAuth.setVisibility(VISIBLE);
            } else {
                vgApplyAuth.setVisibility(GONE);
            }
        }
    }

    /**
     * Rows are visited in order from 0, so when position equals the child count, addView appends
     * at exactly that index. The inflate uses attachToRoot false so the row can be added by hand.
     */
    private void addClassItem(LayoutInflater inflater, int position, final ClassInfo classInfo, final ClassStatus status) {
        MyClassListItem item;
        if (position < vgMyClasses.getChildCount()) {
            item = (MyClassListItem) vgMyClasses.getChildAt(position);
        } else {
            item = (MyClassListItem) inflater.inflate(R.layout.my_class_list_item, vgMyClasses, false);
            vgMyClasses.addView(item);
        }
        item.setData(classInfo, status);
        // The listener is replaced on every bind, so a reused row captures the current classInfo
        // and status rather than stale ones.
        item.setOnClickListener(new OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ClickTracker.track(v);
                // Saving the group and marking it joined happen even when no Activity is found
                // below.
                GroupManager.getInstance().saveGroup(classInfo.getGroup());
                GroupManager.getInstance().setJoined(classInfo.getId(), true);

                Conversation conversation = ConversationManager.getInstance().getConversation(classInfo);
                ChatParam param = new ChatParam(conversation);
                // A null status gives 0; otherwise the flag is 1 for an owner or admin.
                param.setAdminFlag(null != status && (status.isOwner() || status.isAdmin()) ? 1 : 0);
                Activity activity = ViewUtil.getActivity(ClassHeaderView.this);
                if (null != activity) {
                    ChatActivity.open(activity, param);
                }
            }
        });
    }
}
