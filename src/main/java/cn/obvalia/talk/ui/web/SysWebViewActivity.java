/*
 * Shows one web page in the platform WebView, using the address that openByRoute puts in the
 * intent under EXTRA_URL. initData reads that address and reports whether it is usable. initViews
 * looks up the WebView, configures its settings and loads the page. registerListeners attaches a
 * chrome client that copies each page title into the navigation bar. registerListeners
 * dereferences the webView field, which only initViews assigns.
 */
package cn.obvalia.talk.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.obvalia.talk.R;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.utils.StorageManager;

import java.io.File;

/**
 * 使用系统WebView的页面。
 */
public class SysWebViewActivity extends BaseActivity {

    private final static String EXTRA_URL = "url";

    private String url;
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sys_webview;
    }

    @Override
    protected void getViews() {
    }

    @Override
    protected boolean initData() {
        url = getIntent().getStringExtra(EXTRA_URL);

        // Returns false when the extra is missing or empty, because TextUtils.isEmpty treats null
        // and "" the same way.
        return !TextUtils.isEmpty(url);
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();

        // Lets page media start playing without a tap; the setter exists only from API 17, hence
        // the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Mixed content modes exist only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许webview混合加载https与http内容
             settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        //设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true); //设置加载进来的页面自适应手机屏幕
        //设置为true，能够适应屏幕，或者内容将自动缩放
        settings.setLoadWithOverviewMode(true);
        // Pins page text scaling at 100 percent.
        settings.setTextZoom(100);

        //创建缓存目录
        final String cacheDirPath = StorageManager.getInstance().getRootPath() + "syswebcache/";
        // The directory name is appended directly to the storage root, so the root path must end
        // with a separator.
        File file = new File(cacheDirPath);
        if(!file.exists())
            file.mkdirs();
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.loadUrl(url);
    }

    @Override
    protected void registerListeners() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // mNavBar comes from BaseActivity; each title the page reports replaces the left
                // text.
                mNavBar.setLeftText(title);
            }
        });
    }

    public static void openByRoute(Activity activity, String url){
        Intent intent = new Intent(activity, SysWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }
}
