/*
 * Provides a settings row that shows a permission's title, description and on/off status, and
 * opens the app's system details screen when the status text or icon is tapped. Taps do nothing
 * until bind supplies a non-null Activity. setState switches the status text, color and icon. Each
 * tap that opens the settings screen also reports an analytics event chosen by the permission type
 * given to bind.
 */
package com.alvevel.reading.app.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.reading.R;

import app.analytics.ReportUtils;

public class SettingItemView extends ConstraintLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView statusText;
    private ImageView statusIcon;
    private TextView descriptionText;

    private Activity activity;

    /**
     * -1 matches none of the reported types, so a row that was never bound reports nothing.
     */
    private int permissionType = -1;

    public SettingItemView(Context context) {
        super(context);
        initViews();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. It inflates the row layout into this view and registers both
     * status views with this listener, so tapping either one reaches onClick.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_setting_item, this);
        titleText = findViewById(R.id.tv_setting_item_title);
        statusText = findViewById(R.id.tv_setting_item_status);
        statusIcon = findViewById(R.id.iv_setting_item_status_icon);
        descriptionText = findViewById(R.id.pic_authority_tips);

        statusText.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
    }

    // Permission types: 1 location, 2 microphone, 3 camera, 4 album, 5 calendar
    private void reportPermissionClick(){
        if (activity == null) {
            return;
        }
        // Types outside 1 to 5 fall through every branch, and no event is sent.
        if(permissionType == 1){
            ReportUtils.reportTagged(activity,"新隐私政策首页", "位置权限点击");
        }else if(permissionType == 2){
            ReportUtils.reportTagged(activity,"新隐私政策首页", "麦克风权限点击");
        }else if(permissionType == 3){
            ReportUtils.reportTagged(activity,"新隐私政策首页", "相机权限点击");
        }else if(permissionType == 4){
            ReportUtils.reportTagged(activity,"新隐私政策首页", "相册权限点击");
        }else if(permissionType == 5){
            ReportUtils.reportTagged(activity,"新隐私政策首页", "日历权限点击");
        }
    }

    /**
     * The activity and type are stored before the null check. A row whose layout lacks the
     * description view still handles taps, but its texts stay unset.
     */
    public void bind(Activity activity, String title, String des, int permissionType) {
        this.activity = activity;
        this.permissionType = permissionType;
        if (descriptionText == null) {
            return;
        }
        titleText.setText(title);
        descriptionText.setText(des);
    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }
        int id = v.getId();
        // Only the status text and icon have this listener, so this check passes for every click
        // they deliver.
        if (id == R.id.tv_setting_item_status || id == R.id.iv_setting_item_status_icon) {
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The "package:<name>" URI points the settings screen at this app's own details page.
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
            // The report runs after startActivity, so if startActivity throws, no event is sent.
            reportPermissionClick();
        }
    }

    /**
     * true shows a grey "enabled" label, and false shows a highlighted prompt to open settings.
     * Nothing changes if the status view was not found.
     */
    public void setState(boolean isOpen) {
        if (statusText == null) {
            return;
        }

        if (isOpen) {
            statusText.setTextColor(Color.parseColor("#CCCCCC"));
            statusText.setText("已开启");
            statusIcon.setImageResource(R.drawable.shape_home_soft_permission_open);
        } else {
            statusText.setTextColor(Color.parseColor("#32D2FF"));
            statusText.setText("去设置");
            statusIcon.setImageResource(R.drawable.shape_home_soft_permission_close);
        }
    }

}
