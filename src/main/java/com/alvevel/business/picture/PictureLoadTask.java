/*
 * Scans the device media store off the main thread for images, videos or both, and keeps only the
 * rows whose file still exists. Kept rows are grouped into buckets by bucket id, each with a count
 * and a cover. After the scan the item list is sorted newest first, and the camera bucket, if
 * found, is moved to the front. The UI thread then hands both lists to the listener unless the
 * task was cancelled. Results build up in instance fields, so each task runs once and shares its
 * lists with the listener.
 */
package com.alvevel.business.picture;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PictureLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Picks which queries doInBackground runs; PhotoAndVideo appends videos after images into the
     * same lists and buckets.
     */
    public enum MediaType2 {
        Photo,
        Video,
        PhotoAndVideo
    }

    /**
     * Built during the scan: count is the number of kept rows for this bucket id. Every kept row
     * overwrites coverId and coverPath, so the cover is the last kept row in query order.
     */
    public static class PictureBucket {

        int id;
        String name;
        String coverPath;
        int count;
        int coverId;

        /**
         * True only when the display name is exactly "Camera" and the cover path contains a
         * non-empty camera path from StorageManager.
         */
        boolean isCameraBucket() {
            return name != null && coverPath != null &&
                    name.equals("Camera") &&
                    !TextUtils.isEmpty(StorageManager.getInstance().getCameraPath()) &&
                    coverPath.contains(StorageManager.getInstance().getCameraPath());
        }
    }

    /**
     * Serializable media row; the no-arg and one-arg constructors mark it local.
     */
    public static class PictureItem implements Serializable{
        int id;
        int bucketId;
        String path;
        private String mimeType;
        private long dateAdded;
        private final boolean isLocal;
        private long duration;

        public PictureItem() {
            isLocal = true;
        }

        public long getDuration() {
            return duration;
        }

        public String getPath() {
            return path;
        }

        /**
         * Photo and video are told apart by duration alone: image rows never set it, so it stays
         * 0.
         */
        public boolean isPhoto() {
            return duration == 0;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isVideo() {
            return duration > 0;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        @Override
        public String toString() {
            return "Picture{" +
                    "mediaID=" + id +
                    ", bucketID=" + bucketId +
                    ", path='" + path + '\'' +
                    ", mimeType='" + mimeType + '\'' +
                    ", dateAdded=" + dateAdded +
                    ", isLocal=" + isLocal +
                    ", duration=" + duration +
                    '}';
        }

        public PictureItem(String localPath) {
            this.path = localPath;
            this.isLocal = true;
        }

        public PictureItem(String path, boolean isLocal) {
            this.path = path;
            this.isLocal = isLocal;
        }
    }

    public interface OnPicturesLoadedListener {

        void onPicturesLoaded(ArrayList<PictureItem> items, ArrayList<PictureBucket> buckets);
    }

    private final OnPicturesLoadedListener listener;
    private final ContentResolver resolver;
    private final ArrayList<PictureItem> pictures = new ArrayList<>();
    private final ArrayList<PictureBucket> buckets = new ArrayList<>();
    private SparseArray<PictureBucket> bucketMap = new SparseArray<>();
    private final MediaType2 mediaType;

    /**
     * onlyImage false loads videos only, not both kinds.
     */
    public PictureLoadTask(ContentResolver resolver, boolean onlyImage, OnPicturesLoadedListener listener) {
        this.resolver = resolver;
        this.listener = listener;
        if( onlyImage ) {
            this.mediaType = MediaType2.Photo;
        } else {
            this.mediaType = MediaType2.Video;
        }
    }
    public PictureLoadTask(ContentResolver resolver, MediaType2 type, OnPicturesLoadedListener listener) {
        this.resolver = resolver;
        this.listener = listener;
        this.mediaType = type;
    }
    /**
     * Column names are passed in so one loop serves both tables. A null or empty duration name
     * skips reading duration, as happens for images.
     */
    private void queryPictures(Cursor cursor, String mediaId, String path, String dateAdded, String bucketId,
                            String bucketDisplayName, String mimeType, String duration) {
        // A null cursor, or one with no rows, adds nothing; the listener still gets whatever lists
        // exist.
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        int idIndex = cursor.getColumnIndex(mediaId);
        int pathIndex = cursor.getColumnIndex(path);
        int dateAddedIndex = cursor.getColumnIndex(dateAdded);
        int bucketIdIndex = cursor.getColumnIndex(bucketId);
        int bucketDisplayNameIndex = cursor.getColumnIndex(bucketDisplayName);
        int mimeTypeIndex = cursor.getColumnIndex(mimeType);
        int duratioIndex = 0;
        if( !TextUtils.isEmpty(duration) ) {
            duratioIndex = cursor.getColumnIndex(duration);
        }

        // The loop runs until the cursor ends or the task is cancelled; on cancellation the lists
        // hold partial results.
        do {
            int currBucketId = cursor.getInt(bucketIdIndex);

            PictureItem pic = new PictureItem();
            pic.id = cursor.getInt(idIndex);
            pic.bucketId = currBucketId;
            pic.path = cursor.getString(pathIndex);
            pic.mimeType = cursor.getString(mimeTypeIndex);
            // Rows without an existing file are dropped before counting, so bucket counts match
            // kept items. continue jumps to the while test, so cancellation is still checked.
            if( pic.path == null || !new File(pic.path).exists() ) {
                continue;
            }

            pic.dateAdded = cursor.getLong(dateAddedIndex);
            if( !TextUtils.isEmpty(duration) ) {
                pic.duration = cursor.getLong(duratioIndex);
            }
            pictures.add(pic);

            Logger2.log("yyyy:"+pic.toString());

            // The first sight of a bucket id creates its bucket and appends it, so buckets keep
            // their order of first appearance until sortBuckets runs.
            PictureBucket bucket = bucketMap.get(currBucketId);
            if (bucket == null) {
                bucket = new PictureBucket();
                bucket.id = currBucketId;
                bucket.name = cursor.getString(bucketDisplayNameIndex);
                bucketMap.put(currBucketId, bucket);
                buckets.add(bucket);
            }
            bucket.count++;
            bucket.coverId = pic.id;
            bucket.coverPath = pic.path;

        } while (!isCancelled() && cursor.moveToNext());
    }

    private void queryImages() {
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        // The query has no selection and no sort order, so all rows come back in the provider's
        // order.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        queryPictures(cursor, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, null);
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Sorts the item list by date, then moves at most one camera bucket to the front.
     */
    private void sortBuckets() {
        Collections.sort(pictures, new Comparator<PictureItem>() {
            @Override
            public int compare(PictureItem lhs, PictureItem rhs) {
                // Descending order: a dateAdded of 200 sorts before 100. Equal values return 0 and
                // keep their relative order, since Collections.sort is stable.
                if (lhs.dateAdded == rhs.dateAdded) {
                    return 0;
                }
                return lhs.dateAdded < rhs.dateAdded ? 1 : -1;
            }
        });

        // 将照相机的目录放在第一位
        for (PictureBucket bucket : buckets) {
            if (bucket.isCameraBucket()) {
                buckets.remove(bucket);
                buckets.add(0, bucket);
                // The break is required: once the list is changed, continuing the for-each would
                // throw ConcurrentModificationException.
                break;
            }
        }
    }

    private void queryVideos() {

        String[] proj = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                null, null, null);
        queryPictures(cursor, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Video.Media.DURATION);
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if( mediaType == MediaType2.Photo ) {
            queryImages();
        } else if( mediaType == MediaType2.Video ) {
            queryVideos();
        } else if( mediaType == MediaType2.PhotoAndVideo ) {
            // Images are queried before videos, so for a bucket id shared by both kinds the video
            // rows set the final cover.
            queryImages();
            queryVideos();
        }
        // A cancelled task skips sorting, since its results are not delivered.
        if (!isCancelled()) {
            sortBuckets();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (isCancelled()) {
            return;
        }

        // The task's own lists go out, not copies.
        listener.onPicturesLoaded(pictures, buckets);
    }
}
