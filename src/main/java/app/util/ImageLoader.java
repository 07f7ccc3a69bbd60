/*
 * Wraps Glide to load an image from a resource id, a file or a URL into an ImageView. Each method
 * shows the loading image until the picture arrives and the launcher icon if loading fails.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.talravia.hprs.R;

import java.io.File;

public class ImageLoader {
    //默认加载参数
    public static com.bumptech.glide.request.RequestOptions defaultOptions = new com.bumptech.glide.request.RequestOptions()
            .placeholder(R.mipmap.ic_image_loading)
            .error(R.mipmap.ic_image_loading);
    /**
     * 加载资源ID里面的图片
     *
     * @param context
     * @param resourceId 图片资源ID
     * @param imageView  显示该图片的imageView
     */
    public static void loadResImage(Context context, int resourceId, ImageView imageView) {

        // Glide.with(context) ties the request to the lifecycle of the given context.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.ic_image_loading)
                .error(R.mipmap.ic_launcher);
        // 加载资源ID里面的图片
        com.bumptech.glide.Glide.with(context).load(resourceId).apply(options).into(imageView);
    }

    /**
     * 加载File里面的图片
     *
     * @param context
     * @param file
     * @param imageView
     */
    public static void loadFileImage(Context context, File file, ImageView imageView) {

        // DiskCacheStrategy.ALL keeps both the decoded source and the resized result in Glide's
        // disk cache, so loading the same file again can skip decoding.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_image_loading)
                .error(R.mipmap.ic_launcher);
        // 加载File里面的图片
        com.bumptech.glide.Glide.with(context).load(file).apply(options).into(imageView);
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
        // url must be non-null, since replace is called on it first. The replace collapses a
        // doubled slash, for example "host//UploadImages/a.jpg" becomes "host/UploadImages/a.jpg".
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.mipmap.ic_image_loading)
                .error(R.mipmap.ic_launcher);
        // 加载URL里面的图片
        com.bumptech.glide.Glide.with(context).load(url).apply(options).into(imageView);
    }
}
