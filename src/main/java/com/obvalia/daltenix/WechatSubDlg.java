/*
 * Dialog that asks the user to follow the WeChat account; show queues it through DialogManager.
 * initDialogView wires the close and follow clicks. It reports show and click events with one
 * shared parameter map of VIP state and entry point. It also swaps in the reading-card image for
 * the reading-card variant or for non-VIP users. A follow click requests an auth code, passes the
 * twice-encoded code and an entry label to WechatFollowHelper.openWechatFollow, and then dismisses
 * the dialog.
 */
package com.obvalia.daltenix;

import com.alvevel.reading.R;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FontManager;
import com.obvalia.utils.toast.ToastManager;
import app.net.ApiClient;
import app.daltenix.ad.AdItem2;
import app.analytics.ReportUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关注微信小程序弹窗
 */
public class WechatSubDlg extends BaseDialog {

    /**
     * Filled by WechatSubDlg_ViewBinding from the dialog layout.
     */
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_close)
    ImageView closeIv;

    // 来自哪个业务转化入口
    private int fromFunc = 1;
    /**
     * Set by show before the dialog is queued; when true, the reading-card image is used even for
     * VIP users.
     */
    private boolean readingCard; // 领取阅读卡

    private void followWechat() {
        JSONObject params = new JSONObject();
        try {
            params.put("target_atype", 16);
            params.put("target_src", 4);
            params.put("key", "YOUR_AUTH_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // On success the code is URI-encoded twice, because it sits inside the already-encoded url
        // parameter of the mini-program path. For example, "+" becomes %2B and then %252B.
        // fromFunc 1 maps to "daily" and any other value to "record". On failure the dialog stays
        // open and shows the server error.
        ApiClient.requestWithTag(null, "/baseapi/base/account/authcode/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    String code = Uri.encode(Uri.encode(task.response.data.optString("code")));
                    String from = fromFunc == 1 ? "daily" : "record";
                    WechatFollowHelper.openWechatFollow(getActivity(), code, from);
                    dismiss();
                } else {
                    ToastManager.showShort(task.response.getErrorMessage());
                }
            }
        });
    }

    @Override
    protected int getDialogLayoutRes() {
        return LayoutRes2.dlg_wechat_sub;
    }

    @Override
    public int getDialogWidth() {
        // On tablets the dialog spans 86% of the screen width, e.g. 2000 px gives 1720; elsewhere
        // it uses the full width.
        int width = DisplayUtils.getScreenWidth(getContext());
        if (DisplayUtils.isPad(getContext())) {
            return (int) (width * 0.86);
        }
        return width * 1;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {

    }

    public static void show(FragmentActivity activity, int fromFunc, boolean readingCard) {
        WechatSubDlg dlg = new WechatSubDlg();
        dlg.fromFunc = fromFunc;
        dlg.readingCard = readingCard;
        // Handed to DialogManager's queue instead of being shown directly.
        DialogManager.getInstance().enqueueDialog(dlg, activity, new AdItem2(), null);
    }

    @Override
    protected void initDialogView(View view) {
        // VIP state is read once. The same params map is captured by both click handlers and the
        // show report, so all three events carry the same fields.
        final boolean vip = WechatFollowHelper.isVip();
        final Map<String, Object> params = new HashMap<>(); // 上报数据所需
        params.put("vip_type", vip ? 1 : 2);
        params.put("from_func", fromFunc);
        // The reported label matches the button text chosen for VIP versus non-VIP users.
        params.put("ele_show_name", vip ? "前往关注" : "关注获取3天SVIP");

        closeIv.setOnClickListener(new View.OnClickListener() {  // 关闭弹窗
            @Override
            public void onClick(View v) {
                dismiss();
                ReportUtils.reportWithParams(AppContext.getContext(), "绘本_关注弹窗", "关闭按钮_click", params);
            }
        });

        imgBg.setOnClickListener(new View.OnClickListener() {  // 关注
            @Override
            public void onClick(View v) {
                followWechat();
                ReportUtils.reportWithParams(AppContext.getContext(), "绘本_关注弹窗", "关注按钮_click", params);
            }
        });

        ReportUtils.reportWithParams(AppContext.getContext(), "绘本_关注弹窗", "弹窗_show", params);
        FontManager.getInstance().applyFont(imgBg);
        FontManager.getInstance().applyFont(closeIv);

        // The reading-card variant and non-VIP users get the reading-card image at a 43:28 ratio;
        // VIP users on the follow path keep the layout default.
        if (readingCard || !vip) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
            layoutParams.dimensionRatio = "43:28";
            imgBg.setLayoutParams(layoutParams);
            imgBg.setImageResource(DrawableIds.icon_wechat_reading_card);
        }
    }

    @Override
    public boolean isCancelBackClick() {
        return false;
    }

    @Override
    public boolean isCancelOutside() {
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
