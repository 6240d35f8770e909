/*
 * Text helpers that turn null into empty text so it can be displayed.
 */
package com.cydatix.lib.ui.text;

public final class TextUtils2 {

    private TextUtils2() {
    }

    /** null 转为空串 */
    public static CharSequence toText(CharSequence text) {
        return text == null ? "" : text;
    }
}
