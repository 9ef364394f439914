/*
 * Base for pages hosted by LoginActivity: on attach it registers itself as the activity's current
 * fragment, so onActivityResult is forwarded to it, and takes the activity's fragment manager. It
 * must be attached to a LoginActivity, since mContainerView stays null otherwise and onCreateView
 * dereferences it. The toolbar manager it exposes is the single instance the activity owns, shared
 * by all its pages.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.basic.pub.view.base.AppBaseMvpFragment;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.serverrequest.TranProgressDialog;

public abstract class LoginBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends
    AppBaseMvpFragment<V, P> {

  protected LoginActivity mContainerView;

  /**
   * 过渡Dialog
   */
  private TranProgressDialog mTranProgressDialog;
  protected PubToolBarManager mToolBarManager;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof LoginActivity) {
      mContainerView = (LoginActivity) activity;
      mContainerView.setCurrentFragment(this);
      mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    mToolBarManager = mContainerView.getToolBarManager();
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mToolBarManager = mContainerView.getToolBarManager();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  // Fragment需要获得父Activity View的时候可用这个方法
  public LoginActivity getContainerView() {
    return mContainerView;
  }

  public PubToolBarManager getToolBarManager() {
    return mToolBarManager;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // renew runs on the manager shared with the activity, so its effect carries over to whichever
    // page shows next.
    mToolBarManager.renew();
  }
}
