/*
 * Reads cached payment-channel JSON from GameCache under a given key. It stamps each channel with
 * a pay type, display string and icon, then hands the result to a PayChannelCallback on the main
 * thread. ChannelSaveTask writes the keys it reads, so it finds data only after a channel save.
 * Parsing runs on whatever thread calls run; only the callback is posted to the main looper.
 */
package app.pay.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lenovo.intermodal.bean.PayChannelBean;
import com.lenovo.intermodal.bean.PayChannelDataBean;

import app.pay.AppUtils;
import selnevik.request.GameCache;
import lsf.resources.DrawableIds;
import lsf.resources.StringIds;

public class ChannelLoadTask implements Runnable {

    public final Context context;
    public final String channelKey;
    public final PayChannelLoader.PayChannelCallback callback;

    public ChannelLoadTask(
        final PayChannelLoader loader,
        final Context context,
        final String channelKey,
        final PayChannelLoader.PayChannelCallback callback) {
        this.context = context;
        this.channelKey = channelKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 确保缓存已初始化
        GameCache.getInstance(context);
        // A missing key yields an empty string, which takes the else branch and ends in onError.
        String channelJson = GameCache.prefs.getString(channelKey, "");
        final PayChannelDataBean loaded;
        if (!TextUtils.isEmpty(channelJson)) {
            loaded = AppUtils.parseJsonStringToBean(PayChannelDataBean.class, channelJson);
            // A parse result with a null or empty channel list is left untouched and also ends in
            // onError below.
            if (loaded != null
                && loaded.channels != null
                && loaded.channels.size() > 0) {
                // 秒点 false
                boolean isDk = TextUtils.equals(channelKey, "SP_DK_CHANNEL");
                for (PayChannelBean channel : loaded.channels) {
                    // payType is 1 only for the SP_DK_CHANNEL key; SP_MD_CHANNEL or any other key
                    // gives 0.
                    channel.payType = isDk ? 1 : 0;
                    // Platforms 0, 1 and 2 each pick their own string and icon. Any other platform
                    // keeps whatever stringId and drawableId the JSON supplied.
                    if (channel.platform == 0) {
                        channel.stringId = StringIds.com_lenovo_pay_type_weixin;
                        channel.drawableId = DrawableIds.com_lenovo_pay_icon_weixin;
                    }
                    if (channel.platform == 1) {
                        channel.stringId = StringIds.com_lenovo_pay_type_ali;
                        channel.drawableId = DrawableIds.com_lenovo_pay_icon_ali;
                    }
                    if (channel.platform == 2) {
                        channel.stringId = StringIds.com_lenovo_pay_type_qr;
                        channel.drawableId = DrawableIds.com_lenovo_pay_icon_qr;
                    }
                }
            }
        } else {
            loaded = null;
        }

        // Posting to the main looper lets the callback touch the UI. With a null callback the
        // loaded data is simply dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (loaded != null &&
                        loaded.channels != null &&
                        loaded.channels.size() > 0) {
                        callback.onSuccess(loaded);
                    } else {
                        callback.onError(
                            context
                                .getString(
                                    StringIds.com_lenovo_pay_load_error));
                    }
                }
            }
        });

    }
}
