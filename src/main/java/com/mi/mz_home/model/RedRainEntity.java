/*
 * Public, mutable holder of a bitmap with x and y values, a scale and two offsets.
 */
package com.mi.mz_home.model;

import android.graphics.Bitmap;

import com.mz.mi.common_base.model.BaseEntity;

public class RedRainEntity extends BaseEntity {
    public Bitmap bitmap;
    public int x;
    public int y;
    public float scale;
    public int offsetX;
    public int offsetY;
}
