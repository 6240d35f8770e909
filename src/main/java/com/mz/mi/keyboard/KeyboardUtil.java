/*
 * Shows an in-app keyboard inside a given LinearLayout in place of the system input method, and
 * types into the EditText it was shown for. A caller calls show with an EditText and a mode from 1
 * to 9. show hides the system keyboard and sizes the container; displayFor then loads that mode's
 * XML layout into one of two keyboard views, which report keys to keyListener, and keyListener
 * edits the target's text. The mode, the loaded keyboards and the current keyboard are static, so
 * all instances share them, while visibility, shift state and target are per instance.
 * hideKeyboard clears the target, so later key and text events leave the text unchanged.
 */
package com.mz.mi.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 自定义键盘工具类,封装了自定义键盘的num和en两种格式
 */
public class KeyboardUtil {
    private Activity activity;
    private Context context;
    private KeyActionListener keyActionListener;
    private KeyboardStateListener keyboardStateListener;
    private EditText targetEditText;
    private MzKeyBoardView keyboardView;
    private View keyboardContainer;
    /**
     * True only between showKeyboardView and hideKeyboard or hideKeyboardView; show and
     * hideKeyboard check it before acting.
     */
    private boolean visible = false;
    /**
     * Mirrors whether abcKeyboard's letter keys are currently upper case; toggleCase flips it.
     */
    private boolean shifted = false;
    private ScrollView scrollView;
    private View rootView;
    private View parentView;
    /**
     * Vertical position passed to smoothScrollTo after the keyboard appears; a negative value, as
     * the mode-switch keys pass, skips scrolling entirely.
     */
    private int scrollOffset = 0;
    private Handler scrollHandler;
    public static Keyboard symbolPageKeyboard;
    public static Keyboard symbolKeyboard;
    public static Keyboard abcKeyboard;
    /**
     * Static and shared by every instance; selects the layout in loadKeyboardLayout and the
     * preview rules in onPress and onRelease. Defaults to 1 until show sets it.
     */
    public static int keyboardMode = 1;
    public static Keyboard currentKeyboard;
    private Handler delayHandler;

    public static Keyboard getCurrentKeyboard() {
        return currentKeyboard;
    }

    /**
     * 点击按钮进行回调的接口
     */
    public interface KeyActionListener {
        void onKeyAction(int keyCode, EditText targetEditText);
    }

    public interface KeyboardStateListener {
        /**
         * 状态改变时被回调
         *
         * @param state  可见 1，不可见 2
         * @param target 操作的对象
         */
        void onStateChanged(int state, EditText target);
    }

    //键盘事件处理
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        @SuppressWarnings("unused")
        public void swipeUp() {
        }

        @Override
        @SuppressWarnings("unused")
        public void swipeRight() {

        }

        @Override
        @SuppressWarnings("unused")
        public void swipeLeft() {

        }

        @Override
        @SuppressWarnings("unused")
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {
            // Inserts the text at the selection start by rebuilding the whole string. Example:
            // "1234" with the cursor at 2 and text "5" gives "12534", with the cursor moved to 3.
            if (targetEditText != null){
                Editable editable = targetEditText.getText();
                int start = targetEditText.getSelectionStart();
                String s = text.toString();
                // Only exact number or phone input types are matched, so a type with extra
                // variation flags still accepts symbols. The whole text must occur as a run in
                // isSpecialChar's list to be dropped.
                if (targetEditText.getInputType() == InputType.TYPE_CLASS_NUMBER
                        || targetEditText.getInputType() == InputType.TYPE_CLASS_PHONE){
                    if (isSpecialChar(s)){
                        s = "";
                    }
                }
                String newS = editable.subSequence(0, start) + s + editable.subSequence(start, editable.length());
                targetEditText.setText(newS);
                int length = s.length();
                // If the computed position is beyond the new text, the cursor falls back to the
                // end of the text.
                try{
                    Selection.setSelection(targetEditText.getText(), start+length);
                }catch (IndexOutOfBoundsException e){
                    targetEditText.setSelection(targetEditText.getText().length());
                    e.printStackTrace();
                }
            }
        }

        @Override
        @SuppressWarnings("unused")
        public void onRelease(int keyCode) {
            // In every mode but 8, releasing key -1 turns the preview back on after onPress turned
            // it off.
            if (keyboardMode != 8){
                if (keyCode == -1){
                    keyboardView.setPreviewEnabled(true);
                }
            }
        }

        @Override
        @SuppressWarnings("unused")
        public void onPress(int keyCode) {
            // Modes 8, 1, 3, 2, 5, 9 and 4 never show a key preview. Other modes, which load
            // keyboard_view_en, show it except for key -1, delete, the three page-switch codes and
            // space (32).
            if (keyboardMode == 8
                    || keyboardMode == 1
                    || keyboardMode == 3
                    || keyboardMode == 2
                    || keyboardMode == 5
                    || keyboardMode == 9 || keyboardMode == 4){
                keyboardView.setPreviewEnabled(false);
            }else{
                if (keyCode == -1 			// 大小写
                        || keyCode == -5    // 删除
                        ||keyCode == 123123
                        ||keyCode == 456456
                        ||keyCode == 789789
                        || keyCode == 32){     // 空格
                    keyboardView.setPreviewEnabled(false);
                }else{
                    keyboardView.setPreviewEnabled(true);
                }
            }
        }
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            if (targetEditText != null){

                Editable editable = targetEditText.getText();
                int start = targetEditText.getSelectionStart();
                // Each branch acts on the target's Editable at the selection start, so changes
                // show in the field directly.
                if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 收起键盘
                    hideKeyboard();
                    if (keyActionListener != null) {
                        keyActionListener.onKeyAction(primaryCode, targetEditText);
                    }
                }else if (primaryCode == Keyboard.KEYCODE_DELETE
                        || primaryCode == -555) {
                    // Deletes only the character before the cursor; at position 0 nothing changes.
                    // Example: "abc" with the cursor at 2 becomes "ac".
                    if (editable != null && editable.length() > 0) {
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                }  else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                    // toggleCase changes the key objects in place; setting the keyboard again
                    // makes the view draw the new labels.
                    toggleCase();
                    keyboardView.setKeyboard(abcKeyboard);
                } else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == -444){// 确定键
                    // The action depends on the keyboard view's right-key type. Type 4 hides the
                    // keyboard and then notifies the listener; type 5 only notifies. Any other
                    // type does nothing.
                    if (keyboardView.getRightType() == 4) {
                        hideKeyboard();
                        if (keyActionListener != null) {
                            keyActionListener.onKeyAction(keyboardView.getRightType(), targetEditText);
                        }
                    }else if (keyboardView.getRightType() == 5) {
                        if (keyActionListener != null) {
                            keyActionListener.onKeyAction(keyboardView.getRightType(), targetEditText);
                        }
                    }
                }else if(primaryCode == 123123){ // 123键
                    shifted = false;
                    // The height is set before show so the container has its final size when
                    // shown. The offset of -1 keeps the page from scrolling when switching pages.
                    setContainerHeight((LinearLayout) keyboardContainer, 0.400f);
                    show(targetEditText, 8, -1);
                }else if (primaryCode == 456456){
                    shifted = false;
                    setContainerHeight((LinearLayout) keyboardContainer, 0.473f);
                    show(targetEditText, 6, -1);
                }else if (primaryCode == 789789){ // 符号键
                    shifted = false;
                    setContainerHeight((LinearLayout) keyboardContainer, 0.400f);
                    show(targetEditText, 7, -1);
                }else if (primaryCode == 741741){
                    setContainerHeight((LinearLayout) keyboardContainer, 0.473f);
                    show(targetEditText, 6, -1);
                }else if(primaryCode == -100){//00
                    // Both digits go in at the cursor; the cursor is not moved by this code.
                    editable.insert(start, "00");
                }else if (primaryCode == -111){
                    // In mode 9 a dot cannot be the first character, but it may go anywhere else.
                    if (keyboardMode != 9 || start != 0) {
                        editable.insert(start, ".");
                    }
                }else if (primaryCode != 0) {
                    // Any other non-zero code is typed as the character with that code, so layouts
                    // must give printable keys their character code.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }
    };

    /**
     * The context is cast to Activity, so it must be one. The keyboard container is appended to
     * linearLayout, and no scrolling takes place with this constructor.
     */
    public KeyboardUtil(Context context, LinearLayout linearLayout) {
        this.context = context;
        activity = (Activity) this.context;
        inflateKeyboardContainer(linearLayout);
    }

    class HideClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            hideKeyboard();
        }
    }

    /**
     * Same as the two-argument constructor but also binds the ScrollView, so displayFor can scroll
     * after showing.
     */
    public KeyboardUtil(Context context, LinearLayout linearLayout, ScrollView scrollView) {
        this.context = context;
        activity = (Activity) this.context;
        inflateKeyboardContainer(linearLayout);
        bindScrollView(linearLayout, scrollView);
    }


    private void inflateKeyboardContainer(LinearLayout rootView) {
    	// Both keyboard views live in this one inflated layout; findKeyboardView later picks one
    	// by id. The container starts hidden.
    	keyboardContainer = LayoutInflater.from(context).inflate(R.layout.keyboard_view_en_num, null);
        keyboardContainer.setVisibility(View.GONE);
        keyboardContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));

        initHeader((LinearLayout) keyboardContainer);
        rootView.addView(keyboardContainer);
        if (keyboardContainer != null && keyboardContainer.getVisibility() == View.VISIBLE) {
            Log.d("KeyboardUtil", "visible");
        }
    }

    /**
     * header初始化
     */
    public void initHeader(LinearLayout rootView){
        // Starts at the taller 47.3% height; show resizes it for each mode.
        setContainerHeight(rootView, 0.473f);
        RelativeLayout headerView = (RelativeLayout) rootView.findViewById(R.id.rl_keyboard_view_header);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        if (para1 == null) {
            // The header takes 6% of screen height minus 2 px, e.g. 2000 px gives 118 px. If the
            // header has no layout params, plain ViewGroup params are set instead.
            int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.06f) - 2;
            android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
            headerView.setLayoutParams(param);
        } else {
            para1.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.06f) - 2;
        }
        final ImageView hide = (ImageView) rootView.findViewById(R.id.iv_keyboard_view_hide);
        hide.setOnClickListener(new HideClickListener());
    }

    /**
     * 设置键盘容器高度
     *
     * @param rootView 父布局
     * @param factor   占据百分比
     */
    private void setContainerHeight(LinearLayout rootView, float factor) {
        // Height is a share of screen height, e.g. 2000 px at 0.400 gives 800 px and at 0.473
        // gives 946 px. Existing params are changed in place rather than replaced.
        LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        if (para2 == null) {
            int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * factor);
            android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
            rootView.setLayoutParams(param);
        } else {
            para2.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * factor);
        }
    }

    @SuppressWarnings("unused")
    public boolean hideSystemKeyboard(EditText editText) {
        // Also records the field as the target, before the custom keyboard is shown.
        targetEditText = editText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True only if an input method is active and it actually hid a window. show uses this to
        // wait before drawing the custom keyboard.
        boolean isSoftShowing = imm.isActive() && imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        Method method;

        String methodName = null;
        // API 16 and later use setShowSoftInputOnFocus and API 14–15 use setSoftInputShownOnFocus,
        // both called by reflection with false. Below 14, or if the method is not found, the input
        // type is set to TYPE_NULL instead.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            try {
                method = cls.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return isSoftShowing;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the container's window token, so it hides any system keyboard open on the same
        // window.
        imm.hideSoftInputFromWindow(keyboardContainer.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘控件（包括自定义键盘）
     */
    public void hide() {
        hideSoftInput();
        hideKeyboard();
    }

    /**
     * 键盘控件是否可见
     */
    public boolean isVisible() {
        return visible;
    }

    public EditText getEditText() {
        return targetEditText;
    }

    /**
     * 动态调整滑动视图位置
     *
     * @param rootView   根布局view
     * @param scrollView 可滑动的scrollView
     */
    @SuppressLint("HandlerLeak")
    private void bindScrollView(View rootView, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.rootView = rootView;
        // Scrolls only when the message's what still equals the current target's id. A delayed
        // message for a field that is no longer the target is ignored.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (targetEditText != null && msg.what == targetEditText.getId()) {
                    if (KeyboardUtil.this.scrollView != null) {
                        KeyboardUtil.this.scrollView.smoothScrollTo(0, scrollOffset);
                    }
                }
            }
        };
    }

    private void scrollToEditText(final EditText editText, int srcollOffset) {
        scrollOffset = srcollOffset;
        if (rootView != null) {
            // The listener removes itself after the first layout pass, so each call scrolls once.
            // Without bindScrollView, rootView is null and nothing happens.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Message msg = new Message();
                    msg.what = editText.getId();
                    // The 100 ms delay gives the container time to take its new height before the
                    // scroll.
                    scrollHandler.sendMessageDelayed(msg, 100);
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    public void bindEditTexts(final EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On finger up the field becomes the target and the keyboard is hidden at once
                    // and again 300 ms later. Returning false lets the EditText still handle the
                    // touch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideKeyboard();
                            }
                        }, 300);

                        targetEditText = (EditText) v;
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }
    }

    private void toggleCase() {

        // Changes the key objects of abcKeyboard in place. Letter codes move by 32, the ASCII case
        // gap, e.g. 'a' 97 to 'A' 65 and back.
        List<Keyboard.Key> keyList = abcKeyboard.getKeys();
        if (shifted) {
            shifted = false;
            
            for (Keyboard.Key key : keyList) {
                // isLetter matches any text found in the alphabet string, so a single letter like
                // "Q" qualifies but "1" or "@" does not.
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        } else {
            shifted = true;
            
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
    }

    private void showKeyboardView() {
        if (keyboardContainer != null) {
        	keyboardContainer.setVisibility(View.VISIBLE);
        }
        if (keyboardView != null) {
        	// Hides the old view first, because loadKeyboardLayout may switch to the other view
        	// id, and only the one it finds is made visible.
        	keyboardView.setVisibility(View.GONE);
        }
        loadKeyboardLayout();
        visible = true;
        keyboardView.setVisibility(View.VISIBLE);
    }

    private void findKeyboardView(int keyboardViewId) {
        activity = (Activity) context;
        if (parentView != null) { // 找到执行父布局传过来的父布局view
        	// Looks in parentView when one is set, otherwise in the activity's whole view tree.
        	keyboardView = (MzKeyBoardView) parentView.findViewById(keyboardViewId);
        } else {
        	keyboardView = (MzKeyBoardView) activity.findViewById(keyboardViewId);
        }
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyListener);
        keyboardView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes move events so sliding a finger across the keyboard is not passed on to
                // the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });
    }

    public void setKeyboardStateListener(KeyboardStateListener stateListener) {
        keyboardStateListener = stateListener;
    }

    /**
     * 初始化键盘布局
     */
    private void loadKeyboardLayout() {
        // Each branch builds a new Keyboard from XML, so abcKeyboard reloads in lower case when
        // mode 6 is shown again. Modes 6 and 7 use keyboard_view_en with preview on; the rest use
        // keyboard_view with preview off. A mode outside 1–9 loads nothing.
        if (keyboardMode == 1) {
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols);
            setKeyboard(symbolPageKeyboard);
        } else if (keyboardMode == 2){
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols_finish);
            setKeyboard(symbolPageKeyboard);
        }else if (keyboardMode == 3){ //数字.
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols_point);
            setKeyboard(symbolPageKeyboard);
        }else if(keyboardMode == 4){
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols_x);
            setKeyboard(symbolPageKeyboard);
        }else if(keyboardMode == 5){
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols_next);
            setKeyboard(symbolPageKeyboard);
        }else if(keyboardMode == 6){// abc键
            findKeyboardView(R.id.keyboard_view_en);
            keyboardView.setPreviewEnabled(true);
            abcKeyboard = new Keyboard(context, R.xml.symbols_abc);
            setKeyboard(abcKeyboard);
        }else if (keyboardMode == 7){
            findKeyboardView(R.id.keyboard_view_en);
            keyboardView.setPreviewEnabled(true);
            symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
            setKeyboard(symbolKeyboard);
        }else if (keyboardMode == 8){
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols_num_abc);
            setKeyboard(symbolPageKeyboard);
        }else if (keyboardMode == 9){
            findKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            symbolPageKeyboard = new Keyboard(context, R.xml.symbols_num);
            setKeyboard(symbolPageKeyboard);
        }
    }

    private void setKeyboard(Keyboard keyboard) {
        // Records the keyboard in the static field that getCurrentKeyboard returns.
        currentKeyboard = keyboard;
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Does nothing except reset shifted when the keyboard is not showing, so calling it twice
        // is harmless. The listener gets state 2 while the target is still set.
        if (isVisible()) {
            if (keyboardContainer != null) {
                keyboardContainer.setVisibility(View.GONE);
            }
            if (keyboardStateListener != null) {
                keyboardStateListener.onStateChanged(2, targetEditText);
            }
            visible = false;
            hideKeyboardView();
            targetEditText = null;
        }
        shifted = false;
    }

    public void show(final EditText editText, int mode, int srcollOffset) {
        // Showing again for the same field, while visible and in the same mode, does nothing.
        if (editText.equals(targetEditText) && isVisible() && keyboardMode == mode) {
        	return;
        } else {
        	shifted = false;
        	keyboardMode = mode;
        	scrollOffset = srcollOffset;
            // Mode 6 gets 47.3% of screen height; every other mode gets 40%.
            if (keyboardMode == 6){
                setContainerHeight((LinearLayout) keyboardContainer, 0.473f);
            }else {
                setContainerHeight((LinearLayout) keyboardContainer, 0.400f);
            }
            // 系统键盘正在收起时，延迟显示自定义键盘
            if (hideSystemKeyboard(editText)){
                delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        displayFor(editText);
                    }
                }, 200);
            }else {
                displayFor(editText);
            }
        }


    }

    private void displayFor(final EditText editText){
        // The target must be set before keys arrive, because keyListener writes only to
        // targetEditText.
        targetEditText = editText;
        showKeyboardView();
        if (keyboardStateListener != null) {
            keyboardStateListener.onStateChanged(1, editText);
        }
        // 键盘出现后，滑动页面以露出被键盘遮挡的editText
        if (scrollOffset >= 0) {
            scrollToEditText(editText, scrollOffset);
        }
    }

    /**
     * 隐藏键盘控件
     */
    private void hideKeyboardView() {
        // Clears visibility even when called directly; the keyboard view becomes INVISIBLE, while
        // the container becomes GONE.
        visible = false;

        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
        	keyboardView.setVisibility(View.INVISIBLE);
        }

        if (keyboardContainer != null) {
        	keyboardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否为字母
     *
     * @param text
     */
    private boolean isLetter(String text) {
        String str = "abcdefghijklmnopqrstuvwxyz";
        // Matches when the lower-cased text occurs anywhere in the alphabet, so a one-letter key
        // label passes.
        return str.indexOf(text.toLowerCase()) > -1;
    }

    private boolean isSpecialChar(String text){
        // Holds the symbols that onText drops for number and phone fields; a match requires the
        // whole text to appear in this list.
        String str = "!@#$%^&*()'\"=_:;?~|·+-\\/[]{},.<>`£¥";
        return str.indexOf(text) > -1;
    }

    /**
     * 模拟对edittext的点击移动光标
     * @param editText
     */
    public void focusAndTouch(final EditText editText){
        // Focusability is set after requestFocus. After 500 ms an ACTION_UP event is sent at the
        // field's x and y plus 5; for a field bound by bindEditTexts, this runs its touch listener
        // and makes the field the target.
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                final MotionEvent evt = MotionEvent.obtain(downTime, SystemClock.uptimeMillis()
                        + 100, MotionEvent.ACTION_UP, ViewCompat.getX(editText) + 5,
                        ViewCompat.getY(editText) + 5, 0);
                editText.dispatchTouchEvent(evt);
            }
        }, 500);
    }

}
