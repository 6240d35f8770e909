/*
 * Serves as the base for activities and ties shared page behaviour to the lifecycle. onCreate
 * registers with EventBus, and onDestroy dismisses the loading dialog and unregisters. onResume
 * and onPause start and stop the debug PageHelper and report the page to PageTracker.
 * beforeViewBind looks up the toolbar, and every toolbar method here does nothing or returns null
 * when the layout has none. onActivityResult first runs one-shot listeners, then forwards the
 * result to visible fragments.
 */
package com.cydatix.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.base.helper.PageHelper;
import com.cydatix.base.helper.PageTracker;
import com.cydatix.base.helper.StatusViewHelper;
import com.cydatix.base.log.Logger;
import com.cydatix.base.view.dialog.LoadingDialog;
import com.cydatix.btl.lf.base.LfActivity;
import com.cydatix.lib.ui.ac.AcToolBar;
import com.cydatix.lib.ui.statusbar.StatusBarHelper;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.env.AppEnv;
import com.cydatix.stl.util.ActivityUtils;
import com.zalvovex.base.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.List;

/**
 * 基Activity，控制状态栏背景颜色
 */
public abstract class BaseActivity extends LfActivity implements View.OnClickListener {
    /**
     * Not assigned here, so subclasses set it; finish unbinds it when it is non-null.
     */
    protected StatusBarHelper statusBar;

    /**
     * 辅助信息
     */
    private PageHelper helper = null;

    /**
     * 标题栏
     */
    protected AcToolBar toolBar;

    /**
     * 加载框
     */
    private LoadingDialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 有 @Subscribe 方法的页面才接收 EventBus 事件
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法
        }
    }

    /**
     * 置于前台的时候调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The helper is created lazily here and dropped in onPause, so each resume gets a new
        // PageHelper.
        startHelper();
        PageTracker.onPageResume(this);
    }

    /**
     * 进入后台时调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopHelper();
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Registration in onCreate fails for classes without @Subscribe methods, so only
        // activities that actually registered are unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Subclasses must call super, because this is where toolBar gets set. If the layout has no
     * view with id header_, toolBar stays null, and the title and button helpers below have no
     * effect. A title is set only when getTitleRes returns a value other than -1.
     */
    @CallSuper
    @Override
    public void beforeViewBind(View rootView) {
        toolBar = (AcToolBar) findViewById(R.id.header_);
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            // By default the back arrow acts like the system back key; setBackClickListener
            // replaces this listener.
            toolBar.setOnBackClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            int titleRes = getTitleRes();
            if (titleRes != -1) {
                setTitle(titleRes);
            }
        }
    }

    protected void setBackClickListener(View.OnClickListener onClickListener) {
        if (toolBar != null) {
            toolBar.setOnBackClick(onClickListener);

        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        if (toolBar != null) {
            toolBar.setToolBarTitle(titleId);
        }
        super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolBar != null) {
            toolBar.setToolBarTitle(title);
        }
        super.setTitle(title);
    }

    protected void setBackVisible(boolean show) {
        if (toolBar != null) {
            toolBar.setBackVisible(show);
        }

    }

    /**
     * -1 means no title; subclasses return a string resource id to have beforeViewBind set it.
     */
    protected int getTitleRes() {
        return -1;

    }

    @Override
    public void setTitleColor(@ColorInt int textColor) {
        if (toolBar != null) {
            toolBar.setTitleColor(textColor);
        } else {
            super.setTitleColor(textColor);
        }
    }

    /**
     * Returns the new button, or null when the layout has no toolbar.
     */
    public TextView addTextButton(String title, View.OnClickListener clickListener) {
        TextView textView = null;
        if (toolBar != null) {
            textView = toolBar.addTextButton(title, clickListener);
        }
        return textView;

    }


    /**
     * Paints the status view and the toolbar the same colour; without a toolbar neither one
     * changes.
     */
    protected void setStatusBarColorRes(@ColorRes final int res) {
        if (toolBar != null) {
            StatusViewHelper.setColor(this, R.id.aym_status_view, UiUtils.getColor(res));
            toolBar.setBackgroundColor(UiUtils.getColor(res));
        }
    }

    /**
     * The string is parsed by UiUtils.parseColor for the toolbar and passed as text to
     * StatusViewHelper.
     */
    protected void setStatusBarColor(final String color) {
        if (toolBar != null) {
            StatusViewHelper.setColorString(this, R.id.aym_status_view, color);
            toolBar.setBackgroundColor(UiUtils.parseColor(color));
        }
    }

    protected void setBackIconRes(int resId) {
        if (toolBar != null) {
            toolBar.setBackIcon(UiUtils.getDrawable(resId));
        }
    }

    public ImageView addImageButton(@DrawableRes int res, View.OnClickListener clickListener) {
        ImageView imageView = null;
        if (toolBar != null) {
            imageView = toolBar.addImageButton(res, clickListener);
        }
        return imageView;
    }

    public ImageView addImageUrlButton(String url, View.OnClickListener clickListener) {
        ImageView imageView = null;
        if (toolBar != null) {
            imageView = toolBar.addImageUrlButton(url, clickListener);
        }
        return imageView;
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    public TextView addTextButtonById(@StringRes int res, View.OnClickListener clickListener) {
        TextView textView = null;
        if (toolBar != null) {
            textView = toolBar.addTextButtonById(res, clickListener);
        }
        return textView;
    }

    public TextView addRightTextButton(String title, View.OnClickListener clickListener) {
        TextView textView = null;
        if (toolBar != null) {
            textView = toolBar.addRightTextButton(title, clickListener);
        }
        return textView;
    }

    /**
     * Cleanup runs in finish, not in onDestroy, so an activity the system destroys without
     * finish() skips the ActivityStack removal, status bar unbind and ActivityUtils release.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStack.remove(this);
        if (statusBar != null) {
            statusBar.unBind();
        }
        ActivityUtils.release(this);
    }

    private void startHelper() {
        // The helper runs only when isHelperEnabled is true, which by default means a debug build.
        if (!isHelperEnabled()) {
            return;
        }
        if (helper == null) {
            helper = new PageHelper(this);
        }
        helper.start();
    }

    private void stopHelper() {
        if (helper != null) {
            helper.stop();
            helper = null;
        }
    }

    /**
     * Subclasses override this to turn PageHelper on or off regardless of build type.
     */
    protected boolean isHelperEnabled() {
        return AppEnv.isDebug();
    }

    /**
     * One-shot callbacks: each one is removed right after its first call, whatever the request
     * code.
     */
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<ActivityResultListener>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners run before fragments, so both see every result.
        onActivityResultListener(requestCode, resultCode, data);
        onFragmentActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only visible fragments receive the result, so hidden or detached ones just log a warning.
     * The list may hold null entries, which are also logged and skipped.
     */
    private void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    if (fragment.isVisible())
                        fragment.onActivityResult(requestCode, resultCode, data);
                    else {
                        Logger.logger.warn("fragment is not visible ,tag=%s", fragment.getTag());
                    }
                } else {
                    Logger.logger.warn("fragment is null");
                }
            }
        }
    }

    private void onActivityResultListener(int requestCode, int resultCode, Intent data) {
        synchronized (activityResultListeners) {
            // A copy is walked, so that a listener may add another while it runs.
            for (ActivityResultListener activityResultListener : new ArrayList<>(activityResultListeners)) {
                if (activityResultListener != null) {
                    activityResultListener.onResult(requestCode, resultCode, data);
                    // remove drops the first equal entry, so a listener added twice runs once per
                    // result, and once per copy.
                    activityResultListeners.remove(activityResultListener);
                }
            }
        }
    }

    /**
     * Appended without a duplicate check; the listener fires on the next onActivityResult and is
     * then removed.
     */
    public void addActivityResultListener(ActivityResultListener activityResultListener) {
        this.activityResultListeners.add(activityResultListener);
    }

    public interface ActivityResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

}
