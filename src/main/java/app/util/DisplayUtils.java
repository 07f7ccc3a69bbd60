/*
 * Converts dp to pixels and reads the screen width, both from the application's display metrics.
 */
package app.util;

import android.util.DisplayMetrics;

import com.talravia.safety.ui.MCApplication;

public class DisplayUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static  int dpToPx(float dp){
        final float scale = MCApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 28
        // px.
        return (int) (dp * scale + 0.5f);
    }
    //获取屏幕宽度（像素）
    public static int getScreenWidth(){
        DisplayMetrics dm = MCApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;

    }
}
