/*
 * Draws a horizontal, centred row of image dots, one for each page. The dot at the selected index
 * shows the selected drawable and every other dot shows the unselected one. A setup method stores
 * the count, loads both drawables from resource ids and then calls a rebuild. Later page changes
 * call a rebuild again with the new position. Each rebuild throws away all child views and adds
 * fresh ones, so the row always shows the last position it was given. A rebuild before any setup
 * adds nothing, because the count starts at zero.
 */
package com.mz.mi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LoopPageIndicator extends LinearLayout {

    /**
     * Kept so that each rebuild can create new ImageView children.
     */
    private Context context;

    private int itemCount = 0;//小圆点个数（或viewpager页数）
    private int selectedIndex = 0;//选定的index
    /**
     * Both drawables are null until one of the setup methods loads them from resource ids.
     */
    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;

    public LoopPageIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public LoopPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置默认的指示器
     *
     * @param pos            默认的指示器点index
     * @param count          页数
     * @param unselectedImg  未选定状态图
     * @param selectedImg    选定状态图
     */
    public void setupIndicator(int pos, int count,
                               int unselectedImg, int selectedImg) {
        // The count has to be stored before the rebuild, because the rebuild loop reads it.
        this.itemCount = count;
        this.unselectedDrawable = getResources().getDrawable(unselectedImg);
        this.selectedDrawable = getResources().getDrawable(selectedImg);
        rebuildIndicator(pos);
    }

    /**
     * 设置默认的指示器
     *
     * @param pos            默认的指示器点index
     * @param count          页数
     * @param unselectedImg  未选定状态图
     * @param selectedImg    选定状态图
     * @param test           未使用
     */
    public void setupIndicatorDefault(int pos, int count,
                                      int unselectedImg, int selectedImg,
                                      boolean test) {
        this.itemCount = count;
        this.unselectedDrawable = getResources().getDrawable(unselectedImg);
        this.selectedDrawable = getResources().getDrawable(selectedImg);
        // Passes fixed 6-pixel margins on each side. Layout margins are in pixels, so two
        // neighbouring dots end up 12 px apart.
        rebuildIndicatorWithMargins(pos, 6, 6);
    }

    /**
     * Rebuilds the row with no margins, so the dots touch. A position outside 0..count-1 leaves
     * every dot unselected; for example, with count 3 and position 3 no index matches.
     */
    public void rebuildIndicator(int position) {
        this.selectedIndex = position;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Without clearing the old children first, each call would add another full row after the
        // previous one.
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(context);
            if (i == selectedIndex) {
                imageView.setBackgroundDrawable(selectedDrawable);
            } else {
                imageView.setBackgroundDrawable(unselectedDrawable);
            }
            addView(imageView, layoutParams);
        }
    }

    /**
     * 带间距的指示点绘制，参数为左、右的Margin
     *
     * @param position    默认的指示器点index
     * @param leftMargin  左边的间距
     * @param rightMargin 右边的间距
     */
    public void rebuildIndicatorWithMargins(int position, int leftMargin, int rightMargin) {
        // Builds the row the same way as rebuildIndicator, but also gives each dot the left and
        // right margins in pixels.
        this.selectedIndex = position;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            ImageView imageView = new ImageView(context);
            if (i == selectedIndex) {
                imageView.setBackgroundDrawable(selectedDrawable);
            } else {
                imageView.setBackgroundDrawable(unselectedDrawable);
            }
            addView(imageView, layoutParams);
        }
    }
}
