/*
 * Draws COUNT copies of one bitmap falling down the view. start picks a random horizontal position
 * and start delay for each copy. onDraw derives every position from the time since start and keeps
 * requesting frames until duration has passed. init must supply the bitmap, or nothing is drawn.
 */
package com.mz.mi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import java.util.Random;

/**
 * 下雨动画：同一张图片从顶部随机位置落下
 */
public class FllowerAnimation extends View {
    /** 同时下落的图片数 */
    private static final int COUNT = 15;
    private Bitmap bitmap;
    private final Random random = new Random();
    private final float[] xRatios = new float[COUNT];
    private final long[] delays = new long[COUNT];
    private long startTime;
    private long duration;
    private long fallTime;

    public FllowerAnimation(Context context) {
        super(context);
    }

    public void init(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @param duration 下雨总时长(ms)，图片在这段时间内陆续开始下落
     * @param fallTime 每张图片从顶部落到底部的时长(ms)
     */
    public void start(long duration, long fallTime) {
        this.duration = duration;
        this.fallTime = fallTime;
        // Delays are spread so that the last image can still finish within duration: with duration
        // 3000 and fallTime 1000, each image starts 0 to 2000 ms in. The floor of 1 keeps the
        // range positive when fallTime is at least duration.
        long spread = Math.max(1, duration - fallTime);
        for (int i = 0; i < COUNT; i++) {
            xRatios[i] = random.nextFloat();
            delays[i] = (long) (random.nextFloat() * spread);
        }
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // startTime stays 0 until start runs, so nothing is drawn before the animation begins.
        if (bitmap == null || startTime == 0) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int width = getWidth() - bitmap.getWidth();
        int height = getHeight() + bitmap.getHeight();
        for (int i = 0; i < COUNT; i++) {
            long t = elapsed - delays[i];
            if (t < 0 || t > fallTime) {
                continue;
            }
            // At t = 0 the image sits just above the top edge; at t = fallTime its top reaches the
            // bottom edge.
            float y = height * t / (float) fallTime - bitmap.getHeight();
            // Scaling the ratio by the view width minus the bitmap width keeps each image fully
            // inside horizontally. A view narrower than the bitmap pins it to x = 0.
            canvas.drawBitmap(bitmap, xRatios[i] * Math.max(0, width), y, null);
        }
        if (elapsed < duration) {
            postInvalidateOnAnimation();
        }
    }
}
