/*
 * Shows a share prompt as an overlay on the activity's root view: a cover image with rounded top
 * corners, a title, a hint line with an icon and two buttons. showDialog inflates the layout,
 * stores the listener and the title, and adds the view to the root. getView looks up and styles
 * the child views and wires both buttons. Each button closes the dialog and then calls its
 * matching listener method.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.StandardDlg;
import com.alvevel.business.widget.hint.HintBuilder;
import com.alvevel.business.widget.hint.HintTextView;
import com.alvevel.business.widget.hint.LeftHintStyle;
import com.rendavel.tvcast.R;

import app.core.AppGlobals;
import app.util.DeviceUtils;
import app.widget.ViewUtils;

public class WXShareDlg extends StandardDlg {
    private CornerImageView coverImage;
    private TextView firstButton;
    private TextView secondButton;
    private HintTextView hintView;
    private TextView titleView;

    public interface ShareClickListener {
        void onFirstClick();

        void onSecondClick();
    }

    /**
     * Both fields are stored so onActivityReady can build the dialog again with the same content.
     */
    private ShareClickListener shareListener;
    private String title;

    public WXShareDlg(@NonNull Context context) {
        super(context);
    }

    /**
     * Has the same guards as the other overlays: a destroyed activity or a missing root means
     * nothing is shown, and a child activity is replaced by its parent.
     */
    public static void showDialog(Activity activity, String title, ShareClickListener shareListener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ViewGroup vgDecor = ViewUtils.getRootViewGroup(activity);
        if (vgDecor == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        WXShareDlg dlg = (WXShareDlg) inflater.inflate(R.layout.dialog_wx_share, vgDecor, false);
        dlg.setShareClickListener(shareListener);
        // setTitle writes to titleView, which only getView assigns, so getView must already have
        // run during inflation.
        dlg.setTitle(title);
        vgDecor.addView(dlg);
    }

    private void setTitle(String title) {
        this.title = title;
        titleView.setText(title);

    }

    /**
     * Shows a new copy of this dialog on the given activity, using the stored title and listener.
     */
    @Override
    public void onActivityReady(Activity activity) {
        WXShareDlg.showDialog(activity, title, shareListener);
    }

    /**
     * Looks up the child views, fits the cover image to the dialog, builds the hint line, and
     * wires the two buttons.
     */
    @Override
    public void getView() {
        coverImage = findViewById(R.id.coverIv);
        firstButton = findViewById(R.id.firstBtn);
        secondButton = findViewById(R.id.secondBtn);
        hintView = findViewById(R.id.tipView);
        titleView = findViewById(R.id.dlgTitleView);

        this.adjustWidth(firstButton);
        this.adjustWidth(secondButton);

        View adjustView = findViewById(R.id.dlgView);
        // Copies the dialog's width from its layout params, so dlgView needs a concrete width
        // there. The height follows a 948:473 ratio: for example, a width of 600 gives 600*473/948
        // = 299.37, which is stored as 299 px.
        coverImage.getLayoutParams().width = adjustView.getLayoutParams().width;
        coverImage.getLayoutParams().height =
                (int) (coverImage.getLayoutParams().width * 473 / 948f);
        int corner = DeviceUtils.dpToPx(15.0f, getContext());
        // Rounds only the top two corners, each with a 15 dp radius; the bottom corners stay
        // square.
        coverImage.setCorners(corner, corner, 0, 0);
        // The bitmap is decoded at the exact size just computed for the view.
        coverImage.setImageBitmap(AppGlobals.getLogger().loadScaledBitmap(R.drawable.img_class_share_guide,
                coverImage.getLayoutParams().width,
                coverImage.getLayoutParams().height));

        HintBuilder hintBuilder = new HintBuilder(getContext());
        hintBuilder.setStyle(new LeftHintStyle());
        hintBuilder.setIcon(R.drawable.icon_gold_hint);
        hintBuilder.setIconMargin(DeviceUtils.dpToPx(8.0f, getContext()));
        hintBuilder.setIconAlign(0.7f);
        hintBuilder.setText(getContext().getString(R.string.wxshare_guide_tip));
        hintBuilder.setTextSize(14);
        // The text color is opaque white in ARGB form, and the background is a red rounded bar
        // with a 15 dp radius.
        hintBuilder.setTextColor(0xFFFFFFFF);
        hintBuilder.setBackground(ContextCompat.
                        getColor(getContext(), R.color.red_bg_2),
                DeviceUtils.dpToPx(15.0f, getContext()));
        hintBuilder.attach(hintView);

        // The dialog is dismissed before the listener runs. With no listener set, the button only
        // closes the dialog.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (shareListener != null) {
                    shareListener.onFirstClick();
                }
            }
        });

        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (shareListener != null) {
                    shareListener.onSecondClick();
                }
            }
        });
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareListener = shareClickListener;
    }

    public WXShareDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WXShareDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
