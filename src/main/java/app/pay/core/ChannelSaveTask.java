/*
 * Writes a channel query result into GameCache. It first stores the fetch time that
 * PayChannelLoader uses for its 24-hour check. It then turns each PayChannelDataBean into JSON
 * under a key chosen by its dk value, for ChannelLoadTask to read back.
 */
package app.pay.core;

import android.content.Context;
import android.util.Log;

import com.lenovo.intermodal.bean.PayChannelDataBean;
import com.lenovo.intermodal.bean.PayChannelResult;

import java.util.List;

import app.pay.AppUtils;
import selnevik.request.GameCache;
import json.core.JsonObject2;

public class ChannelSaveTask implements Runnable {

    public final Context context;
    public final PayChannelResult result;

    public ChannelSaveTask(final PayChannelLoader loader,
        final Context context,
        final PayChannelResult result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        // The time is stored before any channel. So even a result whose beans all have other dk
        // values counts as a fresh fetch for 24 hours.
        GameCache
            .getInstance(context)
            .putLong("SP_GET_CHANNEL_TIME", System.currentTimeMillis());
        List<PayChannelDataBean> dataList =
            result.dataX;
        // If two beans share a dk value, the later one overwrites the earlier one under the same
        // key. Beans with a dk other than 0 or 1 are not stored.
        for (PayChannelDataBean dataBean : dataList) {
            if (dataBean.dk == 0) { // 秒点话费
                JsonObject2 jsonObject2 = new JsonObject2();
                String mdJson = AppUtils.beanToJson(jsonObject2, dataBean);
                GameCache
                    .getInstance(context)
                    .putString("SP_MD_CHANNEL", mdJson);
                Log.d("SelneVik", "savePayChannels PAY_TYPE_MD mdJson = " + mdJson);
            }
            if (dataBean.dk == 1) { // 话费代扣
                JsonObject2 jsonObject2 = new JsonObject2();
                String mdJson = AppUtils.beanToJson(jsonObject2, dataBean);
                GameCache
                    .getInstance(context)
                    .putString("SP_DK_CHANNEL", mdJson);
                Log.d("SelneVik", "savePayChannels SP_DK_CHANNEL mdJson = " + mdJson);
            }
        }
    }
}
