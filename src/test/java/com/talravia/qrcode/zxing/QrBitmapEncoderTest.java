/*
 * Round-trip test: encodes a JSON text containing non-ASCII characters into a coloured
 * 300-pixel-square QR bitmap. It then decodes the bitmap with ZXing's reader and expects the same
 * text back.
 */
package com.talravia.qrcode.zxing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrBitmapEncoderTest {

    @Test
    public void bitmapDecodesBackToItsText() throws Exception {
        String text = "{\"ID\":\"a1b2\",\"NAME\":\"巡查点\"}";
        Bitmap bitmap = QrBitmapEncoder.encode(text, 300, Color.rgb(235, 148, 45));
        int[] pixels = new int[300 * 300];
        // getPixels with stride 300 copies the whole bitmap row by row as ARGB ints, the form
        // RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        // HybridBinarizer thresholds luminance into black and white, so the coloured modules must
        // come out dark for the decode to succeed.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(text, new QRCodeReader().decode(binary).getText());
    }
}
