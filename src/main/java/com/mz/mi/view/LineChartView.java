/*
 * Draws a line chart of percentage values: six grid rows with numeric labels on the left, date
 * labels along the bottom, a gradient polyline through the values, and a ring and tag for the last
 * value. The width comes from the parent spec and the height is derived from it. setValues
 * rebuilds the y labels from the data's range, and onDraw maps each value back onto the grid
 * through the first two y labels, so labels and values must stay consistent.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.util.DateUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 折线图
 * 
 */
public class LineChartView extends View {

    /**
     * viewWidth is set in onMeasure so measureHeight can read it, and both sizes are refreshed in
     * onLayout when the bounds change. onDraw uses these fields, not getWidth or getHeight.
     */
    private int viewWidth;
    private int viewHeight;
    private int spacingLeftRight;
    private int spacingTopBottom;
    private int fontSize;
    private int fontColor;
    private int levelLineColor;
    private int levelLineHeight;
    private int tagTextColor;
    private int tagTextSize;
    private float stepX;
    private float stepY;


    private TextPaint labelPaint;
    private Paint gridPaint;
    private TextPaint tagPaint;
    private Paint linePaint;

    private float lineStrokeWidth = 5;
    private int horizontalPadding = 25;
    private float labelOffset = 15;

    private String[] xLabels = new String[] { "03.01", "03.02",
            "03.03", "03.04", "03.05", "03.06", "03.07" };
    private List<String> yLabels = new ArrayList<String>(6);

    private String[] defaultYLabels = { "0.50", "0.30", "0.10", "-0.10",
            "-0.30", "-0.50" };
    private int yLabelCount = defaultYLabels.length;

    private List<Float> values = new ArrayList<Float>();

    /**
     * Text metrics at fontSize, set in initPaints. textWidth is the width of a five-character
     * sample and serves as the fixed width of the y label column and of the value tag.
     */
    private float textHeight = 0;
    private float textWidth = 0;
    

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Skips readAttributes, so sizes and colors stay 0 and yLabels stays empty. onDraw then draws
     * nothing until setValues or setyLabels supplies labels.
     */
    public LineChartView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * 获取自定义属性
     * 
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LineChartView);
        // Attributes are read by index, so these positions must match the order of the
        // LineChartView styleable. The defaults are raw pixels.
        fontColor = typedArray.getColor(0, Color.GRAY);
        fontSize = (int) typedArray.getDimension(1, 32);
        levelLineColor = typedArray.getColor(2, Color.GRAY);
        levelLineHeight = (int) typedArray.getDimension(3, 2);
        spacingLeftRight = (int) typedArray.getDimension(4, 16);
        spacingTopBottom = (int) typedArray.getDimension(5, 16);
        tagTextColor = typedArray.getColor(6, Color.WHITE);
        tagTextSize = (int) typedArray.getDimension(7, 32);
        typedArray.recycle();
        
        xLabels = DateUtil.getRecentDayLabels();
        Log.e("log", xLabels.toString());
        values = new ArrayList<Float>();
        for (int i = 0; i < 7; i++) {
            values.add(0f);
        }

        yLabels = new ArrayList<String>(yLabelCount);
        for (int i = 0; i < yLabelCount; i++) {
            yLabels.add(defaultYLabels[i]);
        }
    }

    /**
     * 初始化画笔
     */                 
    private void initPaints() {
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The paints copy the color and size fields at this point, so the setters further down
        // change only the fields and not what is drawn.
        labelPaint.setColor(fontColor);
        labelPaint.setTextSize(fontSize);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(levelLineColor);
        gridPaint.setStrokeWidth(levelLineHeight);

        tagPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tagPaint.setColor(tagTextColor);
        tagPaint.setTextSize(tagTextSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(lineStrokeWidth);
        
        Paint paint = new Paint();
        
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = (float) Math.ceil(fm.bottom - fm.top);
        textWidth = paint.measureText("3.141");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        if (changed) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        int height;

        // EXACTLY takes the parent's width, AT_MOST caps it at 400 px, and UNSPECIFIED uses 400
        // px. The height spec is ignored.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(400, widthSize);
            } else {
                width = 400;
            }
        }
        viewWidth = width;
        height = measureHeight();
        setMeasuredDimension(width, height);
    }

    /**
     * 根据view宽度获取view高度
     * 
     * @return VIEW 的高度
     */
    private int measureHeight() {
        // Each row is half a column wide, using integer steps. Example: width 400, padding 25,
        // spacings 16, textWidth 60, textHeight 38 and seven labels give 274 / 7 = 39, / 2 = 19, *
        // 6 = 114, + 16 + 38 = 168. With no x labels the height is 300.
        int height = 300;
        if (xLabels.length != 0) {
            height = (int) ( (int) (viewWidth - horizontalPadding * 2 - spacingLeftRight - textWidth)
                    / xLabels.length / 2
                    * yLabelCount + spacingTopBottom + textHeight);

        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int xLabelCount = xLabels.length;
        int yLabelSize = yLabels.size();
        if (xLabelCount == 0 || yLabelSize == 0) {
            return;
        }
        // 计算 Y 轴上水平线的步长
        stepY = (viewHeight - textHeight - spacingTopBottom)
                / yLabelSize;

        
        // 画 Y 轴的 label 和水平线
        for (int i = 0; i < yLabelSize; i++) {
            // Label baselines start one text height down. Each grid line below is drawn a quarter
            // text height above its label's baseline, so it passes through the label.
            canvas.drawText(yLabels.get(i) + "%", horizontalPadding,
                    textHeight + stepY * i, labelPaint);
        }

        // The plot area starts after the padding, the y label column and the gap, truncated to
        // whole pixels.
        float labelX = (int) (horizontalPadding + textWidth + spacingLeftRight);
        float labelY = textHeight * 3 / 4;
        for (int i = 0; i < yLabelSize; i++) {
            canvas.drawLine(labelX, labelY + stepY * i, viewWidth
                    - horizontalPadding - 10, labelY + stepY * i, gridPaint);
        }


        // 计算 X轴的步长
        stepX = (viewWidth - labelX) / xLabelCount;
        // 画X轴的label
        for (int i = 0; i < xLabels.length; i++) {
            canvas.drawText(xLabels[i], labelX + stepX * i, (viewHeight - spacingTopBottom), labelPaint);
        }

        int valueCount = values.size();
        float count;
        // count is the value gap between adjacent grid lines, and both labels must parse as
        // numbers. A value v lands at labelY + stepY * (top - v) / count; with labels 0.50 and
        // 0.30, the value 0.10 lands two rows below the top line.
        count = (float) (Double.valueOf(yLabels.get(0)) - Double.valueOf(yLabels.get(1)));
        // Draws one segment per pair of neighbouring values, so fewer than two values draw no
        // line. Value i uses column i.
        for (int i = 0; i < valueCount - 1; i++) {
            float stepX1 = labelX + stepX * i;
            // Every point after the first is shifted right by half a label width, while point 0
            // stays at labelX. The first segment's end gets the same shift below.
            if (i != 0) {
                stepX1 += textWidth/2;
            }
            float stepX2 = stepX1 + stepX;
            if(i == 0){
             stepX2 += textWidth/2;
            }
            float stepY1 = labelY
                    + stepY * (float) (Double.valueOf(yLabels.get(0)) - (values
                            .get(i))) / count;
            float stepY2 = labelY
                    + stepY
                    * (float) (Double.valueOf(yLabels.get(0)) - (values
                            .get(i + 1))) / count;
            // The gradient runs from the first point toward the last value's height, yellow to
            // orange, and is set once per draw on the shared linePaint.
            if (i == 0) {
                float ease = (float) labelX + stepX * (valueCount - 1);
                Shader shader = new LinearGradient(stepX1, stepY1,
                        ease, labelY
                                + stepY
                                * (float) (Double.valueOf(yLabels.get(0)) - (values
                                        .get(valueCount - 1))) / count,
                        0xFFFFCC05, 0xFFFF5700, Shader.TileMode.MIRROR);
                linePaint.setShader(shader);
            }
            // 连接两个坐标点，画出走势折线图
            canvas.drawLine(stepX1, stepY1, stepX2, stepY2, linePaint);
            if (i == valueCount - 2) {
                // 画圆的半径
                float r = 8f;
                // 初始化圆心
                float circleX = stepX2 + 2;
                float circleY = stepY2 + 2;
                try {
                    // 处理圆心坐标
                    float rr = r * r;
                    // These place the ring's center r pixels beyond the last point along the
                    // segment, so the ring's edge touches the line end. The offsets reduce to r *
                    // |dy| / length and r * |dx| / length; for dx = 3 and dy = -4 the center is
                    // 4.8 right and 6.4 up. On a flat segment the double division gives infinity,
                    // which leaves an offset of 8 right and 0 vertically.
                    if (stepY1 < stepY2) {
                        circleY = (float) Math.sqrt(rr / (1 + Math.pow(
                                (stepX2 - stepX1), 2)
                                / Math.pow((stepY2 - stepY1), 2))) + stepY2;
                    } else {
                        circleY = stepY2 - (float) Math.sqrt(rr / (1 + Math.pow(
                                (stepX2 - stepX1), 2)
                                / Math.pow((stepY2 - stepY1), 2)));
                    }
                    circleX = (float) Math.sqrt(rr - rr / (1 + Math.pow(
                            (stepX2 - stepX1), 2)
                            / Math.pow((stepY2 - stepY1), 2))) + stepX2;
                } catch (Exception e) {

                }

                Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(0xFFFF5700);
                circlePaint.setStyle(Paint.Style.STROKE);
                // 设置抗锯齿
                circlePaint.setAntiAlias(true);
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(2);
                // 画圆点
                canvas.drawCircle(circleX, circleY, 8, circlePaint);
                // 画tag背景
                Paint tagBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tagBackgroundPaint.setStyle(Paint.Style.FILL);
                tagBackgroundPaint.setColor(0xFFFF5700);
                // The tag is textWidth + 20 px wide and centered on the ring. It is textHeight
                // tall, and its bottom sits 16 px above the ring's center.
                float roundX1 = circleX - textWidth / 2 - 10;
                float roundX2 = 10 + (textWidth / 2 + circleX);
                float roundY1 = circleY - r - 8 - textHeight - 0;
                float roundY2 = circleY - r - 8 - 0;
                RectF roundRec = new RectF(roundX1, roundY1, roundX2,
                        (float) roundY2);
                canvas.drawRoundRect(roundRec, 15, 15, tagBackgroundPaint);

                // 画tag上的字体
                String tagText = new DecimalFormat("#0.00").format(values.get(i+1)) + "%";
                canvas.drawText(tagText, circleX - textWidth / 2, roundY2
                        - textHeight / 4, this.tagPaint);
            }
        }
        
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getLevelLineColor() {
        return levelLineColor;
    }

    public void setLevelLineColor(int levelLineColor) {
        this.levelLineColor = levelLineColor;
    }

    public int getLevelLineHeight() {
        return levelLineHeight;
    }

    public void setLevelLineHeight(int levelLineHeight) {
        this.levelLineHeight = levelLineHeight;
    }

    public int getSpacingLeftRight() {
        return spacingLeftRight;
    }

    public void setSpacingLeftRight(int spacingLeftRight) {
        this.spacingLeftRight = spacingLeftRight;
    }

    public int getSpacingTopBottom() {
        return spacingTopBottom;
    }

    public void setSpacingTopBottom(int spacingTopBottom) {
        this.spacingTopBottom = spacingTopBottom;
    }

    public int getTagTextColor() {
        return tagTextColor;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public int getTagTextSize() {
        return tagTextSize;
    }

    public void setTagTextSize(int tagTextSize) {
        this.tagTextSize = tagTextSize;
    }

    public String[] getxLabels() {
        return xLabels;
    }

    /**
     * Labels are copied into a new array sized to the given list.
     */
    public void setxLabels(List<String> xLabels) {
        if (xLabels != null) {
            int size = xLabels.size();
            this.xLabels = new String[size];
            for (int i = 0; i < size; i++) {
                this.xLabels[i] = xLabels.get(i);
            }
            this.invalidate();
        }
    }

    public List<String> getyLabels() {
        return yLabels;
    }

    /**
     * Stored by reference. onDraw parses the first two entries as numbers and draws each entry
     * with a % suffix.
     */
    public void setyLabels(List<String> yLabels) {
        this.yLabels = yLabels;
    }

    public List<Float> getValues() {
        return values;
    }

    /**
     * Null becomes an empty list and keeps the current y labels; any other list rebuilds them from
     * its range. Neither path calls invalidate.
     */
    public void setValues(List<Float> values) {
        this.values = values;
        if (null == this.values) {
            this.values = new ArrayList<Float>();
            return;
        }
        setYLabels(values);
    }

    /**
     * 取得一维数组中的最大值和最小值
     * 
     * @param vals
     * @return maxValue at [0], minValue at [1]
     */
    private float[] computeRange(List<Float> vals) {
        // The starting bounds limit the results: max is never below -1 and min is never above
        // 10000, and an empty list returns {-1, 10000}.
        float maxVal = -1f;
        float minVal = 10000f;

        int count = vals.size();
        for (int i = 0; i < count; i++) {
            float value = vals.get(i);
            if (value >= maxVal) {
                maxVal = value;
            }

            if (value <= minVal) {
                minVal = value;
            }
        }
        return new float[] { maxVal, minVal };
    }

    /**
     * 根据数值的最大值和最小值重新生成 Y 轴的标签
     * 
     * @param vals 要展示的数值
     */
    private void setYLabels(List<Float> vals) {
        // 计算出展示的Y轴数据的最大值和最小值
        float[] range = computeRange(vals);
        float max = range[0];
        float min = range[1];
        
        // Locale.US keeps a dot as the decimal separator, so Float.valueOf here and Double.valueOf
        // in onDraw can parse the output.
        DecimalFormat decimal=new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
        // 根据全距计算 Y 轴的步长
        float step = Float.valueOf(decimal.format((max - min + 1) / (yLabelCount-1)));

        // 将yLables数据更新为最新分析出来的数据
        max += 0.5f;

        // The step is the span plus 1, split over five gaps and rounded to two decimals, and the
        // top label is max + 0.5. Example: max 2.0 and min 0.0 give a step of 0.60 and the labels
        // 2.50, 1.90, 1.30, 0.70, 0.10 and -0.50.
        yLabels = new ArrayList<String>(yLabelCount);

        for (int i = 0; i < yLabelCount; i++) {
            yLabels.add(decimal.format(max - step * i));
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }
}
