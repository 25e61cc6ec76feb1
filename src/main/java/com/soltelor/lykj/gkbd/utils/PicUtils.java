package com.soltelor.lykj.gkbd.utils;

import android.content.Context;
import android.widget.ImageView;

import com.soltelor.lykj.gkbd.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class PicUtils {
    //通过Glide加载图片
    public static void showImageView(Context ctx, int placeholder, String url, ImageView iv) {
        //with 当前页面
        //load 加载链接
        //placeholder 占位图片
        //error 加载错误时候显示的
        Glide.with(ctx)
                .load(url)
                .error(placeholder)
                .crossFade()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(iv);
    }

    /**
     * asBitmap shows only the first frame of an animated image. With no disk cache, every call
     * fetches the source again.
     */
    public static void showImg(Context imageView_Context, ImageView imgView_Photo, String path) {
        Glide.with(imageView_Context)
                .load(path)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.product_photo_null)
                .error(R.mipmap.product_photo_null)
                .into(imgView_Photo);
    }

    /**
     * resId is a drawable resource id. SOURCE caches the original data on disk rather than the
     * resized result.
     */
    public static void showGigImg(Context imageView_Context, ImageView imgView_Photo, int resId) {
        Glide.with(imageView_Context)
                .load(resId)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgView_Photo);
    }


    //通过Glide加载圆角图片
    public static void showImgRounded(Context ctx, ImageView iv, String url) {
        // CenterCrop runs before the corner transform, so the rounding is applied to the already
        // cropped area.
        Glide.with(ctx)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.product_photo_null)
                .error(R.mipmap.product_photo_null)
                .transform(new BitmapTransformation[]{new CenterCrop(ctx), new CornersTransform(ctx, 5)})
                .into(iv);
    }

    public static void showImgRoundedNoDiskCache(Context ctx, ImageView iv, String url) {
        // Glide's ViewTarget keeps its request in the view tag. The earlier request is therefore
        // cleared through Glide before into(), and the url is kept under its own key, leaving
        // getTag(R.id.img_url_tag) returning the url.
        Glide.clear(iv);
        Glide.with(ctx)
                .load(url)
                .transform(new BitmapTransformation[]{new CornersTransform(ctx, 10)})
                .into(iv);
        iv.setTag(R.id.img_url_tag, url);
    }

    /**
     * 加载圆形图片
     *
     * @param ctx      上下文
     * @param errorImg 失败原图片
     * @param url      地址
     * @param iv       图片控件
     */
    public static void showImageViewToCircle(Context ctx, int errorImg, String url, ImageView iv) {
        // CenterCrop runs first, so the circle is cut from a square region. errorImg serves as
        // both the placeholder and the error image.
        Glide.with(ctx)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(errorImg)
                .error(errorImg)
                .transform(new BitmapTransformation[]{new CenterCrop(ctx), new GlideCircleTransform(ctx)})
                .into(iv);
    }


}
