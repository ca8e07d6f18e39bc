/*
 * Loads remote pictures into ImageViews with Glide. It turns server-relative paths into full
 * addresses and shows the same default image while loading and on failure.
 */
package example.com.wordmemory.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import example.com.wordmemory.MyApplication;
import example.com.wordmemory.R;

public class XImage {
    public static void loadImage(ImageView imageView, String url) {
        // Any url that does not start with "http" (a test that https also passes) is treated as
        // relative and prefixed with the server root. The application context ties the load to the
        // app's lifecycle, not to a screen's.
        Glide.with(MyApplication.applicationContext).load(!url.startsWith("http") ? "http://203.0.113.10/" + url : url)
                .dontAnimate()   //不加载动画
                .error(R.mipmap.mrtx)   //加载错误显示的图片
                .placeholder(R.mipmap.mrtx)  //占位图
                .centerCrop()   //防止图片拉伸变形
                .into(imageView);
    }

    /**
     * Uses the same address handling, but crops the image to a circle and caches the original
     * downloaded data on disk.
     */
    public static void headImage(ImageView imageView, String url) {
        Glide.with(MyApplication.applicationContext).
                load(!url.startsWith("http") ? "http://203.0.113.10/" + url : url).
                transform(new GlideCircleTransform(MyApplication.applicationContext)).
                placeholder(R.mipmap.mrtx).error(R.mipmap.mrtx).
                dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                dontAnimate().
                into(imageView);
    }
}
