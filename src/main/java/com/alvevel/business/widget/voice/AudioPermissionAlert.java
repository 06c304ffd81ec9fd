/*
 * Shows a full-window alert about audio permission and reports one boolean result through
 * AudioPermissionListener. The layout supplies the inner frame, the confirm button and the rounded
 * icon, which onFinishInflate wires up. Confirm reports true. Any other click, a tap outside the
 * frame while cancelable, or the static dismiss reports false, and each of these paths first
 * detaches the alert from its parent.
 */
package com.alvevel.business.widget.voice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvevel.business.widget.CornerImageView;

import app.network.DrawableIds;
import app.network.ViewIds;
import app.picture.BitmapUtils;
import app.util.DeviceUtils;

public class AudioPermissionAlert extends FrameLayout implements View.OnClickListener {
    public AudioPermissionAlert(Context context) {
        this(context, null);
    }

    public AudioPermissionAlert(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPermissionAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inner dialog area; a tap outside its on-screen bounds counts as cancel.
     */
    private View frame;
    private boolean cancelable = true;
    private AudioPermissionListener resultListener;

    /**
     * Detaches only while VISIBLE, so an alert that is hidden or invisible stays in the hierarchy.
     */
    private void removeFromParent() {
        if (VISIBLE == getVisibility()) {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.removeView(this);
            }
        }
    }

    /**
     * Looks up an alert attached to the activity's decor view by its id. If one is found, it is
     * removed, its listener gets false and true is returned; otherwise nothing happens and false
     * is returned.
     */
    public static boolean dismiss(Activity activity) {
        FrameLayout decorView = (FrameLayout)(activity.getWindow().getDecorView());
        AudioPermissionAlert dlg = (AudioPermissionAlert)(decorView.findViewById(ViewIds.viewAudioPermission));
        if (null != dlg) {
            dlg.removeFromParent();
            if (null != dlg.resultListener) {
                dlg.resultListener.onResult(false);
            }
            return true;
        } else {
            return false;
        }
    }

    private Button confirmButton;

    public void setOnAudioPermissionDialogClick(AudioPermissionListener listener) {
        resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The confirm id gives true; any other view that routes a click here reports false.
        if (ViewIds.bnConfirm == id) {
            removeFromParent();
            if (null != resultListener) {
                resultListener.onResult(true);
            }
        } else {
            removeFromParent();
            if (null != resultListener) {
                resultListener.onResult(false);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frame =  findViewById(ViewIds.alertDlgFrame);
        confirmButton = findViewById(ViewIds.bnConfirm);
        confirmButton.setOnClickListener(this);

        CornerImageView imvIcon = findViewById(ViewIds.imvIcon);
        imvIcon.setImageDrawable(BitmapUtils.getDrawable(getContext(), DrawableIds.audio_permission_alert));
        // 20 dp converted to pixels, used for all four rounded corners.
        int ms20 = DeviceUtils.dpToPx(20, getContext());
        imvIcon.setCorners(ms20,ms20, ms20, ms20);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                Rect rect = new Rect();
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                // Raw screen coordinates are tested against the frame's global visible rect, so
                // both are in the same screen space.
                frame.getGlobalVisibleRect(rect);
                if (!rect.contains(x, y) && cancelable) {
                    removeFromParent();
                    if (null != resultListener) {
                        resultListener.onResult(false);
                    }
                }
                break;
            }
            default:
                break;
        }

        // Every event is consumed, so touches never pass through to views beneath the alert.
        return true;
    }



    public interface AudioPermissionListener {
        void onResult(boolean success);
    }
}
