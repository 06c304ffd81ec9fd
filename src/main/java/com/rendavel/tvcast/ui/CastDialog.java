/*
 * Device-search dialog. When shown, it starts a search through TvCastEngine and swaps its loading
 * view for either the list of found devices or an error text. Each constructor binds the engine
 * with an empty callback, and a failed search unbinds it again. show() must call super.show() and
 * setContentView before looking up the views. Search results reach the views only through posts to
 * a main-looper Handler. The cancel button reports STATUS_USER_CANCEL to the engine's status
 * callback and then clears that callback.
 */
package com.rendavel.tvcast.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavel.tvcast.CastUtils;
import com.rendavel.tvcast.R;
import com.rendavel.tvcast.TvCastEngine;
import com.rendavel.tvcast.listener.BinderListener;
import com.rendavel.tvcast.listener.SearchListener;
import com.rendavel.tvcast.listener.StatusLisnter;
import com.rendavel.tvcast.log.LogUtil;
import com.rendavel.tvcast.model.DeviceInfo;
import com.rendavel.tvcast.ui.activity.HelpActivity;
import com.rendavel.tvcast.ui.adapter.CastAdapter;

import java.util.List;

/**
 * Dialog for CastView search devices.
 */
public class CastDialog extends AlertDialog implements View.OnClickListener {
    static private final String TAG = "TvCastEngine";
    private TextView mErrorTxt;
    private TextView mCancelBtn;
    private TextView mTipBtn;
    private ImageView mCloseBtn;
    private LinearLayout mLoadingLayout;
    private ListView mDevicesListView;
    private CastAdapter mCastAdapter;
    private boolean isChangeDevice = false;

    private String mAppId;

    private String mAppSecret;

    private Context mContext;
    /**
     * Tied to the main looper so that search callbacks can update the views from here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CastDialog(Context context) {
        super(context);
        mContext = context;
        mCastAdapter = new CastAdapter(getContext());
        // The engine is bound at construction, before show() starts the search.
        TvCastEngine.getInstance().bindEngine(mCastListener);
    }
    public CastDialog(Context context, boolean isChangeDevice) {
        super(context);
        mContext = context;
        this.isChangeDevice = isChangeDevice;
        mCastAdapter = new CastAdapter(getContext());
        TvCastEngine.getInstance().bindEngine(mCastListener);
    }

    /***
     * 设置dialog的宽度
     *
     */
    private void setWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Width is half the screen width, or three eighths when CastUtils.isOver7d5InchDevice is
        // true. For example, 1080 px gives 540 px, or 405 px on such a device.
        double ratio = 1 / 2.0;

        if (CastUtils.isOver7d5InchDevice(mContext)) {
            ratio = 3 / 8.0;
        }

        getWindow().setLayout((int) (dm.widthPixels * ratio),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示搜索到的设备列表
     *
     * @param info
     */
    private void showDevicesList(List<DeviceInfo> info) {
        // Does nothing if the dialog was dismissed before the results arrived. The adapter is
        // filled and reattached on every call.
        if (isShowing()) {
            mCastAdapter.setDeviceList(info);
            mDevicesListView.setAdapter(mCastAdapter);
            mCastAdapter.setOnItemClick(new CastAdapter.OnItemClick() {
                @Override
                public void onItemClick(int pos) {

                    Toast.makeText(CastDialog.this.getContext(), "功能升级中，敬请期待", Toast.LENGTH_SHORT).show();

                }
            });

            // Hiding the loading layout lets the list take its place.
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索失败提示
     */
    private void showErrorInfo() {
        // Only the view change depends on the dialog still showing. The engine is unbound in
        // either case.
        if (isShowing()) {
            mHandler.post(new Runnable() {
                public void run() {
                    mLoadingLayout.setVisibility(View.GONE);
                    mErrorTxt.setVisibility(View.VISIBLE);
                }
            });
        }
        TvCastEngine.getInstance().unbindEngine();
    }

    /**
     * Passed to bindEngine; the bind result is not acted on.
     */
    private BinderListener mCastListener = new BinderListener() {
        @Override
        public void onBindCallback(boolean suss) {

        }
    };

    @Override
    public void show() {
        super.show();
        // The show event is reported before the search starts.
        LogUtil.reportDialogShow(mContext);
        // Both outcomes touch views only through mHandler posts. When show() runs on the main
        // thread, those posts run after the view lookups at the end of this method.
        TvCastEngine.getInstance().searchDevice(new SearchListener() {
            @Override
            public void onSearch(int searchCode, final List<DeviceInfo> info) {
                Log.d(TAG, "stop search");
                // Any other code, such as BROWSE_STOP or BROWSE_TIMEOUT, is treated as a failed
                // search.
                if (searchCode == BROWSE_SUCCESS) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            LogUtil.reportDialogSucess(mContext);
                            showDevicesList(info);
                        }
                    });
                } else {
                    LogUtil.reportDialogFail(mContext);
                    showErrorInfo();
                }
                // The search is stopped after the first callback, whatever its result, so the
                // dialog acts on one result only.
                TvCastEngine.getInstance().stopSearch();
            }
        });

        Window window = getWindow();
        // Color 0 is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.view_cast_dlg);
        // The back key and taps outside the dialog cannot close it; only the cancel and close
        // buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mCancelBtn = (TextView) findViewById(R.id.cast_dlg_btn_Cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                    TvCastEngine.getInstance()
                            .onStatusCallBack(StatusLisnter.STATUS_USER_CANCEL, null, -1);
                    TvCastEngine.getInstance().clearStatusCallBack();
                }
            }
        });

        //BTN 提示
        mTipBtn = (TextView) findViewById(R.id.cast_dlg_btn_tip);
        mTipBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HelpActivity.class);
                // NEW_TASK is set because mContext need not be an Activity, and starting an
                // activity from a context that is not one requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        mCloseBtn = (ImageView) findViewById(R.id.cast_dlg_img_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });


        mErrorTxt = (TextView) findViewById(R.id.cast_dlg_txt_Error);
        mLoadingLayout = (LinearLayout) findViewById(R.id.cast_dlg_loading_ly);
        mDevicesListView = (ListView) findViewById(R.id.cast_dlg_listview);
    }

    @Override
    public void onClick(View v) {

    }
}
