/*
 * Shows language type 1 with difficulty 0 in a single fragment, without the level pager. initData
 * reads an optional scene from the intent, writes a nonzero scene into the shared DalteNixFilter,
 * and initViews passes it to the fragment as its page offset. On destroy, a positive scene is
 * reset to 0 in the filter. Tablets are switched to landscape on each resume.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.difficulty2.DifficultyManager;
import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;

/**
 * Hosts a single AllDalteNixFragment in layout_place instead of the per-difficulty pager.
 */
public class AllChinaDalteNixActivity extends BaseActivity {

    ViewGroup navBar;

    ImageView backButton;

    private int scene;

    public AllChinaDalteNixActivity() {
        View.generateViewId();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.daltenix_activity_all_book_china;
    }

    @Override
    protected void getViews() {
        // registerListeners uses backButton, so it needs getViews to have run first.
        navBar = findViewById(ViewIds.nav_bar);
        backButton = findViewById(ViewIds.img_back);
        TextView titleTextView = findViewById(ViewIds.text_title);
        NavBarUtils.adjustForStatusBar(this, findViewById(ViewIds.nav_bar));
        DifficultyManager.getInstance().getDifficultyList().size();
    }

    @Override
    protected boolean initData() {
        // A scene of 0 means none. Only a nonzero scene is written into the shared
        // DalteNixFilter.
        scene = getIntent().getIntExtra("scene", 0);
        if (scene != 0) {
            DalteNixFilter.getInstance().setScene(scene);
        }

        return true;
    }

    @Override
    protected void initViews() {
        NavBarUtils.adjustForStatusBar(this, navBar);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Same argument order as AllDalteNixActivity: languageType 1, difficulty 0.
        AllDalteNixFragment f = AllDalteNixFragment.newInstance(1, 0L);
        // Needs scene from initData. If initData has not run yet, the offset is 0.
        f.setPageOffset(scene);
        ft.add(ViewIds.layout_place, f);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared filter scene so later screens do not inherit it; only a positive scene
        // is reset.
        if (scene > 0) {
            DalteNixFilter.getInstance().setScene(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.reportTaggedDefault("englishbook_allbook_page", "页面进入");
        // Only tablets are forced to landscape here, and the request is repeated on every resume.
        if (DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void registerListeners() {
        // Hides the keyboard first, then skips onBackPressed when isDestroy reports true, so a tap
        // during teardown does nothing more.
        backButton.setOnClickListener(view -> {
            DeviceUtils.hideKeyboard(this);
            if (!isDestroy()) {
                onBackPressed();
            }
        });
    }
}
