/*
 * DialogFragment base that relays lifecycle events to a lazily created PresenterManager. Unlike
 * the activity version, every callback here runs super first and then notifies the presenter,
 * including onDestroy.
 */
package com.cydatix.stl.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class MvpDialogFragment extends DialogFragment implements PresenterHost
{
    private PresenterManager presenter;

    @Override
    public final PresenterManager getPresenter()
    {
        // Created on first access without any locking.
        if(presenter == null)
        {
            presenter = PresenterManager.create();
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is passed as it is and is null when the fragment was created without
        // arguments, unlike the activity, which substitutes an empty Bundle.
        getPresenter().onCreate(savedInstanceState, getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().onViewCreated(savedInstanceState, getArguments());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The presenter hears onDestroy only after the framework's own teardown has run.
        getPresenter().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

        super.onSaveInstanceState(outState);
        getPresenter().onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getPresenter().onStop();
    }
}
