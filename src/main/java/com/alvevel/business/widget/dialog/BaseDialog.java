/*
 * Base class for dialogs hosted in a fragment. onCreate reads an optional serialized
 * DialogBaseModel from the arguments. Subclasses then build their view through dialogOnCreate,
 * getDialogLayoutRes and initDialogView, which the lifecycle calls in that order. onStart and
 * onConfigurationChanged size and place the window from overridable getters, and onViewCreated
 * applies the model's cancel flags. On dismiss and destroy it reports the host activity's class
 * name to the DialogManager singleton so that activity's queue can advance, unless the model marks
 * the dialog as shown immediately.
 */
package com.alvevel.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.dialog.base.DialogFragmentBase;
import com.obvalia.utils.blur.BlurHelper;

import java.lang.reflect.Field;

public abstract class BaseDialog extends DialogFragmentBase {

    /**
     * Bundle key under which DialogManager stores the model and onCreate reads it back.
     */
    public static final String BYDIALOG_MODEL_KEY = "byDialogModel";
    /**
     * Set in onCreate only when the arguments carry the model key; while it is null, every flag
     * getter below returns true.
     */
    protected DialogBaseModel mDialogBaseMode;
    /**
     * Set through setDlgListener before showing; this class calls it on ready and detach, and
     * subclasses call it for their clicks.
     */
    protected DialogListener mDlgListener;

    private static final String TAG = "BYBaseDialog";
    private View mView = null;
    /**
     * Captured in onAttach and returned by getContext in place of the fragment's own context.
     */
    private Context mContext;
    private Unbinder mUnBinder;
    /**
     * Released on destroy and detach, told of dismiss and resume, each time only when non-null.
     */
    private BlurHelper mBlurEngine;

    /**
     * The class name is the key DialogManager uses for queues and showing slots; a detached
     * fragment yields "", which the manager treats as its own key.
     */
    private String getCurrentActName() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            return activity.getClass().getName();
        }

        return "";
    }

    protected boolean blurStatusBar() {
        return this.mDialogBaseMode != null ? this.mDialogBaseMode.mIsBlurredStatusBar : true;
    }

    /**
     * 以dismissAllowingStateLoss的方式关闭弹框
     */
    public void dismiss() {

        Log.i(TAG, "dismiss  dlg");

        // Without a FragmentManager the fragment was never added, so there is nothing to remove;
        // dismissAllowingStateLoss also works after the activity has saved its state.
        if (getFragmentManager() == null) {
            return;
        }

        super.dismissAllowingStateLoss();
    }

    public View getBaseView() {
        return mView;
    }

    /*
     * Return the context saved in onAttach.
     */
    @Nullable
    public Context getContext() {

        // Null until onAttach has run.
        return mContext;
    }

    /**
     * Runs at the end of onCreate, after mDialogBaseMode is read, so a subclass can cast the model
     * here.
     */
    protected abstract void dialogOnCreate(Bundle bundle);

    /**
     * Inflated in onCreateView; a value of zero or less leaves the fragment with no view, so
     * onViewCreated and initDialogView do not run.
     */
    protected abstract int getDialogLayoutRes();

    protected abstract void initDialogView(View view);

    /**
     * Hook run in onCreateView after inflation and before the view is returned.
     */
    public void dialogOnCreateView() {
    }

    protected Toolbar toolBar() {
        return null;
    }

    /**
     * WRAP_CONTENT is negative, so the sizing code maps it to wrap content anyway.
     */
    public int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Fraction of the screen width: 52% in landscape or on a tablet, 86% otherwise; a portrait
     * phone 1080 pixels wide gets 1080 × 0.86 = 928.8, truncated to 928.
     */
    public int getDialogWidth() {
        int orientation = getResources().getConfiguration().orientation;
        int width = DisplayUtils.getScreenWidth(getContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (int) (width * 0.52);
        }
        if (DisplayUtils.isTablet(getContext())) {
            return (int) (width * 0.52);
        }
        return (int) (width * 0.86f);
    }

    /**
     * Dim behind the window, from 0 (none) to 1 (opaque); applied in onStart.
     */
    public float getDimAmount() {
        return 0.7f;
    }

    protected boolean blueBottomNavigationBar() {
        return true;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * When true, the window uses MATCH_PARENT and getDialogWidth is not called.
     */
    public boolean getDialogWidthFull() {
        return false;
    }

    public boolean getDialogHeightFull() {
        return false;
    }

    /**
     * Window animation style; onStart applies only values above zero.
     */
    public int getDialogAnimRes() {

        return 0;
    }

    /**
     * Read in onViewCreated both for setCancelable and for the back-key listener.
     */
    public boolean isCancelBackClick() {
        return this.mDialogBaseMode != null ? this.mDialogBaseMode.mIsCancelableBack : true;
    }

    public boolean isCancelOutside() {
        return this.mDialogBaseMode != null ? this.mDialogBaseMode.mIsCancelOutside : true;
    }

    protected boolean needBlurBackGround() {
        return this.mDialogBaseMode != null ? this.mDialogBaseMode.mIsNeedBlueBack : true;
    }

    protected boolean blurDebug() {
        return false;
    }

    protected int blurRadius() {
        return 8;
    }

    protected boolean useRenderScript() {
        return false;
    }

    protected int downScaleFactor() {
        return 1;
    }

    protected boolean blurToolBar() {
        return true;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored first so getContext, and with it getDialogWidth, works from here on.
        mContext = context;

        Log.i(TAG, "onAttach  dlg");
    }

    /**
     * Reapplies the width and height rules from onStart so a rotation recomputes the screen
     * fraction; gravity, dim and animation keep their onStart values.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        if (getDialogWidthFull()) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            int dialogWidth = getDialogWidth();
            params.width = dialogWidth > 0 ? dialogWidth : RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        if (getDialogHeightFull()) {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            int dialogHeight = getDialogHeight();
            params.height = (dialogHeight > 0) ? dialogHeight : RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        getDialog().getWindow().setAttributes(params);
        // The subclass hook runs after the new size is in place.
        onConfigurationChangeDlg(newConfig);
    }

    public void onConfigurationChangeDlg(Configuration newConfig) {

    }


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate  dlg");

        // DialogManager sets these arguments before showDialog; a dialog shown without them keeps
        // a null model.
        Bundle bundle = this.getArguments();

        if (bundle != null && bundle.containsKey(BaseDialog.BYDIALOG_MODEL_KEY)) {
            this.mDialogBaseMode = (DialogBaseModel) bundle.getSerializable(BaseDialog.BYDIALOG_MODEL_KEY);
        }

        // Called after the model is read so subclasses see it.
        dialogOnCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView  dlg");
        if (getDialogLayoutRes() > 0) {

            mView = inflater.inflate(getDialogLayoutRes(), container, false);
        }

        dialogOnCreateView();

        // Null when no layout was given.
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy  dlg");

        if (mBlurEngine != null) {
            mBlurEngine.release();
        }

        // 此种类型的弹框不进入队列
        if (mDialogBaseMode != null && mDialogBaseMode.mIsShowImmediately) {
            Log.i(TAG, "this dialog  not put queue");
            return;
        }

        // Clears this activity's showing slot and shows its next queued dialog; onDismiss runs
        // earlier but only clears the slot, so the next dialog appears once this fragment is
        // destroyed.
        DialogManager.getInstance().onDialogDestroyed(this.getCurrentActName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated never ran, because no view was inflated.
        if (this.mUnBinder != null) {
            this.mUnBinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach dlg");

        if (mBlurEngine != null) {
            mBlurEngine.release();
        }

        if (this.mDlgListener != null) {
            this.mDlgListener.onDialogDetached();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i(TAG, "onDismiss  dlg");

        if (mBlurEngine != null) {
            mBlurEngine.onDismiss();
        }

        // 此种类型的弹框不进入队列
        if (mDialogBaseMode != null && mDialogBaseMode.mIsShowImmediately) {
            Log.i(TAG, "this case  not put queue");
            return;
        }

        // Only frees the slot; the next queued dialog waits for onDestroy.
        DialogManager.getInstance().onDialogDismissed(this.getCurrentActName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause  dlg");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume  dlg");

        if (mBlurEngine != null) {
            mBlurEngine.onResume(this.getRetainInstance());
        }
    }

    /*
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link android.app.Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart  dlg");

        final Dialog dialog = getDialog();
        // No Dialog exists when the fragment is not shown as a dialog, so no window settings
        // apply.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();

        if (window == null) {
            return;
        }
        // A transparent background and zero decor padding let the inflated layout fill exactly the
        // window size set below.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (getDialogAnimRes() > 0) {
            window.setWindowAnimations(getDialogAnimRes());
        }

        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);

        if (getDialogWidthFull()) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            int dialogWidth = getDialogWidth();
            // Any width of zero or less, such as WRAP_CONTENT (-2), becomes WRAP_CONTENT.
            params.width = dialogWidth > 0 ? dialogWidth : RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        if (getDialogHeightFull()) {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            int dialogHeight = getDialogHeight();
            params.height = (dialogHeight > 0) ? dialogHeight : RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        params.dimAmount = getDimAmount();
        params.gravity = getGravity();
        // All the fields above take effect together in this one call.
        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop  dlg");
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated  dlg");

        // Binds annotated fields to the view; onDestroyView releases the binding through
        // mUnBinder.
        mUnBinder = ButterKnife.bind(this, view);

        initDialogView(view);

        Dialog dialog = getDialog();

        if (dialog != null) {

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(isCancelBackClick());
            dialog.setCanceledOnTouchOutside(isCancelOutside());
            // When back cancelling is off, this consumes the back key-down so the dialog stays
            // open; every other key passes through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 不允许点击原生Back键退出时拦截
                        return !isCancelBackClick();
                    } else {
                        return false;
                    }
                }
            });

            // onDialogReady fires only when a Dialog exists.
            if (this.mDlgListener != null) {
                this.mDlgListener.onDialogReady();
            }
        }
    }

    public void setDlgListener(DialogListener mDlgListener) {
        this.mDlgListener = mDlgListener;
    }

    /**
     * Sets the private mDismissed and mShownByMe flags of DialogFragment to the values
     * DialogFragment.show sets, then adds the fragment with commitAllowingStateLoss so showing
     * after state save does not throw. If reflection fails, the trace is printed and the fragment
     * is still added.
     */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The tag is the class's simple name, such as "PictureDialog".
        final String tagName = this.getClass().getSimpleName();

        Log.i(TAG, "tag  dlg " + tagName);

        if (fragmentManager == null) {
            // With no manager nothing is added, so no lifecycle callback ever reaches
            // DialogManager for this dialog.
            return;
        }


        Fragment exists = fragmentManager.findFragmentByTag(tagName);
        if (exists != null) {
            // A fragment with the same tag already exists, so the millisecond clock is appended to
            // give a distinct tag and both instances stay findable.
            showAllowingLoss(fragmentManager, tagName + System.currentTimeMillis());
            return;
        }

        showAllowingLoss(fragmentManager, tagName);

    }

}
