/*
 * Ring view whose three arcs come from setProgress, which clamps its values so that 0 ≤ first ≤
 * second ≤ max and then redraws. onDraw draws a grey full ring first, then each segment's share of
 * 360 degrees in turn. drawPart returns the angle where the next arc starts.
 */
package com.soltelor.lykj.gkbd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 冲/稳/保 占比圆环：setProgress(冲的终点, 稳的终点, 总数)，三段依次从顶部顺时针画成不同颜色的圆弧。
 * 例如 (25, 75, 100)：冲 0~25，稳 25~75，保 75~100。
 */
public class SportProgressView extends View {

    private static final int COLOR_BG = Color.parseColor("#EEEEEE");
    private static final int COLOR_CHONG = Color.parseColor("#F5654B");
    private static final int COLOR_WEN = Color.parseColor("#FFB23F");
    private static final int COLOR_BAO = Color.parseColor("#3DC48C");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int first;
    private int second;
    private int max;

    public SportProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * @param first  第一段（冲）的终点
     * @param second 第二段（稳）的终点，累计值
     * @param max    总数，第三段（保）从 second 画到 max
     */
    public void setProgress(int first, int second, int max) {
        // A negative max becomes 0, and onDraw then shows only the grey ring.
        this.max = Math.max(max, 0);
        this.first = clamp(first, 0, this.max);
        // Clamping second to at least first keeps the middle arc from having a negative sweep:
        // (50, 30, 100) is stored as (50, 50, 100).
        this.second = clamp(second, this.first, this.max);
        invalidate();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller padded side and is centered along the other side. A size of
        // zero or less draws nothing.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        // The stroke is one eighth of the size. A stroke is centered on its path, so the oval is
        // inset by half a stroke on each side to keep the ring inside the bounds. Example: size
        // 160 gives a 20 px stroke and an oval 140 px wide.
        float stroke = size / 8f;
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (h - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);

        paint.setColor(COLOR_BG);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (max <= 0) {
            return;
        }
        // -90 degrees is the top of the circle, and positive sweeps run clockwise.
        float start = -90f;
        start = drawPart(canvas, start, first, COLOR_CHONG);
        start = drawPart(canvas, start, second - first, COLOR_WEN);
        drawPart(canvas, start, max - second, COLOR_BAO);
    }

    //画一段圆弧，返回下一段的起始角度
    private float drawPart(Canvas canvas, float start, int amount, int color) {
        // Example with max 100: an amount of 25 gives a 90 degree sweep. The three amounts add up
        // to max, so the sweeps total 360 degrees, apart from float rounding.
        float sweep = 360f * amount / max;
        // A segment with a zero sweep is not drawn, and the next one starts at the same angle.
        if (sweep > 0) {
            paint.setColor(color);
            canvas.drawArc(oval, start, sweep, false, paint);
        }
        return start + sweep;
    }
}
