/*
 * Hosts a web page in a fragment: newInstance stores a URL and page name as arguments,
 * onActivityCreated loads that URL, and the navigation bar and back button are kept hidden.
 * Lifecycle and visibility events are forwarded to a ChannelPresenter built with this fragment as
 * its view. The PresenterView callback loadIfVisible starts a timer on true, and on false logs the
 * elapsed stay time with the page name.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.daltenix.fragment.ChannelPresenter;

import cn.cydevex.webview.WebViewManager;
import cn.cydevex.webview.WebViewFragment;
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker;

import java.util.HashMap;

public class HonorWebFragment extends WebViewFragment implements ChannelPresenter.PresenterView {

    private ChannelPresenter statTracker;

    private boolean pageLoaded;

    /**
     * -1 means no visit is being timed; recordStayTime logs only when this is positive and resets
     * it to -1 after each hide.
     */
    private long visitStartMillis = -1;

    private String pageName;

    /**
     * Becomes true in onActivityCreated; onResume checks it before hiding the navigation bar.
     */
    private boolean argsReady;

    public HonorWebFragment() {
        // Building the presenter in the constructor means it exists before any lifecycle or
        // visibility callback forwards to it.
        statTracker = new ChannelPresenter(this, this);
    }

    public static Fragment newInstance(String url, String name) {
        Fragment fragment = new HonorWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void applyUserVisibleHint(boolean visible) {
        // Calls the superclass setter directly, skipping this class's override, so the presenter
        // is not notified a second time.
        super.setUserVisibleHint(visible);
    }

    @Override
    protected void setupFromParam() {
        if (getUserVisibleHint() && !pageLoaded) {
            pageLoaded = true;
        }
        // The plugin is attached before super.setupFromParam, so the superclass setup runs with it
        // already in place.
        webView.setWebViewHelper(WebViewManager.getInstance().createPlugin(getActivity(), webView));
        super.setupFromParam();
    }

    @Override
    public void dispatchVisibility(boolean onShow) {
        statTracker.dispatchVisibility(onShow);
    }

    @Override
    public boolean isVisibleToUser() {
        return statTracker.isVisibleToUser();
    }

    // 可见时开始计时，不可见时上报停留时长
    @Override
    public void loadIfVisible(boolean flag, boolean s) {
        recordStayTime(flag);
    }

    private void recordStayTime(boolean isStart) {
        if (isStart) {
            visitStartMillis = System.currentTimeMillis();
        } else {
            if (visitStartMillis > 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("page", pageName);
                // The value is the elapsed milliseconds cast to int; for example, shown at 10000
                // ms and hidden at 12500 ms logs 2500.
                map.put("stay_microseconds", (int) (System.currentTimeMillis() - visitStartMillis));
                map.put("page_type", "2");
                PodcastTracker.Logger2.logLeave(
                        "2_Square_v1_page",
                        "2_Default_area",
                        "2_A1120408_ele",
                        map);
            }
            // Reset on every hide, so a second hide without a new start logs nothing.
            visitStartMillis = -1;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        statTracker.onActivityCreated();
        argsReady = true;
        Bundle bundle = getArguments();
        // Without arguments no page loads and pageName stays null, which is then the page value in
        // the stay log.
        if (null != bundle) {
            navigateTo(bundle.getString("url"));
            pageName = bundle.getString("name");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadFinishedListener(new LoadFinishedListener() {
            @Override
            public void onLoadFinished() {
                if (null != webView) {
                    // Hides the back button after every completed load while the web view exists.
                    setBackButtonVisible(false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        statTracker.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        statTracker.onResume();
        if (argsReady) {
            navigationBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        statTracker.setUserVisibleHint(isVisibleToUser);
    }
}
