/*
 * Mirrors the framework-fragment forwarder for the support-library Fragment: start, stop,
 * destroy-view and destroy each run the superclass method first, then reach the LifecycleCallback;
 * start and destroy are logged too.
 */
package com.mz.mi.common_base.view.guide.lifecycle;

import android.support.v4.app.Fragment;

import com.mz.mi.common_base.util.LogUtils;

/**
 * 将生命周期回调转发给 listener
 */
public class V4ListenerFragment extends Fragment {

    /**
     * Held with package access and may stay null; setListener replaces any earlier callback, and
     * events that arrive while it is null are not replayed.
     */
    LifecycleCallback listener;

    public void setListener(LifecycleCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debug("onStart: ");
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("onDestroy: ");
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
