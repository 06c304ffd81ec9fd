/*
 * Member-management screen with a ViewPager of two tabs, an all-members fragment and a
 * tagged-members fragment, both built from the group's dialog id. It also has a search list backed
 * by GroupMemberManageAdapter. The search bar's text controls the list and an empty view: empty
 * text shows the empty view, and any other text filters the adapter and hides it. The tab
 * indicator and the pager stay in step both ways, since indicator clicks move the pager and pager
 * scrolling moves the indicator line.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.SearchBar;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.rendavel.tvcast.R;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;

import analytics.report.JsonMap;
import app.router2.Router;

public class GroupMemberForManagerActivity extends BaseActivity {
    private GroupInfo group;
    private ListView memberList;
    private GroupMemberManageAdapter memberAdapter;
    private SearchBar searchBar;
    private RelativeLayout emptyView;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Both arrays hold two entries and share indexes: index 0 is the all-members tab and index 1
     * the tagged-members tab. getCount uses the length of the titles array.
     */
    private String[] tabTitles = new String[2];
    private Fragment[] tabFragments = new Fragment[2];

    private SimpleViewPagerIndicator tabIndicator;
    private ViewPagerFixed viewPager;

    /**
     * Visibility is changed only when it differs, so repeated keystrokes cause no extra updates.
     */
    private void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setupTabIndicator() {
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator.setTitles(tabTitles, 18);

        tabIndicator.setEnableTabDivider(true);
        tabIndicator.setEnableDivider(false);
        tabIndicator.setNormalColor(Color.parseColor("#666666"));
        tabIndicator.setIndicatorColor(Color.parseColor("#32d2ff"));
        tabIndicator.setIndicatorLineRaido(0.1f);
        tabIndicator.setmIndicatorLineHeight(10);
        tabIndicator.setEnableMiddleDivider(false);
        tabIndicator.setBaldOnSelect(true);
    }

    private void setupViewPager() {
        // Both fragments are created once and kept in tabFragments, so getItem returns the same
        // instances every time.
        tabFragments[0] = GroupMembersFragment.Companion.newInstance(group.getDialogId());
        tabFragments[1] = GroupMembersTaggedFragment.Companion.newInstance(group.getDialogId());
        // getItem indexes tabFragments directly, so positions must be 0 or 1. The tab click
        // handler checks the position against getCount first.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    public static void startWithGroupId(Activity activity, long groupId) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("groupId", groupId);
        // The router path embeds the id, so id 7 opens "/im/group/manager/members/7".
        Router.getInstance().open(activity, String.format("/im/group/manager/members/%d", groupId), jsonMap);
    }

    public static void startWithParams(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, GroupMemberForManagerActivity.class);
        // Reads the "groupId" key and falls back to "dialog_id" from the params.
        intent.putExtra("groupId", params.getLongOr("groupId", params.getLong("dialog_id")));
        activity.startActivity(intent);
    }


    private void showEmptyView() {
        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_member_for_manager;
    }

    @Override
    protected void getViews() {
        memberList = findViewById(R.id.members);
        tabIndicator = findViewById(R.id.tabIndicator);
        viewPager = findViewById(R.id.vpSongs);
        emptyView = findViewById(R.id.rlEmpty);
    }

    @Override
    protected boolean initData() {
        // A missing extra defaults to 0 and stops setup.
        long groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId == 0) {
            return false;
        }
        group = AppGlobals.getRecordManager().getGroup(groupId);
        // The titles are filled here because setupTabIndicator reads them later in initViews.
        tabTitles[0] = "全部成员";
        tabTitles[1] = "违规成员";
        if (group == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        if (mNavBar instanceof SearchBar) {
            searchBar = (SearchBar) mNavBar;
        }
        searchBar.setBackgroundColor(getResources().getColor(R.color.main_red));
        searchBar.setBgColor(getResources().getColor(R.color.main_red));
        searchBar.setSearchIconStyle(true);
        searchBar.setHint(getString(R.string.do_search_member));
        // The right text is cleared and the bar gets no click handler, so this screen has no
        // manage-mode toggle.
        searchBar.setRightText("");
        memberAdapter = new GroupMemberManageAdapter(this, group);
        memberList.setAdapter(memberAdapter);

        // 设置viewpager
        setupTabIndicator();
        // The pager's fragments need the group's dialog id, so this step depends on initData
        // having loaded group.
        setupViewPager();

    }

    @Override
    protected void registerListeners() {
        searchBar.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or null text shows the empty view and leaves the adapter's last filter in
                // place. For example, typing "a" filters by "a" and hides the view, and deleting
                // it back to "" shows the view again.
                if (TextUtils.isEmpty(s)) {
                    showEmptyView();
                } else {
                    memberAdapter.filter(s != null ? s.toString() : "");
                    hideEmptyView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 监听tab指示器点击事件
        tabIndicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions at or past the pager's count are ignored, so with 2 tabs only 0 and 1
                // move the pager. The true flag animates the switch.
                if (pagerAdapter.getCount() > position) {
                    viewPager.setCurrentItem(position, true);
                }
            }
        });

        // 监听viewpager 滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll offset to the indicator so its line follows the swipe.
                // Selection and state changes need no extra handling.
                tabIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
