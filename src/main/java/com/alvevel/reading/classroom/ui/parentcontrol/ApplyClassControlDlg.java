/*
 * Shows an in-window dialog that asks for the parent-control password and checks it with
 * ParentControlManager before telling the caller. showApplyClassControlDlg inflates the layout
 * into the activity's root view group and attaches the listener. getView wires the password input
 * so that every fill or confirm updates the shared password field. onConfirm sends that field to
 * ParentControlManager.verifyPassword. Only a successful check reaches the ConfirmListener and
 * dismisses the dialog; a failed one leaves it open with an error toast.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.rendavel.tvcast.R;
import com.obvalia.utils.toast.ToastManager;

import app.widget.ViewUtils;

public class ApplyClassControlDlg extends NewStandardDlg {

    @BindView(R.id.layoutPwdInput)
    PasswordInputView passwordInputView;
    @BindView(R.id.textConfirm)
    TextView textConfirm;

    /**
     * Holds the latest entered password. It starts empty and is reset to empty whenever the input
     * reports a broken entry, so onConfirm can end up verifying an empty string.
     */
    private String password = "";
    private ConfirmListener confirmListener;
    private MediaPlayer mediaPlayer;

    public ApplyClassControlDlg(@NonNull Context context) {
        super(context);
    }

    public ApplyClassControlDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyClassControlDlg(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ConfirmListener {
        void onPasswordConfirmed(String password);
    }


    /**
     * Returns without showing anything when the activity is destroyed or has no root view group. A
     * child activity is swapped for its parent so the dialog attaches to the top-level window.
     */
    public static void showApplyClassControlDlg(Activity activity, ConfirmListener confirmListener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity);
        if (viewGroup == null) {
            return;
        }
        // The layout's root must be an ApplyClassControlDlg or this cast throws
        // ClassCastException. Inflating with attachToRoot false takes the layout params from
        // viewGroup; addView then attaches the dialog.
        ApplyClassControlDlg dialog = (ApplyClassControlDlg) LayoutInflater.from(activity).inflate(R.layout.dlg_apply_class_control, viewGroup, false);
        viewGroup.addView(dialog);
        dialog.setCheckListener(confirmListener);
        dialog.setDimissOnTouch(false);
    }

    private void setCheckListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void getView() {
        // Confirming from the input runs the same verification as tapping the confirm text.
        passwordInputView.setInputListener(new PasswordInputView.PasswordInputListener() {
            @Override
            public void onPasswordBroken() {
                password = "";
            }

            @Override
            public void onPasswordFilled(String password) {
                ApplyClassControlDlg.this.password = password;
            }

            @Override
            public void onPasswordConfirmed(String password) {
                ApplyClassControlDlg.this.password = password;
                onConfirm();
            }
        });
    }

    /**
     * Builds a fresh dialog on the new activity and passes the listener along. The typed password
     * is not carried over, because the new instance starts with an empty field.
     */
    @Override
    public void handleScreenChange(Activity activity) {
        showApplyClassControlDlg(activity, confirmListener);
    }

    @OnClick
    public void onConfirm() {

        // The progress HUD is shown and dismissed only when the context is an Activity. The same
        // captured context is used in both callbacks, so each one dismisses the HUD that was shown
        // here.
        Context context = getContext();
        if (context instanceof Activity) {
            XCProgressHUD.show((Activity) context);
        }
        ParentControlManager.verifyPassword(password, new ParentControlManager.ParentControlCallback() {
            @Override
            public void onSuccess() {
                if (context instanceof Activity) {
                    XCProgressHUD.dismiss((Activity) context);
                }
                // The listener gets the password that passed verification before dismiss removes
                // the dialog.
                if (confirmListener != null) {
                    confirmListener.onPasswordConfirmed(password);
                }
                dismiss();
            }

            @Override
            public void onFailure() {
                if (context instanceof Activity) {
                    XCProgressHUD.dismiss((Activity) context);
                }

                // The dialog stays open and keeps the password field as it was, so the user can
                // edit the entry and try again.
                ToastManager.showShort(R.string.pwd_error);

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
