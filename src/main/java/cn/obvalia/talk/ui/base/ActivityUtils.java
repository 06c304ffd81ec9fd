package cn.obvalia.talk.ui.base;

import com.alvevel.business.app.BaseActivity;

/**
 * The app's base activity under the name these screens extend: everything, including the static
 * isDestroy(Activity) and getFrontActivity(), comes from BaseActivity.
 */
public abstract class ActivityUtils extends BaseActivity {
}
