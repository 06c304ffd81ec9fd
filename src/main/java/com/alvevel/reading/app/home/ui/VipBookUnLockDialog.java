/*
 * Full-screen dialog view with a book image, a close button and a start-reading text, inflated
 * into itself from view_vip_book_unlock. Callers load the image with loadImage, set the step
 * listener, then call attachToActivity. That adds the dialog to the root view group of the
 * activity, or of its parent activity, with touch dismissal turned off. A screen change runs the
 * attach again, moving this same instance onto the new activity's container.
 */
package com.alvevel.reading.app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.ViewUtils;
import app.core.AppGlobals;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class VipBookUnLockDialog extends NewStandardDlg {

    private LayoutInflater inflater;
    private ImageView closeButton;
    private ImageView bookImage;
    private TextView stepText;

    public VipBookUnLockDialog(@NonNull Context context) {
        // Every constructor chains to the three-argument one, so inflation and view lookup run
        // once per instance.
        this(context, null);
    }

    public VipBookUnLockDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBookUnLockDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflater(context);
        initViews();
    }

    private void initInflater(Context context) {
        if(inflater == null)
            inflater = LayoutInflater.from(context);
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Attaching to `this` makes this view the parent of the layout's children, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.view_vip_book_unlock, this, true);
        closeButton = findViewById(R.id.ivClose);
        stepText = findViewById(R.id.tvStartReading);
        bookImage = findViewById(R.id.bookImage);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void loadImage(String url){
        // The corner radius is 10 dp, converted to pixels for the current context.
        AppGlobals.getLogger().displayRounded(url, bookImage, DisplayUtils.dpToPx(10.0F, getContext()));
    }

    public void attachToActivity(Activity activity) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // An activity hosted inside a parent activity uses the parent's root view group instead of
        // its own.
        Activity parentActivity = activity.getParent() != null ? activity.getParent() : activity;
        ViewGroup container = ViewUtils.getRootViewGroup(parentActivity);
        if (container == null) {
            return;
        }

        // Removing from the current parent first lets repeated calls, on the same or a new
        // container, re-add the view instead of failing because it already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this);
        setDimissOnTouch(false);
    }

    @Override
    public void handleScreenChange(Activity activity) {
        attachToActivity(activity);
    }

    public void setOnStepClickListener(OnClickListener onStepClickListener){
        // stepText exists from construction, so this can be called at any time after the
        // constructor returns.
        stepText.setOnClickListener(onStepClickListener);
    }
}
