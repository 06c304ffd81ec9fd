/*
 * Refreshes the cached payment channels at most once per 24 hours. loadChannels checks the last
 * fetch time in GameCache and sends a signed request for the channel list. On a success code it
 * hands the result to ChannelSaveTask on TaskExecutor. PayChannelCallback is the interface through
 * which ChannelLoadTask reports cached channels.
 */
package app.pay.core;

import android.content.Context;
import android.util.Log;

import com.lenovo.intermodal.bean.PayChannelDataBean;
import com.lenovo.intermodal.bean.PayChannelResult;
import com.lenovo.intermodal.request.ChannelRequest;

import java.util.List;

import app.pay.AppUtils;
import selnevik.request.GameCache;
import selnevik.request.HttpRequest;
import selnevik.request.Priority;
import selnevik.request.RequestFactory;
import selnevik.request.RequestResult;
import selnevik.request.RequestSigner;
import selnevik.request.ResultCallback;
import selnevik.request.SerializableParams;
import selnevik.request.TaskExecutor;

public enum PayChannelLoader {

    INIT;

    /**
     * 保存支付渠道
     */
    public void loadChannels(final Context context) {
        // 确保缓存已初始化
        GameCache.getInstance(context);
        // A missing time reads as 0, so the first call always fetches.
        long lastTime = GameCache.prefs.getLong("SP_GET_CHANNEL_TIME", 0L);
        // 86400000 ms is 24 hours. A fetch 23 hours ago gives about 82800000, which is not
        // greater, so the method returns. A clock set back before lastTime gives a negative
        // difference and also returns.
        boolean isOutOfDate =
            (System.currentTimeMillis() - lastTime) > 86400000L ? true : false;
        if (isOutOfDate == false) {
            return;
        }
        // 2、构建接口对象
        SerializableParams params = new ChannelRequest().getParams();
        HttpRequest httpRequest =
            RequestFactory.create("https://cloud-rest.payhost.example/cloud-intermodal-core/api/v1/payment/channels");
        // 3、获取参数
        httpRequest.setParams(params);
        // 4、计算签名
        String sign = RequestSigner.INIT.sign(params, AppUtils.tertiaryKey);
        // 5、添加签名
        httpRequest.params.put("sign", sign);
        // 6、构建接口对象
        httpRequest.build();
        // 7、发起异步请求
        httpRequest.enqueue(new ResultCallback(PayChannelResult.class) {

            @Override
            public void onSuccess(RequestResult requestResult) {
                Object data = requestResult.data;
                if (data != null && data instanceof PayChannelResult) {
                    PayChannelResult payChannelResult = (PayChannelResult) data;
                    // Only code 10000 leads to a save. The time stamp is written during that save,
                    // so a failed or rejected request leaves the cache stale and the next call
                    // tries again.
                    if (payChannelResult.code == 10000) {
                        INIT.saveChannels(context, payChannelResult);
                    } else {
                        Log.d("SelneVik", "paychannel get error ");
                    }
                }
            }

            @Override
            public void onFailure(RequestResult requestResult) {
            }
        });
    }

    /**
     * 保存支付渠道
     */
    private void saveChannels(final Context context, final PayChannelResult result) {
        List<PayChannelDataBean> dataList = result.dataX;
        // A null or empty list schedules nothing, so neither the channels nor the fetch time are
        // updated.
        if (dataList != null && dataList.size() > 0) {
            TaskExecutor.getInstance().execute(Priority.HIGH,
                new ChannelSaveTask(this, context, result));
        }
    }

    /**
     * ChannelLoadTask calls this on the main thread. onSuccess receives a non-empty channel list;
     * onError receives the localized load-error string.
     */
    public interface PayChannelCallback {

        void onSuccess(PayChannelDataBean channels);

        void onError(String msg);

    }
}
