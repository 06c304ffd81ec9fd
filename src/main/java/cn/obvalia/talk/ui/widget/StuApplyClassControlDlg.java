/*
 * Password dialog placed straight into an activity's root view, which checks the typed
 * parent-control code remotely before letting the caller go on. show() inflates and attaches it,
 * and getView() hooks StuPasswordInputView so the password field follows digit entry. onConfirm
 * runs from the confirm button or when input is finished. It shows a progress indicator, sends the
 * encoded code to ParentControlApi, and on a pass hands the plain code to OnPasswordCheckListener
 * and closes. A failed check or an error only shows a toast and leaves the dialog open.
 */
package cn.obvalia.talk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.widget.ViewUtils;
import app.drawable.LayoutRes2;
import res.growup.values.R2;
import app.drawable.StringIds;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.callbacks.CheckCallback;
import cn.obvalia.talk.ui.moments.callbacks.ParentControlApi;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.toast.ToastHelper;

public class StuApplyClassControlDlg extends NewStandardDlg {

    public interface OnPasswordCheckListener {
        void onConfirmed(String password);
    }

    private OnPasswordCheckListener listener;

    @BindView(R2.id.vg_password) StuPasswordInputView passwordInputView;
    @BindView(R2.id.text_confirm) TextView textConfirm;

    /**
     * Holds either "" or a full code. It is set once all digits are in and reset to "" when a
     * digit is deleted from a full entry, so confirming a partial entry sends "".
     */
    private String password = "";

    public StuApplyClassControlDlg(@NonNull Context context) {
        super(context);
    }

    public StuApplyClassControlDlg(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StuApplyClassControlDlg(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A destroyed activity, or one without a root view group, gets no dialog.
     */
    public static void show(Activity activity, StuApplyClassControlDlg.OnPasswordCheckListener listener){
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // For an activity embedded in another, the dialog goes into the outer activity's window.
        if(activity.getParent() != null){
            activity = activity.getParent();
        }
        ViewGroup parent = ViewUtils.getRootViewGroup(activity);
        if(parent == null){
            return;
        }

        // Inflating against the parent without attaching gives the root its layout params; addView
        // then attaches it once.
        StuApplyClassControlDlg dlg = (StuApplyClassControlDlg) LayoutInflater
                .from(activity).inflate(LayoutRes2.growup_dlg_apply_class_control, parent, false);
        parent.addView(dlg);
        dlg.setCheckListener(listener);
        // Touches outside the dialog do not close it, so an outside tap cannot skip the check.
        dlg.setDimissOnTouch(false);
    }

    private void setCheckListener(OnPasswordCheckListener listener){
        this.listener = listener;
    }

    @Override
    public void getView() {
        passwordInputView.setInputListener(new StuPasswordInputView.OnPasswordInputListener() {
            @Override
            public void onInputCleared() {
                password = "";
            }

            @Override
            public void onInputChanged(String text) {
                password = text;
            }

            @Override
            public void onInputCompleted(String text) {
                password = text;
                onConfirm();
            }
        });
    }

    @Override
    public void handleScreenChange(Activity activity) {
        show(activity, listener);
    }

    @OnClick(R2.id.text_confirm)
    public void onConfirm(){
        final Context context = getContext();
        if(context instanceof Activity){
            XCProgressHUD.show((Activity)context);
        }
        // The code goes out encoded by CharUtils, with "parent_control" as the last argument; the
        // listener later receives the unencoded text.
        ParentControlApi.checkPassword(CharUtils.encode(password), new CheckCallback() {
            @Override
            public void onCheckPassed(boolean success) {
                if(context instanceof Activity){
                    XCProgressHUD.dismiss((Activity)context);
                }
                // A rejected code keeps the dialog and the typed digits in place so the user can
                // correct them.
                if(!success){
                    ToastHelper.ToastManager.showShort(StringIds.stu_parent_control_apply_password_err);
                    return;
                }
                if(listener != null){
                    listener.onConfirmed(password);
                }
                passwordInputView.hideKeyboard();
                dismiss();
            }

            @Override
            public void onError(int errorCode, @org.jetbrains.annotations.Nullable String reason) {
                if(context instanceof Activity){
                    XCProgressHUD.dismiss((Activity)context);
                }
                ToastHelper.ToastManager.showShort(StringIds.stu_parent_control_apply_password_err);
            }
        }, "parent_control");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
