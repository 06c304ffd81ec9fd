/*
 * Full-screen coupon overlay added directly to an activity's content view. show inflates the
 * layout, attaches it and fills the texts from a VipProduct; by then onFinishInflate has already
 * found the child views and wired the buttons. Close reports an event and detaches the view; use
 * reports an event, opens the product's route through Router and then detaches. onTouchEvent
 * consumes every touch that reaches the overlay.
 */
package com.alvevel.reading.vip.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.phonics.course.StringResourceIds;
import com.alvevel.reading.R;
import com.alvevel.reading.vip.model.VipProduct;

import app.widget.ViewUtils;
import app.util.PriceFormatter;

import app.analytics.ReportUtils;
import app.router2.Router;

public class DlgCouponView extends RelativeLayout {
    private TextView btnClose;
    private TextView btnUse;
    /**
     * This is the product's route, set in setData and opened by the use button.
     */
    private String jumpUrl;
    private TextView textAmount;
    private TextView textCondition;
    private TextView textDate;
    private TextView textName;
    private TextView textPrice;
    private TextView textSubtitle;

    public DlgCouponView(@NonNull Context context) {
        super(context);
    }

    /**
     * Does nothing if the view has already been detached, so a repeated click does not fail here.
     */
    private void removeFromParent() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    /**
     * Both buttons report their click and then detach the overlay; use first opens the coupon's
     * route.
     */
    private void bindClicks() {
        this.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportEvent(ViewUtils.getActivity(DlgCouponView.this), "VIP_Page", "弹框优惠券关闭");
                DlgCouponView.this.removeFromParent();
            }
        });
        this.btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportEvent(ViewUtils.getActivity(DlgCouponView.this), "VIP_Page", "弹框优惠券使用点击");
                Router.getInstance().open(ViewUtils.getActivity(DlgCouponView.this), DlgCouponView.this.jumpUrl);
                DlgCouponView.this.removeFromParent();
            }
        });
    }

    /**
     * Returns null for a destroyed activity. The view is added before setData, and setData relies
     * on onFinishInflate having looked up the text views during inflation.
     */
    public static DlgCouponView show(Activity activity, VipProduct vipProduct) {
        if (BaseActivity.isDestroy(activity)) {
            return null;
        }
        ViewGroup viewGroup = ViewUtils.getContentView(activity);
        DlgCouponView dlgCouponView = (DlgCouponView) LayoutInflater.from(activity).inflate(2131493208, viewGroup, false);
        viewGroup.addView(dlgCouponView);
        dlgCouponView.setData(vipProduct);
        return dlgCouponView;
    }

    private void setData(VipProduct vipProduct) {
        this.textName.setText(vipProduct.getTitle());
        this.textSubtitle.setText(vipProduct.getSubtitle());
        this.textCondition.setText(vipProduct.getDesc());
        this.textPrice.setText(PriceFormatter.formatPrice(vipProduct.getPrice()));
        // Going by the code, the field named textAmount receives the expiry string built from the
        // end date, and textDate receives the currency text built from the yen symbol.
        this.textAmount.setText(getContext().getString(StringResourceIds.coupon_expire, vipProduct.getEndDate()));
        this.textDate.setText(getContext().getString(StringResourceIds.yuan, PriceFormatter.getYenSymbol()));
        this.jumpUrl = vipProduct.getRoute();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run after inflation, when the child views exist; bindClicks has to follow
        // them because it dereferences btnClose and btnUse.
        this.textDate = (TextView) findViewById(2131299958);
        this.btnClose = (TextView) findViewById(R.id.tvClose);
        this.textName = (TextView) findViewById(R.id.tvTitle);
        this.textSubtitle = (TextView) findViewById(2131299884);
        this.textCondition = (TextView) findViewById(R.id.tvDesc);
        this.textPrice = (TextView) findViewById(R.id.tvBalance);
        this.textAmount = (TextView) findViewById(R.id.tvExpire);
        this.btnUse = (TextView) findViewById(R.id.tvAction);
        bindClicks();
    }

    public DlgCouponView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DlgCouponView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Returning true consumes every touch that reaches the overlay, so views underneath do not get
     * it, while child buttons still handle their own clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
