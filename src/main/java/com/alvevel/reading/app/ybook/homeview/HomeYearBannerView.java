/*
 * Shows a horizontally paged banner above a title, a description and a tappable area, and keeps
 * the texts in step with the selected page. Each constructor runs init, which inflates the layout
 * and finds the views before setupBanner configures the carousel and its page listener. setData
 * stores the ItemList, hands it to the banner and installs the click handlers. Selecting a page
 * rewrites the texts, picks a layout variant with applyLayoutType, reports a visit and records
 * currentIndex, which the click-area handler reads to choose the route to open. A touch listener
 * on the banner decides whether its parent may take over vertical drags.
 */
package com.alvevel.reading.app.ybook.homeview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.app.ybook.model.ItemList;
import com.alvevel.reading.app.ybook.feed.BannerItem;

import ad.cache.AdEventTracker;
import app.router2.Router;
import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 新版首页 banner
 */
public class HomeYearBannerView extends ConstraintLayout {

    public HomeYearBannerView(Context context) {
        super(context);
        init();
    }

    public HomeYearBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeYearBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Wraps the banner id in a one-entry map and reports an ad click under the fixed homepage page
     * and banner-area names.
     */
    private void reportClickEvent(long _id){
        Map<String, Long> idMap = new HashMap<>();
        idMap.put("",_id);
        AdEventTracker.reportClick("2_Newomepage_page","2_Newomepage_advertisement_banner_area", "",idMap);
    }

    /**
     * Builds the same map as reportClickEvent but records an ad impression; reportVisit calls it
     * each time a banner is shown.
     */
    private void reportShowEvent(long _id){
        Map<String, Long> idMap = new HashMap<>();
        idMap.put("",_id);
        AdEventTracker.reportShow("2_Newomepage_page","2_Newomepage_advertisement_banner_area","",idMap);
    }

    /**
     * bindViews must run first because setupBanner dereferences bannerView, which is only assigned
     * once the layout is inflated.
     */
    private void init(){
        bindViews();
        setupBanner();

    }

    private void setupBanner() {
        bannerView.setAspectRatio(3.0431035f);
        // Passes true when the device is not in portrait, so the mode follows the orientation seen
        // at construction time only.
        bannerView.setMode(!DeviceUtils.isPortrait(getContext()));
        BannerView.SizeConfig config = new BannerView.SizeConfig();
        config.setKeepPageEdges(false);
        config.setSideMargin(DeviceUtils.dpToPx(12,getContext()));
        config.setVerticalPadding(DeviceUtils.dpToPx(0,getContext()));
        bannerView.setSizeConfig(config);

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads from items, which setData assigns; the selected item drives the texts, the
                // layout variant and the visit report.
                BannerItem bannerItem = items.itemAt(position);
                titleText.setText(bannerItem.getTitle());
                descText.setText(bannerItem.getDesc());
                applyLayoutType(bannerItem.getBannerType());
                reportVisit(bannerItem.id);
                // Stored so the click-area handler installed in setData opens the route of the
                // page currently shown.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(){
        inflate(getContext(), 2131493549, this);
        bannerView = findViewById(2131296458);
        // Splits drags between the banner and its scrolling parent, using raw screen coordinates
        // measured from the last touch-down.
        bannerView.setOnTouchListener((v,event)->{
            // Blocking the parent on every event, ACTION_DOWN included, keeps it from taking the
            // gesture before the direction is known.
            bannerView.getParent().requestDisallowInterceptTouchEvent(true);
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - downX;
                    float dy = y - downY;
                    // A mostly vertical drag such as dx 5, dy 20 hands the gesture back to the
                    // parent; horizontal or equal movement keeps it for paging.
                    if (Math.abs(dx) < Math.abs(dy)) {
                        bannerView.getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        bannerView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so BannerView still performs its own
            // paging and click handling.
            return false;
        });
        titleText = findViewById(2131296462);
        descText = findViewById(2131296456);
        clickArea = findViewById(2131296464);
    }

    private void setViewVisibility(int bannerVisible, int titleVisible, int descVisible){
        bannerView.setVisibility(bannerVisible);
        titleText.setVisibility(titleVisible);
        descText.setVisibility(descVisible);
    }


    /**
     *  1：无文字版 (banner显示，标题和描述都不显示)
     *  2：标题简短版 (banner和标题显示，描述不显示)
     *  3：描述简短版 (banner和描述显示，标题不显示)
     *  4：都显示，描述单行（banner和标题、描述都显示）
     *  其他值不改变布局
     * @param type
     */
    public void applyLayoutType(int type) {
        // Both param objects are edited in place and reassigned at the end so ConstraintLayout
        // lays the children out again; for an unlisted type they are reassigned unchanged.
        ConstraintLayout.LayoutParams titleLp = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        ConstraintLayout.LayoutParams descLp = (ConstraintLayout.LayoutParams) descText.getLayoutParams();

        switch (type) {
            case 1: {
                setViewVisibility(View.VISIBLE, View.GONE, View.GONE);
                break;
            }
            case 2: {
                setViewVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                // title 重新布局
                titleLp.topMargin = DeviceUtils.dpToPx(10, getContext());
                titleLp.bottomMargin = DeviceUtils.dpToPx(12, getContext());
                descLp.topMargin = DeviceUtils.dpToPx(0, getContext());
                descLp.bottomMargin = DeviceUtils.dpToPx(0, getContext());
                // Anchors the hidden description below the view found as titleText and to the
                // bottom of clickArea with zero margins, so it adds no space.
                descLp.topToBottom = 2131296462;
                descLp.bottomToBottom = 2131296464;

                break;
            }
            case 3: {
                setViewVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                descText.setMaxLines(2);
                titleLp.topMargin = DeviceUtils.dpToPx(0, getContext());
                titleLp.bottomMargin = DeviceUtils.dpToPx(0, getContext());
                // The title stays pinned to the top of clickArea and above the description while
                // GONE, so the two-line description fills the area with 10dp and 12dp margins.
                titleLp.topToTop = 2131296464;
                titleLp.bottomToTop = 2131296456;
                descLp.topMargin = DeviceUtils.dpToPx(10, getContext());
                descLp.bottomMargin = DeviceUtils.dpToPx(12, getContext());
                descLp.bottomToBottom = 2131296464;
                break;
            }
            case 4: {
                setViewVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                // One description line sits 2dp under the title, and the pair is stacked inside
                // clickArea.
                descText.setMaxLines(1);
                titleLp.topMargin = DeviceUtils.dpToPx(10, getContext());
                titleLp.bottomMargin = DeviceUtils.dpToPx(0, getContext());
                titleLp.topToTop = 2131296464;
                titleLp.bottomToTop = 2131296456;
                descLp.topMargin = DeviceUtils.dpToPx(2, getContext());
                descLp.bottomMargin = DeviceUtils.dpToPx(12, getContext());
                descLp.topToBottom = 2131296462;
                descLp.bottomToBottom = 2131296464;
                break;
            }
        }
        titleText.setLayoutParams(titleLp);
        descText.setLayoutParams(descLp);
    }

    // 统计埋点
    public void reportVisit(int bannerId) {
        // Sends the operation_visit analytics event with the banner id as text, then the matching
        // ad impression.
        Map<String,String> trackId = new HashMap<>();
        trackId.put("", String.valueOf(bannerId));
        ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "operation_visit", trackId);
        reportShowEvent(bannerId);
    }

    public void setData(ItemList<BannerItem> data) {
        // A null list is ignored, and the previously bound data and listeners stay in place.
        if (data == null) return;
        this.items = data;

        bannerView.setList(data);
        // With no items the banner and both texts are hidden; clickArea keeps its own visibility.
        if (data.itemCount() == 0){
            setViewVisibility(View.GONE, View.GONE, View.GONE);
        }
        else if(data.itemCount() == 1){
            // For exactly one item the texts, layout variant and visit report are applied here;
            // with two or more they are filled in when a page is selected.
            titleText.setText(data.itemAt(0).getTitle());
            descText.setText(data.itemAt(0).getDesc());
            applyLayoutType(data.itemAt(0).bannerType);
            reportVisit(data.itemAt(0).id);
        }

        // Listeners are reinstalled on every setData call and read this.items when tapped, so they
        // use the latest list; a banner tap only reports a click and does not navigate.
        bannerView.setOnBannerClickListener((v,index)->{
            BannerItem item = this.items.itemAt(index);
            Map<String,String> trackId = new HashMap<>();
            trackId.put("", String.valueOf(item.id));
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "operation_click", trackId);
            reportClickEvent(item.id);
        });

        clickArea.setOnClickListener(v->{
            BannerItem item = this.items.itemAt(currentIndex);
            // Opens the route of the item at currentIndex; the view's Context must be an Activity
            // for the cast to succeed.
            Router.getInstance().openRoute((Activity) getContext(), item.getRoute());
            Map<String,String> trackId = new HashMap<>();
            trackId.put("", String.valueOf(item.id));
            ReportUtils.reportWithParams(getContext(), "homepage_edition_v3", "operation_click", trackId);

        });
    }


    /**
     * Starts at 0, so the click area targets the first item before any page change is seen.
     */
    private int currentIndex = 0;
    private BannerView bannerView;
    private  TextView descText;
    private TextView titleText;
    private ConstraintLayout clickArea;

    private ItemList<BannerItem> items = null;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, read on ACTION_MOVE to measure the drag
     * direction.
     */
    private float downX = 0;
    private float downY = 0;

}
