/*
 * Looks up four views of the home page screen from a root view and stores them in the activity's
 * fields, then clears those fields on unbind. The constructor keeps the activity as target. Unbind
 * uses that reference both to null the fields and to detect a repeated call.
 */
package com.alvevel.reading.app.pbook;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

public class HomePageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and null after it.
     */
    private HomePageActivity target;

    @UiThread
    public HomePageActivity_ViewBinding(HomePageActivity homePageActivity, View view) {
        this.target = homePageActivity;
        // Each lookup finds the id under the given root view and casts it to the named class. The
        // quoted text names the field in the error raised when the view is missing.
        homePageActivity.mHomePageTopView = Utils.findRequiredViewAsType(view, 2131296782, "field 'mHomePageTopView'", HomePageTopView.class);
        homePageActivity.mRecyclerView = Utils.findRequiredViewAsType(view, 2131296781, "field 'mRecyclerView'", RecyclerView.class);
        homePageActivity.mRecyclerBanner = Utils.findRequiredViewAsType(view, 2131296328, "field 'mRecyclerBanner'", HomeAutoRollRecycler.class);
        homePageActivity.mHomeErrorView = Utils.findRequiredViewAsType(view, 2131296728, "field 'mHomeErrorView'", HomeNoNetworkPlaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageActivity homePageActivity = this.target;
        if (homePageActivity != null) {
            // Clearing target before the fields makes any later unbind reach the exception below.
            this.target = null;
            homePageActivity.mHomePageTopView = null;
            homePageActivity.mRecyclerView = null;
            homePageActivity.mRecyclerBanner = null;
            homePageActivity.mHomeErrorView = null;
            return;
        }
        // Reached only on a second unbind, since the constructor always sets target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
