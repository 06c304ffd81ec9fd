/*
 * Shows an audio-permission prompt as a view added on top of the activity's decor view instead of
 * a system dialog. If a view with id viewAudioPermission is already attached, it is reused. show
 * finds or inflates the alert and stores the result listener. The confirm button reports true. A
 * touch outside the dialog frame, a click on any other view, or the static dismiss reports false,
 * and each of these paths first calls removeFromParent. onFinishInflate connects the confirm
 * button and rounds the icon's corners, so the alert only works when it is inflated from the
 * layout.
 */
package cn.obvalia.talk.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.cydevex.autoclick.AutoClick;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;
import androidx.core.content.ContextCompat;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.track.ClickTracker;

public class AudioPermissionAlert extends FrameLayout implements View.OnClickListener {

    private View dialogFrame;
    private ResultListener listener;
    private Button confirmButton;
    private boolean cancelable = true;

    /**
     * Returns null for a null activity. Calling it again while an alert is attached reuses that
     * alert and replaces its listener. The lookup uses R.id.viewAudioPermission, so the root of
     * dlg_audio_permission must carry that id, or each call adds another alert.
     */
    public static AudioPermissionAlert show(Activity activity, ResultListener
            resultListener) {
        if (activity == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout decorView = (FrameLayout) (activity.getWindow().getDecorView());
        AudioPermissionAlert alertDlg = (AudioPermissionAlert) decorView
                .findViewById(R.id.viewAudioPermission);

        if (alertDlg == null) {
            // Inflates without attaching, so the layout params come from the decor view; addView
            // then attaches the alert explicitly.
            alertDlg = (AudioPermissionAlert) inflater.inflate(R.layout.dlg_audio_permission,
                    decorView, false);
            decorView.addView(alertDlg);
        }

        alertDlg.setOnAudioPermissionDialogClick(resultListener);

        return alertDlg;
    }

    public AudioPermissionAlert(Context context){
        this(context, null);
    }


    public AudioPermissionAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPermissionAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These views exist only after XML inflation. An alert built in code with a constructor
        // leaves them null, and setMessage and onTouchEvent would then fail.
        dialogFrame = findViewById(R.id.alertDlgFrame);
        confirmButton = (Button) findViewById(R.id.bnConfirm);
        confirmButton.setOnClickListener(this);
        CornerImageView imvIcon = (CornerImageView) findViewById(R.id.imvIcon);
        imvIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.audio_permission_alert));
        // 20dp is converted to pixels for the current density, for example 60px at density 3, and
        // the same radius is used for all four corners.
        int dp20 = DensityUtil.dpToPx(20f,getContext());
        imvIcon.setCornerRadius(dp20,dp20,dp20,dp20);
    }

    /**
     * Returns true and reports false to the listener when an alert is attached to this activity.
     * Returns false when none is attached.
     */
    public static boolean dismiss(Activity activity) {
        FrameLayout decorView = (FrameLayout) (activity.getWindow().getDecorView());
        AudioPermissionAlert alert = (AudioPermissionAlert) decorView
                .findViewById(R.id.viewAudioPermission);
        if (alert != null) {
            alert.removeFromParent();
            if (alert.listener != null) {
                alert.listener.onResult(false);
            }
            return true;
        }

        return false;
    }

    private void removeFromParent() {
        // Only a visible alert is detached; the callers still notify the listener either way.
        if (getVisibility() == VISIBLE) {
            ViewGroup parent = (ViewGroup) (getParent());
            if (null != parent) {
                parent.removeView(this);
            }
        }
    }

    public AudioPermissionAlert setMessage(String message) {
        // The text goes onto the confirm button itself; there is no separate message view.
        confirmButton.setText(message);
        return this;
    }

    private void setOnAudioPermissionDialogClick(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(boolean ok);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined, and the method returns true for every event, so touches
        // never reach the views beneath the alert.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                Rect dialogRect = new Rect();
                // Raw event coordinates are compared with the frame's global visible rect to
                // decide whether the touch landed inside the dialog.
                int x = (int) (event.getRawX());
                int y = (int) (event.getRawY());
                dialogFrame.getGlobalVisibleRect(dialogRect);

                // a touch outside the dialog frame cancels the alert
                if (!dialogRect.contains(x, y)) {
                    // When not cancelable, an outside touch is consumed with no result and the
                    // alert stays.
                    if (!cancelable) {
                        break;
                    }

                    removeFromParent();
                    if (null != listener) {
                        listener.onResult(false);
                    }
                }
                break;
            }
            default:
                break;
        }

        return true;
    }

    @Override
    @AutoClick
    public void onClick(View v) {
        ClickTracker.track(v);
        // The confirm button reports true; any other view routed to this listener reports false.
        if (R.id.bnConfirm == v.getId()) {
            removeFromParent();
            if (null != listener) {
                listener.onResult(true);
            }
        } else {
            removeFromParent();
            if (null != listener) {
                listener.onResult(false);
            }
        }
    }

}
