/*
 * Base for bar pages that put subclass content into a scroll view and own a KeyboardHelper
 * attached to the root linear layout. bindView creates the helper before adding the content and
 * calling initContent, so subclasses can already use keyboard there. The keyboard is hidden when
 * the page stops, and a first Back press while it shows only closes it.
 */
package com.mz.mi.common_base.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mz.mi.common_base.R;
import com.mz.mi.common_base.keyboard.KeyboardHelper;

public abstract class BaseKeyBoardActivity extends MzBarActivity {

    protected KeyboardHelper keyboard;

    /**
     * 用来填充页面的内容
     */
    public abstract void initContent();

    public abstract View createContentView();

    @Override
    protected void onStop() {
        super.onStop();
        keyboard.hide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_base_key_board;
    }

    @Override
    public void bindView(View root) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.base_key_board_root_ll);
        this.keyboard = new KeyboardHelper(this, ll);
        ScrollView sv = (ScrollView) findViewById(R.id.base_key_board_sv);
        sv.addView(createContentView());
        initContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboard.isShowing()) {
                keyboard.hide();
                // The superclass is skipped here, so this press only hides the keyboard and does
                // not leave the page.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
