/*
 * Drives a six-box PIN entry: it builds the digit boxes inside the given container and wires the
 * activity's MzKeyBoardView to a keyboard loaded from R.xml.symbols. Keys arrive in
 * keyListener.onKey, which fills the first empty box or clears the last filled one and reports the
 * joined digits through PinListener. show and hide toggle the keyboard view, tracking it in
 * visibility, and clear empties every box.
 */
package com.mz.mi.pin;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.keyboard.MzKeyBoardView;

import java.util.List;

public class PinInput {
    private Context context;
    private LinearLayout container;
    private Keyboard keyboard;
    private MzKeyBoardView keyboardView;
    private PinListener listener;
    /**
     * Six boxes, so the PIN length limit and every loop below follow this array's length.
     */
    private TextView[] digitViews = new TextView[6];
    /**
     * Starts at 0, the value of View.VISIBLE, matching the keyboard shown in the constructor, so
     * hide works first and show only after a hide.
     */
    private int visibility;

    public PinInput(Activity activity, Context context, LinearLayout container, PinListener listener) {
        this.context = context;
        this.container = container;
        initViews();
        keyboard = new Keyboard(context, R.xml.symbols);
        // Registered as symbolPageKeyboard so MzKeyBoardView draws it through its symbol-page
        // branch whenever it is current.
        KeyboardUtil.symbolPageKeyboard = keyboard;
        KeyboardUtil.currentKeyboard = keyboard;
        keyboardView = (MzKeyBoardView) activity.findViewById(R.id.keyboardView);
        keyboardView.setEnabled(true);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnKeyboardActionListener(keyListener);
        this.listener = listener;
        List<Keyboard.Key> keyList = keyboardView.getKeyboard().getKeys();
        for (Keyboard.Key key : keyList) {
            // Keys with code -5 are put into pressed state once, which changes the drawable state
            // MzKeyBoardView uses for them.
            if (key.codes[0] == -5) {
                key.onPressed();
            }
        }
    }

    private void initViews() {
        for (int i = 0; i < digitViews.length; i++) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Weight 1 gives each box an equal share of the container, with 8 px margins on every
            // side.
            layoutParams.setMargins(8, 8, 8, 8);
            layout.setLayoutParams(layoutParams);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(context.getResources().getColor(R.color.bg_app));
            container.addView(layout);
            digitViews[i] = new TextView(context);
            digitViews[i].setTextColor(context.getResources().getColor(R.color.gray_light));
            digitViews[i].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            digitViews[i].getPaint().setStrokeWidth(2f);
            digitViews[i].setTextSize(22);
            digitViews[i].setIncludeFontPadding(false);
            layout.addView(digitViews[i]);
        }
    }

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Scans from the end, so only the rightmost filled box is cleared; with all empty,
                // nothing changes and the listener is not called.
                for (int i = digitViews.length - 1; i >= 0; i--) {
                    TextView view = digitViews[i];
                    if (!"".equals(view.getText().toString())) {
                        view.setText("");
                        view.invalidate();
                        container.invalidate();
                        listener.onPinChanged(getPin());
                        break;
                    }
                }
                return;
            } else if (primaryCode != 0) {
                // Any other non-zero code is taken as a character, e.g. 55 becomes "7"; code 0 is
                // ignored.
                String inputContent = Character.toString((char) primaryCode);
                // Fills the leftmost empty box, so digits always form a prefix: "12" plus 3 gives
                // "123"; a seventh key is dropped.
                for (int i = 0; i < digitViews.length; i++) {
                    TextView digitView = digitViews[i];
                    String text = digitView.getText().toString();
                    if (text.equals("")) {
                        digitView.setText(inputContent);
                        listener.onPinChanged(getPin());
                        break;
                    }
                }
            }
        }

        @Override
        public void onText(CharSequence text) {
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

    private String getPin() {
        // Empty boxes add nothing, so the length equals the digits entered.
        StringBuffer pin = new StringBuffer();
        for (TextView view : digitViews) {
            pin.append(view.getText().toString());
        }
        return pin.toString();
    }

    public void show() {
        // Acts only when the recorded state is hidden, then reads back the view's actual
        // visibility.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
            visibility = keyboardView.getVisibility();
        }
    }

    public void hide() {
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE);
            visibility = keyboardView.getVisibility();
        }
    }

    public int getVisibility() {
        return visibility;
    }

    public void clear() {
        // Does not call onPinChanged or invalidate the container.
        for (int i = digitViews.length - 1; i >= 0; i--) {
            TextView view = digitViews[i];
            if (!view.getText().toString().equals("")) {
                view.setText("");
            }
        }
    }

    public interface PinListener {
        void onPinChanged(String pin);
    }
}
