/*
 * Glide transformation that redraws each loaded bitmap with rounded corners, at the source's own
 * width and height. The constructor converts the dp radius to pixels once, and getId adds that
 * pixel radius to Glide's cache key.
 */
package com.soltelor.lykj.gkbd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角：把图片画成四角圆角，radius 单位为 dp。
 */
public class CornersTransform extends BitmapTransformation {

    private final float radius;

    public CornersTransform(Context context, int radius) {
        super(context);
        // Converted with the display density: 8 dp on a density-3 screen becomes a 24 px radius.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cornersCrop(pool, toTransform);
    }

    private Bitmap cornersCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Takes a same-size bitmap from Glide's pool when one is available, and allocates a new
        // one otherwise.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With the shader at the origin and CLAMP tiling, source pixels map one to one onto the
        // same-size canvas. Only the areas outside the rounded rectangle are left undrawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Including the radius keeps images rounded with different radii from sharing one cached
        // result.
        return getClass().getName() + radius;
    }
}
