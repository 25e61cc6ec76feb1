/*
 * Adapts Glide to the gallery picker's ImageLoader interface, so picked images are loaded and
 * shown through Glide.
 */
package com.soltelor.lykj.gkbd.utils;

import android.app.Activity;
import android.content.Context;

import com.soltelor.lykj.gkbd.R;
import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

public class GlideImageLoader implements ImageLoader {

    private static final String TAG = GlideImageLoader.class.getSimpleName();

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height) {
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.photo_icon)
                .centerCrop()
                .into(galleryImageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
