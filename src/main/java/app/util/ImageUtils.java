/*
 * Encodes a bitmap as quality-100 JPEG and returns it as Base64 text, or null when the bitmap is
 * null or writing fails.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class ImageUtils {
    static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static String toBase64(Bitmap bm) {
        String ret = null;
        ByteArrayOutputStream bos = null;

        if (bm != null) {
            try {
                bos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                byte[] b = bos.toByteArray();
                // Base64.DEFAULT wraps the output into lines, so callers get text with line breaks
                // rather than one unbroken string.
                ret = Base64.encodeToString(b, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }
}
