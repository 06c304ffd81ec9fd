/*
 * A centred dialog fragment with a close button and a "share to friend" button for a podcast that
 * is passed in through the arguments. Tapping share dismisses the dialog and builds a ShareManager
 * that matches the podcast type. On a successful share, that ShareManager asks MomentsApi to fetch
 * the post's share info, and ShareLauncher opens the sheet. The back key and outside touches
 * cannot close the dialog. The width is set in onStart and set again on configuration changes.
 * showAllowingLoss shows the dialog without failing after state has been saved.
 */
package cn.obvalia.talk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.cydevex.web.WebBridge;
import cn.obvalia.talk.R;
import cn.obvalia.talk.ui.moments.api.MomentsApi;
import cn.obvalia.talk.ui.moments.model.Podcast;

import com.alvevel.business.share.ShareManager;
import com.obvalia.utils.toast.ToastManager;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import lib.business.moments.square.share.launcher.ShareLauncher;
import app.util.ContextUtils;
import app.util.DeviceUtils;

import java.lang.reflect.Field;

public class PodcastShareDialog extends DialogFragment implements View.OnClickListener {
    private ImageView closeButton;
    private TextView shareButton;

    /**
     * Read from the "post_card_key" argument. It stays null when there are no arguments, and then
     * tapping share does nothing after the dismiss.
     */
    private Podcast podcast;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            podcast = (Podcast) bundle.getSerializable("post_card_key");
        }
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.ivClose);
        shareButton = (TextView) view.findViewById(R.id.tvShare);
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvShare) {
            ReportUtils.reportTagged(getContext(), "广场", "点击分享给好友");
            // The dialog is dismissed before the share sheet opens, so the two are never shown at
            // the same time.
            dismiss();
            shareToFriend();
        } else if (id == R.id.ivClose) {
            dismiss();
        }
    }

    /**
     * A themed context wraps the fragment's context, and getContext() must not be null here. It
     * would be null once the fragment is detached, and the getString call below would throw.
     */
    private void shareToFriend() {
        if (podcast == null) {
            return;
        }
        ShareManager shareManager = null;
        if (podcast.getType() == Podcast.Type.kVideo) {
            shareManager = new ShareManager(ContextUtils.createThemedContext(getContext()), ShareManager.ShareType.kVideo);
        } else if (podcast.getType() == Podcast.Type.kAudio) {
            shareManager = new ShareManager(ContextUtils.createThemedContext(getContext()), ShareManager.ShareType.kMusic);
        } else {
            shareManager = new ShareManager(ContextUtils.createThemedContext(getContext()), ShareManager.ShareType.kWebPage);
        }
        shareManager.setCallback(new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel channel) {
            }

            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                // Failed or cancelled shares stop here. A successful one triggers the request for
                // the post's share info, and a failure message from that request is shown as a
                // short toast.
                if (!success) {
                    return;
                }
                MomentsApi.fetchLiveShareInfo(podcast.podcastId(), new MomentsApi.ShareInfoCallback(){
                    @Override
                    public void onShareReported() {

                    }

                    @Override
                    public void onShareFailed(@Nullable String msg) {
                        ToastManager.showShort(msg);
                    }
                });
            }
        });

        ShareLauncher.show(shareManager, getContext().getString(R.string.mine_share_to_friend), podcast);

    }

    /**
     * Uses the same width rule as onStart: 40% of DeviceUtils.getLandscapeSide on a tablet in
     * landscape, 85% otherwise. If that value is 1000, the width is 400 or 850 px.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = 0;
        if (DeviceUtils.isTablet(getActivity()) && !DeviceUtils.isPortrait(getActivity())) {
            width = (int) (DeviceUtils.getLandscapeSide(getActivity()) * 0.4f);
        } else {
            width = (int) (DeviceUtils.getLandscapeSide(getActivity()) * 0.85f);
        }
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = width;
        getDialog().getWindow().setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is consumed for both press and release, so only the close and
                    // share buttons can dismiss the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        View view = inflater.inflate(R.layout.dialog_share_channel, container, false);
        bindViews(view);
        setListeners();
        return view;
    }

    /**
     * Window attributes are applied in onStart, when the dialog's window is in place. The
     * transparent background lets the inflated layout set the visible shape.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            int width = 0;
            if (DeviceUtils.isTablet(getActivity()) && !DeviceUtils.isPortrait(getActivity())) {
                width = (int) (DeviceUtils.getLandscapeSide(getActivity()) * 0.4f);
            } else {
                width = (int) (DeviceUtils.getLandscapeSide(getActivity()) * 0.85f);
            }
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);//将属性设置给窗体

        }
    }

    /**
     * Sets mDismissed and mShownByMe on DialogFragment through reflection, then
     * commits with commitAllowingStateLoss, so no exception is thrown after state is saved. Any
     * reflection failure is ignored, and the fragment is still added.
     */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            Field field = DialogFragment.class.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.set(this, false);
            field = DialogFragment.class.getDeclaredField("mShownByMe");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
        }
        // The fragment is added with no container, and the tag is what a later findFragmentByTag
        // would use. If state has already been saved, this commit can be lost when the fragment
        // manager restores that state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
