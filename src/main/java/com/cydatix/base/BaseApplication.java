/*
 * Sets up process-wide services for the app. Logging is configured before super.onCreate, with
 * verbosity that depends on whether the app is debuggable. onPreCreate enables ARouter logging and
 * debug mode in debug builds before ARouter.init. onPostCreate gives the main process lifecycle
 * callbacks and default image options and runs AppInitializer with 0; other processes only run
 * AppInitializer with 1.
 */
package com.cydatix.base;

import com.a.a.g;
import com.cydatix.base.log.Logger;
import com.cydatix.btl.lf.base.LfApplication;
import com.cydatix.lf.init.core.AppInitializer;
import com.cydatix.stl.env.AppEnv;
import com.cydatix.stl.image.ImageOptions;
import com.cydatix.stl.log.LogManager;
import com.cydatix.stl.log.adapter.AndroidLogAdapter;
import com.zalvovex.base.R;
import com.zalvovex.btl.image.loader.ImageDisplayLoader;
import com.alibaba.android.arouter.launcher.ARouter;

import javax.inject.Inject;

public abstract class BaseApplication extends LfApplication {
    /**
     * Filled by injection, and it must be set before onPostCreate runs in the main process, which
     * calls it.
     */
    @Inject
    ImageDisplayLoader imageDisplayLoader;


    @Override
    public void onCreate() {
        // Logging is initialised before super.onCreate, so code running inside the superclass can
        // already log.
        LogManager.init("");
        LogManager.addAdapter(new AndroidLogAdapter(AppEnv.isDebuggable(getApplicationContext())));
        super.onCreate();
        g.a(this);
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        if (AppEnv.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    @Override
    protected void onPostCreate(boolean isMain, String progressName) {
        if (isMain) {
            registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
            ImageOptions imageOptions = ImageOptions.create().defaultRes(R.drawable.ic_default).errorRes(-1).loadingRes(-1);
            imageDisplayLoader.setDefaultOptions(imageOptions);
            AppInitializer.getInstance().init(this, 0);
        } else {
            AppInitializer.getInstance().init(this, 1);
        }
        Logger.logger.debug("progressName=%s,isMain=%s", progressName, isMain);
    }

}
