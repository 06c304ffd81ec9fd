/*
 * Keeps the splash screen's content: which image, logo or video to show, where a tap leads, when
 * the content expires, and whether media is cached. requestSplash asks AdManager for one ad and
 * turns it into the same JSON shape the local data file uses. parseResult parses that JSON into a
 * SplashModel on a single worker thread, starts media downloads and saves the JSON to a per-user
 * file. On a later launch, init or init2 reads that file back with download off and loads saved
 * first-frame bitmaps instead. The getters then choose phone, tablet-portrait or tablet-landscape
 * assets and return null when the model is missing or expired.
 */
package cn.cydevex.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.ad.AdManager;
import app.picture.BitmapUtils;
import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;
import app.util.DeviceUtils;

import cn.cydevex.ad.model.AdItem;
import cn.cydevex.ad.model.AdItemList;
import cn.cydevex.ad.model.AdMaterial;
import cn.cydevex.ad.model.AdRequest;

import com.google.gson.Gson;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;

import analytics.report.AnalyticsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SplashManager instance;

    private Context context;

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    public SplashUrlPicker urlPicker;
    private SplashModel splashModel;
    private AdItem adItem;

    /**
     * Each frame bitmap is written on the worker thread and read from the caller's thread, hence
     * volatile; phones use only videoFirstFrame.
     */
    private volatile Bitmap videoFirstFrame;
    private volatile Bitmap landscapeVideoFrame;
    private volatile Bitmap portraitVideoFrame;

    /**
     * Single-threaded, so a local load started by init and a network parse queued by parseResult
     * run one after the other, never at the same time.
     */
    private ExecutorService executor;

    private long adPlanId;

    private String splashDir;

    private String splashUrl;
    /**
     * Set from DeviceUtils.isTablet during init; it selects the tablet asset set with separate
     * portrait and landscape URLs.
     */
    private boolean isOver7d5InchDevice;
    /**
     * Set only by the overloads without a URL, so calling the three-argument init or init2
     * directly can reinitialise.
     */
    private boolean initialized;

    /**
     * 图片的原宽
     */
    private int width;

    /**
     * 图片的原高
     */
    private int height;

    private SplashManager() {
        splashDir = null;
        splashUrl = "/appconfig/splashimage/daltenix/get";
        executor = Executors.newSingleThreadExecutor();
        isOver7d5InchDevice = false;
        initialized = false;
        width = 0;
        height = 0;
    }

    /**
     * Runs the full init once; later calls do nothing, even with a different context or adPlanId.
     */
    public void init(Context context, long adPlanId) {
        if (!initialized) {
            init(context, splashUrl, adPlanId);
            initialized = true;
        }
    }

    /**
     * Stores the application context rather than the one passed in, so the singleton does not keep
     * an Activity alive; the local file is read on the worker thread, so getters may see no model
     * until it finishes.
     */
    public void init(Context context, String splashUrl, long adPlanId) {
        Logger2.log("init SplashManager");
        this.splashUrl = splashUrl;
        this.context = context.getApplicationContext();
        this.adPlanId = adPlanId;
        this.urlPicker = new SplashUrlSelector(context);
        splashDir = StorageManager.getInstance().getCachePath() + "splash/";
        this.isOver7d5InchDevice = DeviceUtils.isTablet(context);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadLocalSplash();
            }
        });
    }

    /**
     * The data file name contains the user id, so with user id 0 nothing is loaded and the model
     * stays null. After reading, parseSplashData runs with download off, and the listener is told
     * even if parsing failed.
     */
    private void loadLocalSplash() {
        if (AppConfig.getAccount().getUserId() != 0) {
            String fname = getSplashDataFile();
            JSONObject data = FileUtil.readJson(new File(fname), "GBK");
            parseSplashData(data, false);
            if (parseListener != null) {
                Logger2.log("parseDataComplete");
                parseListener.onParseComplete();
            }
        } else {
            Logger2.log("account is null");
            report("account is null");
        }
    }

    /**
     * A response without "ent", such as the empty object requestSplash builds when no ad comes
     * back, deletes all cached splash data and clears both cache flags.
     */
    private void parseResult(JSONObject result) {
        try {
            Logger2.log("parseResult: " + result.toString());
            if (result == null || result.isNull("ent")) {
                deleteSplashFiles();
                report("delete splash info");
            } else {
                // Parsing and saving are queued on the worker thread in that order, so the file is
                // written after the new model is in place.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        parseSplashData(result, true);
                        saveSplashData(result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With download true, video downloads start; with false, only first frames already saved on
     * disk are decoded into the frame fields. Either way the image and logo URLs are checked and
     * fetched through the picture cache, then the "splash_image" flag is set and the preferred
     * URLs are recorded. Any exception is logged and leaves the fields as far as they were set.
     */
    private void parseSplashData(JSONObject result, boolean download) {
        if (result == null)
            return;
        try {
            JSONObject ent = result.optJSONObject("ent");
            JSONObject splashAction = ent.optJSONObject("splash_action");
            String rawJson = splashAction.toString();
            Gson gson = new Gson();
            splashModel = gson.fromJson(rawJson, SplashModel.class);

            // An AdItem is built only when the JSON carries a request id, which requestSplash
            // always writes; otherwise the previous adItem is kept.
            if (!TextUtils.isEmpty(splashModel.getRequest_id())) {
                adItem = new AdItem();
                adItem.setRequest_id(splashModel.getRequest_id());
                // Copies the tracker lists into new ArrayLists before handing them to the AdItem.
                adItem.setClick_trackers(new ArrayList<>(splashModel.getClick_trackers()));
                adItem.setImpression_trackers(new ArrayList<>(splashModel.getImpression_trackers()));
            }
            if (splashModel == null) {
                Logger2.log("is null isOver7d5InchDevice " + isOver7d5InchDevice);
                report("splash model is null");
                return;
            } else {
                Logger2.log("logo url=" + splashModel.getVideo_logo_url());
            }

            if (download) {
                // Tablets fetch both tablet videos and the phone video, because getVideoPath may
                // fall back through urlPicker, which receives the phone frame as well.
                if (isOver7d5InchDevice) {
                    downloadVideo(splashModel.getVideo_url_ipad());
                    downloadVideo(splashModel.getVideo_url_ipad_horizontal());
                    downloadVideo(splashModel.getVideo_url());
                } else {
                    downloadVideo(splashModel.getVideo_url());
                }
            } else {
                if (isOver7d5InchDevice) {
                    portraitVideoFrame = loadBitmap(splashModel.getVideo_url_ipad());
                    landscapeVideoFrame = loadBitmap(splashModel.getVideo_url_ipad_horizontal());
                    videoFirstFrame = loadBitmap(splashModel.getVideo_url());
                } else {
                    videoFirstFrame = loadBitmap(splashModel.getVideo_url());
                }
            }

            if (isOver7d5InchDevice) {
                prepareImage(splashModel.getVideo_logo_url_ipad());
                prepareImage(splashModel.getImage_url_ipad());
                prepareImage(splashModel.getImage_url_ipad_horizontal());
                prepareImage(splashModel.getImage_url());
            } else {
                prepareImage(splashModel.getVideo_logo_url());
                prepareImage(splashModel.getImage_url());
            }

            // 表示开屏页有缓存的图片数据
            AppConfig.getSettings().getPreferences().edit().putBoolean("splash_image", true).apply();

            saveImageCache(splashModel);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(e.getMessage());
        }
    }

    private OnParseCompleteListener parseListener;

    public void setParseListener(OnParseCompleteListener l) {
        parseListener = l;
    }

    public interface OnParseCompleteListener {
        void onParseComplete();
    }

    private void saveSplashData(JSONObject result) {
        String fname = getSplashDataFile();
        File file = new File(fname);
        FileUtil.writeJson(result, file, "GBK");
    }

    private boolean hasVideoDownloaded(String videoUrl) {
        String key = toCacheKey(videoUrl);
        return AppConfig.getSettings().getPreferences().getBoolean(key, false);
    }

    /**
     * Returns true only when the image is already cached; otherwise it starts a download and
     * returns false. Callers here ignore the result.
     */
    private boolean prepareImage(final String url) {
        if (TextUtils.isEmpty(url))
            return false;

        Logger2.log("check picture:" + url);
        PictureSource req = getPictureRequestByUrl(url);
        if (req != null) {
            if (req.isCached()) {
                Logger2.log("has local file");
                return true;
            } else {
                Logger2.log("start download");
                req.download(context.getApplicationContext(), false);
                Logger2.log("download");
                report("downing pic");
            }
        }
        return false;
    }

    /**
     * Removes the per-user data file and the whole splash cache directory. Both preference flags
     * are cleared even if deletion throws, so hasSplashCache reports false afterwards.
     */
    private void deleteSplashFiles() {
        // delete splash files
        try {
            String fname = getSplashDataFile();
            FileUtil.deleteFile(fname);
            FileUtil.deleteDir(splashDir, true);
            Logger2.log("delete all splash files");
        } catch (Exception e) {
            Logger2.log("delete file error " + e.getMessage());
        }

        AppConfig.getSettings().getPreferences().edit().putBoolean("splash_image", false).apply();
        AppConfig.getSettings().getPreferences().edit().putBoolean("splash_video", false).apply();
    }

    /**
     * Returns true only when both the file and its per-URL "downloaded" flag exist; otherwise it
     * starts an asynchronous download and returns false at once.
     */
    private boolean downloadVideo(final String url) {
        Logger2.log("downLoadSplashVideo url: " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final String path = getSplashPath(url);
        if (isFileExists(path) && hasVideoDownloaded(url)) {
            Logger2.log("file has exist, " + path);
            return true;
        }

        Logger2.log("file path=" + path);
        HttpClient httpClient = HttpClient.getInstance(context);
        DownloadTask request = new DownloadTask(url, httpClient, path, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // On success the video's frame is saved beside it as a JPEG named path plus "img",
                // at quality 30, which loadBitmap later decodes. The per-URL flag is set only
                // after that save, so if frame extraction throws, the flag stays false and the
                // next parse downloads the video again.
                boolean success = task.response.success;
                if (success) {
                    Logger2.log("downloadingFilesFromNetwork success" + " url: " + url + " to:  " + path);
                    FileUtil.refreshFile(path);
                    try {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        Bitmap bitmap;
                        try {
                            mmr.setDataSource(path);
                            bitmap = mmr.getFrameAtTime();
                        } finally {
                            mmr.release();
                        }
                        BitmapUtils.saveBitmap(bitmap, new File(path + "img"), Bitmap.CompressFormat.JPEG, 30);
                        AppConfig.getSettings().getPreferences().edit().putBoolean(toCacheKey(url), true).apply();
                        AppConfig.getSettings().getPreferences().edit().putBoolean("splash_video", true).apply();
                        report("save video load succ");
                    } catch (Exception e) {

                    }
                } else {
                    report("down video load error");
                    Logger2.log("downloadingFilesFromNetwork fail" + " url: " + url + " to: " + path + " error: " + task.response.getErrorMessage());
                    // A failed download clears this URL's flag and the shared "splash_video" flag,
                    // so getVideoPath returns null for it.
                    AppConfig.getSettings().getPreferences().edit().putBoolean(toCacheKey(url), false).apply();
                    AppConfig.getSettings().getPreferences().edit().putBoolean("splash_video", false).apply();
                }
            }
        });

        request.execute();
        return false;
    }

    /**
     * Returns true only when the file exists; a null name or any other exception counts as
     * missing.
     */
    private boolean isFileExists(String fname) {
        boolean need = true;
        try {
            File file = new File(fname);
            if (!file.exists()) {
                need = false;
            }
        } catch (Exception e) {
            need = false;
        }

        return need;
    }

    /**
     * The key is the first ten characters of CharUtils.hash(url). It is used both as the video's
     * file name and as its preference key, which ties the file to its download flag.
     */
    private String toCacheKey(final String url) {
        String key = CharUtils.hash(url);
        key = key.substring(0, 10);
        return key;
    }

    /**
     * For example, a URL whose key is K maps to cache path + "splash/K", with its frame at
     * "splash/Kimg".
     */
    private String getSplashPath(final String url) {
        return StorageManager.getInstance().getCachePath() + "splash/" + toCacheKey(url);
    }

    /**
     * Empty URLs give null without calling the cache manager.
     */
    private PictureSource getPictureRequest(Context context, final String url) {
        if (TextUtils.isEmpty(url))
            return null;

        return CacheManager.getInstance().getPicture(context.getApplicationContext(), RemotePicture.ImageType.kOrdinaryUri, url);
    }

    private PictureSource getPictureRequestByUrl(final String picUrl) {
        return getPictureRequest(context, picUrl);
    }

    /**
     * Decodes only the saved first frame for this video URL, not the video; a missing frame gives
     * null.
     */
    private Bitmap loadBitmap(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }

        String path = getSplashPath(videoUrl) + "img";
        File file = new File(path);
        if (file.exists()) {
            return BitmapUtils.decodeFile(path, null);
        }
        return null;
    }

    /**
     * The path uses the current account's user id, so each user has a separate saved splash
     * response.
     */
    private String getSplashDataFile() {
        return StorageManager.getInstance().getDataPath() + AppConfig.getAccount().getUserId() + "Splash.dat";
    }

    public String getRoute() {
        if (splashModel != null) {
            return splashModel.getRoute();
        }
        return null;
    }

    public String getVideoRoute() {
        if (splashModel != null) {
            return splashModel.getVideo_route();
        }
        return null;
    }

    /**
     * On tablets the frame follows the orientation at the moment of the call, so it can change
     * after rotation.
     */
    public Drawable getVideoFirstFrame() {
        Bitmap frame = null;
        if (isOver7d5InchDevice) {
            // ipad版本
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                frame = landscapeVideoFrame;
            } else {
                frame = portraitVideoFrame;
            }
        } else {
            frame = videoFirstFrame;
        }

        if (frame != null) {
            Logger2.log("BitmapDrawable");
            return new BitmapDrawable(frame);
        } else {
            Logger2.log(" getVideoFirstFrame is null");
            return null;
        }
    }

    public int getSplashTime() {
        if (splashModel == null) {
            return 0;
        } else {
            return splashModel.getSplash_time();
        }
    }

    /**
     * Also records the decoded bitmap's width and height for getWidth and getHeight, which stay 0
     * until a drawable has been returned once.
     */
    public Drawable getPictureDrawable() {
        PictureSource pictureSource = getPictureRequest();

        if (pictureSource == null) {
            return null;
        }

        Bitmap bitmap = pictureSource.loadBitmap();
        if (bitmap == null) {
            report("picture getActualBitmap null");
            return null;
        }

        width = pictureSource.loadBitmap().getWidth();
        height = pictureSource.loadBitmap().getHeight();

        return new BitmapDrawable(context.getResources(), pictureSource.loadBitmap());
    }

    /**
     * Returns null when there is no model, the model has expired, the chosen URL is empty or the
     * cache gives no source. Tablets in portrait leave the choice to urlPicker.
     */
    public PictureSource getPictureRequest() {
        if (splashModel == null) {
            return null;
        }

        if (isExpired()) {
            return null;
        }

        String picUrl;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                picUrl = splashModel.getImage_url_ipad_horizontal();
            } else {
                picUrl = urlPicker.pickImageUrl(splashModel);
            }
        } else {
            picUrl = splashModel.getImage_url();
        }

        if (TextUtils.isEmpty(picUrl)) {
            report("picture url is null");
            return null;
        }

        PictureSource fistPicRequest = getPictureRequestByUrl(picUrl);
        if (fistPicRequest == null) {
            report("picture is null");
            return null;
        }

        return fistPicRequest;
    }

    /**
     * Returns null when the logo source or its bitmap is missing.
     */
    public Drawable getLogoDrawable() {
        PictureSource logoPic = getLogoRequest();

        if (logoPic == null) return null;


        if (logoPic.loadBitmap() == null) {
            report("picture logo getActualBitmap null");
            return null;
        }

        return new BitmapDrawable(context.getResources(), logoPic.loadBitmap());
    }

    public PictureSource getLogoRequest() {
        if (splashModel == null) {
            Logger2.log("getSplashLogo model is null");
            report("getSplashLogo is null");
            return null;
        }

        if (isExpired()) {
            return null;
        }

        String picUrl = null;

        if (isOver7d5InchDevice) {
            picUrl = splashModel.getVideo_logo_url_ipad();
        } else {
            picUrl = splashModel.getVideo_logo_url();
        }

        if (TextUtils.isEmpty(picUrl)) {
            report("getSplashLogo url is null");
            return null;
        }

        PictureSource pictureRequest = getPictureRequestByUrl(picUrl);
        if (pictureRequest == null) {
            Logger2.log("logo picture is null");
            report("logo pic is null");
            return null;
        }
        return pictureRequest;
    }

    /**
     * Returns a local file path only when the video's download flag is set and the file is on
     * disk. Tablet landscape uses the horizontal URL, tablet portrait asks urlPicker, and phones
     * use the plain video URL.
     */
    public String getVideoPath() {
        if (splashModel == null) return null;
        if (isExpired()) return null;
        String videoUrl = null;
        if (isOver7d5InchDevice) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger2.log("return ipad horizontal url");
                videoUrl = splashModel.getVideo_url_ipad_horizontal();
            } else {
                Logger2.log("return ipad url");
                videoUrl = urlPicker.pickVideoUrl(splashModel, videoFirstFrame, portraitVideoFrame);
            }
        } else {
            Logger2.log("return common url");
            videoUrl = splashModel.getVideo_url();
        }
        if (TextUtils.isEmpty(videoUrl)) {
            report("get splash video is null");
            return null;
        }

        if (!hasVideoDownloaded(videoUrl)) {
            Logger2.log("video DownLoad not Compeleted");
            report("video DownLoad not Compeleted");
            return null;
        }

        String fname = getSplashPath(videoUrl);
        if (isFileExists(fname)) {
            Logger2.log("return path: " + fname);
            return fname;
        } else {
            report("video file path is not exist " + fname);
            return null;
        }
    }

    /**
     * expired_ts is in seconds, and 0 means no expiry. For example, with expired_ts 1000, a call
     * at second 1001 gives gap 1 and returns true, while a call at second 1000 gives gap 0 and
     * returns false.
     */
    public boolean isExpired() {
        if (splashModel != null && splashModel.getExpired_ts() != 0) {
            long nowTs = new Date().getTime() / 1000;
            long gap = nowTs - splashModel.getExpired_ts();
            if (gap > 0) {
                //开屏页已过期
                report("splash not expired, Expired ts: " + splashModel.getExpired_ts());
                return true;
            }
        }

        return false;
    }

    public long getAdPlanId() {
        if (splashModel == null) {
            return 0;
        } else {
            return splashModel.getAd_plan_id();
        }
    }

    public boolean isToThirdParty() {
        if (splashModel == null) {
            return false;
        }
        return splashModel.getTo_third_party();
    }

    /**
     * True only for a loaded model whose splash_type is 1; requestSplash always writes 0.
     */
    public boolean isSplashTypeOne() {
        return splashModel != null && splashModel.getSplash_type() == 1;
    }

    /**
     * Reads the image and logo URLs stored by saveImageCache and, when present, calls loadBitmap
     * on their picture sources through the given context.
     */
    public void clearOldPictures(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_splash", Context.MODE_PRIVATE);

        String prefBGImageUrl = sharedPreferences.getString("sp_bg_image", "");
        if (!TextUtils.isEmpty(prefBGImageUrl)) {
            PictureSource bgPic = getPictureRequest(context, prefBGImageUrl);
            if (bgPic != null) {
                bgPic.loadBitmap();
            }
        }

        String prefLogoImageUrl = sharedPreferences.getString("sp_LOGO_image", "");
        if (!TextUtils.isEmpty(prefLogoImageUrl)) {
            PictureSource logoPic = getPictureRequest(context, prefLogoImageUrl);
            if (logoPic != null) {
                logoPic.loadBitmap();
            }
        }
    }

    /**
     * Passes the current adItem, which may still be null if no request id was parsed, to
     * AdManager.trackClick.
     */
    public void registerAd() {
        AdManager.getInstance().trackClick(adItem);
    }

    /**
     * Passes the current adItem to AdManager.trackImpression.
     */
    public void unregisterAd() {
        AdManager.getInstance().trackImpression(adItem);
    }

    public void report(String log) {
        AnalyticsReporter.reportEventSimple("splash_lib_report", log);
    }

    /**
     * The parameter is not read; the choice depends on the current splashModel field. When no
     * playable local video exists, the image and logo URLs are saved; otherwise both entries are
     * set to empty strings.
     */
    public void saveImageCache(SplashModel splashModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_splash", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(getVideoPath())) {
            PictureSource bgPic = getPictureRequest();
            if (bgPic != null) {
                sharedPreferences.edit().putString("sp_bg_image", bgPic.getUrl()).apply();
            }

            PictureSource logoPic = getLogoRequest();
            if (logoPic != null) {
                sharedPreferences.edit().putString("sp_LOGO_image", logoPic.getUrl()).apply();
            }
        } else {
            sharedPreferences.edit().putString("sp_bg_image", "").apply();
            sharedPreferences.edit().putString("sp_LOGO_image", "").apply();
        }
    }

    /**
     * Same as init(Context, long) but loads the local file on the calling thread, so the model is
     * ready when it returns.
     */
    public void init2(Context context, long adPlanId) {
        if (!initialized) {
            init2(context, splashUrl, adPlanId);
            initialized = true;
        }
    }

    public void init2(Context context, String splashUrl, long adPlanId) {
        Logger2.log("init SplashManager");
        this.splashUrl = splashUrl;
        this.adPlanId = adPlanId;
        this.context = context.getApplicationContext();
        urlPicker = new SplashUrlSelector(context);
        splashDir = StorageManager.getInstance().getCachePath() + "splash/";
        this.isOver7d5InchDevice = DeviceUtils.isTablet(context);
        loadLocalSplash();
    }

    /**
     * Requests one ad for adPlanId and rebuilds it as {"ent":{"splash_action":{...}}}, using keys
     * that match SplashModel's field names so Gson can map them.
     */
    public void requestSplash() {
        AdManager adManager = AdManager.getInstance();
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setNum(1);
        builder.setPositionId(adPlanId);
        builder.setDebug(false);

        adManager.requestAd(builder.build(), new AdManager.AdCallback() {
            @Override
            public void onAdLoaded(AdItemList items) {
                JSONObject result = new JSONObject();
                List<AdItem> list = items.getItems();

                // When the list is empty, result stays an empty object and parseResult deletes the
                // cache; an exception while building returns early and keeps the previous cache.
                if (list != null && list.size() > 0) {
                    AdItem adItem = list.get(0);
                    try {
                        JSONObject ent = new JSONObject();
                        JSONObject splashAction = new JSONObject();
                        result.put("ent", ent);
                        ent.put("splash_action", splashAction);

                        // Only the first material's type is checked: type 2 fills the video keys
                        // and the video route, and any other type fills the image keys and the
                        // route.
                        if (((AdMaterial) adItem.getMaterial_list().get(0)).getMaterial_type() == 2) {
                            // 视频
                            splashAction.put("video_url", adItem.getMaterialUrl(2));
                            splashAction.put("video_url_ipad", adItem.getMaterialUrl(4));
                            splashAction.put("video_url_ipad_horizontal", adItem.getMaterialUrl(5));
                            splashAction.put("video_route", adItem.getClick_url());
                        } else {
                            // 图片
                            splashAction.put("image_url", adItem.getMaterialUrl(2));
                            splashAction.put("image_url_ipad", adItem.getMaterialUrl(4));
                            splashAction.put("image_url_ipad_horizontal", adItem.getMaterialUrl(5));
                            splashAction.put("route", adItem.getClick_url());
                        }

                        // This turns a relative expiry into an absolute one; for example, now =
                        // 5000 s and getExpire() = 600 give expired_ts 5600.
                        splashAction.put("expired_ts", System.currentTimeMillis() / 1000 + adItem.getExpire());
                        splashAction.put("ad_plan_id", SplashManager.this.adPlanId);
                        splashAction.put("to_third_party", true);
                        splashAction.put("logoVisible", false);
                        splashAction.put("splash_type", 0);
                        splashAction.put("splash_time", 0);
                        splashAction.put("request_id", adItem.getRequest_id());

                        JSONArray clickTrackers = new JSONArray();
                        for (String url : adItem.getClick_trackers()) {
                            clickTrackers.put(url);
                        }
                        JSONArray impTrackers = new JSONArray();
                        for (String url : adItem.getImpression_trackers()) {
                            impTrackers.put(url);
                        }
                        splashAction.put("click_trackers", clickTrackers);
                        splashAction.put("impression_trackers", impTrackers);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                parseResult(result);
            }
        });
    }

    /**
     * True when either flag is set. "splash_image" is set after any successful parse, and
     * "splash_video" is set after any video and its frame are saved.
     */
    public boolean hasSplashCache() {
        boolean hasLocalImage = AppConfig.getSettings().getPreferences().getBoolean("splash_image", false);
        boolean hasLocalVideo = AppConfig.getSettings().getPreferences().getBoolean("splash_video", false);
        return hasLocalImage || hasLocalVideo;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
