/*
 * Static helpers for resources, colours, dp-to-px conversion and simple HTML colour text.
 * Resources come from ContextHolder's context, so that holder must be set up before these are
 * called. dip2px takes its own Context instead.
 */
package com.cydatix.lib.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;

/**
 * 资源、尺寸、文本显示工具；资源取自 ContextHolder 的 application context
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(ContextHolder.getContext(), colorId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(ContextHolder.getContext(), drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return ContextHolder.getContext().getString(stringId);
    }

    public static String getString(@StringRes int stringId, Object... formatArgs) {
        return ContextHolder.getContext().getString(stringId, formatArgs);
    }

    /** "#rrggbb" 或 "#aarrggbb" */
    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as a
        // value without '#'.
        return Color.parseColor(color);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 1
        // dp at density 2.625 gives 3.125 and then 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 给文字包上颜色的 html 片段，配合 setHtml 显示 */
    public static String colorText(String color, String text) {
        // The colour and text are inserted as given. For example, ("#ff0000", "Hi") gives <font
        // color='#ff0000'>Hi</font>.
        return "<font color='" + color + "'>" + text + "</font>";
    }

    @SuppressWarnings("deprecation")
    public static void setHtml(TextView textView, String html) {
        // Null shows empty text. Anything else is parsed as HTML, so tags such as font set the
        // colour.
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }

    /** 设置文字（可带 html 颜色片段，标题栏按钮用），null 显示为空 */
    public static void setIcon(TextView textView, String text) {
        // This only forwards to setHtml, so the same null and HTML rules apply.
        setHtml(textView, text);
    }
}
