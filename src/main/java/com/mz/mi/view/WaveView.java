/*
 * Animated view that draws three filled wave layers drifting sideways. On its first size change it
 * builds control points for each layer, a quarter wavelength apart, alternating between the water
 * level and one amplitude below and above it. A Timer fires every 20 ms and posts to
 * refreshHandler, which moves every point right by speed and redraws. After one wavelength the
 * points return to their starting x, so the motion loops. onDraw joins each layer's points with
 * quadratic curves and closes the shape along the bottom edge.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {
    private Paint wavePaint;
    private Path wavePath;
    private int waveLength;
    private int amplitude;
    /**
     * Read from the attributes as a distance from the bottom, then turned into a y from the top in
     * onSizeChanged; a height of 300 and a level of 20 give 280.
     */
    private float waterLevel;
    private float speed;
    private int waveColor;
    private int pointCount;
    /**
     * Starting x of each point, in the same order as points, restored by resetPoints.
     */
    private float[] originalHeights;
    private List<WavePoint> points;
    private Timer timer;
    private WaveTimerTask timerTask;
    private Paint highlightPaint;
    /**
     * Distance moved since the last reset. Because the pattern repeats every wavelength, snapping
     * back at waveLength looks continuous.
     */
    private float offset;
    private boolean sizeInitialized = false;

    /**
     * Runs on the thread that created the view, because Handler() binds to that thread's looper.
     * Before onSizeChanged, points is empty, so only offset advances.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            offset += speed;
            if (waterLevel < 0) {
                waterLevel = 0;
            }
            for (int i = 0; i < points.size(); i++) {
                points.get(i).setX(points.get(i).getX() + speed);
            }
            if (offset >= waveLength) {
                offset = 0;
                resetPoints();
            }
            invalidate();
        }
    };

    private void resetPoints() {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setX(originalHeights[i]);
        }
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by index from the WaveView styleable, and the defaults are used when an
        // attribute is missing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        waveLength = typedArray.getDimensionPixelOffset(4, 100);
        amplitude = typedArray.getDimensionPixelOffset(0, 10);
        waterLevel = typedArray.getDimensionPixelOffset(2, 20);
        speed = typedArray.getDimension(3, 2.2f);
        waveColor = typedArray.getColor(1, Color.argb(80, 0, 0, 155));
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        typedArray.recycle();
        points = new ArrayList<>();
        timer = new Timer();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(waveColor);
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        wavePath = new Path();
        // The timer starts in the constructor, before the view is attached.
        startTimer();
    }

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new WaveTimerTask(refreshHandler);
        timer.schedule(timerTask, 0, 20);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // timer is already set after construction, so the first attach does not schedule again.
        // Only an attach after onDetachedFromWindow creates a new Timer.
        if (timer == null) {
            timer = new Timer();
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the task and timer and drops pending messages, so no redraw runs after detach.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only once, so later size changes keep the points built for the first size.
        if (!sizeInitialized) {
            sizeInitialized = true;
            LogUtils.log("===mWaterLevel:" + waterLevel + " MeasuredHeight:"
                    + getMeasuredHeight());
            waterLevel = getMeasuredHeight() - waterLevel;
            // getMeasuredWidth()/waveLength is integer division. A width of 720 with waveLength
            // 100 gives 7, then round(7.5) = 8, then 8*4+9 = 41 points, covering x from -200 to
            // 800.
            pointCount = (int) Math.round(getMeasuredWidth() / waveLength + 0.5) * 4 + 9;
            addWavePoints(waveLength, 0, amplitude);
            // The second and third layers start a third and two thirds of a wavelength to the
            // right, with half and 1.5 times the amplitude. With waveLength 100, those offsets are
            // 33 and 66.
            addWavePoints(waveLength, waveLength / 3, (int) (amplitude * 0.5));
            addWavePoints(waveLength, waveLength / 3 * 2, (int) (amplitude * 1.5));
            originalHeights = new float[points.size()];
            for (int i = 0; i < points.size(); i++) {
                originalHeights[i] = points.get(i).getX();
            }
        }
    }

    private void addWavePoints(int waveLength, int offset, int amplitude) {
        int pointOffset = 0;
        float pointOffsetX = 0;
        float pointOffsetY = 0;
        float xPosition = 0;
        for (int i = 0; i < pointCount; i++) {
            // Integer arithmetic: with waveLength 100, x runs 0, 25, 50 and so on, minus 200, so
            // each layer starts two wavelengths to the left of the view.
            xPosition = i * waveLength / 4 - 2 * waveLength;
            pointOffsetX = xPosition;
            pointOffset = i % 4;
            // The four-step pattern is level, amplitude lower on screen, level, then amplitude
            // higher.
            switch (pointOffset) {
                case 0:
                    pointOffsetY = waterLevel;
                    break;
                case 1:
                    pointOffsetY = waterLevel + amplitude;
                    break;
                case 2:
                    pointOffsetY = waterLevel;
                    break;
                case 3:
                    pointOffsetY = waterLevel - amplitude;
                    break;
                default:
                    break;
            }
            points.add(new WavePoint(pointOffsetX + offset, pointOffsetY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startPointIndex = 0;
        // points holds the layers back to back, pointCount points each, so layer i spans indices
        // i*pointCount to (i+1)*pointCount-1.
        for (int i = 0; i < points.size() / pointCount; i++) {
            wavePath.reset();
            startPointIndex = i * pointCount;
            wavePath.moveTo(points.get(startPointIndex).getX(), points.get(startPointIndex).getY());
            int j = startPointIndex;
            // Each quadTo uses the next point as control and the one after as end, stepping by
            // two. pointCount is always odd (4k+9), so j stops on the layer's last point; with 41
            // points per layer, layer 0 ends at j = 40.
            for (; j < pointCount * (i + 1) - 2; j = j + 2) {
                wavePath.quadTo(points.get(j + 1).getX(), points.get(j + 1).getY(), points.get(j + 2).getX(), points.get(j + 2).getY());
            }
            // Goes down from the last point to the bottom, back along the bottom to the layer's
            // first x at index j-pointCount+1, and closes, so the area under the curve is filled.
            wavePath.lineTo(points.get(j).getX(), getHeight());
            wavePath.lineTo(points.get(j - pointCount + 1).getX(), getHeight());
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }
    }


    /**
     * One control point: x moves during the animation and y is fixed at construction.
     */
    class WavePoint {
        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        private float x;
        private float y;

        public WavePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    class WaveTimerTask extends TimerTask {
        Handler handler;

        public WaveTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message; the point updates and invalidate
            // happen in refreshHandler.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
