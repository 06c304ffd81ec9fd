/*
 * Shows the bottom sheet where a guest enters a phone number, an image code when one is required,
 * and a text verification code to log in. show() builds GuestLoginFlags and queues the dialog with
 * DialogManager. Once the view exists, initDialogView binds the fields and creates
 * VerifyCodePresenter for sending codes and LoginPresenter for the login request. It then starts
 * watching the layout for the soft keyboard, and every text change re-checks the confirm button.
 * Results and closes go out through OnAction, tab taps through OnMockTabClick, and destruction
 * through the service's DismissListener.
 */
package com.obvalia.login.guest;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvevel.business.guest.OnAction;
import com.alvevel.business.guest.OnMockTabClick;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.business.widget.input.InputImageVerifyCodeRoundView;
import com.alvevel.business.widget.input.InputPhoneNumberRoundView;
import com.alvevel.business.widget.input.InputVerifyCodeRoundView;
import com.alvevel.business.widget.input.RoundInputView;
import com.obvalia.login.LoginAnimResources;
import com.obvalia.login.LoginDimens;
import com.obvalia.login.LoginLayoutIds;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.StringResources;
import com.obvalia.login.guest.state.GuestLoginFlags;
import com.obvalia.login.v2.login.LoginPresenter;
import com.obvalia.login.v2.thirdlogin.ThirdLoginInfo;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.VerifyCodePresenter;
import com.obvalia.utils.AppContext;

import app.analytics.ReportUtils;
import app.util.DeviceUtils;

import account.VerifyCodeV2Task;

public class GuestPhoneLoginDlg extends BaseDialog implements
        RoundInputView.OnTextChangedListener {

    @BindView(LoginResourceIds.view_bg)
    View viewBg;

    @BindView(LoginResourceIds.view_window_bg)
    View viewWindowBg;


    @BindView(LoginResourceIds.rootView)
    View rootView;

    @BindView(LoginResourceIds.view_btn)
    View viewBtn;

    @BindView(LoginResourceIds.view_content)
    View viewContent;

    @BindView(LoginResourceIds.view_tab_bottom)
    View viewTabBottom;

    @BindView(LoginResourceIds.img_close)
    ImageView imgClose;

    @BindView(LoginResourceIds.input_phone_view)
    InputPhoneNumberRoundView inputPhoneView;

    @BindView(LoginResourceIds.input_img_code)
    InputImageVerifyCodeRoundView inputImageVerifyCodeRoundView;

    @BindView(LoginResourceIds.input_text_code)
    InputVerifyCodeRoundView inputVerifyCodeRoundView;

    @BindView(LoginResourceIds.text_confirm)
    LoginConfirmButton textConfirm;

    /**
     * Sends verification codes and reports whether the image code row is shown. It is built in
     * setupViews, so it is null before the view exists.
     */
    private VerifyCodePresenter loginHelper;
    private GuestLoginServiceImpl.DismissListener dismissListener;
    private LoginPresenter loginPresenter;

    /**
     * The flags given to show, read back from the base dialog. privacyChecked marks the tab-page
     * layout here, and protocolChecked makes the close button visible.
     */
    private GuestLoginFlags guestDialogMode;
    private OnMockTabClick tabClickListener;
    private OnAction actionListener;

    /**
     * The dialog is queued rather than shown at once, so the returned instance may not have a view
     * yet. setListeners and setDismissListener only store fields and can be called on it right
     * away.
     */
    public static GuestPhoneLoginDlg show(FragmentActivity fragment,
                                          boolean privacyChecked,
                                          boolean protocolChecked) {

        GuestLoginFlags mode = new GuestLoginFlags();
        // Neither an outside tap nor the back key cancels it, so the dialog closes only through
        // dismiss() calls.
        mode.setmIsCancelOutside(false);
        mode.setPrivacyChecked(privacyChecked);
        mode.setProtocolChecked(protocolChecked);
        mode.setmIsCancelableBack(false);


        GuestPhoneLoginDlg dlg = new GuestPhoneLoginDlg();
        DialogManager.getInstance().enqueueDialog(dlg, fragment, mode, null);

        ReportUtils.reportTaggedDefault("phone_register_page", "弹窗弹出");

        return dlg;
    }

    @Override
    protected void dialogOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public boolean getDialogHeightFull() {
        return true;
    }

    @Override
    public boolean getDialogWidthFull() {
        return true;
    }

    @Override
    protected boolean needBlurBackGround() {
        return false;
    }

    @Override
    public float getDimAmount() {
        // Casts the base mode to GuestLoginFlags, the type that show() passes to enqueueDialog.
        GuestLoginFlags mode = (GuestLoginFlags) mDialogBaseMode;
        if (mode.getPrivacyChecked()) {
            // 有底部tab的情况下，这里就不用显示灰色
            return 0;
        }

        return super.getDimAmount();
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogLayoutRes() {
        return DeviceUtils.isTablet(AppContext.getContext()) ?
                LoginLayoutIds.login_guest_login_phone_dlg_pad : LoginLayoutIds.login_guest_login_phone_dlg;
    }

    @Override
    public int getDialogAnimRes() {
        // Reads guestDialogMode, which is assigned in initDialogView, so it needs the view set up
        // first. Tab mode gets no animation.
        return guestDialogMode.getPrivacyChecked() ? 0 : LoginAnimResources.guestDialogAnim;
    }

    @Override
    protected void initDialogView(View view) {
        guestDialogMode = (GuestLoginFlags) mDialogBaseMode;

        // From API 23 the window resizes for the keyboard. On older versions it does not adjust at
        // all, and only layoutListener's padding keeps the inputs above the keyboard.
        if (Build.VERSION.SDK_INT >= 23 && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }

        // Binding comes first because setupViews and addLayoutListener read the bound fields,
        // which are null until now.
        ButterKnife.bind(this, view);
        setupViews();
        addLayoutListener();
    }

    private void updateConfirmEnabled() {
        // Example: phone "123", image row hidden and an empty text code gives false. Any text code
        // then gives true; when the image row is shown, its code must also be non-empty.
        boolean enabled = !TextUtils.isEmpty(inputPhoneView.getPhone())
                && (!loginHelper.isImageCodeShown() || !TextUtils.isEmpty(inputImageVerifyCodeRoundView.getImageVerifyCode()))
                && !TextUtils.isEmpty(inputVerifyCodeRoundView.getTextVerifyCode());
        textConfirm.setEnabled(enabled);
    }

    private void updateBottomMargins() {
        imgClose.setVisibility(guestDialogMode.getProtocolChecked() ? View.VISIBLE : View.GONE);

        // In tab mode the background sits above the bottom bar and the confirm button 30dp above
        // that. Example: a 150px bar and 30dp = 90px give a confirm margin of 240px, against 90px
        // outside tab mode.
        if (guestDialogMode.getPrivacyChecked()) {
            ((ViewGroup.MarginLayoutParams) viewBg.getLayoutParams()).bottomMargin = getResources()
                    .getDimensionPixelSize(LoginDimens.bottom_bar_height);
            ((ViewGroup.MarginLayoutParams) textConfirm.getLayoutParams()).bottomMargin = getResources()
                    .getDimensionPixelSize(LoginDimens.bottom_bar_height) + DeviceUtils
                    .dpToPx(30, getContext());
        } else {
            ((ViewGroup.MarginLayoutParams) textConfirm.getLayoutParams()).bottomMargin = DeviceUtils
                    .dpToPx(30, getContext());
        }
        viewTabBottom.setVisibility(guestDialogMode.getPrivacyChecked() ?
                View.VISIBLE : View.GONE);

    }

    private void setupViews() {
        inputPhoneView.setOnTextChangedListener(this);
        inputImageVerifyCodeRoundView.setOnTextChangedListener(this);
        inputVerifyCodeRoundView.setOnTextChangedListener(this);
        if (getContext() != null) {
            inputVerifyCodeRoundView.setHint(getContext().getString(StringResources.hint_input_verify_code));
        }
        viewWindowBg.setVisibility(guestDialogMode.getPrivacyChecked() ? View.VISIBLE : View.INVISIBLE);
        viewBtn.getLayoutParams().width = DeviceUtils.getShortSide(getActivity());

        VerifyCodePresenter.CodeRequest codeRequest = new VerifyCodePresenter.CodeRequest();
        codeRequest.type = VerifyCodeV2Task.VerifyCodeType.kEasyLogin;
        loginHelper = new VerifyCodePresenter(getActivity(),
                false, codeRequest, inputVerifyCodeRoundView, inputImageVerifyCodeRoundView,
                inputPhoneView, new VerifyCodePresenter.VerifyCallback() {
            @Override
            public boolean canProceed() {
                if (getActivity() != null) {
                    DeviceUtils.hideKeyboard(getActivity());
                }
                ReportUtils.reportTaggedDefault("phone_register_page", "点击发送验证码");
                return true;
            }

            @Override
            public void onSuccess() {

            }
        });


        this.loginPresenter = new LoginPresenter(getActivity(), new LoginPresenter.LoginCallback() {
            @Override
            public void onRegisterClick() {
                ReportUtils.reportTaggedDefault("phone_register_page", "点击登录按钮");
            }

            @Override
            public void onRegisterSuccess(boolean isNew) {
                // Dismisses before reporting success. The second argument to the listener is false
                // on success and on error alike.
                dismiss();
                if (actionListener != null) {
                    actionListener.onLoginSuc(isNew, false);
                }
            }

            @Override
            public void onRegisterError(String message) {
                if (actionListener != null) {
                    actionListener.onLoginFail(message, false);
                }
            }

            @Override
            public void onRegisterFailed() {

            }

            @Override
            public void onThirdPartyResult(ThirdLoginInfo info) {
            }
        }, null);

        updateBottomMargins();
        // Must come after loginHelper is created, because updateConfirmEnabled asks it whether the
        // image code row is shown.
        updateConfirmEnabled();
    }

    @Override
    public void onTextChanged2(String text) {
        updateConfirmEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 2001 that carries a "CountryCode" extra changes the
        // phone view's country code; other results only reach super.
        if (requestCode == 2001) {
            if (data != null && data.hasExtra("CountryCode")) {
                inputPhoneView.setCountryCode(data.getStringExtra("CountryCode"));
            }
        }
    }

    /**
     * The listener hears onCancel here, and also onDismiss through onDismiss, because dismissing
     * triggers that callback too.
     */
    @OnClick
    public void onClickClose() {
        dismiss();
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    @OnClick
    public void onConfirm() {
        loginPresenter.register(inputPhoneView.getCountryCode(),
                inputPhoneView.getPhone(), inputVerifyCodeRoundView.getVerifyCode(), loginHelper.getVerifyType());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passes this dialog's activity to the service, which forgets the dialog only if that
        // activity is still its current owner.
        if (dismissListener != null) {
            dismissListener.onDialogDismissed(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the keyboard listener before the views go away. The null checks cover a view
        // that was never bound.
        if (viewContent != null && viewContent.getViewTreeObserver() != null) {
            viewContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        super.onDestroyView();
    }

    /**
     * Runs on every dismissal: close button, successful login or the service. The same analytics
     * event is recorded in each case.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (actionListener != null) {
            actionListener.onDismiss();
        }
        ReportUtils.reportTaggedDefault("phone_register_page", "点击关闭按钮");
    }

    @OnClick
    public void onClickTab(View view) {
        // Ids map to indexes 0 to 4, and an unknown id stays 0. Taps reach the listener only in
        // tab mode.
        int tabIndex = 0;
        if (view.getId() == LoginResourceIds.tab_zero) {
            tabIndex = 0;
        } else if (view.getId() == LoginResourceIds.tab_one) {
            tabIndex = 1;
        } else if (view.getId() == LoginResourceIds.tab_two) {
            tabIndex = 2;
        } else if (view.getId() == LoginResourceIds.tab_three) {
            tabIndex = 3;
        } else if (view.getId() == LoginResourceIds.tab_four) {
            tabIndex = 4;
        }

        if (guestDialogMode.getPrivacyChecked() && tabClickListener != null) {
            tabClickListener.onClickTab(tabIndex);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Returns early while the dialog is detached, or before initDialogView has set
            // guestDialogMode.
            if (getActivity() == null || viewContent == null || guestDialogMode == null) {
                return;
            }
            int height = DeviceUtils.getPortraitSide(getActivity());
            Rect r = new Rect();
            //获取当前界面可视部分
            rootView.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            //此处就是键盘的高度
            int softKeySize = height - r.height();
            // Example: a 2400px portrait side and a 1500px visible frame give 900px. At density 3
            // the threshold is 300px, so the keyboard counts as open and the content is padded
            // 900px, minus the bar in tab mode. A 60px gap leaves padding 0.
            if (softKeySize > DeviceUtils.dpToPx(100, getActivity())) {
                //键盘高度超过100，判定为键盘弹出
                if (guestDialogMode.getPrivacyChecked()) {
                    // Takes off the bar height, matching the bottom margin that
                    // updateBottomMargins gives viewBg in tab mode.
                    softKeySize -= getActivity().getResources()
                            .getDimensionPixelOffset(LoginDimens.bottom_bar_height);
                }


                viewContent.setPadding(0, 0, 0, softKeySize);
            } else {
                //键盘收起
                viewContent.setPadding(0, 0, 0, 0);
            }
        }
    };

    private void addLayoutListener() {
        viewContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListeners(OnAction listener, OnMockTabClick tabListener) {
        // Overwrites both listeners; the service calls this again when it reuses the dialog in the
        // same activity. A null tabListener stops tab forwarding.
        this.actionListener = listener;
        this.tabClickListener = tabListener;
    }

    public void setDismissListener(GuestLoginServiceImpl.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
