/*
 * Narrows the web page file picker to images by taking the base chooser intent, with its
 * multiple-selection setting, and replacing only its MIME type.
 */
package com.mi.mz_h5.client;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cydatix.lib.h5.webclient.handler.FileChooser;

/**
 * 网页上传文件：只选图片
 */
public class MzFileChooser extends FileChooser {

    public MzFileChooser(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected Intent createIntent(boolean multiple) {
        Intent intent = super.createIntent(multiple);
        // Overwrites whatever type the base intent carried, so every chooser opened here is
        // limited to images.
        intent.setType("image/*");
        return intent;
    }
}
