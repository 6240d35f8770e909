/*
 * Base for dialog fragments that get the lf_dialog_theme style in onCreate. Once the activity is
 * created, the width and height in the window's attributes are set to the screen size. The style
 * is set before super.onCreate so it is in place before the dialog is created.
 */
package com.mz.mi.common_base.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.cydatix.base.BaseDialogFragment;
import com.cydatix.stl.util.ScreenUtils;
import com.zalvovex.base.R;

/**
 * 统一定制的全屏Dialog
 *
 */
public abstract class MzDialogFragment extends BaseDialogFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (getActivity() != null && window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = ScreenUtils.getScreenHeight(getActivity());
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.lf_dialog_theme);
        super.onCreate(savedInstanceState);
    }

}
