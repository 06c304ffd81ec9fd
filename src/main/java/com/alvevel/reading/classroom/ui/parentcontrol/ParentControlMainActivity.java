/*
 * Settings screen with a switch that shows and toggles parent control, reading the current state
 * from ParentControlManager.enabled. A tap resets the switch to that state and then starts the
 * next step: OpenParentControlActivity when control is off, ParentControlCloseDlg when it is on.
 * The switch becomes checked only when that activity returns RESULT_OK for request 12322, and
 * unchecked only when the dialog's CloseListener fires. In each case a notice is shown and two
 * report events are sent.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.span.SpanUtils;
import com.alvevel.reading.classroom.model.ClassControl;
import com.alvevel.ui.widgets.NoticeView;
import com.rendavel.tvcast.R;

import app.analytics.ReportUtils;

import app.router2.Router;

public class ParentControlMainActivity extends BaseActivity {

    @BindView(R.id.radioSwitch)
    RadioButton radioSwitch;
    @BindView(R.id.textTips)
    TextView textTips;

    public static void openParentControlRoute(Activity activity) {
        Router.getInstance().open(activity, "/im/group/parentcontrol");
    }

    /**
     * 当切换到开启时的方法
     */
    private void openOpenDialog() {
        // 12322 must match the request code checked in onActivityResult.
        OpenParentControlActivity.launchForResult(this, 12322);
    }

    /**
     * 当切换到关闭时的方法
     */
    private void openCloseDialog() {
        ParentControlCloseDlg.showParentControlCloseDlg(this, new ParentControlCloseDlg.CloseListener() {
            @Override
            public void onClosed() {
                onParentControlClosed();
            }
        });
    }

    private void onParentControlClosed(){
        radioSwitch.setChecked(false);
        NoticeView.show(this, getString(R.string.pc_close_success));
        ReportUtils.reportTagged(this, "Set_Page", "加入班级家长认证关闭");
        ReportUtils.reportTagged(this, "Me_Page", "关闭家长控制");
    }

    private void onParentControlOpened(){
        radioSwitch.setChecked(true);
        NoticeView.show(this, getString(R.string.pc_open_success));
        ReportUtils.reportTagged(this, "Set_Page", "加入班级家长认证开启");
        ReportUtils.reportTagged(this, "Me_Page", "打开家长控制");
    }

    @Override
    protected boolean initData() {
        // Fetches the ClassControl instance; the result is not kept.
        ClassControl.getInstance();
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_parent_control_main;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        radioSwitch.setChecked(ParentControlManager.enabled);
        // Colors only the first character of the notice text, range 0 to 1, red.
        SpannableString spanText = SpanUtils.setColorSpan(0, 1, getString(R.string.pc_notice), ContextCompat.getColor(this, R.color.text_red));
        textTips.setText(spanText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as leaving the password screen with back, leaves the switch
        // unchanged.
        if (requestCode == 12322 && resultCode == Activity.RESULT_OK) {
            onParentControlOpened();
        }
    }

    @OnClick
    public void onSwitch() {
        // Clicking a RadioButton checks it, so the switch is put back to the stored state until
        // the open or close flow succeeds.
        radioSwitch.setChecked(ParentControlManager.enabled);
        if (ParentControlManager.enabled) {
            openCloseDialog();
        } else {
            openOpenDialog();
        }
    }

    @Override
    protected void registerListeners() {

    }
}
