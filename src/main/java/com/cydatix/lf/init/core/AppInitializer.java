/*
 * Process-wide singleton that collects startup callbacks: add appends one, init calls them all in
 * insertion order with the application and process type. Both methods lock the instance, so an add
 * from another thread waits while init runs.
 */
package com.cydatix.lf.init.core;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动初始化：BaseApplication 在主进程（processType 0）或子进程（1）启动时调用 init，
 * 依次执行已添加的初始化项。
 */
public final class AppInitializer {

    public interface Initializer {
        void onInit(Application application, int processType);
    }

    private static final AppInitializer instance = new AppInitializer();

    /**
     * Duplicates are kept, so an initializer added twice runs twice.
     */
    private final List<Initializer> initializers = new ArrayList<>();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public synchronized void add(Initializer initializer) {
        initializers.add(initializer);
    }

    public synchronized void init(Application application, int processType) {
        for (Initializer initializer : initializers) {
            initializer.onInit(application, processType);
        }
    }
}
