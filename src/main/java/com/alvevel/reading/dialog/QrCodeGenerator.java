/*
 * Encodes text as a black-and-white QR code bitmap of the requested size using ZXing. It uses
 * UTF-8, error-correction level Q and an optional quiet-zone margin. A failed encode is logged and
 * returns null.
 */
package com.alvevel.reading.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvalia.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    public static Bitmap createQrCode(String content, int width, int height) {
        return createQrCodeWithMargin(content, width, height, null);
    }

    public static Bitmap createQrCodeWithMargin(String content, int width, int height, String margin) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType,Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
        // The margin is passed as the given string. When it is null or empty, ZXing's default
        // quiet zone is used.
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        //纠错等级 L 7%，M 15%，Q 25%，H 30%
        hints.put(EncodeHintType.ERROR_CORRECTION,"Q");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(content,BarcodeFormat.QR_CODE,
                    width,height,hints);
        } catch (WriterException e) {
            Logger2.log(e.getMessage());
            return null;
        }
        // Row-major buffer: y walks columns and j walks rows, so pixel (y, j) lands at index j *
        // width + y. For example, width 200, column 3 and row 2 give index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < width; y++) {
            for (int j = 0; j < height; j++) {
                if (bitMatrix.get(y, j)) {
                    pixels[j * width + y] = 0xff000000;
                } else {
                    pixels[j * width + y] = 0xffffffff;
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height,
                Bitmap.Config.RGB_565);
    }
}
