/*
 * A base class of empty lifecycle hooks. Subclasses override only the ones they need, and
 * PresenterManager calls them.
 */
package com.cydatix.stl.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * 跟随页面生命周期的 presenter，按需覆盖
 */
public abstract class Presenter {
    /**
     * Receives both the saved state and the page arguments. Either may be null, depending on what
     * the page passes.
     */
    public void onCreate(Bundle savedInstanceState, Bundle arguments) {}

    public void onViewCreated(Bundle savedInstanceState, Bundle arguments) {}

    public void onNewIntent(Intent intent) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onDestroy() {}
}
