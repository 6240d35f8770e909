/*
 * Butter Knife binding for SplashActivity. The constructor finds the three views by id in source
 * and assigns them to the activity's fields, failing if one is missing or has the wrong type.
 * unbind clears those fields and the stored target.
 */
package com.mz.mi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mz.mi.R;
import com.mz.mi.view.progress.CountDownView;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDownView'", CountDownView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.splash_id_iamge, "field 'mImageView'", ImageView.class);
    target.gifIv = Utils.findRequiredViewAsType(source, R.id.anim_splash_gif, "field 'gifIv'", GifImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownView = null;
    target.mImageView = null;
    target.gifIv = null;
  }
}
