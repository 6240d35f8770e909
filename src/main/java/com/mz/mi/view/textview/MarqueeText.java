/*
 * A TextView that always reports focus, so a marquee ellipsize keeps scrolling even while another
 * view holds the real focus. Its constructors only pass their arguments through.
 */
package com.mz.mi.view.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 加入marquee滚动效果的textview
 */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // marquee 只在获得焦点时滚动，始终报告有焦点让文字一直滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
