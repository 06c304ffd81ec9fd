/*
 * Shows a tip dialog with an image and a confirm button, added as a child view over the Activity's
 * root view group. The static show() inflates the layout, sets the image, touch-dismiss and
 * listener, then attaches it; it returns silently if the Activity is destroyed or has no root view
 * group. handleScreenChange builds the same dialog again on a given Activity from the stored image
 * id and listener. The confirm button dismisses the dialog and then calls the listener.
 */
package com.alvevel.meiqia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.NewStandardDlg;

import app.widget.ViewUtils;
import app.util.DeviceUtils;

public class MeiqiaPermissionDlg extends NewStandardDlg {


    @BindView(R.id.imgTip)
    ImageView imgTip;

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Stored with confirmListener so handleScreenChange can rebuild the dialog with the same image
     * and listener.
     */
    private int imageId;
    private ConfirmListener confirmListener;

    @BindView(R.id.dlgTipConfirm)
    TextView dlgTipConfirm;

    public MeiqiaPermissionDlg(@NonNull Context context) {
        super(context);
    }

    public MeiqiaPermissionDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeiqiaPermissionDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void show(Activity activity, int imageId, ConfirmListener listener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        ViewGroup rootViewGroup = ViewUtils.getRootViewGroup(activity);
        if (rootViewGroup == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With attachToRoot false the layout root is returned, and it must be a
        // MeiqiaPermissionDlg for the cast; it is added to rootViewGroup only after setup.
        MeiqiaPermissionDlg dlg = (MeiqiaPermissionDlg) inflater.inflate(R.layout.dlg_service_permission, rootViewGroup, false);
        dlg.setImageId(imageId);
        dlg.setDimissOnTouch(true);
        dlg.setOnAction(listener);
        rootViewGroup.addView(dlg);
    }


    @Override
    public void handleScreenChange(Activity activity) {
        // Creates a new dialog through show, so the same destroyed-Activity and missing-root
        // checks apply.
        MeiqiaPermissionDlg.show(activity, imageId, confirmListener);
    }

    private void setOnAction(ConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Rounded background whose 60 dp size is converted to this device's pixels.
        GradientDrawable gd = DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(60.0F, getContext()), "#FF5532");
        dlgTipConfirm.setBackground(gd);
        dlgTipConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs with the dialog already dismissed.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        View shadow = findViewById(R.id.shadow);
        if (shadow != null) {
            // swallow clicks on the shadow area
            shadow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
        // imgTip must already be bound, so call this only on an inflated dialog, as show does.
        imgTip.setImageResource(imageId);
    }
}
