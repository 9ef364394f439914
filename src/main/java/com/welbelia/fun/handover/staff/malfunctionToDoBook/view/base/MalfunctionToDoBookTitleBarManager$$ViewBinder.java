/*
 * Binds the title bar manager's title text field and right image field to views found in the given
 * source, and clears both again on unbind.
 */
package com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.staff.R;

/**
 * Desc : butter knife apt 自动生成类
 */
public class MalfunctionToDoBookTitleBarManager$$ViewBinder<T extends MalfunctionToDoBookTitleBarManager> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * source, so a layout lacking either view fails at bind time.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv_malfunction_to_do_book_title_bar, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.titleTv_malfunction_to_do_book_title_bar, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.right_iv_malfunction_to_do_book_title_bar, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.right_iv_malfunction_to_do_book_title_bar, "field 'mRightIv'");
  }

  /**
   * Nulls both fields so the manager no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mRightIv = null;
  }
}
