/*
 * Base for picture-selection activities that can close their album catalog overlay.
 */
package com.alvevel.business.picture;

import com.alvevel.business.app.BaseActivity;

public abstract class AbstractSelectPicActivity extends BaseActivity {

    protected abstract void dismissCatalogs();
}
