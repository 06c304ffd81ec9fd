/*
 * Shows the activity_my_moments layout on top of PCAbstractActivity; every setup hook is empty and
 * initData returns true, so the screen adds nothing beyond its layout.
 */
package cn.obvalia.talk.ui.moments.honor;

import com.rendavel.tvcast.R;

import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractActivity;

public class MyMomentsActivity extends PCAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_moments;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void registerListeners() {

    }
}
