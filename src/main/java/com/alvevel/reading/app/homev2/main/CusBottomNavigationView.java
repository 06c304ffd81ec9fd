/*
 * Builds a row of bottom tabs whose number depends on the app mode, and turns item clicks into
 * indexed tab selections. onFinishInflate inflates the items, binds them and fills navigationItems
 * with only the visible tabs, so a tab's index is its place in that list, not its layout id.
 * selectTab marks one item selected, clears its red point, then tells every registered listener.
 * setRedPointVisible lets outside code, such as the red dot logic, toggle badges by the same
 * indices. Indices outside the list are ignored by both.
 */
package com.alvevel.reading.app.homev2.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.R;

import java.util.ArrayList;

/**
 * 自定义底部导航
 */
public class CusBottomNavigationView extends LinearLayout {

    @BindView(R.id.tvItem1)
    NavigationItemView homeItem;
    @BindView(R.id.tvItem2)
    NavigationItemView squareItem;
    @BindView(R.id.tvItem3)
    NavigationItemView courseItem;
    @BindView(R.id.tvItem4)
    NavigationItemView mineItem;

    /**
     * Visible tabs in display order; it holds 2, 3 or 4 items depending on which mode branch in
     * onFinishInflate ran.
     */
    private ArrayList<NavigationItemView> navigationItems = new ArrayList<>();
    /**
     * Listeners are called in the order they were added, and addTabSelectedListener skips one
     * already present by equals.
     */
    private ArrayList<OnTabSelectedListener> tabSelectedListeners = new ArrayList<>();

    public CusBottomNavigationView(Context context) {
        super(context);
    }

    public CusBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Captures the list index, so a click ends up in selectTab exactly as a selection made in code
     * would, listeners included.
     */
    private void bindItemClick(NavigationItemView navigationItemView, int index) {
        navigationItemView.setOnItemClickListener(new NavigationItemView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                selectTab(index);
            }
        });
    }

    public void addTabSelectedListener(OnTabSelectedListener listener) {
        if (!tabSelectedListeners.contains(listener)) {
            tabSelectedListeners.add(listener);
        }
    }

    /**
     * Any selection, by click or by code, hides the chosen tab's red point before listeners run.
     * For a bad position nothing changes and no listener fires.
     */
    public void selectTab(int position) {
        if (position >= navigationItems.size() || position < 0) return;

        for (int i = 0; i < navigationItems.size(); i++) {
            navigationItems.get(i).setSelected(i == position);
        }

        setRedPointVisible(position, false);

        for (OnTabSelectedListener listener : tabSelectedListeners) {
            listener.onTabSelected(position);
        }
    }

    public void setRedPointVisible(int position, boolean visible) {
        if (position >= navigationItems.size() || position < 0) return;
        navigationItems.get(position).setRedPoint(visible);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_navigation, this, true));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(Color.WHITE);

        navigationItems.add(homeItem);

        // Example: the lite edition gives [home, mine], so mine is index 1. With the square flag
        // on outside the study app the list is [home, square, course, mine]; otherwise it is
        // [home, course, mine].
        if (AppModeManager.getInstance().isLiteEdition()) {
            squareItem.setVisibility(GONE);
            courseItem.setVisibility(GONE);
        } else if (!AppModeManager.getInstance().isStudyApp() && AppConfig.getInstance().getBoolean("android_show_square", false)) {
            navigationItems.add(squareItem);
            navigationItems.add(courseItem);
        } else {
            navigationItems.add(courseItem);
            squareItem.setVisibility(View.GONE);
        }
        navigationItems.add(mineItem);


        // Binding must follow the list build so each click listener captures the final index.
        for (int i=0; i<navigationItems.size(); i++) {
            bindItemClick(navigationItems.get(i), i);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
