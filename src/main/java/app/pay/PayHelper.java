/*
 * Holds process-wide payment session state in the single enum constant INIT: the login token, the
 * account fields, the channel data and the two dialog references. It also gives static checks for
 * whether a payment app package is installed. Those checks only look, and only show a long toast
 * when the app is missing, for an Activity context; any other context passes. showMessage moves to
 * the UI thread, drops any earlier dialog of the requested kind through dismissDialogs, and builds
 * a fresh LoadingDialog or TipDialog whose text comes from a string resource name. dismissDialogs
 * does no thread switch of its own.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.intermodal.bean.PayChannelDataBean;

import app.pay.dialog.LoadingDialog;
import app.pay.dialog.TipDialog;
import app.pay.sdk.util.DisplayUtils;
import lsf.resources.StringIds;

public enum PayHelper {

    INIT;

    /**
     * Result hook for the login-state sync. LoginAuthListener passes one to LoginStatusTask and
     * acts only on onSuccess.
     */
    public interface LoginStateListener {
        void onSuccess();

        void onFailure();
    }

    public boolean pendingFlag;

    /**
     * PayPollManager.queryPayResult sends this with each trade query. It starts as an empty string
     * rather than null, so a query before login carries an empty token.
     */
    public String token = "";

    public String accountName = "";

    public String accountId = "";

    /**
     * 支付渠道数据
     */
    public PayChannelDataBean payChannelData;

    /**
     * 检测支付宝是否安装
     */
    public static boolean checkAlipayInstalled(Context context) {
        // A non-Activity context skips the check and returns true, so a caller cannot treat true
        // as proof that the app is present.
        if (context instanceof Activity) {
            boolean isInstalled = isAppInstalled(context, "com.eg.android.AlipayGphone");
            if (!isInstalled) {
                Toast.makeText(context,
                    StringIds.com_lenovo_lsf_pay_alipay_needinstall_text,
                    Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Looks the package name up through PackageManager. An empty or null name returns false
     * without any lookup, and NameNotFoundException becomes false instead of being thrown.
     * GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data directory,
     * so those count as installed.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        ApplicationInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                .getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static boolean checkWeixinInstalled(Context context) {
        if (context instanceof Activity) {
            boolean isInstalled = isAppInstalled(context, "com.tencent.mm");
            if (!isInstalled) {
                Toast.makeText(context,
                    StringIds.com_lenovo_lsf_pay_weixin_needinstall_text,
                    Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Dismisses and clears only a dialog that is showing right now; a dialog that was created but
     * is hidden stays referenced. Nulling the field afterwards lets later calls treat that slot as
     * empty.
     */
    public void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            //关闭加载框
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            //关闭提示框
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * message is a string resource name, not literal text. success false gives the loading style
     * and true gives the tip style; a null activity returns without doing anything.
     */
    public void showMessage(final Activity activity, final String message, final boolean success) {
        if (activity == null) {
            return;
        }
        // The dialog is created and shown on the activity's UI thread, so callers may invoke this
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    // The finally block clears loadingDialog even if dismissDialogs throws, so a
                    // broken earlier dialog cannot block the new one. dismissDialogs also closes a
                    // tip dialog that is showing.
                    if (loadingDialog != null) {
                        try {
                            dismissDialogs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally { // 一定会执行
                            loadingDialog = null;
                        }
                    }
                    loadingDialog = new LoadingDialog(activity);
                    //加载数据中
                    LoadingDialog dialog = loadingDialog;
                    Activity owner = dialog.activity;
                    // Showing a dialog for a finishing activity can fail with a window token
                    // error. The dialog is therefore shown only while its owner is alive and the
                    // dialog is not already visible.
                    if (owner != null && !owner.isFinishing() && !dialog.isShowing()) {
                        Resources resources = dialog.getContext().getResources();
                        Context context = dialog.getContext();
                        // message 为字符串资源名
                        String text = resources.getString(context != null && message != null
                            ? AppUtils.getResourceId(context, "string", message) : -1);
                        // Loading style: the progress bar is visible, the close button is hidden,
                        // and 20 dp of bottom padding sits under the text, converted for the
                        // owner's display.
                        dialog.loadingLayout.setVisibility(View.VISIBLE);
                        dialog.progressBar.setVisibility(View.VISIBLE);
                        dialog.closeButton.setVisibility(View.GONE);
                        dialog.messageText.setText(text);
                        dialog.messageText.setPadding(0, 0, 0, DisplayUtils.dip2px(owner, 20));
                        dialog.show();
                    }
                } else {
                    // Same replacement rule as the loading branch, applied to tipDialog.
                    if (tipDialog != null) {
                        try {
                            dismissDialogs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally { // 一定会执行
                            tipDialog = null;
                        }
                    }
                    tipDialog = new TipDialog(activity);
                    TipDialog dialog = tipDialog;
                    Activity owner = dialog.activity;
                    if (owner != null && !owner.isFinishing() && !dialog.isShowing()) {
                        Resources resources = dialog.getContext().getResources();
                        Context context = dialog.getContext();
                        String text = resources.getString(context != null && message != null
                            ? AppUtils.getResourceId(context, "string", message) : -1);
                        // The tip style shows only the content layout and the text; the progress
                        // bar and close button are not changed here.
                        dialog.contentLayout.setVisibility(View.VISIBLE);
                        dialog.messageText.setText(text);
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * loading消息提示框
     */
    public LoadingDialog loadingDialog;
    /**
     * 消息提示框
     */
    public TipDialog tipDialog;

}
