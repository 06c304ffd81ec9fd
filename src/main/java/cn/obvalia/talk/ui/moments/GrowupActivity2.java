/*
 * Hosts a two-tab screen with a banner above a sticky tab indicator and a pager. The pager holds
 * the honor roll fragment at index 0 and the talent show fragment at index 1. The starting tab
 * comes from the intent extra extra_index, and it decides which analytics event is reported, which
 * right-hand nav icon is shown and what a tap on that icon opens. Fragments that implement
 * HeightScrollListener receive the sticky layout's scroll offsets and the banner's measured
 * height, so they can keep their content aligned under the collapsing header. A podcast deletion
 * event or a result for request code 1402 makes the matching fragment reload.
 */
package cn.obvalia.talk.ui.moments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.cydevex.data.list.QueryList;
import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.util.DeviceUtil;
import cn.obvalia.talk.model.AppConfig;
import app.core.AppController;
import cn.obvalia.talk.model.web.WebUrl;
import cn.obvalia.talk.ui.moments.honor.HonorRollFragment;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.honor.MyMomentsActivity;
import cn.obvalia.talk.ui.moments.viewmodel.TopicListViewModel;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.banner.Banner;
import com.alvevel.business.util.banner.BannerList;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.alvevel.business.widget.banner.BannerItem;
import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.R;
import com.obvalia.daltenix.talentshow.ui.TalentShowFragment;
import com.obvalia.stat.EventTracker;
import com.obvalia.utils.EventMessage;

import java.util.ArrayList;

public class GrowupActivity2 extends BaseActivity {

    @BindView(R.id.stickLayout)
    StickyNavLayout stickyNavLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPagerFixed viewpager;
    @BindView(R.id.id_stickynavlayout_topview)
    BannerView bannerView;
    @BindView(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator vpIndicator;

    /**
     * Two fixed slots filled in initViews: index 0 holds the HonorRollFragment and index 1 the
     * TalentShowFragment. Later methods look fragments up by these positions.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * Holds whichever of the two fragments implement HeightScrollListener. It is filled once in
     * initViews and then read by the banner and scroll callbacks.
     */
    private ArrayList<HeightScrollListener> scrollListeners = new ArrayList<>();
    /**
     * The selected tab, first read from the intent and then kept in step by onPageSelected. The
     * nav icon and nav click logic treat 1 as the talent show tab and any other value like tab 0.
     */
    private int currentIndex;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growup;
    }

    @Override
    protected boolean initData() {
        // A missing extra defaults to 0, the first tab. Any other value selects the second event
        // name below.
        currentIndex = getIntent().getIntExtra("extra_index", 0);
        if (currentIndex == 0) {
            EventTracker.reportEvent(this, "Moments_Page", "页面进入");
        } else {
            EventTracker.reportEvent(AppController.instance().getApplication(), "Spotlight_Rendavel", "页面进入");
        }

        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        fragments[0] = HonorRollFragment.newInstance(0);
        fragments[1] = TalentShowFragment.newInstance();
        // Only fragments that implement the interface are registered. A fragment that does not
        // implement it receives no height or scroll updates.
        for (Fragment fragment : fragments) {
            if (fragment instanceof HeightScrollListener) {
                scrollListeners.add((HeightScrollListener) fragment);
            }
        }


        // The adapter returns the two instances created above rather than building new ones, so
        // the casts in the event and result handlers act on the fragments shown in the pager.
        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };

        initIndicator();

        // Registered before setAdapter, so the initial jump to a non-zero currentIndex also
        // reaches onPageSelected.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Moves the indicator along with the swipe offset, so the tab highlight follows
                // the finger instead of jumping when the page settles.
                vpIndicator.scroll(i, v);

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                if (currentIndex == 0) {
                    setNavIconHistory();
                } else {
                    setNavIconDetail();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(currentIndex, true);

        // ViewPager only fires onPageSelected when the page actually changes. Starting on tab 0
        // would leave the nav icon unset without this explicit call.
        if (currentIndex == 0) {
            setNavIconHistory();
        } else {
            setNavIconDetail();
        }

        initBanner();
    }

    private void initBanner() {
        if (AppConfig.instance().isBannerEnabled()) {
            bannerView.setRatio((float) 3.4126637);
            BannerList adapter = new BannerList(8);
            bannerView.setList(adapter);
            adapter.refresh();
            // The mode is true in portrait and false in landscape. onConfigurationChanged
            // reapplies the same rule after a rotation.
            bannerView.setMode(!DeviceUtil.isLandscape(this));

            // When the banner query finishes, whether or not it succeeded, the banner's current
            // measured height in pixels is pushed to each listener so the fragments can reserve
            // room for it.
            adapter.registerOnQueryFinishListener(new QueryList.OnQueryFinishListener() {
                @Override
                public void onQueryFinished(boolean succeed, boolean needRefresh, String msg) {
                    for (HeightScrollListener listener : scrollListeners) {
                        listener.adjustHeight(bannerView.getMeasuredHeight());
                    }
                }
            });

            // Layout changes catch the banner's height settling after its content is laid out. The
            // fragments are adjusted first, then the sticky layout is told to re-read its top
            // height.
            bannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    for (HeightScrollListener listener : scrollListeners) {
                        listener.adjustHeight(bannerView.getMeasuredHeight());
                    }

                    stickyNavLayout.updateTopHeight();
                }
            });

            bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onBannerClick(BannerItem item) {
                    // Default label for a clicked item that is not a Banner. For a Banner, its own
                    // title becomes the event label.
                    String bannerTitle = "banner点击";
                    if (item instanceof Banner) {
                        bannerTitle = ((Banner) item).getTitle();
                    }

                    EventTracker.reportEvent(GrowupActivity2.this, "Moments_Page", bannerTitle);
                }
            });

        }

        // Runs whether or not banners are enabled, because it sits outside the check above.
        initTopicList();
    }

    private void initTopicList() {
        // ViewModelProviders scopes the model to this activity, so later lookups scoped to the
        // same activity get this instance, and it survives configuration changes.
        TopicListViewModel viewModel = ViewModelProviders.of(this).get(TopicListViewModel.class);
        viewModel.loadTopics();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (bannerView != null) {
            bannerView.setMode(!DeviceUtil.isLandscape(this));
        }

        // Lets the honor roll fragment adapt its layout to the new configuration, alongside the
        // banner mode change above.
        if (fragments != null && fragments.length > 0 && fragments[0] instanceof HonorRollFragment) {
            ((HonorRollFragment) fragments[0]).updateLayout();
        }
    }

    private void initIndicator() {
        // 设置Indicator的属性
        vpIndicator.setBackgroundColor(Color.WHITE);
        vpIndicator.setBaldOnSelect(true);
        // The title order must match the fragments array: index 0 is the honor roll and index 1
        // the talent show.
        String[] title = new String[]{getString(R.string.honor_roll), getString(R.string.rendavel_spotligh)};
        vpIndicator.setTitles(title, 18);
        vpIndicator.setEnableDivider(true);
        vpIndicator.setDividerLineHeight(1);
        vpIndicator.setDividerLineColor(ContextCompat.getColor(this, R.color.gray_bg));
        vpIndicator.setEnableTabDivider(true);
        vpIndicator.setEnableMiddleDivider(false);
        vpIndicator.setIndicatorColor(ContextCompat.getColor(this, R.color.indicator_text_blue));// indicator字体颜色
        vpIndicator.setNormalColor(ContextCompat.getColor(this, R.color.normal_text_blue));// 未被选中的字体颜色
        vpIndicator.setTextSizeIndicator(18);// 被选中的字体大小
        vpIndicator.setTextSizeNormal(16);// 未被选中的字体大小
        vpIndicator.setBold(true);// 设置字体是否加粗
        vpIndicator.setIndicatorLineRaido(0.1f);// indicator线的宽度和textview宽度的比例
        vpIndicator.setmIndicatorLineHeight(10);// indicator线的高度
        // A tab tap reports which tab was chosen and then moves the pager. The page change
        // listener then updates currentIndex and the nav icon.
        vpIndicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    EventTracker.reportEvent(GrowupActivity2.this, "Moments_Page", "点击成长秀tab");
                } else {
                    EventTracker.reportEvent(GrowupActivity2.this, "Moments_Page", "点击高手秀tab");
                }

                viewpager.setCurrentItem(position);
            }
        });

    }

    /**
     * Icon for tab 0. A tap on it leads to the user's posting history through
     * onNavBarRightViewClick.
     */
    private void setNavIconHistory() {
        mNavBar.setRightImageResource(R.drawable.nav_icon_history);
    }

    /**
     * Icon for tab 1. A tap on it opens the talent show instruction page.
     */
    private void setNavIconDetail() {
        mNavBar.setRightImageResource(R.drawable.icon_nav_detail);
    }

    @Override
    protected void registerListeners() {
        // Forwards every scroll change of the sticky layout, unchanged, to each registered
        // listener.
        stickyNavLayout.setScrollChangeListener(new StickyNavLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                for (HeightScrollListener listener : scrollListeners) {
                    listener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        });
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Mirrors the icon choice in onPageSelected. Tab 1 opens the instruction web page, while
        // every other index calls the base handler, reports the event and opens MyMomentsActivity.
        if (currentIndex == 1) {
            WebViewActivity.open(this, WebUrl.kTalentShowInstruction.url());
        } else {
            super.onNavBarRightViewClick();
            EventTracker.reportEvent(this, "Moments_Page", "发布历史点击");
            MyMomentsActivity.open(this);
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Only the podcast deletion event reloads the honor roll list. Other events reach the base
        // handler only.
        if (event.getEventType() == PodcastEvent.kDeletePodcast) {
            if (fragments[0] != null && fragments[0] instanceof HonorRollFragment) {
                ((HonorRollFragment) fragments[0]).refreshData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the talent show page
        if (requestCode == 1402) {
            // Refreshes regardless of resultCode, so any return from that page reloads the talent
            // show list.
            if (fragments[1] != null && fragments[1] instanceof TalentShowFragment) {
                ((TalentShowFragment) fragments[1]).refresh();
            }
        }
    }

    /**
     * Contract for pager fragments that track the collapsing header. onScrollChanged receives the
     * sticky layout's scroll offsets, and adjustHeight receives the banner's measured height in
     * pixels.
     */
    public interface HeightScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void adjustHeight(int topViewHeight);
    }
}
