/*
 * Offers two publishing choices in a full-screen dialog and forwards the tap to a listener. show
 * inflates the layout, wires the close button and both choices to this object, and keeps the built
 * host. onClick dismisses on the close button and otherwise calls the listener method that matches
 * the tapped view. Tapping a choice leaves the dialog open, so the listener decides whether to
 * call dismiss.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

import app.drawable.LayoutRes2;
import app.common.res.StyleRes;
import app.drawable.ViewIds;

/**
 * 发布入口Dialog
 */
public class PublisherEnterDialog implements View.OnClickListener {

    private PublisherEnterListener listener;
    private Context context;
    private DialogHost dialog;

    public PublisherEnterDialog(Context context) {
        this.context = context;
    }

    private View createView() {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.growup_dialog_publisher_enter, null);
        View iv_close = root.findViewById(ViewIds.iv_close);
        View tvDub = root.findViewById(ViewIds.tvDub);
        View tvPicOrVideo = root.findViewById(ViewIds.tvPicOrVideo);
        iv_close.setOnClickListener(this);
        tvDub.setOnClickListener(this);
        tvPicOrVideo.setOnClickListener(this);
        return root;
    }

    /**
     * Does nothing until show has stored a host; after repeated show calls only the latest host is
     * dismissed.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(PublisherEnterListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new view on each call, so the click wiring in createView is redone every time.
     */
    public void show() {
        BYDialogFragment.Builder builder = new BYDialogFragment.Builder(context);
        builder.setCustomView(createView());
        builder.setWidthPercent(1);
        builder.setHeightPercent(1);
        builder.setPadding2(80);
        builder.setDimAmount(.7f);
        builder.setCanceledOnTouchOutside(true);
        builder.setAnimation(StyleRes.dialogAnim);
        builder.setFullScreen(true);
        builder.setCancelable(true);
        dialog = builder.build();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (ViewIds.iv_close == id) {
            dismiss();
        } else if (ViewIds.tvPicOrVideo == id) {
            // Without a listener, taps on either choice do nothing.
            if (listener != null) {
                listener.onPicOrVideoClick();
            }
        } else if (ViewIds.tvDub == id) {
            if (listener != null) {
                listener.onDubClick();
            }
        }
    }

    public interface PublisherEnterListener {
        void onDubClick();

        void onPicOrVideoClick();
    }
}
