/*
 * Writes a text caption onto a copy of a bitmap. addWatermark converts the size and margins from
 * dp to pixels, measures the caption on one line, and computes its left x and bottom y.
 * drawWatermark then wraps the caption with a StaticLayout and draws it at that spot.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class WatermarkUtils {
    /**
     * Rounds to the nearest pixel: 12 dp at density 3 gives 36 px.
     */
    public static int dpToPx(Context context,float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Draws on a mutable copy, so src is left unchanged. The text takes its size and color from
     * watermarkTextPaint and wraps at half the bitmap width; textPadding is its left edge and
     * textPaddingBottom the bottom of its last line.
     */
    private static Bitmap drawWatermark(Context context, Bitmap src, String title, Paint watermarkTextPaint, Rect textBounds, int textPadding, int textPaddingBottom) {
        Bitmap.Config config = src.getConfig();
        // getConfig can return null, and copy needs a config, so ARGB_8888 is used in that case.
        if (config == null) {
            //设置 Bitmap 内存区域的位图信息
            config = Bitmap.Config.ARGB_8888;
        }
        //自定义控制图像抖动，采样优化
        watermarkTextPaint.setDither(true);
        watermarkTextPaint.setFilterBitmap(true);
        //复制图片，获取一个水印图片
        Bitmap bitmap = src.copy(config, true);
        //生成画布
        Canvas canvas = new Canvas(bitmap);
        // StaticLayout needs a TextPaint, so one is built that carries over only the caption
        // colour and size from the caller's paint.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(watermarkTextPaint.getColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(watermarkTextPaint.getTextSize());
        textPaint.setTypeface(Typeface.DEFAULT);
        //paint 根据 title 取得文字边框的范围，
        textPaint.getTextBounds(title, 0, title.length(), textBounds);
        //解决换行问题
        StaticLayout staticLayout = new StaticLayout(title, textPaint, bitmap.getWidth()/2 ,
                Layout.Alignment.ALIGN_NORMAL, 1.0f,0.0f,true);
        canvas.save();
        // Shifting up by the layout height puts the bottom of the last line at textPaddingBottom;
        // for example, a 1000 px tall bitmap, a 30 px bottom margin and a 60 px layout give a top
        // edge of 910.
        canvas.translate(textPadding,textPaddingBottom-staticLayout.getHeight());
        staticLayout.draw(canvas);
        // Restoring undoes the translation once the text is drawn.
        canvas.restore();
        return bitmap;
    }
    /**
     * 给需要的图片添加水印
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap , String title , int textSize,
                                      int textColor , int marginRight , int marginBottom){
        //设置水印的paint
        Paint watermarkTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        watermarkTextPaint.setColor(textColor);
        //设置文字大小
        watermarkTextPaint.setTextSize(dpToPx(context,textSize));
        Rect textBounds = new Rect();
        watermarkTextPaint.getTextBounds(title, 0, title.length(), textBounds);
        int textPadding = dpToPx(context,marginRight);
        int textPaddingBottom = dpToPx(context,marginBottom);
        // x is the width minus the single-line caption width minus the right margin: a 1080 px
        // bitmap, a 300 px caption and 10 dp at density 3 give 750. A caption wider than half the
        // bitmap wraps, so its lines end left of the margin. A caption wider than the width minus
        // the margin makes x negative.
        return drawWatermark(context,bitmap, title , watermarkTextPaint , textBounds , bitmap.getWidth() - textBounds.width() - textPadding, bitmap.getHeight() - textPaddingBottom );
    }
}
