/*
 * Looks up each view the main screen needs by resource id in the given source and stores it, cast
 * to the field's type, into the matching field of a MainActivity; unbind sets the same fields back
 * to null. Each lookup pairs findRequiredView with castView on the same id and passes a
 * description naming the field, so a missing view or a wrong type is reported against that field.
 * bind needs the layout holding these ids to be in place already, and the fields set in bind and
 * cleared in unbind must stay in step.
 */
package com.welbelia.basic.fun.main.view.base;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

/**
 * Generic over T so that a subclass of MainActivity can use the same binder; it writes straight
 * into the target's fields, so those fields cannot be private.
 */
public class MainActivity$$ViewBinder<T extends com.welbelia.basic.fun.main.view.base.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a layout without one of these ids fail here at bind time, rather than
    // leaving a null field to fail later at first use.
    view = finder.findRequiredView(source, R.id.drawerLayout_main_activity_main, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawerLayout_main_activity_main, "field 'mDrawerLayout'");
    // This id is taken from another module's R class, but the view must still be found inside the
    // same source as the others.
    view = finder.findRequiredView(source, com.welbelia.fun.handover.staff.R.id.homeRl_main_layout_home, "field 'mHomeRl'");
    target.mHomeRl = finder.castView(view, com.welbelia.fun.handover.staff.R.id.homeRl_main_layout_home, "field 'mHomeRl'");
    view = finder.findRequiredView(source, R.id.PullMenuBtn_main_layout_home, "field 'mPullMenuBtn'");
    target.mPullMenuBtn = finder.castView(view, R.id.PullMenuBtn_main_layout_home, "field 'mPullMenuBtn'");
    view = finder.findRequiredView(source, R.id.CicMemberBtn_main_layout_home, "field 'mCicMemberDetailBtn'");
    target.mCicMemberDetailBtn = finder.castView(view, R.id.CicMemberBtn_main_layout_home, "field 'mCicMemberDetailBtn'");
    view = finder.findRequiredView(source, R.id.InboxMsgRl_main_fragment_home, "field 'mInboxMsgLl'");
    target.mInboxMsgLl = finder.castView(view, R.id.InboxMsgRl_main_fragment_home, "field 'mInboxMsgLl'");
    view = finder.findRequiredView(source, R.id.InboxMsgTv_main_fragment_home, "field 'mInboxMsgTv'");
    target.mInboxMsgTv = finder.castView(view, R.id.InboxMsgTv_main_fragment_home, "field 'mInboxMsgTv'");
    view = finder.findRequiredView(source, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserAvatarIv'");
    target.mUserAvatarIv = finder.castView(view, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserAvatarIv'");
    view = finder.findRequiredView(source, R.id.userNameTv_main_fragment_left_menu, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.userNameTv_main_fragment_left_menu, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.access_Btn_main_layout_home, "field 'mAccessBtn'");
    target.mAccessBtn = finder.castView(view, R.id.access_Btn_main_layout_home, "field 'mAccessBtn'");
    view = finder.findRequiredView(source, R.id.showHide_access_main_activity_main, "field 'mShowHideAccess'");
    target.mShowHideAccess = finder.castView(view, R.id.showHide_access_main_activity_main, "field 'mShowHideAccess'");
    view = finder.findRequiredView(source, R.id.cicMemberHide_access_main_activity_main, "field 'mCicMemberHide'");
    target.mCicMemberHide = finder.castView(view, R.id.cicMemberHide_access_main_activity_main, "field 'mCicMemberHide'");
    view = finder.findRequiredView(source, R.id.loginTv_main_fragment_left_menu, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.loginTv_main_fragment_left_menu, "field 'mLogout'");
    view = finder.findRequiredView(source, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon, "field 'mWeatherWrapperCv'");
    target.mWeatherWrapperCv = finder.castView(view, R.id.WeatherWrapperCv_main_fragment_home_4_the_icon, "field 'mWeatherWrapperCv'");
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'mAppLog'");
    target.mAppLog = finder.castView(view, R.id.logo_iv, "field 'mAppLog'");
    view = finder.findRequiredView(source, R.id.logobgIv, "field 'mAppBg'");
    target.mAppBg = finder.castView(view, R.id.logobgIv, "field 'mAppBg'");
  }

  /**
   * Clears every field that bind set so the activity holds no view references after unbinding; any
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mHomeRl = null;
    target.mPullMenuBtn = null;
    target.mCicMemberDetailBtn = null;
    target.mInboxMsgLl = null;
    target.mInboxMsgTv = null;
    target.mUserAvatarIv = null;
    target.mUserNameTv = null;
    target.mAccessBtn = null;
    target.mShowHideAccess = null;
    target.mCicMemberHide = null;
    target.mLogout = null;
    target.mWeatherWrapperCv = null;
    target.mAppLog = null;
    target.mAppBg = null;
  }
}
