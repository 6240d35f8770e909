package com.cydatix.stl.mvp;

/** Fragment 形式的 PresenterHost */
public interface FragmentPresenterHost extends PresenterHost {
}
