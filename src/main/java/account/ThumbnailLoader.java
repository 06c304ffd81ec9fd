package account;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Loads the thumbnails of local photos and videos on one worker thread. The newest request is
 * served first, so the rows just scrolled into view come before older ones; a request whose tag
 * was cancelled is dropped. Results, null when no thumbnail could be made, are delivered on the
 * main thread.
 */
public class ThumbnailLoader {

    public interface ThumbnailCallback {
        /**
         * @param tag    the object the thumbnail was asked for
         * @param bitmap the thumbnail, or null when none could be made
         */
        void onBitmapLoaded(Object tag, Bitmap bitmap);
    }

    /** Longest side of a thumbnail decoded from the file when MediaStore has none. */
    private static final int MAX_DECODE_SIDE = 256;

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<Request> queue = new LinkedList<>();
    private Thread worker;
    private boolean running;

    private static class Request {
        final Object tag;
        final boolean isPhoto;
        final long id;
        final String path;
        final ThumbnailCallback callback;

        Request(Object tag, boolean isPhoto, long id, String path, ThumbnailCallback callback) {
            this.tag = tag;
            this.isPhoto = isPhoto;
            this.id = id;
            this.path = path;
            this.callback = callback;
        }
    }

    public ThumbnailLoader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Starts the worker; requests made before start wait until it runs. Calling it again while
     * running does nothing.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "ThumbnailLoader");
        worker.start();
    }

    /**
     * Stops the worker and drops every pending request. A thumbnail being made when this is
     * called is not delivered.
     */
    public synchronized void stop() {
        running = false;
        queue.clear();
        notifyAll();
        worker = null;
    }

    /**
     * Asks for the thumbnail of the media item with this MediaStore id (path: its file, used when
     * MediaStore has no thumbnail). A pending request with the same tag is replaced.
     */
    public synchronized void load(Object tag, boolean isPhoto, long id, String path, ThumbnailCallback callback) {
        removePending(tag);
        queue.addFirst(new Request(tag, isPhoto, id, path, callback));
        notifyAll();
    }

    /**
     * Drops the pending request for this tag; a null tag is ignored.
     */
    public synchronized void cancel(Object tag) {
        removePending(tag);
    }

    private void removePending(Object tag) {
        if (tag == null) {
            return;
        }
        Iterator<Request> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().tag == tag) {
                iterator.remove();
            }
        }
    }

    private void loop() {
        final Thread self = Thread.currentThread();
        while (true) {
            final Request request;
            synchronized (this) {
                while (running && worker == self && queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running || worker != self) {
                    return;
                }
                request = queue.removeFirst();
            }

            final Bitmap bitmap = makeThumbnail(request);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ThumbnailLoader.this) {
                        if (!running || worker != self) {
                            return;
                        }
                    }
                    if (request.callback != null) {
                        request.callback.onBitmapLoaded(request.tag, bitmap);
                    }
                }
            });
        }
    }

    private Bitmap makeThumbnail(Request request) {
        Bitmap bitmap = null;
        try {
            if (request.id > 0) {
                if (request.isPhoto) {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, request.id,
                            MediaStore.Images.Thumbnails.MINI_KIND, null);
                } else {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, request.id,
                            MediaStore.Video.Thumbnails.MINI_KIND, null);
                }
            }
            if (bitmap == null && !TextUtils.isEmpty(request.path)) {
                bitmap = request.isPhoto ? decodeScaled(request.path)
                        : ThumbnailUtils.createVideoThumbnail(request.path, MediaStore.Video.Thumbnails.MINI_KIND);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes the file subsampled by a power of two, so that its longer side is at most twice
     * MAX_DECODE_SIDE.
     */
    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (longest / (sampleSize * 2) >= MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
