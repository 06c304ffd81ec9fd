/*
 * Holds compression settings and hands them, with the source file turned into a file-scheme Uri,
 * to BitmapUtils.compressToFile, which writes the shrunken image and returns the output File.
 * Settings are filled in through the nested builder, which mutates the one helper instance created
 * in its constructor, so build() returns that same object and later setter calls still change it.
 */
package com.alvevel.reading.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class CompressHelper {

    private Context context;
    /**
     * Defaults bound the decoded image to 720 by 960 pixels, saved as JPEG at quality 80 from
     * ARGB_8888 pixels.
     */
    private float maxWidth = 720;
    private float maxHeight = 960;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private int quality = 80;
    private String directory;
    private String fileName;
    private String namePrefix;

    private CompressHelper(Context context) {
        this.context = context;
        // Without setDirectory, output goes to a CompressHelper folder inside the app cache
        // directory, which is created when the output path is built.
        this.directory = context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    public static class CompressHelperBuilder {

        private CompressHelper helper;

        public CompressHelperBuilder(Context context) {
            this.helper = new CompressHelper(context);
        }

        public CompressHelper build() {
            return helper;
        }

        public CompressHelperBuilder setMaxWidth(float maxWidth) {
            this.helper.maxWidth = maxWidth;
            return this;
        }

        public CompressHelperBuilder setMaxHeight(float maxHeight) {
            this.helper.maxHeight = maxHeight;
            return this;
        }

        public CompressHelperBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.helper.compressFormat = compressFormat;
            return this;
        }

        public CompressHelperBuilder setDirectory(String directory) {
            this.helper.directory = directory;
            return this;
        }

        public CompressHelperBuilder setFileName(String fileName) {
            this.helper.fileName = fileName;
            return this;
        }

        public CompressHelperBuilder setQuality(int quality) {
            this.helper.quality = quality;
            return this;
        }
    }

    public File compress(File imageFile) {
        return BitmapUtils.compressToFile(context, Uri.fromFile(imageFile),
                maxWidth, maxHeight, compressFormat, config, quality, directory, namePrefix, fileName);
    }
}
