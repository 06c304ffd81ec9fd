/*
 * An overlay built on NewStandardDlg that inflates view_upload_school_info_dlg with a top image,
 * tip text, and close, cancel and confirm controls. The constructor inflates and looks up the
 * views before wiring clicks, which depends on them. Callers set listeners and tip text, then call
 * attachToActivity to add the view to the activity's root view group. The cancel and confirm
 * buttons only forward to the stored listeners.
 */
package com.alvevel.reading.classroom.ui.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.widget.NewStandardDlg;
import com.alvevel.reading.R;

import app.widget.ViewUtils;
import app.util.ContextUtils;
import app.core.AppGlobals;

/**
 * 上传学校班级信息提示
 */
public class UploadSchoolInfoDlg extends NewStandardDlg {

    private TextView tipText;
    private TextView cancelButton;
    private TextView sureButton;
    private ImageView topImage;
    private ImageView closeButton;
    private OnClickListener cancelClickListener;
    private OnClickListener sureClickListener;

    public UploadSchoolInfoDlg(@NonNull Context context) {
        this(context, null);
    }

    public UploadSchoolInfoDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadSchoolInfoDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView2 must run first, because bindClicks dereferences the views it looks up.
        initView2();
        bindClicks();
    }

    private void bindClicks() {
        // Close goes to the inherited onCloseClick, not to a caller-supplied listener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at tap time, so they may be set after construction; with none
                // set, the tap does nothing.
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClickListener != null) {
                    sureClickListener.onClick(v);
                }
            }
        });
    }

    private void initView2() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_upload_school_info_dlg, this, true);
        topImage = findViewById(R.id.top_image);
        closeButton = findViewById(R.id.close_btn);
        tipText = findViewById(R.id.tip_text);
        cancelButton = findViewById(R.id.cancel_btn);
        sureButton = findViewById(R.id.sure_btn);
        // A default top image is set at creation, and setTopImg can replace it later.
        setTopImg(R.drawable.public_class_guide);
    }

    public void attachToActivity(Activity activity){
        // Nothing is added for a destroyed activity.
        if(ContextUtils.isDestroyed(activity)){
            return;
        }
        // When the activity has a parent activity, the root view group is taken from the parent;
        // if none is found, the view is not attached.
        ViewGroup viewGroup = ViewUtils.getRootViewGroup(activity.getParent() != null ?activity.getParent():activity);
        if (viewGroup == null){
            return;
        }
        viewGroup.addView(this);
        setDimissOnTouch(false);
    }

    @Override
    public void handleScreenChange(final Activity activity) {
        // A screen change runs the same attach steps again for the given activity.
        attachToActivity(activity);
    }

    /**
     * 设置点击取消监听
     */
    public void setCancelClickListener(final OnClickListener clickListener) {
        cancelClickListener = clickListener;
    }

    /**
     * 设置点击确定监听
     */
    public void setSureClickListener(final OnClickListener clickListener) {
        sureClickListener = clickListener;
    }

    /**
     * 设置提示文案
     */
    public void setTipText(String tipText) {
        // Null keeps the current tip text.
        if (tipText == null) {
            return;
        }
        this.tipText.setText(tipText);
    }

    /**
     * 设置顶部图片
     */
    public void setTopImg(@DrawableRes int resId) {
        // The drawable is decoded to a bitmap through the helper returned by
        // AppGlobals.getLogger() and shown with setImageBitmap.
        Bitmap bitmap = AppGlobals.getLogger().decodeBitmap(getContext(), resId);
        topImage.setImageBitmap(bitmap);
    }
}
