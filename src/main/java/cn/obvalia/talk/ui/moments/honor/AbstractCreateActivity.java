package cn.obvalia.talk.ui.moments.honor;

import com.alvevel.business.app.BaseActivity;

/**
 * Base of the publish screens (podcast create, new podcast create, more labels). It gives them a
 * getViews that the screens extend with super.getViews() before looking up their own views; a
 * screen with no views of its own to look up needs no getViews at all.
 */
public abstract class AbstractCreateActivity extends BaseActivity {

    @Override
    protected void getViews() {
    }
}
