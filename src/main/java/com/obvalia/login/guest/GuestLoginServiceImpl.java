/*
 * Decides how a guest login is shown: a one-key login flow first, then a phone-and-code dialog,
 * with one flow and one dialog remembered at a time. Both public show methods call tryReuseDialog
 * first. In the same activity, the running flow and dialog only get the new listeners. Otherwise
 * startFlow begins a OneKeyLoginHelper flow, whose callbacks switch to the dialog, adopt the flow
 * or tear it down. activityRef names the activity that owns what is shown, and both teardown
 * helpers, resetFlow and dismissDialog, empty it.
 */
package com.obvalia.login.guest;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;
import com.alvevel.business.guest.service.IGuestLoginService;
import com.obvalia.login.guest.shanyan.OneKeyLoginHelper;

import java.io.Serializable;
import java.lang.ref.SoftReference;

@Route(path = "/login/guest/login")
public class GuestLoginServiceImpl implements IGuestLoginService {

    @Override
    public void init(Context context) {
    }


    /**
     * 上一次的弹窗对应的Activity
     */
    private SoftReference<FragmentActivity> activityRef = new SoftReference<>(null);
    private SoftReference<GuestPhoneLoginDlg> dialogRef = new SoftReference<>(null);
    private OneKeyLoginHelper guestFlow;

    /**
     * Returns true when the caller must start a new flow. An empty activityRef counts as nothing
     * to reuse, whether it was never set, was emptied by a teardown or was collected.
     */
    private boolean tryReuseDialog(Activity activity, OnAction listener, OnMockTabClick tabListener) {
        Activity lastActivity = activityRef.get();

        if (lastActivity == null) {
            return true;
        } else if (lastActivity == activity) {
            // 相同的activity，尝试复用
            if (dialogRef.get() != null) {
                // Only the listeners are swapped, so the dialog's flags, such as isTab and
                // protocolChecked, keep the values from the call that created it.
                dialogRef.get().setListeners(listener, tabListener);
            }
            if (guestFlow != null) {
                guestFlow.setListeners(listener, tabListener);
            }
            return false;
        } else {
            // 页面变更了，只能重新弹
            // step 1. 清理上一次的弹窗
            clear();
            return true;
        }
    }

    /**
     * Dismisses the remembered dialog if its reference still holds, then empties activityRef so
     * the next show call starts a new flow. dialogRef itself is left as is.
     */
    private void dismissDialog() {
        if (dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
        activityRef = new SoftReference<>(null);
    }

    private void resetFlow() {
        // This runs on the SDK singleton even when guestFlow is null, so an open authorization
        // page is closed on every reset.
        OneKeyLoginManager.getInstance().finishAuthActivity();
        if (guestFlow != null) {
            guestFlow.release();
        }
        guestFlow = null;
        activityRef = new SoftReference<>(null);
    }

    private void startFlow(
            FragmentActivity activity,
            boolean isTab,
            boolean protocolChecked,
            OnAction actionListener,
            OnMockTabClick tabClickListener) {

        // activityRef is set here too, so a later show call in this activity reuses the running
        // flow and a call from another activity clears it first.
        this.guestFlow = new OneKeyLoginHelper();
        activityRef = new SoftReference<>(activity);
        guestFlow.setListeners(actionListener, tabClickListener);

        // The callbacks decide what follows the one-key attempt. onToken ignores the token and
        // switches to the phone dialog. onFinished tears everything down. onFallback keeps the
        // flow as the current one. onClose resets the flow and forgets the activity.
        guestFlow.startLogin(activity, isTab, protocolChecked, new FlowCallback() {
            @Override
            public void onToken(String token) {
                showPhoneLoginDialog(activity, isTab, protocolChecked, actionListener, tabClickListener);
            }

            @Override
            public void onFinished(boolean success) {
                clear();
            }

            @Override
            public void onFallback() {
                // guestFlow here reads the field at the time of the callback, not the value
                // assigned when startFlow ran.
                adoptFlow(activity, guestFlow, isTab);
            }

            @Override
            public void onClose() {
                resetFlow();
            }
        });

    }

    private void showPhoneLoginDialog(FragmentActivity activity, boolean isTab, boolean protocolChecked, OnAction actionListener, OnMockTabClick tabClickListener) {
        // resetFlow empties activityRef, so it has to run first; activityRef is set again only
        // after the new dialog exists.
        resetFlow();

        // isTab is passed as the dialog's privacyChecked flag, so inside the dialog that flag is
        // what selects the tab-page layout.
        GuestPhoneLoginDlg dialog = GuestPhoneLoginDlg.show(activity, isTab, protocolChecked);
        dialog.setListeners(actionListener, tabClickListener);
        dialog.setDismissListener(new DismissListener() {
            @Override
            public void onDialogDismissed(Activity act) {
                // Acts only when the destroyed dialog's activity is still the current owner. A
                // dialog from an earlier activity that is destroyed late therefore does not
                // dismiss or forget the newer one.
                if (act == activityRef.get()) {
                    dismissDialog();
                }
            }
        });

        dialogRef = new SoftReference<>(dialog);
        activityRef = new SoftReference<>(activity);

    }

    private void adoptFlow(FragmentActivity activity, OneKeyLoginHelper flow, boolean isTab) {
        dismissDialog();
        this.guestFlow = flow;
        activityRef = new SoftReference<>(activity);
    }

    /**
     * resetFlow closes the authorization page and releases the helper first, then dismissDialog
     * closes the phone dialog; both leave activityRef empty.
     */
    @Override
    public void clear() {
        resetFlow();
        dismissDialog();
    }

    @Override
    public void showGuestDialog(FragmentActivity activity, boolean protocolChecked, OnAction listener) {
        if (tryReuseDialog(activity, listener, null)) {
            // 旧的弹窗不能复用，弹出新的弹窗
            startFlow(activity, false, protocolChecked, listener, null);
        }
    }

    @Override
    public void showGuestDialogAtTabPage(FragmentActivity activity, boolean protocolChecked, OnAction listener, OnMockTabClick tabListener) {
        if (tryReuseDialog(activity, listener, tabListener)) {
            startFlow(activity, true, protocolChecked, listener, tabListener);
        }
    }

    public interface DismissListener extends Serializable {
        void onDialogDismissed(Activity activity);
    }

    public interface FlowCallback {
        void onToken(String token);

        void onFinished(boolean success);

        void onFallback();

        void onClose();
    }
}
