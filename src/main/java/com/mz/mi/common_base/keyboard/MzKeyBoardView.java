/*
 * Draws a custom keyboard by letting the stock KeyboardView paint its keys and then painting extra
 * background drawables and centred labels over selected keys. Which keys get an overlay depends on
 * which of KeyboardHelper's number, letter or symbol keyboards is current. Each onDraw pass
 * refreshes the shared current keyboard first, because the label painter reads it to pick text
 * size and layout. While the number keyboard is drawn, each key's code can also update rightType,
 * which getRightType exposes to callers. Text sizes go through dpToPx, which uses the display's
 * scaled density.
 */
package com.mz.mi.common_base.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.R;

/**
 * 自定义键盘view
 */

public class MzKeyBoardView extends KeyboardView {
    private Context context;
    /**
     * Static, so it is shared by every instance. It is refreshed at the start of each onDraw and
     * read by drawKeyLabel, so labels must only be painted after that refresh.
     */
    private static Keyboard currentKeyboard;

    /** 右下角键的类型：1 默认，2 code 88，3 code 46，4 完成，5 下一项 **/
    private int rightType = 1;

    public MzKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MzKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stock keys are drawn first so the drawables below paint over them. A keyboard equal
        // to none of the three helper keyboards gets no overlay at all.
        super.onDraw(canvas);
        currentKeyboard = KeyboardHelper.getCurrentKeyboard();
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            if (currentKeyboard.equals(KeyboardHelper.numberKeyboard)) {
                // rightType is never reset per pass, so it ends as the value set by the last key
                // in list order whose code updateRightType recognises. Other keys leave it
                // unchanged.
                updateRightType(key);
                drawKeyBackground(key, canvas);
            } else if (currentKeyboard.equals(KeyboardHelper.letterKeyboard)) {
                drawAlphaKeys(key, canvas);
            } else if (currentKeyboard.equals(KeyboardHelper.symbolKeyboard)) {
                drawNumKeys(key, canvas);
            }
        }
    }

    private void drawKeyBackground(Keyboard.Key key, Canvas canvas) {
        // These are separate ifs, but the codes differ, and -3 and -4 split on whether a label
        // exists, so each key gets at most one overlay. Delete keys (-5, -555) get only their
        // drawable, with no label.
        if (key.codes[0] == -5) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_num_delete, canvas, key);
        }
        if (key.codes[0] == -555) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_num_delete2, canvas, key);
        }
        if (key.codes[0] == -3 && key.label == null) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_pull, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 88 || (key.codes[0] == -4 && key.label != null)
                || key.codes[0] == 46) {
            drawKeyDrawable(R.drawable.keyboard_btn_key2, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == -444) {//完成
            drawKeyDrawable(R.drawable.keyboard_btn_key_done, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 741741 || key.codes[0] == -100) {
            drawKeyDrawable(R.drawable.keyboard_btn_key, canvas, key);
            drawKeyLabel(canvas, key);
        }
    }

    private void drawAlphaKeys(Keyboard.Key key, Canvas canvas) {
        if (key.codes[0] == -5) {//回退
            drawKeyDrawable(R.drawable.keyboard_btn_key_delete, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == -1) {//大写
            drawKeyDrawable(R.drawable.keyboard_btn_key_shift, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 123123 || key.codes[0] == 789789) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_123, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == 32) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_space, canvas, key);
            drawKeyLabel(canvas, key);
        }
    }

    private void drawNumKeys(Keyboard.Key key, Canvas canvas) {
        if (key.codes[0] == 123123 || key.codes[0] == 456456) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_change, canvas, key);
            drawKeyLabel(canvas, key);
        }
        if (key.codes[0] == -5) {
            drawKeyDrawable(R.drawable.keyboard_btn_key_delete, canvas, key);
        }
    }

    private void drawKeyDrawable(int id, Canvas canvas, Keyboard.Key key) {
        // The drawable is looked up on every call. It takes the key's current drawable state
        // except for code-0 keys, which keep the default state, and it fills exactly the key's
        // rectangle.
        Drawable dr = ResourcesCompat.getDrawable(getResources(), id, null);
        int[] state = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            dr.setState(state);
        }
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    private void updateRightType(Keyboard.Key key) {
        // Example: a key with code -4 and label "下一项" fails the "完成" test and is not -444, so it
        // reaches the last branch and sets 5. Codes outside these checks leave rightType as it
        // was.
        if (key.codes[0] == 0) {
            rightType = 1;
        } else if (key.codes[0] == 88) {
            rightType = 2;
        } else if (key.codes[0] == 46) {
            rightType = 3;
        } else if ((key.codes[0] == -4 && key.label.equals("完成")) || key.codes[0] == -444) {
            rightType = 4;
        } else if (key.codes[0] == -4 && key.label.equals("下一项")) {
            rightType = 5;
        }
    }

    /**
     * Reports the value left by the latest number-keyboard draw, or 1 if no recognised key has set
     * it yet.
     */
    public int getRightType() {
        return rightType;
    }

    /**
     * 绘制drawable字体
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        // Alignment is centred, so x is the key's horizontal middle, and the baseline sits half
        // the text height below the vertical middle. For example, y 100, height 80 and text height
        // 30 give a baseline of 100 + 40 + 15 = 155.
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(ContextHolder.getColor(R.color.black1));
        if (currentKeyboard.equals(KeyboardHelper.numberKeyboard)) {
            // Number-keyboard labels use 25, dropped to 20 for codes -444 and 741741; the letter
            // and symbol keyboards use 15.
            paint.setTextSize(dpToPx(getContext(), (float) 25));
            if (key.codes[0] == -444 || key.codes[0] == 741741) {
                paint.setTextSize(dpToPx(getContext(), (float) 20));
            }
            if (key.label != null) {
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, paint);
            } else if (key.codes[0] == -3) {
                // The icon occupies the middle tenth of the width (9/20 to 11/20) and the middle
                // quarter of the height (3/8 to 5/8). Multiplying before dividing keeps integer
                // precision: width 200 at x 0 gives 90 to 110.
                key.icon.setBounds(key.x + key.width * 9 / 20, key.y + key.height * 3 / 8, key.x + key.width * 11 / 20, key.y + key.height * 5 / 8);
                key.icon.draw(canvas);
            } else if (key.codes[0] == -5) {
                // For delete keys the icon spans 40% to 60% of the width and 32.8% to 67.2% of the
                // height, with each offset truncated to int.
                key.icon.setBounds(key.x + (int) (key.width * 0.4), key.y + (int) (key.height * 0.328)
                        , key.x + (int) (key.width * 0.6), key.y + (int) (key.height * 0.672));
                key.icon.draw(canvas);
            }
        } else if (currentKeyboard.equals(KeyboardHelper.letterKeyboard)) {
            paint.setTextSize(dpToPx(getContext(), (float) 15));
            if (key.label != null) {
                paint.setColor(ContextHolder.getColor(R.color.black1));
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, paint);
            }

        } else if (currentKeyboard.equals(KeyboardHelper.symbolKeyboard)) {
            paint.setTextSize(dpToPx(getContext(), (float) 15));
            paint.setColor(ContextHolder.getColor(R.color.black1));
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + bounds.height() / 2, paint);
        }
    }

    /**
     * sp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        // Multiplying by scaledDensity makes results follow the user's font scale as well as
        // screen density. Adding 0.5 before the int cast rounds to nearest for positive input: 15
        // × 2.75 = 41.25, then 41.75, which casts to 41.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }
}
