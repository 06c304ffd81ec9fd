package app.pay.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alvevel.reading.dialog.QrCodeGenerator;
import com.lenovo.intermodal.api.PayPlusCallBack;
import com.lenovo.intermodal.bean.PayChannelBean;
import com.lenovo.intermodal.bean.TradeBean;
import com.lenovo.intermodal.request.PayRequest;

import app.pay.sdk.util.DisplayUtils;
import app.pay.sdk.util.LogUtils2;
import selnevik.request.RequestResult;
import selnevik.request.ResultCallback;

/**
 * Result of the trade request sent by the charge button. Code 10000 with a trade url starts the
 * payment: a scan channel (isSC) gets the url as a QR code through onBackQR; any other channel
 * opens the url in the channel's app with request code 200, whose result starts the payment query.
 * Every other outcome reports onFailed.
 */
public class TradeRequestTask extends ResultCallback {

    /**
     * Request code of the channel app's page; PayActionActivity queries the result when it returns.
     */
    public static final int REQUEST_PAY = 200;

    public final Activity activity;
    public final PayRequest request;
    public final PayChannelBean channel;
    public final PayPlusCallBack callback;

    /**
     * holder is not stored.
     */
    public TradeRequestTask(final PayConfigHolder holder, final Class clazz, final Activity activity,
        final PayRequest request, final PayChannelBean channel, final PayPlusCallBack callback) {
        super(clazz);
        this.activity = activity;
        this.request = request;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        Object data = requestResult.data;
        if (!(data instanceof TradeBean)) {
            callback.onFailed("500", "trade", "");
            return;
        }
        TradeBean bean = (TradeBean) data;
        LogUtils2.log("doPay", "---trade code----" + bean.code);
        if (bean.code != 10000 || bean.dataX == null || TextUtils.isEmpty(bean.dataX.tradeUrl)) {
            callback.onFailed(String.valueOf(bean.code), "trade", bean.msg);
            return;
        }
        // The query that follows asks for this trade.
        request.tradeNo(bean.dataX.tradeNo);
        String tradeUrl = bean.dataX.tradeUrl;
        if (channel.isSC()) {
            int size = DisplayUtils.dip2px(activity, 200);
            Bitmap bitmap = QrCodeGenerator.createQrCode(tradeUrl, size, size);
            if (bitmap == null) {
                callback.onFailed(String.valueOf(bean.code), "qr", bean.msg);
                return;
            }
            callback.onBackQR(tradeUrl, bitmap);
            return;
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(tradeUrl)), REQUEST_PAY);
        } catch (Exception e) {
            // No app handles the url: the channel's app is missing.
            callback.onFailed(String.valueOf(bean.code), "launch", e.getMessage());
        }
    }

    @Override
    public void onFailure(RequestResult requestResult) {
        LogUtils2.log("doPay", "---doPay onError----" + requestResult.message);
        callback.onFailed("400", "network", requestResult.message);
    }
}
