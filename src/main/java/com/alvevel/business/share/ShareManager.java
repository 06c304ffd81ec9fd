/*
 * Collects share content through setters and sends it either straight to a channel with
 * dispatchShare or through a bottom share sheet whose item clicks come back to onShareItemClick.
 * dispatchShare picks one share-service method by the current ShareType, so the content setters
 * must run before a channel is dispatched. The sheet's item ids (1 to 8) are the same ints that
 * onShareItemClick maps to ShareChannel values or to special actions. For item 7, when the bridge
 * text marks image data and a thumbnail exists, the thumbnail is saved on a background thread,
 * uploaded from the handler, and its URL is written into the bridge text before the in-app share
 * screen opens. At most one sheet and one preview fragment are tracked; each new one dismisses the
 * previous.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.common.base.R;
import app.net.ApiClient;
import app.analytics.ReportUtils;
import cn.cydevex.web.WebBridge;
import com.alvevel.business.app.AppHolder;
import com.alvevel.network.detection.ClipboardUtil;
import com.alvevel.business.util.mode.AppModeManager;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.device.ChannelInfo;
import com.obvalia.utils.dialog.base.DialogHost;
import com.obvalia.utils.toast.ToastHelper;
import com.obvalia.utils.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager implements ShareDlg.OnShareItemClickListener {


    // 从js传递过来
    private ShareEntry jsBridge;

    public void setJsBridge(ShareEntry jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * kImage and kPreViewImage take the same dispatch path; only kPreViewImage also shows the
     * preview fragment above the sheet.
     */
    public static enum ShareType {

        //网页分享
        //音乐分享
        //视频分享
        //小程序分享
        //文本分享
        //图片分享
        //单张预览图分享
        kImage, kText, kWebPage, kMusic, kVideo, kMiniProgram, kPreViewImage
    }

    /**
     * Runs just before the in-app share screen opens, on both the direct path and the upload path.
     */
    public interface BeforeShareListener{
        public void onBeforeShare();
    }


    private final Activity activity;
    private String imagePath;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * Set in setShareContentFull only when title and content are both non-empty, e.g. title "A"
     * with content "" gives false.
     */
    private boolean hasImage;
    /**
     * Passed on only for kMusic and kVideo.
     */
    private String mediaUrl;
    private Bitmap thumb;

    private ShareType shareType;

    /**
     * Handed to every share-service call and to the share activity; this class never invokes it
     * itself.
     */
    private WebBridge.ShareCallback callback;

    /**
     * Used only for kMiniProgram, together with miniProgramThumb rather than thumb.
     */
    private WXMiniProgramObject miniProgramObject;

    //分享统计用的统计key
    private String trackKey;

    private Bitmap miniProgramThumb;

    /**
     * Only decides whether item 3 appears in the sheet; a direct dispatchShare(kSina) does not
     * check it.
     */
    private boolean sinaEnabled = true;

    private BeforeShareListener beforeShareListener;

    public ShareManager( Activity activity ) {
        this( activity, "分享给好友", ShareType.kWebPage );
    }

    public ShareManager( Activity activity, ShareType type ) {
        this( activity, "分享给好友", type );
    }

    /**
     * Content fields stay null until a setter runs, so dispatching before setShareContent passes
     * null url and content.
     */
    public ShareManager( Activity activity, String title, ShareType shareType ) {
        this.activity = activity;
        this.title = title;
        this.shareType = shareType;
    }

    /**
     * Builds a throwaway kImage manager and dispatches at once; no sheet is shown.
     */
    static public void shareImage( Activity activity, String imagePath, Bitmap thumb,
                                   ShareConfig.ShareChannel channel, WebBridge.ShareCallback callback ) {
        ShareManager shareManager = new ShareManager( activity, ShareType.kImage );
        shareManager.setThumb( thumb );
        shareManager.setCallback( callback );
        shareManager.setImagePath( imagePath );
        shareManager.dispatchShare( channel );
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Adds or replaces image_url in the bridge JSON and keeps the other keys; text that is not a
     * JSON object is left unchanged after the error is logged.
     */
    private void putImageUrl(String url) {
        if (null == jsBridge) {
            return;
        }

        String text = jsBridge.getText();
        try {
            JSONObject textObj = new JSONObject(text);
            textObj.put("image_url", url);
            jsBridge.setText(textObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * E.g. nickname "Ann" and group "Chess" in a non-Chinese locale give: Ann invites you to join
     * the group "Chess",click to join. The group name is quoted in both languages.
     */
    public static String buildGroupInviteText( String nickname, String groupMame ) {
        return nickname +
                ( DisplayUtils.isChinese() ? "邀请你加入群" : " invites you to join the group ") +
                "\"" + groupMame + "\"" +
                ( DisplayUtils.isChinese() ? "，点击加入" : ",click to join" );
    }

    public void setCallback( WebBridge.ShareCallback callback ) {
        this.callback = callback;
    }

    public void setThumb( Bitmap thumb ) {
        this.thumb = thumb;
    }

    public void setSinaEnabled(boolean sinaEnabled) {
        this.sinaEnabled = sinaEnabled;
    }

    /**
     * A null channel returns without sharing. Each of the seven types has a branch, and kText
     * sends only content.
     */
    public void dispatchShare( ShareConfig.ShareChannel channel ) {
        if (channel == null) {
            return;
        }
        if ( shareType == ShareType.kWebPage ) {
            AppHolder.getInstance().getShareService().shareWebPage( channel, activity, title, content, url,
                    thumb, imageUrl, hasImage, jsBridge, callback );
        } else if ( shareType == ShareType.kMusic){
            AppHolder.getInstance().getShareService().shareMusic(channel, activity, title, content, mediaUrl, url,
                    thumb, imageUrl, hasImage, callback );
        } else if ( shareType == ShareType.kVideo ) {
            AppHolder.getInstance().getShareService().shareVideo( channel, activity, title,
                    content, mediaUrl, url, thumb, imageUrl, hasImage, callback );
        } else if ( ( shareType == ShareType.kImage ) || ( shareType == ShareType.kPreViewImage ) ) {
            AppHolder.getInstance().getShareService().shareImage( channel, activity, title, imageUrl,
                    thumb, imagePath, callback );
        } else if ( shareType == ShareType.kMiniProgram ) {
            // The mini-program call takes no channel argument, so the channel travels inside
            // ShareInfo.platform.
            ShareManager2.ShareInfo shareData = new ShareManager2.ShareInfo();
            shareData.platform = channel;
            shareData.title = title;
            shareData.content = content;
            shareData.url = url;
            shareData.imageUrl = imageUrl;
            shareData.thumb = thumb;
            AppHolder.getInstance().getShareService().shareMiniProgram( activity,
                    shareData, miniProgramThumb, miniProgramObject, hasImage, callback, null );
        } else if (shareType == ShareType.kText) {
            AppHolder.getInstance().getShareService().shareText(channel, activity, content, callback);
        }
    }

    /**
     * This and the following wrappers go through showShareSheetSafe, so they return null if
     * building the sheet threw.
     */
    public DialogHost showShareSheet(String title, boolean showCancelBtn) {
        return showShareSheetSafe(title, showCancelBtn, false, false, null);
    }

    public DialogHost showShareSheetWithListener(String title, boolean showCancelBtn, ShareDlg.OnShareItemClickListener listener) {
        return showShareSheetSafe(title, showCancelBtn, false, false, listener);
    }

    public DialogHost showShareSheetWithOptions(String title, boolean showCancelBtn, boolean addClass,
                                                ShareDlg.OnShareItemClickListener listener) {
         return showShareSheetSafe(title, showCancelBtn, addClass, false, listener);
    }

    /**
     * Outside full-screen mode the items are added in this order: moments (2), friend (1), class
     * (8) if requested, item 3 if enabled, QQ (5); then item 7 if showCancelBtn. Each item's last
     * argument becomes isPlatformSupport when it is clicked.
     */
    public DialogHost buildShareSheet(String title, boolean showCancelBtn, boolean addClass,
                                      boolean addHuiBen, ShareDlg.OnShareItemClickListener listener) {

        ArrayList<ShareDialog.ShareItem> items = new ArrayList<>();
        ShareDialog.ShareItem classItem = null;
        // Keeps the class item to one entry: in full-screen mode the first block is skipped, so
        // the item is appended after item 7 instead.
        boolean classAdded = false;
        if (addClass) {
            classItem = new ShareDialog.ShareItem(8, R.drawable.share_class_icon,
                    activity.getString(R.string.rendavel_class), true);
        }

        if (!AppModeManager.getInstance().isFullScreen()) {

            items.add(new ShareDialog.ShareItem(2, R.drawable.share_circle,
                    activity.getString(R.string.wx_circle), WeChatShare.isWeChatAvailable(activity)));

            items.add(new ShareDialog.ShareItem(1, R.drawable.share_friend,
                    activity.getString(R.string.wx_friend), WeChatShare.isWeChatAvailable(activity)));

            if (addClass) {
                items.add(classItem);
                classAdded = true;
            }

            if (sinaEnabled) {
                items.add(new ShareDialog.ShareItem(3, R.drawable.share_sina,
                        activity.getString(R.string.sina), WeiboShareHelper.isAppInstalled(activity)));
            }

            // Shown when installed or enabled by config; when shown only by config, its click gets
            // isPlatformSupport false and ends in the "not installed" toast.
            if (QQShareHelper.isQQInstalled(activity) || ShareConfig.getConfig().isQqShareEnabled()) {
                items.add(new ShareDialog.ShareItem(5, R.drawable.share_qqfriend,
                        activity.getString(R.string.qq), QQShareHelper.isQQInstalled(activity)));
            }
        }

        if (showCancelBtn) {
            items.add(new ShareDialog.ShareItem(7, R.drawable.share_huiben,
                    activity.getString(R.string.app_name), true));
        }

        if (addClass && !classAdded) {
            items.add(classItem);
        }

        // Dismisses the earlier sheet before replacing the reference, since only the latest one
        // can be closed later.
        if ( sharePopup != null ) {
            sharePopup.dismiss();
        }

        sharePopup = new ShareDialog();
        DialogHost dlg;
        // The preview fragment is shown first, then the sheet; the sheet's dismiss listener closes
        // the fragment as well.
        if (shareType == ShareType.kPreViewImage) {
            if (previewFragment != null) {
                previewFragment.dismiss();
            }
            previewFragment = SharePreviewDialogFragment.Companion.create(addHuiBen, previewTitle);
            // Needs the activity to be a FragmentActivity. A ClassCastException here is caught by
            // showShareSheetSafe, which then returns null.
            previewFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), "preview");
            if (!TextUtils.isEmpty(trackKey)) {
                ReportUtils.reportTaggedDefault(trackKey, "分享海报_show");
            }

            dlg =  sharePopup.showDialogWithListener(activity, showCancelBtn, addHuiBen,
                    null == listener?this:listener, items, new DialogHost.DismissListener() {
                @Override
                public void onDismiss(DialogHost host) {
                    // Exceptions from dismissing the fragment or from reporting are logged and
                    // swallowed, so closing the sheet cannot throw.
                    try {
                        previewFragment.dismiss();
                        if (!TextUtils.isEmpty(trackKey)) {
                            ReportUtils.reportTaggedDefault(trackKey, "分享弹窗关闭");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else {
            dlg = sharePopup.showDialog(activity, showCancelBtn, addHuiBen, null == listener ? this : listener, items);
        }
        return dlg;
    }

    /**
     * Shows only item 8. With the default listener, item 8 maps to no channel and ends in
     * dispatchShare(null), which returns without sharing.
     */
    public DialogHost showClassShareSheet(ShareDlg.OnShareItemClickListener listener) {
        ArrayList<ShareDialog.ShareItem> items = new ArrayList<>();
        items.add(new ShareDialog.ShareItem(8, R.drawable.share_class_icon,
                activity.getString(R.string.rendavel_class), true));

        if ( sharePopup != null ) {
            sharePopup.dismiss();
        }
        sharePopup = new ShareDialog();
        return sharePopup.show(activity, false,
                null == listener?this:listener, items);
    }

    private ShareDialog sharePopup;
    private SharePreviewDialogFragment previewFragment;

    public DialogHost showShareSheetNoPreview(String title, boolean showCancelBtn,
                                              boolean addHuiBen, ShareDlg.OnShareItemClickListener listener) {
        return showShareSheetSafe(title, showCancelBtn, false, addHuiBen, listener);
    }

    /**
     * Any exception while building is logged and turned into a null return, so callers must
     * null-check the result.
     */
    public DialogHost showShareSheetSafe(String title, boolean showCancelBtn,
                                                 boolean addClass, boolean addHuiBen, ShareDlg.OnShareItemClickListener listener){
        DialogHost dlg = null;
        try {
            dlg = buildShareSheet(title, showCancelBtn, addClass,addHuiBen, listener);
        }catch (Exception e){
            e.printStackTrace();
        }
        return dlg;
    }

    /**
     * Does nothing without a bridge. Image data plus a thumbnail goes through save and upload;
     * otherwise the share screen opens at once.
     */
    private void shareCachedImage(int type, boolean isPlatformSupport){

        if (null != jsBridge) {
            String text = jsBridge.getText();

            if (isImageData(text) && null != thumb) {

                NetworkTask.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        // A fixed file name means each share overwrites the previous temp image,
                        // so the old file is deleted first.
                        File file = new File(AppHolder.getInstance().getEnv().getCacheDir(),
                                "shared_rendavel_tmp.png");

                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        boolean written = false;
                        try {
                            fos = new FileOutputStream(file);
                            // written ends false if compressing fails, throws, or closing the
                            // stream fails; then no message is sent and nothing opens.
                            written = thumb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    written = false;
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (!written) {
                            return;
                        }

                        // Hands the file to the handler so the upload and the activity start run
                        // on the handler's thread instead of the executor.
                        Message message = Message.obtain();
                        message.obj = file;
                        handler.sendMessage(message);
                    }
                });


            } else {
                openShareActivity();
            }
        }

    }

    /**
     * Returns true only for a JSON object whose is_image_data is true; empty text or invalid JSON
     * gives false.
     */
    private boolean isImageData(String text) {

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        boolean result = false;
        try {
            JSONObject json = new JSONObject(text);
            result = json.optBoolean("is_image_data", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Ids 1 to 5 pick a channel. Ids 6 and 7 return before the report and the install check. Any
     * other id leaves channel null, still reports and passes the check, then dispatchShare(null)
     * returns.
     */
    @Override
    public void onShareItemClick(int type, boolean isPlatformSupport) {

        ShareConfig.ShareChannel channel = null;


        switch (type) {
            case 1:
                channel = ShareConfig.ShareChannel.kWeiXin;
                break;
            case 2:
                channel = ShareConfig.ShareChannel.kWeiXinCircle;
                break;
            case 3:
                channel = ShareConfig.ShareChannel.kSina;
                break;
            case 4:
                channel = ShareConfig.ShareChannel.kQzone;
                break;
            case 5:
                channel = ShareConfig.ShareChannel.kQQ;
                break;
            case 6:
                ClipboardUtil.copyText(activity, url);
                return;
            case 7:
                shareCachedImage(type, isPlatformSupport);
                return;
            default:

                break;

        }

        // Reported only for bridge-backed content; the tag depends on the scene.
        if ( null != jsBridge ) {
            String from = ChannelInfo.isSceneTwo() ? "group_servicer" : "group_customer";
            ReportUtils.reportTagged( AppContext.getContext(), from, "分享给外部渠道");
        }

        // Runs after the report, so a click on an uninstalled platform is still counted.
        if (!isPlatformSupport) {
            ToastHelper.showShort("该应用未安装");
            return;
        }

        dispatchShare(channel);
        
    }

    public void dismissShareSheet(){

        if (sharePopup != null) {
            sharePopup.dismiss();
        }

    }


    /**
     * Order: listener, then the share activity with the bridge and callback, then the report.
     */
    private void openShareActivity() {

        if (beforeShareListener != null){
            beforeShareListener.onBeforeShare();
        }

        RendaVelShareActivity.startWithCallback(activity, jsBridge, callback);

        String from = ChannelInfo.isSceneTwo() ? "group_servicer" : "group_customer";

        ReportUtils.reportTagged(AppContext.getContext(), from, "分享给伴鱼好友");
    }

    // 收到本地缓存图片后先上传，成功后把图片地址写入分享内容再打开分享页
    private Handler handler = new Handler(){

        // msg.obj must be the saved File; a null message or null obj is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || msg.obj == null) {
                return;
            }

            ArrayList<HttpClient.FilePart> fileParts = new ArrayList<>();
            HttpClient.FilePart part = new HttpClient.FilePart((File) msg.obj,
                    "data", "image/jpeg");
            fileParts.add(part);

            JSONObject param = new JSONObject();

            try {
                // A put with a literal key and string value cannot fail here, so the exception is
                // ignored.
                param.put("busstype", "rendavel_photo");
            } catch (JSONException e){
            }

            // Multipart upload with the file in form field "data" and image/jpeg type.
            ApiClient.startBatchRequest("/upload/photo", fileParts, param,
                    new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpClient.HttpResult result = task.response;
                            // The URL is taken from data.origin.url and stored in the bridge text
                            // before the share screen opens, so the screen sees it. On failure
                            // only a toast is shown.
                            if (result.success) {
                                JSONObject data = result.data;
                                JSONObject origin = data.optJSONObject("origin");
                                String url = origin.optString("url");
                                putImageUrl(url);
                                openShareActivity();
                            } else {
                                Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    };


    public boolean canShare(Activity activity) {
        return ShareDlg.dismissFrom(activity);
    }

    public String getTrackKey() {
        return trackKey;
    }

    public void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    /**
     * The fields are stored either way, but the type switches to kMiniProgram only for a non-null
     * object that passes checkArgs; otherwise the previous type stays.
     */
    public void setMiniProgram(WXMiniProgramObject miniProgramObject,
                               Bitmap thumb) {
        this.miniProgramObject = miniProgramObject;
        this.miniProgramThumb = thumb;
        if (this.miniProgramObject != null && this.miniProgramObject.checkArgs()){
            shareType = ShareType.kMiniProgram;
        }
    }

    public void setBeforeShareListener(BeforeShareListener listener){
        beforeShareListener = listener;
    }

    /**
     * Passed to the preview fragment only for kPreViewImage.
     */
    private String previewTitle = "";

    public void setPreviewTitle(String previewTitle){
        this.previewTitle = previewTitle;
    }

    public void setShareContent( String title, String content, String url,
                                 Bitmap thumb, String imageUrl ) {
        setShareContentFull( title, content, url, thumb, imageUrl, false );
    }

    /**
     * Null content is stored as "" after hasImage is computed; title, url, thumb and imageUrl are
     * stored as given.
     */
    public void setShareContentFull( String title, String content, String url,
                                 Bitmap thumb, String imageUrl, boolean hasImage ) {
        this.title = title;
        this.hasImage = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
        this.content = ( ( content == null ) ? "" : content );
        this.url = url;
        this.thumb = thumb;
        this.imageUrl = imageUrl;
    }

    /**
     * mediaUrl is set first because setShareContent does not touch it.
     */
    public void setShareContentWithMediaUrl(String title, String content, String mediaUrl,
                                            String url, Bitmap thumb, String imageUrl){
        this.mediaUrl = mediaUrl;
        setShareContent(title, content, url, thumb, imageUrl);
    }

}
