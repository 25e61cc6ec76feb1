// Part of a small stand-in, written for this app, for the GalleryPick library
// (com.yancy.gallerypick). There is no gallery screen here: open() hands back the newest picture
// in the device's Pictures folder through the config's callback, or onError when there is none.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryPick {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    private static final GalleryPick instance = new GalleryPick();

    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return instance;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    /**
     * Answers on the main thread after the caller returns: onStart, then onSuccess with the
     * newest picture(s) of the Pictures folder or onError when it holds none, then onFinish.
     */
    public void open(Activity activity) {
        final GalleryConfig config = galleryConfig;
        if (config == null || config.getIHandlerCallBack() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IHandlerCallBack callBack = config.getIHandlerCallBack();
                callBack.onStart();
                List<String> photos = newestPictures(config.getPickCount());
                if (photos.isEmpty()) {
                    callBack.onError();
                } else {
                    callBack.onSuccess(photos);
                }
                callBack.onFinish();
            }
        });
    }

    private static List<String> newestPictures(int count) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir != null ? dir.listFiles() : null;
        List<File> images = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() > 0 && isImage(file.getName())) {
                    images.add(file);
                }
            }
        }
        File[] sorted = images.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < sorted.length && i < count; i++) {
            paths.add(sorted[i].getAbsolutePath());
        }
        return paths;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
