/*
 * Runs a set of network diagnostics and shows their progress in a NetDetectionView. initViews
 * reads optional domain and download lists from the "net_detection" config string, builds an
 * app-info JSON of user id, channel and language, and queues five tasks on one DetectionManager
 * before starting the view. While detection is running, the back key asks for confirmation and
 * stops the manager before finishing.
 */
package com.alvevel.reading.app.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.network.detection.AppInfoDetection;
import com.alvevel.network.detection.DetectionItem;
import com.alvevel.network.detection.DetectionManager;
import com.alvevel.network.detection.DownloadTestTask;
import com.alvevel.network.detection.NetDetectionView;
import com.alvevel.network.detection.NetDiagnoseTask;
import com.alvevel.network.detection.NetInfoTask;
import com.rendavel.tvcast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDetectionActivity extends BaseActivity {

    DetectionManager detector;
    NetDetectionView netDetectionView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_network_detection;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void getViews() {
        netDetectionView = (NetDetectionView) findViewById(R.id.net_detection_view);
    }

    @Override
    protected void initViews() {
        mNavBar.setLeftText("网络检测");
        detector = new DetectionManager(getBaseContext());

        // The config is expected as a JSON object with "domains" and "downloads" string arrays;
        // either one may be missing.
        String netDetectConfig = AppConfig.getInstance().getString("net_detection");
        String[] domains = null;
        String[] downloads = null;
        // An empty or absent config leaves both lists null, which is passed on to the diagnose and
        // download tasks.
        if (!TextUtils.isEmpty(netDetectConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(netDetectConfig);
                JSONArray domainsJSONArray = jsonObject.optJSONArray("domains");
                domains = parseStringArray(domainsJSONArray);
                JSONArray downloadsJSONArray = jsonObject.optJSONArray("downloads");
                downloads = parseStringArray(downloadsJSONArray);
            } catch (JSONException e) {
                // Malformed config JSON is rethrown unchecked, so initViews fails instead of going
                // on without lists.
                throw new RuntimeException(e);
            }
        }

        List<DetectionItem> tasks = new ArrayList<>();

        JSONObject appInfo = new JSONObject();
        // A failure while building the app info is only printed, and the task gets whatever fields
        // were added before it.
        try {
            appInfo.put("userId", "" + com.obvalia.utils.AppConfig.getAccount().getUserId());
            appInfo.put("channel", com.obvalia.utils.AppConfig.getChannelInfo().getChannel());
            appInfo.put("当前语言", Locale.getDefault().toLanguageTag());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tasks are added in this order, all sharing the one detector.
        tasks.add(new AppInfoDetection(detector, appInfo));
        tasks.add(new NetInfoTask(detector));
        tasks.add(new NetDiagnoseTask(detector, domains));
        tasks.add(new DownloadTestTask(detector, downloads));
        tasks.add(new UploadTestTask(detector));

        detector.addTasks(tasks);

        netDetectionView.startDetection(detector);
    }

    /**
     * Returns null for both a missing and an empty array, so callers cannot tell the two cases
     * apart.
     */
    private String[] parseStringArray(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            String[] strings = new String[jsonArray.length()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = jsonArray.optString(i);
            }
            return strings;
        } else {
            return null;
        }
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    public void onBackPressed() {
        // The dialog is shown only while detection is running; otherwise back behaves normally.
        if (detector.isRunning()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(" ");
            builder.setMessage("正在检测中。。。确定退出?");
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stopping before finish ends the running tasks instead of leaving them after
                    // the screen closes.
                    detector.stop();
                    NetworkDetectionActivity.this.finish();
                }
            });

            // Cancel only dismisses the dialog, and detection keeps going.
            builder.setNegativeButton("取消", null);
            final androidx.appcompat.app.AlertDialog dialog = builder.show();
            // The message view exists only after show(), which is why the gravity is set
            // afterwards.
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        } else {
            super.onBackPressed();
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NetworkDetectionActivity.class);
        activity.startActivity(intent);
    }
}
