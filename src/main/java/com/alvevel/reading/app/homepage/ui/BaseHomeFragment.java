package com.alvevel.reading.app.homepage.ui;

import com.alvevel.reading.app.base.BaseLazyFragment;

/**
 * Base of the home tab's fragments (the island home, the card feed and its pad version). The
 * pager creates them as lazy fragments; a home fragment sets itself up in initListener and
 * loadLazyData, so the plain view and data hooks have nothing left to do here.
 */
public abstract class BaseHomeFragment extends BaseLazyFragment {

    @Override
    protected void initView() {
    }

    /**
     * Runs after initListener, once the views are bound: the place for the page's click listeners.
     */
    @Override
    protected void initData() {
        initClickListeners();
    }

    /**
     * Sets up the page's click listeners; nothing here.
     */
    protected void initClickListeners() {
    }

    /**
     * Called each time the home tab becomes visible; subclasses refresh their page and then call
     * through.
     */
    @Override
    protected void onFragmentVisible() {
    }
}
