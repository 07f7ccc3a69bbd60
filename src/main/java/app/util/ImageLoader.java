package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.talravia.hprs.R;

import java.io.File;

public class ImageLoader {
    //默认加载参数
    public static com.bumptech.glide.q.f_2 defaultOptions = new com.bumptech.glide.q.f_2()
            .R(R.mipmap.ic_image_loading)
            .g(R.mipmap.ic_image_loading);
    /**
     * 加载资源ID里面的图片
     *
     * @param context
     * @param resourceId 图片资源ID
     * @param imageView  显示该图片的imageView
     */
    public static void loadResImage(Context context, int resourceId, ImageView imageView) {

        // Each loader builds its own options per call rather than using defaultOptions.
        com.bumptech.glide.q.f_2 options = new com.bumptech.glide.q.f_2()
                .R(R.mipmap.ic_image_loading)
                .g(R.mipmap.ic_launcher);
        // 加载资源ID里面的图片
        com.bumptech.glide.b_2.t(context).s(resourceId).a(options).q0(imageView);
    }

    /**
     * 加载File里面的图片
     *
     * @param context
     * @param file
     * @param imageView
     */
    public static void loadFileImage(Context context, File file, ImageView imageView) {

        com.bumptech.glide.q.f_2 options = new com.bumptech.glide.q.f_2()
                .e(com.bumptech.glide.load.o.j.a)
                .R(R.mipmap.ic_image_loading)
                .g(R.mipmap.ic_launcher);
        // 加载File里面的图片
        com.bumptech.glide.b_2.t(context).r(file).a(options).q0(imageView);
    }

    /**
     * 加载URL里面的图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUrlImage(Context context, String url, ImageView imageView) {

        //将路径中的"//UploadImages"替换为"/UploadImages"
        url = url.replace("//UploadImages", "/UploadImages");
        // By this point "//UploadImages" has been collapsed to "/UploadImages". url must be
        // non-null, since replace runs on it first.
        com.bumptech.glide.q.f_2 options = new com.bumptech.glide.q.f_2()
                .R(R.mipmap.ic_image_loading)
                .g(R.mipmap.ic_launcher);
        // 加载URL里面的图片
        com.bumptech.glide.b_2.t(context).u(url).a(options).q0(imageView);
    }
}
