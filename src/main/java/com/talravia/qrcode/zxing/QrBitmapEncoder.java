/*
 * Turns text into a size-by-size QR bitmap. zxing builds the module matrix at the requested size,
 * and each matrix cell becomes one pixel in the given color or in white.
 */
package com.talravia.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** Square QR code bitmaps; null when the text cannot be encoded. */
public class QrBitmapEncoder {

    public static Bitmap encode(String content, int size) {
        return encode(content, size, Color.BLACK);
    }

    /** Dark modules in color on white. */
    public static Bitmap encode(String content, int size, int color) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 allows non-ASCII text to be encoded, and the margin hint of 1 keeps the quiet zone
        // around the code one module wide.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row, so cell (x, y) lands at index y * size + x; for size
            // 300, cell (2, 1) is index 302.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
