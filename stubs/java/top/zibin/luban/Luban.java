// A small stand-in, written for this app, for the Luban image compression library
// (top.zibin.luban), holding only the members the app calls. Pictures not larger than ignoreBy
// KB, and those the filter refuses, are handed back as they are; the others are decoded with a
// sample size that brings the long side near 1280 px and written as JPEG quality 60 into the
// target folder. The work runs off the main thread; the listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int TARGET_LONG_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Compresses each loaded file in turn: onStart, then onSuccess or onError per file.
         */
        public void launch() {
            // With nothing loaded, the listener gets no call at all here, whereas the real Luban
            // reports an empty load to onError.
            final List<File> work = new ArrayList<>(files);
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener answer = listener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final File file : work) {
                        if (answer != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    answer.onStart();
                                }
                            });
                        }
                        try {
                            final File result = compress(file);
                            if (answer != null) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        answer.onSuccess(result);
                                    }
                                });
                            }
                        } catch (final IOException | RuntimeException e) {
                            if (answer != null) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        answer.onError(e);
                                    }
                                });
                            }
                        }
                    }
                }
            }, "luban-compress").start();
        }

        private File compress(File file) throws IOException {
            if (file == null || !file.isFile()) {
                throw new IOException("图片文件不存在: " + file);
            }
            String path = file.getAbsolutePath();
            if (filter != null && !filter.apply(path)) {
                return file;
            }
            if (file.length() <= ignoreByKb * 1024L) {
                return file;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(file, bounds);
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            if (longSide <= 0) {
                throw new IOException("无法读取图片: " + path);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(longSide);
            // Unlike the real Luban, which turns a JPEG by its EXIF orientation before saving,
            // this writes the picture with its pixels as stored.
            Bitmap bitmap = decode(file, options);
            if (bitmap == null) {
                throw new IOException("无法解码图片: " + path);
            }
            // With no target folder the output goes straight into the cache folder, whereas the
            // real Luban puts it in a luban_disk_cache folder inside it.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("无法创建目录: " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)) {
                    throw new IOException("图片压缩失败: " + path);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        /** The power of two that brings the long side nearest to 1280 px. */
        private static int sampleSize(int longSide) {
            // This rule gives other sizes than the real Luban's own. For a 4000 px long side: 2000
            // is nearer 1280 than 4000, 1000 is nearer than 2000, 500 is not nearer than 1000, so
            // 4 is returned.
            int sample = 1;
            while (Math.abs(longSide / (sample * 2) - TARGET_LONG_SIDE) < Math.abs(longSide / sample - TARGET_LONG_SIDE)) {
                sample *= 2;
            }
            return sample;
        }
    }
}
