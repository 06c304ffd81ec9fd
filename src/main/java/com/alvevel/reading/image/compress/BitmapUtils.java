package com.alvevel.reading.image.compress;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片帮助类
 */
class BitmapUtils {
    /**
     * 缩放图片
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  请求宽度
     * @param reqHeight 请求高度
     * @return 图片缩放比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        int height = options.outHeight;
        // Picks the smaller rounded ratio, then raises it until the decoded pixel count is at most
        // twice the requested count. For example, a 2000x2000 image requested at 1000x100 gives
        // ratios 20 and 2, so it starts at 2. The loop then reaches 5, because 4,000,000/25 =
        // 160,000 ≤ 200,000.
        int width = options.outWidth;
        int inSampleSize = 1;

        // 判断如果图片宽高大于请求宽高的话
        if (height > reqHeight || width > reqWidth) {
            // 获取宽高的缩放比
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择一个较小值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // 在内存中使用Bitmap的像素计算
        final float totalPixels = width * height;

        // 限制最大值为请求大小的两倍
        final float maxTotalPixels = reqWidth * reqHeight * 2;

        // 当图片总像素大于请求图片像素时
        while (totalPixels / (inSampleSize * inSampleSize) > maxTotalPixels) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * 压缩图片
     *
     * @param context        Context
     * @param uri            图片地址
     * @param maxWidth       最大宽度
     * @param maxHeight      最大高度
     * @param compressFormat 图片压缩格式
     * @param config         图片压缩配置
     * @param quality        图片压缩质量
     * @param directory      压缩图片后保存的目录
     * @param namePrefix     压缩图片后保存的文件名前缀
     * @param fileName       压缩图片后保存的文件名
     * @return 压缩后的图片文件
     */
    static File compressToFile(Context context, Uri uri, float maxWidth, float maxHeight, Bitmap.CompressFormat compressFormat, Bitmap.Config config, int quality, String directory, String namePrefix, String fileName) {
        FileOutputStream out = null;
        // The extension is the lower-cased format name, e.g. JPEG gives "jpeg".
        String filePath = generateFilePath(context, directory, uri, compressFormat.name().toLowerCase(), namePrefix, fileName);
        try {
            out = new FileOutputStream(filePath);
            //write the compressed bitmap at the destination specified by filePath.
            decodeSampledBitmap(context, uri, maxWidth, maxHeight, config).compress(compressFormat, quality, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
        // The File for filePath is returned whether or not writing succeeded.
        return new File(filePath);
    }

    /**
     * 生成文件路径
     *
     * @param context        Context
     * @param dirPath        生成文件路径
     * @param uri            文件地址
     * @param extension      文件扩展名
     * @param namePrefix     文件名前缀
     * @param targetFileName 目标文件名
     * @return 文件路径
     */
    private static String generateFilePath(Context context, String dirPath, Uri uri, String extension, String namePrefix, String targetFileName) {
        // The directory is created if missing. The name is targetFileName when given, otherwise
        // namePrefix plus the source name without its extension. For example, "IMG_1.png" with no
        // prefix or target name becomes <dir>/IMG_1.jpeg.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (TextUtils.isEmpty(namePrefix)) {
            namePrefix = "";
        }
        String fileName = TextUtils.isEmpty(targetFileName) ? (namePrefix + splitFileName(getFileName(context, uri))[0]) : targetFileName;
        return file.getAbsolutePath() + File.separator + fileName + "." + extension;
    }

    /**
     * 拆分文件名与扩展名
     *
     * @param oldFullName 原始名
     * @return 文件名和带点的扩展名
     */
    private static String[] splitFileName(String oldFullName) {
        // Splits at the last dot: "a.b.jpg" gives "a.b" and ".jpg". A name without a dot gives the
        // whole name and "".
        String[] result = new String[2];
        String name = oldFullName;
        String mineType = "";
        int dotIndex = name.lastIndexOf(".");
        if (dotIndex != -1) {
            name = oldFullName.substring(0, dotIndex);
            mineType = oldFullName.substring(dotIndex);
        }
        result[0] = name;
        result[1] = mineType;
        return result;
    }

    /**
     * 获取文件名
     *
     * @param context Context
     * @param uri     文件地址
     * @return 文件名
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;
        // Content URIs ask the resolver for DISPLAY_NAME. Other schemes, or a null result, use the
        // last segment of the URI path.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * 获取文件的地址
     *
     * @param context Context
     * @param uri     文件uri
     * @return 地址
     */
    private static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Without a cursor, the URI's own path is used as the file path.
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * 压缩图片
     *
     * @param context   Context
     * @param uri       文件地址
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     * @param config    压缩配置
     * @return 压缩的图片
     */
    static Bitmap decodeSampledBitmap(Context context, Uri uri, float maxWidth, float maxHeight, Bitmap.Config config) {
        String filePath = getRealPathFromUri(context, uri);
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // by setting this field as true, the actual bitmap pixels are not loaded in the memory.
        options.inJustDecodeBounds = true;
        // Both bounds decodes write into the same options, so outWidth/outHeight come from
        // whichever one succeeds.
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        if (bmp == null) {
            try {
                FileInputStream inputStream = new FileInputStream(filePath);
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        // 无法解析出宽高时从Exif中读取
        if (actualHeight == -1 || actualWidth == -1) {
            try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                // A missing tag reads as 1.
                actualHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                actualWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Last resort is a full decode just for its size. If that also fails, the result is null.
        if (actualWidth <= 0 || actualHeight <= 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                actualWidth = bitmap.getWidth();
                actualHeight = bitmap.getHeight();
            } else {
                return scaledBitmap;
            }
        }

        // Computes the target size so it fits inside maxWidth x maxHeight at the same aspect
        // ratio, only ever shrinking. For example, 4000x3000 in 720x960: 1.33 > 0.75, so the scale
        // is 720/4000 = 0.18, giving 720x540. With an unbounded maxHeight, only the width limits.
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // width and height values are set maintaining the aspect ratio of the image.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        // setting inSampleSize value allows to load a scaled down version of the original image.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        // inJustDecodeBounds set to false to load the actual bitmap.
        options.inJustDecodeBounds = false;

        // this options allow android to claim the bitmap memory if it runs low on memory.
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KiB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];
        try {
            // load the bitmap from its path.
            bmp = BitmapFactory.decodeFile(filePath, options);
            if (bmp == null) {
                try {
                    FileInputStream inputStream = new FileInputStream(filePath);
                    bmp = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        if (actualHeight > 0 && actualWidth > 0) {
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, config);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // After the real decode, outWidth/outHeight hold the sampled size, so these ratios
            // stretch the sampled bitmap exactly onto actualWidth x actualHeight.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            Matrix scaleMatrix = new Matrix();

            scaleMatrix.setScale(ratioX, ratioY, 0, 0);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

            // check the rotation of the image and display it properly
            ExifInterface exifInterface;
            try {
                exifInterface = new ExifInterface(filePath);

                // EXIF 6, 3 and 8 need 90, 180 and 270 degree turns. Any other value, including
                // mirrored ones and the missing-tag default 0, leaves the pixels as drawn.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90);
                } else if (orientation == 3) {
                    matrix.postRotate(180);
                } else if (orientation == 8) {
                    matrix.postRotate(270);
                }
                // A 90 or 270 degree turn swaps the width and height of the result.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return scaledBitmap;
    }
}
