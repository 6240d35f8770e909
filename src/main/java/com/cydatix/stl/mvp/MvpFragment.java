/*
 * Fragment base that drives a PresenterManager from the fragment lifecycle while leaving the view
 * to subclasses. onCreate fires a one-time onFirstCreate hook. onCreateView notifies the
 * presenter's onCreate and then asks the subclass for its view through createContentView.
 * onDestroyView, not onDestroy, ends the presenter.
 */
package com.cydatix.stl.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MvpFragment extends Fragment implements FragmentPresenterHost
{
    /**
     * Starts true so the first onCreate calls onFirstCreate; getPresenter sets it back to true
     * whenever it builds a new manager.
     */
    private boolean needsInit = true;
    private PresenterManager presenter;

    @Override
    public final PresenterManager getPresenter()
    {
        if(presenter == null)
        {
            presenter = PresenterManager.create();
            // On a first pass, onCreate runs before onCreateView creates the manager, so this
            // assignment turns needsInit back to true after onFirstCreate has already cleared it.
            needsInit = true;
        }
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(needsInit)
        {
            onFirstCreate();
            needsInit = false;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Presenter onCreate is tied to view creation, so it runs again each time the view is
        // rebuilt and pairs with onDestroy in onDestroyView; the arguments passed may be null.
        getPresenter().onCreate(savedInstanceState, getArguments());
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().onViewCreated(savedInstanceState, getArguments());
    }

    @Override
    public void onDestroyView()
    {
        getPresenter().onDestroy();
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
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

    /**
     * Hook called from onCreate while needsInit is true.
     */
    protected void onFirstCreate() {}

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
}
