package com.obvalia.login.v2.thirdlogin;

import android.app.Activity;
import android.content.Intent;

import com.alvevel.business.share.QQShareHelper;

/**
 * Transparent host for a QQ authorization started without an activity (QqLoginHelper.startLogin
 * with null). QqLoginHelper starts the authorization when this host is created; the QQ result
 * comes back here, goes to QQShareHelper and the host closes.
 */
public class QQLoginTransparentActivity extends Activity {

    private boolean resumedBefore;

    /**
     * Opens the host over the given activity. Without one nothing is opened.
     */
    public static void open(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QQLoginTransparentActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed a second time: the user came back from QQ without a result, so the host closes.
        if (resumedBefore) {
            finish();
        }
        resumedBefore = true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
