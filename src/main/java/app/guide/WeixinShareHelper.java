/*
 * Shares a VideoItem to WeChat as a mini program card. The singleton keeps the mini program user
 * name and path template set beforehand. shareVideoToWeixin fills a WXMiniProgramObject on the
 * calling thread. Then, on NetworkTask's executor, it loads the cover, shrinks it until its PNG
 * fits, stamps the play count with drawWatermark and shrinks again before handing the result to
 * the share manager. Nothing is shared until a user name has been set.
 */
package app.guide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.alvevel.business.share.ShareConfig;
import app.core.AppGlobals;
import app.weburl.ShareUrl;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.share.ShareManager2;
import com.alvevel.reading.productaudioplay.video.VideoItem;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.alvevel.reading.R;
import com.obvalia.network.NetworkTask;
import app.picture.BitmapUtils;

public class WeixinShareHelper {

    private String userName;
    private String path;

    /**
     * Returns the input unchanged for empty text. Otherwise it draws onto a new ARGB_8888 copy and
     * recycles the input, so callers may use only the returned bitmap.
     */
    private Bitmap drawWatermark(Bitmap bitmap, String text) {
        if (TextUtils.isEmpty(text)) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, 0, 0, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setTextSize(23);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // The backing strip spans the full width along the bottom, and its height is the text
        // height plus 30 px.
        RectF rectF = new RectF(0, bitmap.getHeight() - bounds.height() - 30, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.video_share_wx_water_back_2_0, 0, 0), null, rectF, null);
        Bitmap watermarkIcon = AppGlobals.getLogger().loadResourceBitmap(R.drawable.vidieo_watermark_plauback_count_2_0, 0, 0);
        int height_t;
        // Centres the icon against the text. With a 20 px icon and 14 px text, height_t = 20 + 15
        // - 3 = 32, so the icon spans from 32 px to 12 px above the bottom and is centred 22 px
        // up, the same as the text.
        if (watermarkIcon.getHeight() > bounds.height()) {
            height_t = watermarkIcon.getHeight() + 15 - (watermarkIcon.getHeight() - bounds.height()) / 2;
        } else {
            height_t = watermarkIcon.getHeight() + 15 + (bounds.height() - watermarkIcon.getHeight()) / 2;
        }
        // The icon starts 35 px left of the text. The text ends 20 px from the right edge, with
        // its baseline 15 px above the bottom.
        canvas.drawBitmap(watermarkIcon, bitmap.getWidth() - bounds.width() - 20 - 35, bitmap.getHeight() - height_t, null);
        canvas.drawText(text, bitmap.getWidth()
                - bounds.width() - 20, bitmap.getHeight() - 15, paint);
        canvas.save();
        canvas.restore();
        bitmap.recycle();

        return out;
    }

    private static class InstanceHolder {
        /**
         * The holder class delays creating the singleton until getInstance first runs, and JVM
         * class initialisation makes that creation happen once.
         */
        private static final WeixinShareHelper instance = new WeixinShareHelper();
    }

    public static WeixinShareHelper getInstance() {
        return InstanceHolder.instance;
    }

    private String formatCount(long playTimes) {
        // Below 10000 the raw count is shown. From 10000 up it is shown in units of 10000 with one
        // decimal, so 123456 gives "12.3万".
        if (playTimes < 10000) {
            return "" + playTimes;
        } else {
            return (String.format("%.1f", (playTimes / 10000.0))) + "万";
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The mini program's id is the user name it is shared under; the same as setUserName.
     */
    public void setMiniProgramId(String miniProgramId) {
        setUserName(miniProgramId);
    }

    /**
     * The same as setPath.
     */
    public void setMiniProgramPath(String path) {
        setPath(path);
    }

    public void shareVideoToWeixin(Activity activity, VideoItem item, WebBridge.ShareCallback callback) {
        // Returns without sharing, and without calling the callback, when no user name is set or
        // the item is null.
        if (TextUtils.isEmpty(userName) || item == null) {
            return;
        }

        String title = "我家宝贝超爱看动画[" + item.getTitle() + "]，推荐给你！";
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.userName = this.userName;
        if (!TextUtils.isEmpty(path)) {
            // _tvid_ in the path template becomes the video's tvId. An empty path leaves the
            // object's path unset.
            miniProgramObj.path = path.replace("_tvid_", "" + item.getTvId());
        }
        miniProgramObj.withShareTicket = true;
        // The share URL template is filled with the logged-in user id and the tvId, in that order.
        miniProgramObj.webpageUrl = String.format(ShareUrl.kShareVideo.getUrl(), AppGlobals.getLoginManager().getUserId(), item.getTvId());

        // Cover loading and compression run on the network executor, off the calling thread, and
        // the share call is made from there too.
        NetworkTask.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = AppGlobals.getLogger().loadBitmap(item.getMpCover());

                try {
                    byte[] bytes = BitmapUtils.compress(bitmap, false, Bitmap.CompressFormat.PNG);
                    while (true) {
                        // Each pass scales to 90% per side, about 81% of the pixels, until the PNG
                        // is at most 100000 bytes. A 1000x1000 cover becomes 900x900, then
                        // 810x810.
                        if (bytes.length > 100000) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(0.9f, 0.9f);
                            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, true);
                            bitmap.recycle();
                            bitmap = resizeBmp;
                            bytes = BitmapUtils.compress(bitmap, false, Bitmap.CompressFormat.PNG);
                        } else {
                            Log.e("weixin mini", "first length : " + bytes.length);

                            // The watermark is drawn only after the first fit. The larger
                            // 121072-byte limit is then applied the same way, since the stamp adds
                            // bytes.
                            bitmap = drawWatermark(bitmap, formatCount(item.getPlayTimes()));
                            bytes = BitmapUtils.compress(bitmap, false, Bitmap.CompressFormat.PNG);
                            while (true) {
                                if (bytes.length > 121072) {
                                    Matrix matrix = new Matrix();
                                    matrix.setScale(0.9f, 0.9f);
                                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                            bitmap.getHeight(), matrix, true);
                                    bitmap.recycle();
                                    bitmap = resizeBmp;
                                    bytes = BitmapUtils.compress(bitmap, false, Bitmap.CompressFormat.PNG);
                                } else {
                                    break;
                                }
                            }

                            Log.e("weixin mini", "final length : " + bytes.length);
                            break;
                        }
                    }
                } catch (OutOfMemoryError | Exception ignored) {
                }

                // Link, content and thumbnail are left empty. The card's image is the processed
                // bitmap, passed separately to shareMiniProgram.
                ShareManager2.ShareInfo shareData = new ShareManager2.ShareInfo();
                shareData.content = "";
                shareData.url = "";
                shareData.thumb = null;
                shareData.imageUrl = "";
                shareData.title = title;
                shareData.platform = ShareConfig.ShareChannel.kWeiXin;
                AppGlobals.getShareManager().shareMiniProgram(activity, shareData, bitmap, miniProgramObj, false, callback, Bitmap.CompressFormat.JPEG);
            }
        });
    }
}
