/*
 * Forwards each lifecycle call of a page to every added presenter. The page must call each method
 * from its own matching lifecycle callback, because nothing here hooks in by itself.
 */
package com.cydatix.stl.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把页面生命周期转发给已添加的 presenter
 */
public class PresenterManager {

    /**
     * Copy-on-write lets a presenter add or remove presenters from inside a callback. The change
     * takes effect from the next forwarded call.
     */
    private final List<Presenter> presenters = new CopyOnWriteArrayList<>();

    public static PresenterManager create() {
        return new PresenterManager();
    }

    /**
     * Duplicates are not checked, so a presenter added twice receives every callback twice.
     */
    public void add(Presenter presenter) {
        presenters.add(presenter);
    }

    public void remove(Presenter presenter) {
        // Removes one occurrence at most, and does nothing if the presenter is absent.
        presenters.remove(presenter);
    }

    public void onCreate(Bundle savedInstanceState, Bundle arguments) {
        // Presenters are called in the order they were added, for every lifecycle method including
        // onDestroy.
        for (Presenter p : presenters) p.onCreate(savedInstanceState, arguments);
    }

    public void onViewCreated(Bundle savedInstanceState, Bundle arguments) {
        for (Presenter p : presenters) p.onViewCreated(savedInstanceState, arguments);
    }

    public void onNewIntent(Intent intent) {
        for (Presenter p : presenters) p.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Presenter p : presenters) p.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        for (Presenter p : presenters) p.onStart();
    }

    public void onResume() {
        for (Presenter p : presenters) p.onResume();
    }

    public void onPause() {
        for (Presenter p : presenters) p.onPause();
    }

    public void onStop() {
        for (Presenter p : presenters) p.onStop();
    }

    public void onSaveInstanceState(Bundle outState) {
        for (Presenter p : presenters) p.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        for (Presenter p : presenters) p.onDestroy();
    }
}
