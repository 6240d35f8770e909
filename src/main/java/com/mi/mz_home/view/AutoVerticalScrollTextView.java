/*
 * Cycles through a list of one-line tips by sliding two stacked TextViews past each other.
 * setTipList resets the index, puts the first tip on textA and starts the first transition. Each
 * transition waits 3 seconds and then slides for 1 second. When slideOutAnim ends it calls
 * tryScroll, which starts the next transition, so the loop feeds itself. The parity of tipIndex
 * picks which TextView takes the next tip.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 自动上下滚动的TextView
 */
public class AutoVerticalScrollTextView extends FrameLayout {

  /**
   * May be null or empty; getNextTip then returns null and the texts keep their content.
   */
  private List<String> tips;

    private TextView textA;
    private TextView textB;

    private Animation slideInAnim;
    private Animation slideOutAnim;

    /**
     * Counts tips taken so far; modulo the list size it picks the tip, and its parity picks the
     * TextView.
     */
    private int tipIndex = 0;
  /**
   * Start time of the last transition begun by tryScroll.
   */
  private long lastScrollTime;

    public AutoVerticalScrollTextView(Context context) {
        super(context);
        initViews();
        initAnimations();
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAnimations();
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAnimations();
    }

  private void initViews() {
        textA = createTextView();
        textB = createTextView();
        // textB starts hidden, and textA, added last, is drawn on top.
        textB.setVisibility(INVISIBLE);
        addView(textB);
        addView(textA);
    }

  private TextView createTextView() {
        TextView textView = new TextView(getContext());
    textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
      Gravity.CENTER));
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setTextColor(Color.parseColor("#D9000000"));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }

  private void initAnimations() {
        // slideInAnim moves a view up from its place by its own height; slideOutAnim moves a view
        // up from one height below into place. Only slideOutAnim's end drives the next step.
        slideInAnim = createSlideAnimation(0f, -1f);
        slideOutAnim = createSlideAnimation(1f, 0f);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                tryScroll();
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });

    }

  private Animation createSlideAnimation(float from, float to) {
        Animation slideAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, to);
        // A 3000 ms start offset plus a 1000 ms slide keeps each tip on screen for about 4
        // seconds.
        slideAnim.setDuration(1000);
        slideAnim.setStartOffset(3000);
        slideAnim.setInterpolator(new DecelerateInterpolator());
        return slideAnim;
    }

  private void tryScroll() {
    // End callbacks arriving within 1000 ms of the last transition start nothing.
    if (System.currentTimeMillis() - lastScrollTime < 1000) {
      return;
    } else {
      lastScrollTime = System.currentTimeMillis();
    }
        scrollToNext();
    }

  private void scrollToNext() {
    // The view given the new tip stays visible; the other is drawn only while it slides away.
    if (tipIndex % 2 == 0) {
      // With tips a, b, c: setTipList puts a on textA (index 1), this odd branch puts b on textB
      // (index 2) and slides it in, and the next call takes the even branch and puts c on textA
      // (index 3). With no tips, the index never moves and the same branch repeats.
      setNextTip(textA);
      textB.setVisibility(INVISIBLE);
      textA.setVisibility(VISIBLE);
      textB.startAnimation(slideInAnim);
      textA.startAnimation(slideOutAnim);
      bringChildToFront(textB);
    } else {
            setNextTip(textB);
      textB.setVisibility(VISIBLE);
      textA.setVisibility(INVISIBLE);
      textA.startAnimation(slideInAnim);
      textB.startAnimation(slideOutAnim);
      bringChildToFront(textA);
        }
    }

  /**
   * An empty or null tip leaves the view's previous text.
   */
  private void setNextTip(TextView textView) {
    String tip = getNextTip();
    if (!TextUtils.isEmpty(tip)) {
      textView.setText(tip);
        }
    }

  private String getNextTip() {
    if (isListEmpty(tips)) {
        return null;
    }

    // Post-increment; with 3 tips and tipIndex 4, this returns tips[1] and leaves tipIndex at 5.
    String tip = tips.get(tipIndex++ % tips.size());
    return tip;
  }

  public static boolean isListEmpty(List list) {
    return list == null || list.isEmpty();
    }

  /**
   * Keeps the caller's list itself and restarts the cycle from its first tip.
   */
  public void setTipList(List<String> tipList) {
    tips = tipList;
    tipIndex = 0;
    setNextTip(textA);
    scrollToNext();
    }

}
