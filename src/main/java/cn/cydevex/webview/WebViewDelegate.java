/*
 * Contract between a hosting activity and its web fragment: back handling, key and activity-result
 * forwarding, and delegate creation per host and fragment.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

public interface WebViewDelegate extends WebViewFragment.HostActivity {

    boolean handleBackPress(Activity activity);

    void bindActivity(Activity ac);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    WebViewDelegate createDelegate(FragmentActivity host, WebViewFragment fragment);

    WebViewFragment getFragment();

}
