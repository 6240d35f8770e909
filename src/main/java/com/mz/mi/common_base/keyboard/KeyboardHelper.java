/*
 * Runs an in-app keyboard inside a container that is appended to the bottom of a LinearLayout
 * root. show() stores the target EditText and mode, sizes the container, blocks the system
 * keyboard, then display() loads the Keyboard XML for the mode into one of two MzKeyBoardView
 * views. Key presses go to keyListener, which edits the target's text at the cursor or calls
 * show() again to switch modes. The Keyboard objects and the mode are static, so every instance
 * and SmsKeyboard share them. hideKeyboard resets the showing state, the target and the shift
 * state.
 */
package com.mz.mi.common_base.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mz.mi.common_base.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 自定义键盘：加在页面根布局（LinearLayout）底部，由 KeyboardTouchListener 在点输入框时按模式弹出。
 * 模式：1 数字，2 数字+完成，3 数字+小数点，4 身份证 X，5 数字+下一项，6 字母，7 符号，8 数字+abc，9 金额
 */
public class KeyboardHelper {

    /**
     * Replaced with a new Keyboard every time loadKeyboard loads that kind, and read by other
     * classes in this package.
     */
    public static Keyboard numberKeyboard;
    public static Keyboard letterKeyboard;
    public static Keyboard symbolKeyboard;
    /**
     * The keyboard most recently loaded by any instance; SmsKeyboard also sets it.
     */
    private static Keyboard currentKeyboard;
    /** 所有键盘共用当前模式 */
    private static int keyboardMode = 1;

    private final Context context;
    private View keyboardContainer;
    private MzKeyBoardView keyboardView;
    private EditText targetEditText;
    private OnKeyboardStateListener stateListener;
    private ScrollView scrollView;
    private View rootView;
    /**
     * Scroll position to apply after showing; -1 or any negative value means no scroll.
     */
    private int scrollOffset;
    private boolean showing;
    /**
     * Tracks whether the letter keys are currently upper case; toggleCase flips it, and show and
     * hideKeyboard reset it.
     */
    private boolean shifted;

    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    static void setCurrentKeyboard(Keyboard keyboard) {
        currentKeyboard = keyboard;
    }

    public KeyboardHelper(Context context, LinearLayout root) {
        this.context = context;
        inflateContainer(root);
    }

    /** 对话框里用：root 在对话框的布局 parent 中 */
    public KeyboardHelper(View parent, Activity activity, LinearLayout root) {
        this(activity, root);
    }

    private void inflateContainer(LinearLayout root) {
        // Inflated with no parent, then added to root, so its layout params are root's default
        // LinearLayout params, which setContainerHeight relies on.
        keyboardContainer = LayoutInflater.from(context).inflate(R.layout.keyboard_helper_view, null);
        keyboardContainer.setVisibility(View.GONE);
        keyboardContainer.findViewById(R.id.iv_keyboard_view_hide).setOnClickListener(v -> hideKeyboard());
        root.addView(keyboardContainer);
        // 根布局里的 ScrollView 用来把被键盘挡住的输入框滚上来
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ScrollView) {
                scrollView = (ScrollView) root.getChildAt(i);
                rootView = root;
            }
        }
    }

    private final KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int code) {
            // 字母和符号键盘才有按键预览，功能键除外
            boolean preview = (keyboardMode == 6 || keyboardMode == 7) && code != -1 && code != -5
                    && code != 123123 && code != 456456 && code != 789789 && code != 32;
            keyboardView.setPreviewEnabled(preview);
        }

        @Override
        public void onRelease(int code) {
        }

        @Override
        public void onKey(int code, int[] codes) {
            if (targetEditText == null) {
                return;
            }
            Editable editable = targetEditText.getText();
            // Every edit works at the selection start, that is, the cursor position.
            int start = targetEditText.getSelectionStart();
            if (code == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (code == Keyboard.KEYCODE_DELETE || code == -555) {
                if (editable.length() > 0 && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (code == Keyboard.KEYCODE_SHIFT) {
                toggleCase();
                // Setting the keyboard again makes the view redraw the relabelled keys.
                keyboardView.setKeyboard(letterKeyboard);
            } else if (code == Keyboard.KEYCODE_DONE || code == -444) {
                // The done key hides the keyboard only when the view's right key type is 4;
                // otherwise it has no effect here.
                if (keyboardView.getRightType() == 4) {
                    hideKeyboard();
                }
            } else if (code == 123123) {
                // The switch keys keep the same EditText but change the mode, so show's early
                // return is skipped; the offset is -1, so no scroll follows.
                show(targetEditText, 8, -1);
            } else if (code == 456456 || code == 741741) {
                show(targetEditText, 6, -1);
            } else if (code == 789789) {
                show(targetEditText, 7, -1);
            } else if (code == -100) {
                editable.insert(start, "00");
            } else if (code == -111) {
                // 金额模式下不能以小数点开头
                if (keyboardMode != 9 || start != 0) {
                    editable.insert(start, ".");
                }
            } else if (code != 0) {
                // Any other non-zero code is inserted as the character with that code; code 0
                // inserts nothing.
                editable.insert(start, Character.toString((char) code));
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (targetEditText == null) {
                return;
            }
            String s = text.toString();
            int type = targetEditText.getInputType();
            // The check compares the whole input type, so it applies only when the type is exactly
            // plain number or phone with no flags; symbol text is then replaced by an empty
            // string.
            if ((type == InputType.TYPE_CLASS_NUMBER || type == InputType.TYPE_CLASS_PHONE)
                    && "!@#$%^&*()'\"=_:;?~|·+-\\/[]{},.<>`£¥".contains(s)) {
                s = "";
            }
            int start = targetEditText.getSelectionStart();
            targetEditText.getText().insert(start, s);
            // Moves the cursor past the inserted text, capped at the text length.
            Selection.setSelection(targetEditText.getText(), Math.min(start + s.length(), targetEditText.length()));
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public EditText getEditText() {
        return targetEditText;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        this.stateListener = listener;
    }

    /** 输入框不再弹系统键盘 */
    public void attach(EditText editText) {
        hideSystemKeyboard(editText);
    }

    /** 模拟点一下输入框，由它的 KeyboardTouchListener 弹出键盘 */
    public void showKeyboard(final EditText editText) {
        editText.requestFocus();
        // After 500 ms, sends a synthetic ACTION_UP so the field's touch listener (for example
        // KeyboardTouchListener) runs show with its own mode and offset.
        editText.postDelayed(() -> {
            long now = SystemClock.uptimeMillis();
            MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, editText.getX() + 5, editText.getY() + 5, 0);
            editText.dispatchTouchEvent(up);
            up.recycle();
        }, 500);
    }

    /** 收起系统键盘和自定义键盘 */
    public void hide() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the container's window token, so it hides the system keyboard for whichever field
        // in that window has it.
        imm.hideSoftInputFromWindow(keyboardContainer.getWindowToken(), 0);
        hideKeyboard();
    }

    /** 收起自定义键盘 */
    public void hideKeyboard() {
        if (showing) {
            keyboardContainer.setVisibility(View.GONE);
            if (keyboardView != null) {
                keyboardView.setVisibility(View.INVISIBLE);
            }
            showing = false;
            if (stateListener != null) {
                // The listener receives the field before targetEditText is cleared.
                stateListener.onStateChanged(2, targetEditText);
            }
            targetEditText = null;
        }
        shifted = false;
    }

    /**
     * 按 mode 弹出键盘；offset >= 0 时弹出后把 ScrollView 滚到 offset
     */
    public void show(final EditText editText, int mode, int offset) {
        // A repeat tap on the same field in the same mode while visible does nothing, so the text
        // and shift state are kept.
        if (editText.equals(targetEditText) && showing && keyboardMode == mode) {
            return;
        }
        shifted = false;
        keyboardMode = mode;
        scrollOffset = offset;
        // The letter keyboard gets 47.3% of screen height and the others 40%; on a 1920 px tall
        // screen that is 908 px or 768 px.
        setContainerHeight(mode == 6 ? 0.473f : 0.400f);
        // 系统键盘正在收起时，稍后再显示
        if (hideSystemKeyboard(editText)) {
            // A 200 ms delay lets the system keyboard finish closing before the custom one
            // appears.
            new Handler().postDelayed(() -> display(editText), 200);
        } else {
            display(editText);
        }
    }

    /**
     * 输入框不弹系统键盘；返回系统键盘是否刚被收起
     */
    public boolean hideSystemKeyboard(EditText editText) {
        // The target is set here as well, so KeyboardTouchListener's repeat-tap path still records
        // the field.
        targetEditText = editText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow is called only when the input method is active; its result says
        // whether a keyboard was actually hidden.
        boolean wasShowing = imm.isActive() && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        try {
            // setShowSoftInputOnFocus is called by reflection; if that fails, the fallback sets
            // the input type to TYPE_NULL, which also stops onText's number and phone filter from
            // matching.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.invoke(editText, false);
        } catch (Exception e) {
            editText.setInputType(InputType.TYPE_NULL);
        }
        return wasShowing;
    }

    private void display(final EditText editText) {
        targetEditText = editText;
        keyboardContainer.setVisibility(View.VISIBLE);
        loadKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
        showing = true;
        if (stateListener != null) {
            stateListener.onStateChanged(1, editText);
        }
        // Scrolls only when an offset was given and the root held a ScrollView.
        if (scrollOffset >= 0 && scrollView != null) {
            // 等键盘显示后的那次布局，再滚动
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback so the scroll happens once per show.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scrollView.postDelayed(() -> {
                        // Skips the scroll if another field took over during the 100 ms delay.
                        if (editText == targetEditText) {
                            scrollView.smoothScrollTo(0, scrollOffset);
                        }
                    }, 100);
                }
            });
        }
    }

    private void loadKeyboard() {
        boolean letters = keyboardMode == 6 || keyboardMode == 7;
        // The layout holds two keyboard views: letter and symbol modes use keyboard_view_en, all
        // other modes use keyboard_view, and the unused one is hidden.
        keyboardContainer.findViewById(letters ? R.id.keyboard_view : R.id.keyboard_view_en).setVisibility(View.GONE);
        keyboardView = (MzKeyBoardView) keyboardContainer.findViewById(letters ? R.id.keyboard_view_en : R.id.keyboard_view);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(keyboardMode == 6 || keyboardMode == 7);
        keyboardView.setOnKeyboardActionListener(keyListener);
        // 滑过按键不触发
        keyboardView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        Keyboard keyboard;
        if (keyboardMode == 6) {
            // A new Keyboard is built from XML on each load, so letters return to the layout's own
            // case, which matches shifted being reset in show.
            keyboard = letterKeyboard = new Keyboard(context, R.xml.symbols_abc);
        } else if (keyboardMode == 7) {
            keyboard = symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
        } else {
            keyboard = numberKeyboard = new Keyboard(context, numberLayout(keyboardMode));
        }
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
    }

    private static int numberLayout(int mode) {
        // Modes 1, 6, 7 and unknown values fall to the default layout, though 6 and 7 never get
        // here from loadKeyboard.
        switch (mode) {
            case 2:
                return R.xml.symbols_finish;
            case 3:
                return R.xml.symbols_point;
            case 4:
                return R.xml.symbols_x;
            case 5:
                return R.xml.symbols_next;
            case 8:
                return R.xml.symbols_num_abc;
            case 9:
                return R.xml.symbols_num;
            default:
                return R.xml.symbols;
        }
    }

    private void setContainerHeight(float factor) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) keyboardContainer.getLayoutParams();
        // For example, factor 0.4 on a display metrics height of 2000 px gives 800 px.
        params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * factor);
        keyboardContainer.setLayoutParams(params);
    }

    /** 字母键大小写切换：改共用的字母键盘的标签和键值 */
    private void toggleCase() {
        shifted = !shifted;
        List<Keyboard.Key> keys = letterKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Only keys whose label is a single letter change; keys with longer labels keep their
            // codes.
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                key.label = shifted ? key.label.toString().toUpperCase() : key.label.toString().toLowerCase();
                // Letter codes shift by 32 between ASCII cases, so 'a' (97) becomes 'A' (65) and
                // back again.
                key.codes[0] = shifted ? key.codes[0] - 32 : key.codes[0] + 32;
            }
        }
    }

    public interface OnKeyboardStateListener {
        /**
         * @param state 1 弹出，2 收起
         */
        void onStateChanged(int state, EditText editText);
    }
}
