/*
 * Builds, on its own HandlerThread, per-commodity pictures that show which of four pieces the user
 * holds. applyPieceNumber stores piece numbers from server data as a bit mask per commodity id.
 * requestBitmap copies that mask into the item and queues the item to the worker. The worker cuts
 * the missing pieces out of the cached on image, draws the result over the off image, caches it by
 * id, and posts kPieceBitmapCreated with the id on EventBus, after which callers read it with
 * getBitmap. requestClear and requestRelease only set flags, and the worker acts on them when it
 * handles its next message.
 */
package app.growth.commodity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alvevel.business.app.AppHolder;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.drawables.DrawableIds;

public class PieceBitmapLoader{

    private final HandlerThread workerThread = new HandlerThread("bitmapthread");
    private WorkerHandler workerHandler;
    /**
     * Synchronized because the worker thread writes it while callers read it through getBitmap and
     * hasBitmap.
     */
    private final Map<Long, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<Long, Bitmap>());
    private final Map<Long, Integer> pieceMasks = new HashMap<>();
    /**
     * The last decoded piece image, offered to BitmapFactory as inBitmap so a later decode can
     * reuse its memory.
     */
    private Bitmap reusableBitmap;
    /**
     * Set by callers and read by the worker in handleMessage, so they are volatile.
     */
    private volatile boolean releasePending;
    private volatile boolean clearPending;

    public enum PieceEvent {
        kPieceBitmapCreated,
    }

    /**
     * 一些数据初始化操作
     */
    @SuppressLint("UseSparseArrays")
    public PieceBitmapLoader() {
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
    }

    /**
     * 获取物品碎片个数
     * @param commodityId   物品id
     * @return 有多少个碎片已获得
     */
    public int getPieceCount(long commodityId) {
        // Counts how many of the four piece bits are set; for example, mask 0b1011 gives 3, and an
        // id with no mask gives 0.
        int count = 0;
        Integer pieceState = pieceMasks.get(commodityId);
        if (null != pieceState) {
            if ((pieceState & 0b0001) != 0) {
                count++;
            }

            if ((pieceState & 0b0010) != 0) {
                count++;
            }

            if ((pieceState & 0b0100) != 0) {
                count++;
            }

            if ((pieceState & 0b1000) != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取已合成的图片，没有时返回null
     */
    public Bitmap getBitmap(long commodityId) {
        Bitmap bitmap = null;
        if (hasBitmap(commodityId)) {
            bitmap = bitmapCache.get(commodityId);
        }
        return bitmap;
    }

    public boolean hasBitmap(long commodityId) {
        return bitmapCache.containsKey(commodityId);
    }

    public void requestBitmap(CommodityItem item) {
        Message message = Message.obtain();
        message.obj = item;
        // The item carries the mask to the worker, so drawing uses the mask as it is at request
        // time.
        item.setPieceState(pieceMasks.get(item.getCommodityId()));
        // Code 1 marks a build request; releaseWorker removes pending messages with this code, and
        // requestRelease sends code 2.
        message.what = 1;
        if (null != workerHandler) {
            workerHandler.sendMessage(message);
        }
    }

    /**
     * Maps piece number 0 to 3 to its bit and ORs it into the old mask, treating null as 0; for
     * example, number 2 on 0b0001 gives 0b0101. Any other number returns 0.
     */
    private static Integer addPieceBit(int no, Integer oldValue) {
        if (null == oldValue) {
            oldValue = 0;
        }
        int value = 0;
        switch (no) {
            case 0:
                value = 0b0001;
                break;
            case 1:
                value = 0b0010;
                break;
            case 2:
                value = 0b0100;
                break;
            case 3:
                value = 0b1000;
                break;
            default:
                return 0;
        }
        return oldValue | value;
    }

    public void applyPieceNumber(JSONObject jsonObject) {
        // The result replaces the stored mask, so a number outside 0 to 3 stores 0. A missing
        // "number" reads as 0 and sets piece one's bit.
        long id = jsonObject.optLong("commodityid");
        int no = jsonObject.optInt("number");
        Integer oldValue = pieceMasks.get(id);
        Integer newValue = addPieceBit(no, oldValue);
        pieceMasks.put(id, newValue);
    }
    
    private void clearCacheNow() {
        bitmapCache.clear();
        clearPending = false;
    }

    private class WorkerHandler extends Handler {

        /**
         * This Paint is reused for every draw on the worker, and its transfer mode is set before
         * each use.
         */
        final Paint paint = new Paint();
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        private Bitmap decodePieceBitmap(int resId, BitmapFactory.Options options) {
            // With inTargetDensity 480 and inScaled true, the resource is scaled to that density
            // and decoded as mutable, possibly into the previous decode's memory.
            options.inTargetDensity = 480;
            options.inMutable = true;
            options.inBitmap = reusableBitmap;
            options.inScaled = true;
            Bitmap temp = null;
            try {
                temp = BitmapFactory.decodeResource(AppContext.getContext().getResources(), resId, options);
            } catch (Throwable tr) {

            }
            // If decoding throws or returns null, the image loader's own resource load is used
            // instead, and inBitmap is cleared in the shared options.
            if (null == temp) {
                temp = AppHolder.getInstance().getImageLoader().loadResourceBitmap(AppContext.getContext(), resId);
                options.inBitmap = null;
            }
            // Whatever came back, even null, becomes the reuse candidate for the next decode.
            reusableBitmap = temp;
            return temp;
        }

        private void drawPieces(Bitmap pieceBitmap, int pieceMask) {
            Canvas canvas = new Canvas(pieceBitmap);
            // DST_OUT erases the destination wherever the piece shape is opaque, so each missing
            // piece is cut out of the on image.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Rect rect = new Rect(0, 0, pieceBitmap.getWidth(), pieceBitmap.getHeight());
            // One Options object is shared by up to four decodes in this call.
            BitmapFactory.Options options = new BitmapFactory.Options();

            // A clear bit means the piece is not held, so its shape is cut out; for example, mask
            // 0b0011 cuts out pieces three and four.
            if ((pieceMask & 0b0001) == 0) {
                Bitmap temp = decodePieceBitmap(DrawableIds.commodity_piece_one, options);
                if (null != temp) {
                    canvas.drawBitmap(temp, null, rect, paint);
                }
            }

            if ((pieceMask & 0b0010) == 0) {
                Bitmap temp = decodePieceBitmap(DrawableIds.commodity_piece_two, options);
                if (null != temp) {
                    canvas.drawBitmap(temp, null, rect, paint);
                }
            }

            if ((pieceMask & 0b0100) == 0) {
                Bitmap temp = decodePieceBitmap(DrawableIds.commodity_piece_three, options);
                if (null != temp) {
                    canvas.drawBitmap(temp, null, rect, paint);
                }
            }

            if ((pieceMask & 0b1000) == 0) {
                Bitmap temp = decodePieceBitmap(DrawableIds.commodity_piece_four, options);
                if (null != temp) {
                    canvas.drawBitmap(temp, null, rect, paint);
                }
            }
        }

        private void buildPieceBitmap(CommodityItem item) {
            // Both source images must already be in the image loader's cache. If either is
            // missing, nothing is built and the failure is logged, but handleMessage still posts
            // the event.
            Bitmap offBitmap = AppHolder.getInstance().getImageLoader().getCachedBitmap(item.getPictureOffTiny());
            Bitmap onBitmap = AppHolder.getInstance().getImageLoader().getCachedBitmap(item.getPictureOnTiny());
            Bitmap combineBitmap = null;
            Bitmap mutablePieceBitmap = null;
            if (null != offBitmap && null != onBitmap) {
                // copy makes new mutable ARGB_8888 bitmaps, so drawing never touches the cached
                // originals.
                combineBitmap = offBitmap.copy(Bitmap.Config.ARGB_8888, true);
                mutablePieceBitmap = onBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            if (null != combineBitmap && null != mutablePieceBitmap) {
                drawPieces(mutablePieceBitmap, item.getPieceState());
                Canvas canvas = new Canvas(combineBitmap);
                // SRC_OVER lays the cut on image over the off image, so the missing pieces show
                // the off image through.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                canvas.drawBitmap(mutablePieceBitmap, 0, 0, paint);
                bitmapCache.put(item.getCommodityId(), combineBitmap);
            } else {
                Logger2.log("load failed");
            }

            // Only the temporary on copy is recycled, because combineBitmap now belongs to the
            // cache.
            if (null != mutablePieceBitmap && !mutablePieceBitmap.isRecycled()) {
                mutablePieceBitmap.recycle();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // A pending release wins over everything, including a build request already queued,
            // and stops the worker.
            if (releasePending) {
                releaseWorker();
                return;
            }

            // A pending clear runs before building, so the build after requestClear starts from an
            // empty cache.
            if (clearPending) {
                clearCacheNow();
            }
            CommodityItem item = (CommodityItem) msg.obj;
            // Cached items are not rebuilt, but the created event is posted either way so
            // listeners can refresh.
            if (!hasBitmap(item.getCommodityId())) {
                buildPieceBitmap(item);
            }
            EventMessage message = new EventMessage(PieceEvent.kPieceBitmapCreated);
            message.setData(item.getCommodityId());
            de.greenrobot.event.EventBus.getDefault().post(message);
        }
    }

    /**
     * This only sets a flag; the cache is emptied when the worker handles its next message.
     */
    public void requestClear() {
        clearPending = true;
    }

    public void requestRelease() {
        releasePending = true;
        Handler handler = workerHandler;
        if (null != handler) {
            // The empty message wakes the worker so the release runs even when no build is queued.
            handler.sendEmptyMessage(2);
        }
    }

    private void releaseWorker() {
        // 对应资源释放
        bitmapCache.clear();
        if (null != workerHandler) {
            // Drops queued builds and the handler reference, so later requestBitmap calls send
            // nothing; quit then ends the looper.
            workerHandler.removeMessages(1);
            workerHandler = null;
        }
        workerThread.quit();
    }

}
