/*
 * Binds VideoActivity's videoView field to the JzvdStd view with id jz_video and clears it again
 * on unbind.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;

import com.welbelia.countrygarden.altissimo.R;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout has no jz_video view.
    view = (View) finder.findRequiredView(source, R.id.jz_video, "field 'videoView'");
    target.videoView = (JzvdStd) finder.castView(view, R.id.jz_video, "field 'videoView'");
  }

  @Override
  public void unbind(T target) {
    target.videoView = null;
  }
}
