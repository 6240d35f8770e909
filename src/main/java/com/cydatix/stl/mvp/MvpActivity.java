/*
 * Activity base that forwards each lifecycle callback to a lazily created PresenterManager, so
 * presenters follow the activity. Most callbacks notify the presenter before calling super.
 * onCreate instead runs super, then initView, then the presenter's onCreate and onViewCreated with
 * the intent extras.
 */
package com.cydatix.stl.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class MvpActivity extends AppCompatActivity implements PresenterHost
{
    private PresenterManager presenter;

    @Override
    public final PresenterManager getPresenter()
    {
        // Checked again inside the lock so two threads racing on the first call cannot both create
        // a manager.
        if(presenter == null)
        {
            synchronized(this)
            {
                if(presenter == null)
                {
                    presenter = PresenterManager.create();
                }
            }
        }
        return presenter;
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent)
    {
        getPresenter().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        getPresenter().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart()
    {
        getPresenter().onStart();
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        getPresenter().onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(Bundle outState)
    {
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate and before the presenter is notified, so the views
        // exist by the time presenter onCreate runs.
        initView(savedInstanceState);
        // Extras are null when the intent carries none; an empty Bundle is substituted so
        // presenters receive a non-null arguments object here.
        Bundle arguments = getIntent().getExtras();
        if(arguments == null)
        {
            arguments = new Bundle();
        }
        getPresenter().onCreate(savedInstanceState, arguments);
        getPresenter().onViewCreated(savedInstanceState, arguments);
    }

    @Override
    protected void onDestroy()
    {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    /**
     * Hook for subclasses; it receives the saved state, which is null on a fresh start.
     */
    protected void initView(Bundle bundle) {}
}
