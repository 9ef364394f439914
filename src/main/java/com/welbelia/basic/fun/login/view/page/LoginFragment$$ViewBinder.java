/*
 * Fills and clears the eleven view fields of a LoginFragment for ButterKnife. bind looks each view
 * up by resource id in the given source and casts it to the field's type, and unbind sets the same
 * fields back to null. ButterKnife.bind(this, view) in LoginFragment.onCreateView is what reaches
 * bind, so the fragment's view fields stay null until that call.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds and then casts. findRequiredView fails with an error carrying the
   * quoted field description when the id is absent from the source, and castView reports a wrong
   * view type the same way. So the login_fragment_main layout must hold all eleven ids, and adding
   * a field means adding both the lookup here and the matching null in unbind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mEditUserName'");
    target.mEditUserName = (EditText) finder.castView(view, R.id.username, "field 'mEditUserName'");
    view = finder.findRequiredView(source, R.id.password, "field 'mEditPassWord'");
    target.mEditPassWord = (EditText) finder.castView(view, R.id.password, "field 'mEditPassWord'");
    view = finder.findRequiredView(source, R.id.loginTv_main_fragment_left_menu, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) finder.castView(view, R.id.loginTv_main_fragment_left_menu, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.logo_login_close_image, "field 'mLogo'");
    target.mLogo = (ImageView) finder.castView(view, R.id.logo_login_close_image, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.login_close_image, "field 'mCloseIv'");
    target.mCloseIv = (ImageView) finder.castView(view, R.id.login_close_image, "field 'mCloseIv'");
    view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword'");
    target.mForgetPassword = (TextView) finder.castView(view, R.id.forget_password, "field 'mForgetPassword'");
    view = finder.findRequiredView(source, R.id.remember_username_Password_cb_login_fragment_main, "field 'mRememberUsernamePasswordCb'");
    target.mRememberUsernamePasswordCb = (CheckBox) finder.castView(view, R.id.remember_username_Password_cb_login_fragment_main, "field 'mRememberUsernamePasswordCb'");
    view = finder.findRequiredView(source, R.id.helpTv_login_fragment_main, "field 'mHelpTv'");
    target.mHelpTv = (TextView) finder.castView(view, R.id.helpTv_login_fragment_main, "field 'mHelpTv'");
    view = finder.findRequiredView(source, R.id.remember_username, "field 'mRememberUserName'");
    target.mRememberUserName = (CheckBox) finder.castView(view, R.id.remember_username, "field 'mRememberUserName'");
    view = finder.findRequiredView(source, R.id.remember_password, "field 'mRememberPassWord'");
    target.mRememberPassWord = (CheckBox) finder.castView(view, R.id.remember_password, "field 'mRememberPassWord'");
    view = finder.findRequiredView(source, R.id.login_tips, "field 'mLoginTipsTv'");
    target.mLoginTipsTv = (TextView) finder.castView(view, R.id.login_tips, "field 'mLoginTipsTv'");
  }

  /**
   * Nulls every field that bind sets, in the same order, so the fragment stops holding views of a
   * layout that is gone. Any field added to bind needs its line here too.
   */
  @Override public void unbind(T target) {
    target.mEditUserName = null;
    target.mEditPassWord = null;
    target.mBtnLogin = null;
    target.mLogo = null;
    target.mCloseIv = null;
    target.mForgetPassword = null;
    target.mRememberUsernamePasswordCb = null;
    target.mHelpTv = null;
    target.mRememberUserName = null;
    target.mRememberPassWord = null;
    target.mLoginTipsTv = null;
  }
}
