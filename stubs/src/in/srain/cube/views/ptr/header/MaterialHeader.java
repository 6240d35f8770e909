// Stand-in for the load-more fork of ultra-ptr (not served by any registry): a small working replacement of only what this app calls.
package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/** A ring that fills as the pull nears the refresh point and spins while loading. */
public class MaterialHeader extends View implements PtrUIHandler {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private final int ringSize;

    private int[] colors = {Color.GRAY};

    /** The pulled share of the refresh offset, 0 to 1. */
    private float percent;

    private long spinStart = -1;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringSize = (int) (40 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColorSchemeColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /** Every callback brings its frame, so nothing is kept here. */
    public void setPtrFrameLayout(PtrFrameLayout frame) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                ringSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float left = (getWidth() - ringSize) / 2f;
        oval.set(left + inset, getPaddingTop() + inset, left + ringSize - inset, getPaddingTop() + ringSize - inset);
        if (spinStart >= 0) {
            long t = SystemClock.uptimeMillis() - spinStart;
            paint.setColor(colors[(int) (t / 1000 % colors.length)]);
            canvas.drawArc(oval, t % 1000 * 0.36f, 270, false, paint);
            postInvalidateOnAnimation();
        } else if (percent > 0) {
            paint.setColor(colors[0]);
            canvas.drawArc(oval, -90, 300 * percent, false, paint);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        spinStart = -1;
        percent = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        spinStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        spinStart = -1;
        invalidate();
    }

    /**
     * This stub ignores isUnderTouch and status, so the ring follows the pull in every state; the
     * library's MaterialHeader updates its pull progress only while status is the prepare state.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        int offset = frame.getOffsetToRefresh();
        percent = offset <= 0 ? 1f : Math.min(1f, indicator.getCurrentPosY() / (float) offset);
        invalidate();
    }
}
