/*
 * Carries an optional click listener for a highlighted area; the field is public and may be null.
 */
package com.mz.mi.common_base.view.guide.model;

import android.view.View;

/**
 * 高亮区域的点击处理
 */
public class TipOptions {
    public View.OnClickListener onClickListener;
}
