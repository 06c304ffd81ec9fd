package com.lenovo.intermodal.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.lenovo.intermodal.bean.IPayResultCallback;
import com.lenovo.intermodal.bean.PayChannelDataBean;
import com.lenovo.intermodal.bean.TradeBean;
import com.lenovo.intermodal.request.OauthRequest;
import com.lenovo.intermodal.request.PayDKRequest;
import com.lenovo.intermodal.request.PayRequest;
import com.lenovo.intermodal.ui.PayActionActivity;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import selnevik.request.HttpClient;
import selnevik.request.HttpRequest;
import selnevik.request.PauseCounter;
import selnevik.request.Priority;
import selnevik.request.RequestParams;
import selnevik.request.RequestSigner;
import selnevik.request.TaskExecutor;

import app.pay.core.AuthorizeCallback;
import app.pay.core.AuthorizeManager;
import app.pay.core.ChannelLoadTask;
import app.pay.core.LoginAuthListener;
import app.pay.core.LoginAuthTask;
import app.pay.core.LogoutAuthListener;
import app.pay.core.LogoutTask;
import app.pay.core.PayChannelLoader;
import app.pay.core.ThirdLoginHolder;
import app.pay.device.DeviceIdCallback;
import app.pay.device.DeviceIdHelper;
import app.pay.device.OaidCallback;
import app.pay.device.RandomIdGenerator;
import app.pay.util.DeviceTypeChecker;
import app.pay.util.LogUtil;
import app.pay.AppUtils;
import app.pay.PayHelper;
import app.pay.PayRequestCallback;
import app.pay.analytics.AnalyticsUtils;

public class IntermodalClient {
    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000. The L on the last factor
     * makes the final multiplication long, and the int partial product 43,200 cannot overflow.
     */
    public static final long SPACE_TIME = 12 * 60 * 60 * 1000L;
    public static o_pauseCountHolder_placeholder_removed_marker_never_used dummy;
}
