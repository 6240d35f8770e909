/*
 * Draws a circular countdown: a filled circle, optional centred text and a ring arc that shrinks
 * as time runs out. start2 starts a background thread that lowers remainingMillis every 25 ms and
 * calls postInvalidate. onDraw then recomputes the arc from remainingMillis over totalSeconds.
 * When the count reaches zero, the thread calls the listener unless removeListener has cleared it.
 * onMeasure makes the view square.
 */
package com.mz.mi.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mz.mi.R;

/**
 * 倒计时View
 */
public class CountDownView extends View {
    private String centerText;
    private int progressColor;
    private int backgroundColor;
    private int textColor;
    private float textSize;
    private Paint paint;

    private long totalSeconds;

    private long remainingMillis;
    private float sweepAngle;
    private CountDownListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index within the styleable: 0 background, 1 progress, 2 text, 3
        // text colour, 4 text size, with defaults gray, red, white and 30.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        progressColor = typedArray.getColor(1, Color.RED);

        backgroundColor = typedArray.getColor(0, Color.GRAY);

        textColor = typedArray.getColor(3,
                Color.WHITE);

        textSize = typedArray.getDimension(4, 30f);

        centerText = typedArray.getString(2);
        typedArray.recycle();

        paint = new Paint();

    }


    /**
     * The same value becomes both total and remaining, and the loop subtracts 25 after each 25 ms
     * sleep, so the argument is consumed as milliseconds: start2(3000, l) runs about three
     * seconds. Zero skips the loop and calls the listener at once. An interrupt is printed and the
     * loop goes on. onFinished runs on the background thread.
     */
    public void start2(long startSecond, CountDownListener listener) {
        if (startSecond < 0)
            throw new IllegalArgumentException("startSecond must be a positive integer");
        this.totalSeconds = startSecond;
        remainingMillis = startSecond;
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (remainingMillis > 0) {
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    remainingMillis -= 25;
                    postInvalidate();

                }
                if (CountDownView.this.listener != null) {
                    CountDownView.this.listener.onFinished();
                }
            }
        }).start();



    }

    /**
     * Clears only when the same instance is passed, so an older listener cannot remove a newer
     * one.
     */
    public void removeListener(CountDownListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthSpecSize;
        int height = 0;
        // With AT_MOST the width is 1.5 times the text width, capped at the spec size, or 0
        // without text; otherwise the spec size is kept.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            if(TextUtils.isEmpty(centerText)) {
                width = 0;
            }else {
                paint.setTextSize(textSize);
                width = (int) paint.measureText(centerText);
                width *= 1.5;
                width = Math.min(width, widthSpecSize);
            }
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            if(TextUtils.isEmpty(centerText)) {
                height = 0;
            }else {
                paint.setTextSize(textSize);
                Rect rect = new Rect();
                // Only the first character is measured; a 20 px tall glyph gives a height of 30
                // px.
                paint.getTextBounds(centerText, 0, 1, rect);
                height = rect.height() * 3 / 2;
                height = Math.min(height, heightSpecSize);
            }
        } else {
            height = heightSpecSize;
        }

        int ret = Math.max(width, height);
        setMeasuredDimension(ret, ret);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a 200 px side: radius 90, ring width (200 - 180) / 2 = 10.
        float min = Math.min(getWidth(), getHeight());
        float width = (int) (min * 0.45);
        float extraWidth = min - width * 2;
        float progressWidth = extraWidth / 2;
        float xPos = getWidth() / 2;
        float yPos = getHeight() / 2;
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        canvas.drawCircle(xPos, yPos, width, paint);

        paint.reset();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        if (centerText != null) {
            canvas.drawText(centerText, xPos, yPos + (textSize / 3), paint);
        }

        paint.reset();
        paint.setColor(progressColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(progressWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Inset by half the stroke, so the ring covers radius 90 to 100 and touches the view edge.
        RectF oval = new RectF(xPos - width - progressWidth / 2,
                yPos - width - progressWidth / 2, xPos + width + progressWidth / 2, yPos + width + progressWidth / 2);

        // Before start2, totalSeconds is 0 and this guard avoids a 0/0 angle. Otherwise 1500 left
        // of 3000 gives 180 degrees, drawn counter-clockwise from the top.
        if (totalSeconds == 0) {
            sweepAngle = 0;
        } else {
            sweepAngle = (float) remainingMillis / totalSeconds * 360;
        }
        canvas.drawArc(oval, -90, -sweepAngle, false, paint);
        paint.reset();

    }


    public interface CountDownListener {
        void onFinished();
    }
}
