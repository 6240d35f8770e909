/*
 * A frame that holds centred text and a hidden refresh icon. showLoading hides the text and spins
 * the icon; hideLoading stops the spin and brings the text back. Its look is read from the
 * RefreshButton styleable by index: 0 is the background resource, 1 the load speed, 2 the text, 3
 * the text colour and 4 the text size.
 */
package com.mz.mi.view;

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

import com.mz.mi.R;

public class RefreshButton extends FrameLayout {
    private TextView textView;
    private ImageView iconView;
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
        iconView = new ImageView(context);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshButton);
        // Read as a resource id, so the attribute must point to a colour or drawable resource. It
        // defaults to the white colour resource.
        int bgColor = array.getResourceId(0, R.color.white);
        String btnText = array.getString(2);
        int textColor = array.getColor(3, context.getResources().getColor(R.color.tv_orange));
        // Read as an integer; setTextSize treats the value as sp.
        int textSize = array.getInt(4, 18);
        float loadSpeed = array.getFloat(1, 3.f);
        array.recycle();

        setBackgroundResource(bgColor);

        textView.setText(btnText);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        // One LayoutParams object is shared by both children, which centres both of them.
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER;
        textView.setLayoutParams(lps);

        iconView.setBackgroundResource(R.drawable.refresh_1);
        iconView.setVisibility(GONE);
        iconView.setLayoutParams(lps);

        addView(textView);
        addView(iconView);

        // Spins 3590 degrees, just under ten full turns, around the icon's centre.
        rotateAnimation = new RotateAnimation(0, 359 * 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Ten seconds divided by the speed. The default 3 gives 3333 ms. A speed of 0 gives float
        // infinity, which the cast turns into Long.MAX_VALUE.
        rotateAnimation.setDuration((long) (10 * 1000.f / loadSpeed));
        // A repeat count of 1 plays the spin twice and then stops. Fill-after holds the last
        // angle.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(true);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 显示等待动画
     */
    public void showLoading() {
        iconView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        iconView.startAnimation(rotateAnimation);
    }

    /**
     * 隐藏等待动画
     */
    public void hideLoading() {
        if (rotateAnimation != null && rotateAnimation.hasStarted()) {
            rotateAnimation.cancel();
        }
        // Clearing detaches the animation from the icon, so the next showLoading starts the spin
        // from zero.
        iconView.clearAnimation();
        iconView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }
}
