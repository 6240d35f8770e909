/*
 * Button that swaps a centred label for a spinning refresh image while loading. showLoading hides
 * the text, shows the image and starts the rotation; hideLoading stops it and restores the text.
 * Background, text, text colour, text size and rotation speed come from XML attributes, each with
 * a default when absent.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.R;

public class RefreshButton extends FrameLayout {

    private TextView textView;
    private ImageView imageView;
    private Animation rotateAnimation;

    public RefreshButton(Context context) {
        this(context, null);
    }

    public RefreshButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        imageView = new ImageView(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshButton);
        int background = array.getResourceId(R.styleable.RefreshButton_background, R.color.white);
        String text = array.getString(R.styleable.RefreshButton_text);
        int textColor = array.getColor(R.styleable.RefreshButton_textColor, ContextHolder.getColor(R.color.orange2));
        // Read as an int and passed to setTextSize, which treats it as sp; the default is 18.
        int textSize = array.getInt(R.styleable.RefreshButton_textSize, 18);
        float circlePerSecond = array.getFloat(R.styleable.RefreshButton_circlePerSecond, 3);
        array.recycle();

        setBackgroundResource(background);

        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT
                , LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);

        imageView.setBackgroundResource(R.drawable.refresh_1);
        imageView.setVisibility(GONE);
        // The image shares the text's layout params, so both are centred in the frame.
        imageView.setLayoutParams(layoutParams);

        addView(textView);
        addView(imageView);

        // 旋转动画
        rotateAnimation = new RotateAnimation(
                0.0f, 359.0f * 10
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Spins 3590 degrees around the image centre over 10000 / circlePerSecond ms; with the
        // default 3 that is about 3333 ms, close to three turns per second. Repeat count 1 plays
        // it twice, and fillAfter keeps the final angle. A circlePerSecond of 0 makes the float
        // division infinite, and the cast to long then gives Long.MAX_VALUE.
        rotateAnimation.setDuration((long) (1000.0f * 10 / circlePerSecond));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void showLoading() {
        textView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        // The animation stops after two runs, so during a longer load the image stays at its last
        // angle.
        imageView.startAnimation(rotateAnimation);
    }

    public void hideLoading() {
        if (rotateAnimation != null && rotateAnimation.hasStarted()) {
            rotateAnimation.cancel();
        }
        // clearAnimation detaches the animation so the held fillAfter angle is dropped. The cancel
        // above runs only when the rotation has started.
        imageView.clearAnimation();
        imageView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }
}
