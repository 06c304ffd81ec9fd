/*
 * A horizontal consent row of a checkbox and HTML link text. Once XML inflation finishes, it
 * inflates and binds its children, then sizes them for pad or phone. It also widens the checkbox
 * touch area and hides the box, which forces it checked. The click listener handed to
 * SpanClickHelper toggles the checkbox. Callers read isPrivacyChecked, and can reveal the box or
 * rescale it on pads.
 */
package com.obvalia.login.v2.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.util.mode.AppModeManager;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.core.SpanClickHelper;
import com.obvalia.utils.DisplayUtils;

import app.widget.HtmlImageText;

import java.net.URLEncoder;

public class PrivacyView extends LinearLayout {

    @BindView(LoginResourceIds.text_private)
    TextView textPrivacy;

    @BindView(LoginResourceIds.cb_privacy)
    CheckBox cbPrivacy;

    public PrivacyView(Context context) {
        super(context);
    }

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupViews() {
        HtmlImageText.setHtmlText(textPrivacy, getHtmlPrivacyText());
        SpanClickHelper.setOnSpanClickListener(textPrivacy, new OnClickListener() {
            @Override
            public void onClick(View view) {
                cbPrivacy.toggle();
            }
        });
        // Pads get setPadView at scale 1. Phones get 12dp text, a 16dp square box and 10dp side
        // padding.
        if (DisplayUtils.isPad(getContext())) {
            setPadView(1.0f);
        } else {
            textPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            cbPrivacy.getLayoutParams().width = DisplayUtils.dpToPx(16, getContext());
            cbPrivacy.getLayoutParams().height= DisplayUtils.dpToPx(16, getContext());
            int padding = DisplayUtils.dpToPx(10, getContext());
            setPadding(padding,0, padding, 0);
        }

        // 扩大复选框的点击区域
        post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                cbPrivacy.getHitRect(rect);
                // Each edge grows by the box width, so a 16dp box gets a 48dp-square touch area.
                rect.top -= cbPrivacy.getWidth();
                rect.left -= cbPrivacy.getWidth();
                rect.right += cbPrivacy.getWidth();
                rect.bottom += cbPrivacy.getWidth();
                TouchDelegate touchDelegate = new TouchDelegate(rect, cbPrivacy);
                // The delegate is installed two levels up, on the checkbox's grandparent. A view
                // holds only one TouchDelegate, so this replaces any delegate already set there.
                ViewParent viewParent = cbPrivacy.getParent();
                if (null != viewParent) {
                    viewParent = viewParent.getParent();
                }
                if (null != viewParent) {
                    ((View) viewParent).setTouchDelegate(touchDelegate);
                }
            }
        });
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setCheckBoxShow(false);
    }


    public static String getHtmlPrivacyText(){
        return String.format(
                "请阅读并接受<font color='#3389ff' href:='/web?url=%s'>《用户服务协议》</font>、<font color='#3389ff' href:='/web?url=%s'>《" +
                        "隐私政策》</font>，以及<font color='#3389ff' href:='/web?url=%s'>《儿童隐私保护政策》</font>后进行登录或注册",
                URLEncoder.encode("https://www.company.example/main/info/policy/user"),
                URLEncoder.encode("https://www.company.example/daltenix/app/privacypolicy-details.html"),
                URLEncoder.encode("https://www.company.example/main/info/policy/childprivacy")
        );
    }

    /**
     * Has no effect off pads. When isXiaoAiYinXiang is true, sizes are fixed regardless of
     * scaling: 16dp text and a 24dp box with 4dp padding. Otherwise scaling 1.5 gives 21dp text
     * and a box of 1.5 times 16dp in pixels.
     */
    private void setPadView(float scaling) {
        if (!DisplayUtils.isPad(getContext())) {
            return;
        }
        if (AppModeManager.getInstance().isXiaoAiYinXiang()) {
            textPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cbPrivacy.getLayoutParams().width = DisplayUtils.dpToPx(24, getContext());
            cbPrivacy.getLayoutParams().height= DisplayUtils.dpToPx(24, getContext());
            int padding = DisplayUtils.dpToPx(4, getContext());
            cbPrivacy.setPadding(padding,padding, padding, padding);
        } else {
            textPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scaling);
            cbPrivacy.getLayoutParams().width = (int) (DisplayUtils.dpToPx(16, getContext()) * scaling);
            cbPrivacy.getLayoutParams().height= (int) (DisplayUtils.dpToPx(16, getContext()) * scaling);
        }

        // The cast requires the checkbox's layout params to be FrameLayout.LayoutParams, or it
        // throws. Portrait uses a 2dp top margin and landscape 1dp.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((FrameLayout.LayoutParams) cbPrivacy.getLayoutParams()).topMargin = DisplayUtils.dpToPx(2, getContext());
        } else {
            ((FrameLayout.LayoutParams) cbPrivacy.getLayoutParams()).topMargin = DisplayUtils.dpToPx(1, getContext());
        }
    }


    public void setPadScale(float scaling) {
        setPadView(scaling);
    }

    public boolean isPrivacyChecked() {
        return cbPrivacy.isChecked();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Order matters here: children are inflated, then bound, then configured, because
        // setupViews dereferences the bound fields.
        LayoutInflater.from(getContext())
                .inflate(com.obvalia.login.LoginLayoutIds.login_privacy_view, this, true);
        ButterKnife.bind(this, this);
        setupViews();
    }

    public void setCheck(boolean checked){
        cbPrivacy.setChecked(checked);
    }

    public void setCheckBoxShow(boolean show){
        if (show){
            cbPrivacy.setVisibility(VISIBLE);
        }
        else {
            cbPrivacy.setVisibility(GONE);
            // Forcing checked makes isPrivacyChecked report consent while the box is hidden.
            // Showing the box leaves its current state unchanged.
            cbPrivacy.setChecked(true);
        }
    }


}
