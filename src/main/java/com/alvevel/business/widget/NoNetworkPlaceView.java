package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;
import com.alvevel.business.app.AppHolder;

/**
 * Placeholder for a missing network connection, with an image, two tip lines and a reconnect
 * button.
 */
public class NoNetworkPlaceView extends ConstraintLayout {
    private ImageView imageView;
    private TextView tipText;
    private TextView tipReconnectText;
    private TextView reconnectButton;
    private LayoutInflater inflater;

    public NoNetworkPlaceView(Context context) {
        this(context, null);
    }

    public NoNetworkPlaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetworkPlaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // inflate view
        getmLayoutInflater().inflate(LayoutIds.empty_no_network_view, this, true);
        // These lookups must come after the inflate, because the ids only exist once the layout
        // has been added.
        imageView = findViewById(ViewIds.imageView);
        tipText = findViewById(ViewIds.textTipNoNetwork);
        tipReconnectText = findViewById(ViewIds.textTipReconnect);
        reconnectButton = findViewById(ViewIds.btnReConnect);
        // Default picture; setImageResource can replace it later.
        setImageResource(DrawableIds.no_network);
    }

    private LayoutInflater getmLayoutInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    /**
     * 设置图片
     *
     * @param resId
     */
    public void setImageResource(@DrawableRes int resId) {
        AppHolder.getInstance().getImageService().displayResource(resId, imageView);
    }

    /**
     * A null argument keeps the current text. The argument is the text itself, not a resource id.
     */
    public void setSubTipText(String resId) {
        if (resId == null) return;
        tipReconnectText.setText(resId);
    }

    public void setTipText(String resId) {
        if (resId == null) return;
        tipText.setText(resId);
    }

    public void setReConnectText(String resId) {
        if (resId == null) return;
        reconnectButton.setText(resId);

    }

    /**
     * Only the reconnect button receives the listener.
     */
    public void setReconnectClickListener(OnClickListener listener) {
        reconnectButton.setOnClickListener(listener);
    }

}
