/*
 * Reads the first clipboard item, asks the server to resolve it, and turns the result into a
 * dialog or a navigation on the held activity. checkClipboard is the entry point: it posts the
 * text with a ResolveCallback, which picks one of the package-private show or handle methods by
 * the resolved type. Every type clears the clipboard on its normal path, either in the callback or
 * in the method it calls, so the next check finds empty text and sends nothing. The handler also
 * keeps a lazily made unlock dialog that is reused across calls, and pendingToast, which
 * ResolveCallback sets before calling handleInviteCode.
 */
package com.alvevel.reading.app.advert;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.talk.ui.group.GroupApplyActivity;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.dialog.BaseDialog;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.DialogManager;
import com.alvevel.reading.R;
import com.alvevel.reading.app.home.ui.BargainDlg;
import com.alvevel.reading.app.home.ui.ClipIntroduceDialog;
import com.alvevel.reading.app.home.ui.IntroduceDialog;
import com.alvevel.reading.app.home.ui.IntroduceItem;
import com.alvevel.reading.app.home.ui.InviteCodeDialog;
import com.alvevel.reading.app.home.ui.VipBookUnLockDialog;
import com.alvevel.reading.app.router.RouteLinkInfo;
import com.alvevel.reading.offer.data.SpecialOfferApi;
import com.alvevel.reading.vip.model.VipCodeApi;
import com.alvevel.reading.vip.ui.VipExchangeDlg;
import com.alvevel.ui.widgets.NormalDlg;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.utils.toast.ToastHelper;

import app.analytics.ReportUtils;
import app.chat.group.GroupInfo;
import app.config.GrayFeatures;
import app.core.AppGlobals;
import app.net.ApiClient;
import app.router2.Router;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipboardHandler {
    /**
     * Activity used as the context for every dialog, toast, report and route; it is fixed at
     * construction.
     */
    final Activity activity;

    public ClipboardHandler(Activity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Replaces the primary clip with an empty plain-text item; a later checkClipboard then sees
     * zero-length text and returns before any request.
     */
    final void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clipData);
    }

    private VipBookUnLockDialog unlockDialog;

    /**
     * Creates the unlock dialog on first use with the given context and returns that same instance
     * afterwards, so a later call with another context still gets the first dialog.
     */
    private VipBookUnLockDialog obtainUnlockDialog(Context context) {
        if (this.unlockDialog == null) {
            this.unlockDialog = new VipBookUnLockDialog(context);
        }
        return this.unlockDialog;
    }

    /**
     * The second parameter is a JSON string, not an Android Context: it becomes the request body
     * posted to "/" plus type. If the string does not parse, the exception is caught and printed,
     * and no request is sent.
     */
    private void postAndToast(String type, String context) {
        try {
            JSONObject jsonObject = new JSONObject(context);
            ApiClient.request("/" + type, jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask httpTask) {
                    // A toast appears only for a successful response while the activity is not
                    // finishing; a response without "ent" shows nothing.
                    if (httpTask.response.success && ClipboardHandler.this.activity != null && !ClipboardHandler.this.activity.isFinishing()) {
                        JSONObject jsonObjectEnt = httpTask.response.data.optJSONObject("ent");
                        if (jsonObjectEnt != null) {
                            // "ok" true shows the success text; false or absent shows the
                            // already-exists text. The duration 0 is Toast.LENGTH_SHORT.
                            if (jsonObjectEnt.optBoolean("ok")) {
                                Toast.makeText(ClipboardHandler.this.activity, ClipboardHandler.this.activity.getResources().getString(R.string.invite_request_success), 0).show();
                            } else {
                                Toast.makeText(ClipboardHandler.this.activity, ClipboardHandler.this.activity.getResources().getString(R.string.invite_request_already_exist), 0).show();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's style values into the bargain dialog config; note that the button
     * background colour is the second parameter, not the last.
     */
    final void showBargainSuccess(String route, String buttonBgColor, String pic, String text, String textcolor, String buttontext, String buttontextcolor, String wtype) {
        ReportUtils.reportTagged(this.activity, "New_MainPage", "展示帮砍成功弹窗");
        BargainDlg.StyleConfig config = new BargainDlg.StyleConfig();
        config.imageUrl = pic;
        config.confirmText = buttontext;
        config.tipText = text;
        config.tipColor = textcolor;
        config.confirmTextColor = buttontextcolor;
        config.confirmBgColor = buttonBgColor;
        // wtype "4" selects dialog type 0; any other value, including null, selects type 1.
        if ("4".equals(wtype)) {
            config.type = 0;
        } else {
            config.type = 1;
        }
        // The first listener reports the click and opens the route with the router; the second
        // only reports the close.
        BargainDlg.show(this.activity, config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(ClipboardHandler.this.activity, "New_MainPage", "点击进入帮砍成功弹窗");
                Router.getInstance().open(ClipboardHandler.this.activity, route);
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportUtils.reportTagged(ClipboardHandler.this.activity, "New_MainPage", "关闭帮砍成功弹窗");
            }

        });
    }

    final void showInviteDialog(final GroupInfo info) {
        // A destroyed activity returns before clearClipboard, so the copied text stays and a later
        // check sends it again.
        if (BaseActivity.isDestroy(this.activity)) {
            return;
        }
        clearClipboard();
        NormalDlg.StyleConfig styleConfig = new NormalDlg.StyleConfig();
        // The group name is wrapped in HTML markup (an orange colour and a preceding line break)
        // and inserted as the only format argument of the title string.
        styleConfig.titleText = this.activity.getString(R.string.group_share_clipboard_desc, new Object[]{String.format("<font color='#ff6600'><br>%s&nbsp;</font>", info.getName())});
        styleConfig.confirmText = this.activity.getString(R.string.group_share_clipboard_confirm);
        styleConfig.cancelText = this.activity.getString(R.string.group_share_clipboard_cancel);
        styleConfig.decorationResId = R.drawable.class_invite;
        styleConfig.dismissOnTouch = false;
        // Private and public groups report under different tags; a cancel is reported only for
        // private groups.
        if (info.isPrivateGroup()) {
            ReportUtils.reportTagged(this.activity, "class_public", "邀请确认弹窗");
        } else {
            ReportUtils.reportTagged(this.activity, "Class_Event", "接受邀请弹框");
        }
        NormalDlg.show(this.activity, styleConfig, new NormalDlg.OnAction() {
            @Override
            public void onCancel() {
                //取消
                if (info.isPrivateGroup()) {
                    ReportUtils.reportTagged(ClipboardHandler.this.activity, "class_public", "邀请确认弹窗_不了谢谢");
                }
            }

            @Override
            public void onConfirm() {
                //确认
                if (info.isPrivateGroup()) {
                    ReportUtils.reportTagged(ClipboardHandler.this.activity, "class_public", "邀请确认弹窗_前往班级");
                } else {
                    ReportUtils.reportTagged(ClipboardHandler.this.activity, "Class_Event", "接受邀请弹窗点击立即入班");
                }
                // Confirm opens the apply page for the group's dialog id, with the fixed second
                // argument 1.
                GroupApplyActivity.openApplyPage(ClipboardHandler.this.activity, info.getDialogId(), 1);
            }
        });
    }

    //弹出介绍弹窗，点击后发送请求
    final void showIntroduceDialog(final String type, final String context, String subClassOne, String subClassTwo, String message, String avatar) {
        //使用开关来决定要不要使用原来的弹窗
        if (GrayFeatures.getGrayOrDefault("use_old_introdlg", false)) {
            //原来的
            IntroduceDialog.Content content = new IntroduceDialog.Content();
            // Old path: the gray feature flag, off by default, selects IntroduceDialog, and a
            // click on it posts the request directly.
            content.type = type;
            content.title = subClassOne;
            content.subtitle = subClassTwo;
            content.message = message;
            content.imageUrl = avatar;
            IntroduceDialog.show(this.activity, content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardHandler.this.postAndToast(type, context);
                }
            });
        } else {
            // New path: it runs only for a FragmentActivity; with any other activity nothing is
            // shown and nothing is posted.
            if (activity != null && activity instanceof FragmentActivity) {
                IntroduceItem introduceItem = new IntroduceItem();
                // Arguments are mapped by position into IntroduceItem: type into imageUrl,
                // subClassOne into route, message into adId and avatar into label.
                introduceItem.imageUrl = type;
                introduceItem.route = subClassOne;
                introduceItem.adId = message;
                introduceItem.label = avatar;

                final FragmentActivity fa = (FragmentActivity) activity;
                // The dialog is queued with DialogManager rather than shown at once; a picture
                // click dismisses it and then posts the request with the same type and JSON
                // string.
                DialogManager.getInstance().enqueueDialog(new ClipIntroduceDialog(),
                        fa, introduceItem, new DialogListenerAdapter() {
                            @Override
                            public void onPictureClicked(BaseDialog dialog) {
                                super.onPictureClicked(dialog);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                postAndToast(type, context);
                            }
                        });
            }

        }
    }

    //获取到了用户的邀请码，那么就尝试去获取一个特惠广告向用户展示
    String pendingToast;

    /**
     * The clipboard is cleared before the offer request, so the code is used up even if the
     * request later fails.
     */
    final void handleInviteCode(String referCode) {
        ReportUtils.reportTagged(activity, "Main_Page", "确认邀请关系");
        ReportUtils.reportTagged(activity, "Main_Page", "邀请码识别弹出");
        clearClipboard();
        SpecialOfferApi.setReferCode(referCode, new SpecialOfferApi.MineImageCell() {
            @Override
            public void onSuccess(String url, String imageurl, String route) {

                // A successful result is dropped when the user is not logged in, so neither the
                // dialog nor pendingToast is shown.
                if (!AppGlobals.getUserCenter().isLogin()) {
                    return;
                }
                RouteLinkInfo info = new RouteLinkInfo();
                // The fields are reused: type holds a drawable id, title the message, url the
                // route and imageUrl the button's text (the second callback value).
                info.type = R.drawable.dlg_invite_code;
                info.title = url;
                info.url = route;
                info.imageUrl = imageurl;
                if (activity != null && activity instanceof FragmentActivity) {
                    final FragmentActivity fa = (FragmentActivity) activity;
                    DialogManager.getInstance().enqueueDialog(new InviteCodeDialog(), fa, info, null);
                }
                // pendingToast is the "toast" value ResolveCallback stored before calling
                // handleInviteCode; it is read when this callback runs, not when the request
                // started.
                showToast(pendingToast);
            }

            @Override
            public void onFailure(String message) {
                // On failure the server's message is toasted and no dialog is queued.
                ToastHelper.showShort(message);
            }
        });
    }

    //展示绘本解锁弹窗
    final void showBookUnlock(final long bookid, String url) {
        // The dialog instance is shared between calls, so each call replaces the step listener,
        // and a null url skips loadImage on that same instance.
        final VipBookUnLockDialog dialog = obtainUnlockDialog(this.activity);
        if (url != null) {
            dialog.loadImage(url);
        }
        // Tapping the step opens the book's detail page and then dismisses the dialog.
        dialog.setOnStepClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DalteNixDetailActivity.startDetail(ClipboardHandler.this.activity, bookid);
                dialog.dismiss();
            }
        });
        dialog.attachToActivity(this.activity);
    }

    private void showToast(String toastMessage) {
        ToastHelper.showShort(toastMessage);
    }

    /**
     * Reached after the server has checked the code; a destroyed activity returns before the
     * clipboard is cleared.
     */
    final void showVipExchange(final String code, String name) {
        if (BaseActivity.isDestroy(this.activity)) {
            return;
        }
        clearClipboard();
        VipExchangeDlg.show(this.activity, name, new VipExchangeDlg.ExchangeListener() {
            @Override
            public void onCancel() {
                // Cancelling redeems nothing and only toasts the invalid-exchange string.
                ToastHelper.showShort(R.string.exchange_vip_invalid);
            }

            @Override
            public void onConfirm() {
                // The code passed here is the raw clipboard text that was sent for resolving.
                VipCodeApi.useVipCode(code);
            }
        });
    }

    //检测粘贴版中是否存在内容
    public void checkClipboard() {
        // Guest accounts are skipped entirely, so the clipboard is neither read nor cleared.
        if (AppGlobals.getAccount().isGuest()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each null or empty step from here on ends the check silently, with no request.
        if (clipboard == null) {
            return;
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null) {
            return;
        }
        int nCount = clipData.getItemCount();
        if (nCount == 0) {
            return;
        }
        // Only the first clip item is considered; any further items are ignored.
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence text = item.getText();
        // Empty text and text longer than 200 characters are never sent; for example, a
        // 201-character clip returns here.
        if (text == null || text.length() == 0 || text.length() > 200) {
            return;
        }
        String clipString = text.toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", clipString);
        } catch (JSONException e) {
            return;
        }
        // The clip text is kept in ResolveCallback, so type 3 can check the same text as a VIP
        // code and later redeem it.
        ApiClient.request("/ugc/shear/plate/resolve", jsonObject, new ResolveCallback(this, clipString));
    }
}
