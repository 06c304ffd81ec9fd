/*
 * Panel showing a WeChat login QR image with two buttons for other login methods. The buttons are
 * public fields so the host can attach its own listeners. The panel consumes clicks on itself, and
 * showQrCode makes it visible before passing the URL and callback to the app's image loader.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.ImageService;
import com.alvevel.business.app.AppHolder;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.utils.FontManager;

public class WechatQrLoginView extends ConstraintLayout {

    private ImageView qrImage;
    /**
     * Public because callers set the click handlers; this class sets none on either button.
     */
    public TextView phoneLoginButton;
    public TextView dushulangLoginButton;

    public WechatQrLoginView(Context context) {
        super(context);
        initViews();
    }

    public WechatQrLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WechatQrLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LoginLayoutIds.login_wechat_qr_login_view, this, true);
        qrImage = findViewById(LoginResourceIds.img_wechat_qr);
        phoneLoginButton = findViewById(LoginResourceIds.tv_phone_login);
        dushulangLoginButton = findViewById(LoginResourceIds.tv_dushulang_login);
        FontManager.getInstance().apply(phoneLoginButton);
        // consumes clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void showQrCode(String url, ImageService.ImageLoadCallback callback) {
        // Made visible before loading starts, so the panel is on screen while the image loads;
        // callback is passed through unchanged.
        setVisibility(VISIBLE);
        AppHolder.getInstance().getImageLoader().display2(url, qrImage, callback);
    }
}
