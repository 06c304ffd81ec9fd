package com.alvevel.business.base;

import com.alvevel.business.app.BaseActivity;

/**
 * The app's base activity under the name these screens extend: everything, including the static
 * isDestroy(Activity) check, comes from BaseActivity.
 */
public abstract class ActivityChecker extends BaseActivity {
}
