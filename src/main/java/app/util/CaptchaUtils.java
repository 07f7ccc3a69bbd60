/*
 * Draws a 280×100 captcha bitmap of four random digits, each with its own random colour, boldness
 * and slant, crossed by three random coloured lines, and keeps the digits for checking input. One
 * shared instance is used, and createBitmap rewrites its code, buffer and cursor fields.
 * getLowerCaseCode therefore returns the code of the latest image and throws before any image
 * exists.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaUtils {

    private static final char[] CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    private int WIDTH = 280;
    private int HEIGHT= 100;
    private Random random = new Random();
    private static CaptchaUtils instance;
    private String code;
    /**
     * Shared by generateColor and generateCode, each of which empties it first.
     */
    private StringBuilder sbBuffer = new StringBuilder();
    private int poxX;
    private int posY;

    public static CaptchaUtils getInstance() {
        if (instance == null) {
            instance = new CaptchaUtils();
        }
        return instance;
    }

    /**
     * 生成彩色
     * @return
     */
    private int generateColor(){
        sbBuffer.delete(0, sbBuffer.length());
        String str;
        for (int i = 0; i< 3; i++) {
            // Each channel is 0 to 254, padded to two hex digits so the string always has six; for
            // example 10, 200, 5 becomes "#0ac805", an opaque colour.
            str = Integer.toHexString(random.nextInt(0xff));
            if (str.length() == 1) {
                str = '0' + str;
            }
            sbBuffer.append(str);
        }
        return Color.parseColor("#" + sbBuffer.toString());
    }

    /**
     * 生成指定长度的验证码
     */
    public String generateCode() {
        int codeNums = 4;
        sbBuffer.delete(0, sbBuffer.length());
        for (int i = 0; i < codeNums; i++) {
            sbBuffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        return sbBuffer.toString();
    }

    /**
     * 移动光标
     * duration为光标间隔、光标水平偏移量
     */
    private void moveCursor(){
        int duration = 20;
        // Each digit moves 20 to 49 px right of the last, on a baseline 70 to 84 px down, so the
        // fourth digit starts at most 196 px in.
        poxX += random.nextInt(30) + duration;
        posY = random.nextInt(15) + 70;
    }

    /**
     * 画干扰线
     */
    private void drawNoiseLine(Canvas canvas, Paint paint){
        int color =generateColor();
        int startX = random.nextInt(WIDTH);
        int startY = random.nextInt(HEIGHT);
        int endX = random.nextInt(WIDTH);
        int endY = random.nextInt(HEIGHT);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

    /**
     * 花笔刷样式（颜色、粗体、斜体）
     * @param paint
     */
    private void setupPaint(Paint paint){
        paint.setColor(generateColor());
        paint.setFakeBoldText(random.nextBoolean());  //true为粗体，false为非粗体
        // Integer division makes skew 0 for draws 0 to 9 and 1 only for 10, so a digit is either
        // upright or slanted by a full unit one way or the other.
        float skew = random.nextInt(11) / 10;
        paint.setTextSkewX(random.nextBoolean() ? skew : -skew);  //float类型参数，负数表示右斜，整数左斜
    }

    /**
     * 生成验证码图片
     * @return
     */
    public Bitmap createBitmap() {
        // The cursor is reset so each image starts from the left edge.
        poxX = 0;
        posY = 0;
        Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas vs = new Canvas(bp);
        code = generateCode();
        int gray = 223;
        vs.drawColor(Color.rgb(gray, gray, gray));
        final int TEXT_SIZE = 60;
        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);
        for (int i = 0; i < code.length(); i++) {
            setupPaint(paint);
            moveCursor();
            vs.drawText(code.charAt(i) + "", poxX, posY, paint);
        }
        for (int i = 0; i < 3; i++){
            // The lines are drawn after the digits, so they lie over them.
            drawNoiseLine(vs, paint);
        }
        vs.save();
        vs.restore();
        return bp;
    }

    public String getLowerCaseCode(){
        // The code is all digits, so lowering its case returns it unchanged.
        return code.toLowerCase();
    }


}
