/*
 * Hosts the course web page. Each time the fragment becomes visible, it asks the activity-scoped
 * QualityClassViewModel for its entry and logs the tab click. If the entry's URL differs from the
 * last one loaded, it writes a fresh WebViewParam into the arguments and re-runs the base setup.
 * pendingUrl holds the most recently requested URL. lastLoadedUrl takes that value only when the
 * load-finished callback finds the web view at the same URL, so a load that ends elsewhere is
 * retried on the next visible pass.
 */
package com.alvevel.reading.app.guest.web

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.cydevex.webview.WebViewFragment
import cn.cydevex.webview.WebViewManager
import cn.cydevex.webview.WebViewParam
import com.alvevel.reading.app.ad.curriculum.QualityClassViewModel
import com.alvevel.reading.app.cardreport.HomepageTracker

class WebCourseFragment : WebViewFragment() {
    private var viewModel: QualityClassViewModel? = null
    private var lastLoadedUrl: String? = null
    private var pendingUrl: String? = null

    /**
     * Scoped to the host activity, so other users of that activity get the same instance; it stays
     * null until an activity is attached, which is why every entry point calls this again.
     */
    private fun ensureViewModel() {
        if (viewModel == null) {
            activity?.let {
                viewModel = ViewModelProviders.of(it).get(QualityClassViewModel::class.java)
            }
        }
    }

    /**
     * Returns false when the view model is not yet available, or when the URL equals the last one
     * that finished loading, so the page is not reloaded.
     */
    private fun prepareArguments(arguments: Bundle): Boolean {
        val courseQueue = viewModel ?: return false

        // Runs on every visible pass before entry is read, even when the URL then turns out to be
        // unchanged.
        courseQueue.loadAd()

        val currentCourse = courseQueue.entry
        HomepageTracker.logAiTabClick(currentCourse.adId)

        val nextUrl = currentCourse.courseUrl
        // Set before the equality check, so the load-finished listener compares against the newest
        // request even when no reload happens.
        pendingUrl = nextUrl

        // Case-sensitive exact match: if the page already finished at "…?id=3" and the entry is
        // still "…?id=3", nothing is reloaded.
        if (lastLoadedUrl?.equals(nextUrl, ignoreCase = false) == true) {
            return false
        }

        // Unlike newInstance, isDisableBackIcon is left unset here; the back button is instead
        // hidden in the load-finished listener.
        val params = WebViewParam().apply {
            url = nextUrl
            isTranslucent = true
            isFullscreen = true
        }

        arguments.putSerializable("extra_webview_param", params)
        return true
    }

    override fun setupFromParam() {
        // When not visible, or when prepareArguments declines, the existing arguments (from
        // newInstance or an earlier pass) stay in place.
        if (userVisibleHint) {
            ensureViewModel()
            val args = Bundle()
            if (prepareArguments(args)) {
                arguments = args
            }
        }
        // The helper is attached before the base setup runs, and bridge audio is switched off only
        // after it.
        webView.setWebViewHelper(WebViewManager.getInstance().createPlugin(activity, webView))
        super.setupFromParam()
        webView.setBridgeAudioHandle(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ensureViewModel()
        super.onCreate(savedInstanceState)
        setLoadFinishedListener {
            if (webView != null) {
                // Example: if pendingUrl is ".../a" but the view ends on ".../b", lastLoadedUrl is
                // not updated, so the next visible pass loads ".../a" again.
                if (pendingUrl != null && pendingUrl?.equals(webView.url, ignoreCase = false) == true) {
                    lastLoadedUrl = pendingUrl
                }
                setBackButtonVisible(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // On becoming visible, this reloads only when prepareArguments reports a new URL.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) return

        ensureViewModel()
        val args = Bundle()
        if (!prepareArguments(args)) return

        // Fragment arguments cannot be replaced once state is saved. In that case, the param below
        // is read from the arguments already present rather than from args.
        if (!isStateSaved) {
            arguments = args
        }

        if (arguments?.getSerializable("extra_webview_param") is WebViewParam) {
            webViewParam = arguments?.getSerializable("extra_webview_param") as WebViewParam
        }

        // Ensures the base setup always receives a non-null param.
        if (webViewParam == null) {
            webViewParam = WebViewParam()
        }
        try {
            super.setupFromParam()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The initial param carries no URL; prepareArguments supplies it once the fragment becomes
         * visible.
         */
        fun newInstance(): Fragment {
            val arguments = Bundle()
            val webViewParam = WebViewParam().apply {
                isTranslucent = true
                isDisableBackIcon = true
                isFullscreen = true
            }
            arguments.putSerializable("extra_webview_param", webViewParam)
            return WebCourseFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
