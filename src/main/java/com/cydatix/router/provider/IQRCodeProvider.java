/*
 * Routable service contract for QR codes: it builds Bitmaps from text at a requested size,
 * optionally with a Drawable logo, checks content, and decodes a code at a path into text.
 */
package com.cydatix.router.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IQRCodeProvider extends IProvider {

    Bitmap createQRCode(String content, int expSize);

    Bitmap createQRCodeWithLogo(String content, Drawable logo, int expSize);

    boolean isValid(String content);

    String decodeQRCode(String path);
}
