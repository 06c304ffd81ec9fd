/*
 * Prepares per-level atlases on a background HandlerThread for a window of levels. Each atlas
 * holds the word texts and word icons of one level, and is cached on disk; a level is skipped when
 * its cache is present and its stored md5 still matches. startLoading sets the window and posts
 * message 0. The handler then runs a state machine by message code: 0 does setup, 2 moves to the
 * next level and checks its cache, 4 draws the texts, 6 requests an icon, 5 draws it, 3 saves the
 * atlas, 1 ends the run and 7 tears down. Steps run in message order on the loader looper, and
 * image callbacks rejoin that order by posting messages. Preferences hold a done flag and an md5
 * for each level.
 */
package com.alvevel.reading.game.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alvevel.business.app.AppHolder;
import com.alvevel.crazyquiz.model.LevelData;
import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.graphics.AssetFiles;
import com.alvevel.reading.render.BitmapLayer;
import com.alvevel.reading.render.TextLayer;
import com.alvevel.reading.render.TextureCounter;
import com.alvevel.reading.game.TextureNames;
import com.google.gson.Gson;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.List;

public class GameResLoader {
    /**
     * currentIndex starts at -1 because message 2 increments it before use, so the first level
     * handled is index 0; levelCount is the exclusive upper bound of the indices processed.
     */
    private int currentIndex = -1, levelCount;
    /**
     * One 2048x2048 atlas shared by all levels: created on the first level that needs rendering,
     * cleared before each level and released by message 7.
     */
    private TextureCounter tileTexture;
    /**
     * running is true from startLoading until message 1 or 7. Once message 7 sets stopped, every
     * later message only resets running and returns.
     */
    private boolean isCn, running = false, stopped = false;
    private HandlerThread loaderThread;
    private LevelData currentLevel;
    private List<LevelData> levels;
    private Handler handler;

    public GameResLoader() {
        this.isCn = false;
    }

    public GameResLoader(boolean isCn) {
        this.isCn = isCn;
    }

    /**
     * The preference flag written by saveRenderedLevel is checked first, so no file lookups happen
     * for a level that never finished. Both the texture file and the uv file must also exist.
     */
    private boolean isCached(long levelId) {
        if (!AppHolder.getInstance().getPreferences().getBoolean(TextureNames.formatTextIconUv(levelId + "_new"), false)) {
            return false;
        }

        boolean isTextureExist = AssetFiles.exists(TextureNames.formatTextIconTex(levelId + ""));
        boolean isUVExist = AssetFiles.exists(TextureNames.formatTextIconUv(levelId + ""));
        return isTextureExist && isUVExist;
    }

    /**
     * The stored md5 lives under the bare level id as key. On the first check for a level nothing
     * is stored yet, so the given md5 is recorded and the level counts as unchanged. Example:
     * stored "a" and given "b" returns true; stored "a" and given "a" returns false.
     */
    private boolean isLevelChanged(long levelId, String md5) {
        String md5In = AppHolder.getInstance().getPreferences().getString(levelId + "", "");
        if (TextUtils.isEmpty(md5In)) {
            AppHolder.getInstance().getPreferences().edit().putString(levelId + "", md5).apply();
            return false;
        }

        return !md5In.equals(md5);
    }

    /**
     * Region size traced: by default the width is 320 and the height is 320 / 0.93 = 344.08,
     * truncated to 344. In the CN variant the width is 480 and the height is 480 / 1.61 = 298.13,
     * giving 298. The index must be valid for currentLevel.items, because the region name uses
     * that item's id.
     */
    private void saveIcon(int index, Bitmap bitmap) {
        int textWidth = 320;
        int textHeight = (int) (320 / 0.93f);
        if (isCn) {
            textWidth = 480;
            textHeight = (int) (480 / 1.61f);
        }
        BitmapLayer textLayer = new BitmapLayer(bitmap);
        tileTexture.drawRegion(TextureNames.WORD_ICON_PREFIX + currentLevel.items.get(index).id, textWidth, textHeight, textLayer);
    }

    /**
     * Each item's word is drawn white into a region keyed by the word-text prefix plus the item
     * id. The region is 808 wide in the CN variant and 393 otherwise, and 86 high in both.
     * measure() runs before drawRegion so the layer has its size when it is placed.
     */
    private void loadTextItems() {
        final int widthStart = isCn ? 808 : 393;
        List<LevelData.Item> items = currentLevel.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            TextLayer textLayer = new TextLayer(items.get(i).word);
            textLayer.setTextColor(Color.WHITE);
            textLayer.setGravity(81);
            textLayer.measure();
            tileTexture.drawRegion(TextureNames.WORD_TEXT_PREFIX + items.get(i).id, widthStart, 86, textLayer);
        }
    }

    /**
     * The atlas image is written first, then the regions are written as JSON to the uv file. Only
     * after both does one preferences edit set the done flag and store the md5, so isCached sees
     * the flag only after both writes were issued. Nothing is saved if no atlas was ever created.
     */
    private void saveRenderedLevel(long levelId, String md5) {
        if (tileTexture != null) {
            tileTexture.resolveText(TextureNames.formatTextIconTex(levelId + ""));
            AssetFiles.writeText(TextureNames.formatTextIconUv(levelId + ""), new Gson().toJson(tileTexture.getRegions()));
            AppHolder.getInstance().getPreferences().edit().putBoolean(TextureNames.formatTextIconUv(levelId + "_new"), true).putString(levelId + "", md5).apply();
        }
    }

    /**
     * Copies the bundled logo music and the guide video into app file storage once; the existence
     * checks skip files already copied. The CN variant copies guide_cn.mp4 instead of guide.mp4.
     */
    private void copyMediaFiles() {
        File file = AssetFiles.getFile("logo_music.aac");
        if (!file.exists()) {
            FileUtil.copyToFile(AppEnvironment.openAsset("scenes/sound/logo_music.aac"), file);
        }

        if (isCn) {
            file = AssetFiles.getFile("guide_cn.mp4");
            if (!file.exists()) {
                FileUtil.copyToFile(AppEnvironment.openAsset("scenes/sound/guide_cn.mp4"), file);
            }
        } else {
            file = AssetFiles.getFile("guide.mp4");
            if (!file.exists()) {
                FileUtil.copyToFile(AppEnvironment.openAsset("scenes/sound/guide.mp4"), file);
            }
        }
    }

    /**
     * Deletes both cache files and clears the done flag, which makes isCached false. The md5 key
     * is left alone; saveRenderedLevel overwrites it after the re-render. Any exception is printed
     * and swallowed.
     */
    private void deleteLevelCache(long levelId) {
        try {
            File file = AssetFiles.getFile(TextureNames.formatTextIconTex(levelId + ""));
            file.delete();

            file = AssetFiles.getFile(TextureNames.formatTextIconUv(levelId + ""));
            file.delete();

            AppHolder.getInstance().getPreferences().edit().putBoolean(TextureNames.formatTextIconUv(levelId + "_new"), false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the crazyquiz/video folder under the external files directory at the start of each
     * run. Exceptions are printed and swallowed so the start step still goes on to message 2.
     */
    private void clearVideoCache() {
        try {
            String path = AppEnvironment.getAppContext().getExternalFilesDir(null) + "/crazyquiz/video/";
            FileUtil.deleteDir(path, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The call is ignored while a run is active. The window always starts at level 0 and covers up
     * to index + 3, clamped to the list size. Example: index 2 with 10 levels gives levelCount 6,
     * so levels 0 to 5 are processed; with 4 levels it is clamped to 4. A null or empty list
     * starts nothing.
     */
    public void startLoading(List<LevelData> levels, int index) {
        if (running) {
            return;
        }
        this.levels = levels;
        this.levelCount = index + 4;
        this.currentIndex = -1;
        if (levels != null && this.levelCount > this.levels.size()) {
            this.levelCount = this.levels.size();
        }
        if (levels != null && levels.size() > 0) {
            // The thread and handler are built only when none exist, for example after message 7
            // has nulled loaderThread. A later call without a quit reuses the existing looper.
            if (loaderThread == null) {
                stopped = false;
                loaderThread = new HandlerThread("game res loader " + isCn);
                loaderThread.start();

                handler = new Handler(loaderThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            super.handleMessage(msg);
                            // After teardown has begun, messages still queued are dropped here
                            // instead of being acted on.
                            if (stopped) {
                                running = false;
                                return;
                            }
                            switch (msg.what) {
                                // Start of a run: the sound player is initialised, media files are
                                // copied and the video folder is cleared, then message 2 begins
                                // the level loop.
                                case 0:
                                    running = true;
                                    SoundEffectPlayer.getInstance().init();
                                    copyMediaFiles();
                                    clearVideoCache();
                                    Log.i("GameResLoader", "===STATE_START==");
                                    handler.sendEmptyMessage(2);
                                    break;
                                case 1:
                                    running = false;
                                    Log.i("GameResLoader", "===STATE_END==");
                                    break;
                                case 2:
                                    // 开始载入下一套题，检查缓存
                                    currentIndex++;
                                    // All levels in the window have been handled, so message 1
                                    // ends the run.
                                    if (currentIndex >= levelCount) {
                                        handler.sendEmptyMessage(1);
                                        break;
                                    }
                                    currentLevel = GameResLoader.this.levels.get(currentIndex);
                                    Log.i("GameResLoader", currentLevel.id + "===mLevelData====" + currentLevel.getMd5());
                                    // A cached and unchanged level is skipped by reposting 2. A
                                    // changed one has its cache deleted and falls through to be
                                    // rendered again.
                                    if (isCached(currentLevel.id)) {
                                        if (!isLevelChanged(currentLevel.id, currentLevel.getMd5())) {
                                            handler.sendEmptyMessage(2);
                                            // 缓存存在，重新驱动
                                            Log.i("GameResLoader", "==tex exists===" + TextureNames.TEX_TEXT_ICON_PREFIX + currentLevel.id);
                                            break;
                                        } else {
                                            // 数据已修改，删除老的缓存
                                            deleteLevelCache(currentLevel.id);
                                        }
                                    }
                                    // A level without items is skipped and gets no cache, so it is
                                    // checked again on every later run.
                                    if (currentLevel.items == null || currentLevel.items.size() <= 0) {
                                        handler.sendEmptyMessage(2);
                                        break;
                                    }
                                    // The atlas is reused for each later level after clear(),
                                    // instead of being recreated.
                                    if (tileTexture == null) {
                                        tileTexture = new TextureCounter(2048, 2048);
                                        tileTexture.create();
                                        Log.i("GameResLoader", "===STATE_RENDER_START=mTileTexture create=");
                                    }
                                    tileTexture.clear();

                                    handler.sendEmptyMessage(4);
                                    Log.i("GameResLoader", "===STATE_RENDER_START==" + currentIndex);
                                    break;
                                // The last icon is done or none are left: the atlas is written to
                                // disk and the loop moves to the next level.
                                case 3:
                                    Log.i("GameResLoader", "===STATE_RENDER_END==start");
                                    saveRenderedLevel(currentLevel.id, currentLevel.getMd5());
                                    handler.sendEmptyMessage(2);
                                    Log.i("GameResLoader", "===STATE_RENDER_END==");
                                    break;
                                // The texts are drawn at once, on this thread; the icons follow
                                // one at a time, starting at index 0.
                                case 4:
                                    loadTextItems();

                                    Message message = Message.obtain();
                                    message.what = 6;
                                    message.arg1 = 0;
                                    handler.sendMessage(message);

                                    Log.i("GameResLoader", "===STATE_RENDER_TEXT==");
                                    break;
                                // Example: with 3 items, arg1 of 2 gives 2 + 1 >= 3, so message 3
                                // saves the level; a smaller arg1 requests the next icon through
                                // message 6.
                                case 5:
                                    saveIcon(msg.arg1, (Bitmap) msg.obj);

                                    Log.i("GameResLoader", "===STATE_RENDER_ICON==" + msg.arg1);
                                    if ((msg.arg1 + 1) >= currentLevel.items.size()) {
                                        handler.sendEmptyMessage(3);
                                    } else {
                                        message = Message.obtain();
                                        message.what = 6;
                                        message.arg1 = msg.arg1 + 1;
                                        handler.sendMessage(message);
                                    }
                                    break;
                                // Icons are requested one at a time, because the next request is
                                // posted only after the previous result arrives. The index is
                                // captured as final so the callback refers to its own item.
                                case 6:
                                    final int index = msg.arg1;
                                    if (index >= currentLevel.items.size()) {
                                        // 已无可加载的图标，结束渲染
                                        handler.sendEmptyMessage(3);
                                        break;
                                    }
                                    final String url = currentLevel.items.get(index).imageUrl;
                                    // Images are requested at 200 by 214. A failed load skips to
                                    // index + 1, so a missing icon doesn't stop the level; that
                                    // icon region is simply left undrawn.
                                    AppHolder.getInstance().getImageLoader().loadImageWithSize(url, 200, 214,
                                            (success, bitmap, url1) -> {
                                                if (success) {
                                                    Message message1 = Message.obtain();
                                                    message1.what = 5;
                                                    message1.arg1 = index;
                                                    message1.obj = bitmap;
                                                    handler.sendMessage(message1);
                                                } else {
                                                    Message message1 = Message.obtain();
                                                    message1.what = 6;
                                                    message1.arg1 = index + 1;
                                                    handler.sendMessage(message1);
                                                }

                                                Log.i("GameResLoader", "===STATE_LOAD_ICON end==" + success + " : " + index);
                                                if (!success) {
                                                    Log.i("GameResLoader", index + "===STATE_LOAD_ICON fali==" + url);
                                                }
                                            });
                                    break;
                                // Setting stopped makes any messages still queued do nothing. The
                                // atlas is released and the level list dropped. quitSafely lets
                                // messages already due be delivered (they hit the stopped check)
                                // and then ends the looper.
                                case 7:
                                    stopped = true;
                                    running = false;
                                    if (null != tileTexture) {
                                        tileTexture.release();
                                        tileTexture = null;
                                    }
                                    GameResLoader.this.levels = null;

                                    loaderThread.quitSafely();
                                    loaderThread = null;
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            running = true;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Applies the same cache test as message 2, but on the caller's thread. The first check for a
     * level also stores its md5, through isLevelChanged.
     */
    public boolean isCachedAndUnchanged(long levelId, String md5) {
        return isCached(levelId) && !isLevelChanged(levelId, md5);
    }

    /**
     * Teardown runs on the loader thread, after the messages queued before it. The call does
     * nothing if no run has ever created a handler.
     */
    public void requestQuit() {
        try {
            if (handler != null) {
                handler.sendEmptyMessage(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
