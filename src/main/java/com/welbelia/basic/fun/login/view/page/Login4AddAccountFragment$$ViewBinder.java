/*
 * Generated binding for the add-account login layout. bind finds eight views by id: the username
 * and password fields, the login button, the close image, the forgot-password text, the two
 * remember checkboxes and the tips text. It casts each view to its field's type and stores it on
 * the fragment, and unbind sets the same eight fields back to null. No listeners are attached
 * here, because the fragment sets them itself after binding.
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

public class Login4AddAccountFragment$$ViewBinder<T extends com.welbelia.basic.fun.login.view.page.Login4AddAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and castView throws
    // if the view is not of the field's type. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.username_login_fragment_add_account, "field 'mEditUserName'");
    target.mEditUserName = (EditText) finder.castView(view, R.id.username_login_fragment_add_account, "field 'mEditUserName'");
    view = finder.findRequiredView(source, R.id.password_login_fragment_add_account, "field 'mEditPassWord'");
    target.mEditPassWord = (EditText) finder.castView(view, R.id.password_login_fragment_add_account, "field 'mEditPassWord'");
    // mBtnLogin comes from the logoutTv_login_fragment_add_account view, and the fragment's login
    // click listener is attached to that view.
    view = finder.findRequiredView(source, R.id.logoutTv_login_fragment_add_account, "field 'mBtnLogin'");
    target.mBtnLogin = (Button) finder.castView(view, R.id.logoutTv_login_fragment_add_account, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.login_close_image_login_fragment_add_account, "field 'mCloseIv'");
    target.mCloseIv = (ImageView) finder.castView(view, R.id.login_close_image_login_fragment_add_account, "field 'mCloseIv'");
    view = finder.findRequiredView(source, R.id.forget_password_login_fragment_add_account, "field 'mForgetPassword'");
    target.mForgetPassword = (TextView) finder.castView(view, R.id.forget_password_login_fragment_add_account, "field 'mForgetPassword'");
    view = finder.findRequiredView(source, R.id.remember_username_login_fragment_add_account, "field 'mRememberUserName'");
    target.mRememberUserName = (CheckBox) finder.castView(view, R.id.remember_username_login_fragment_add_account, "field 'mRememberUserName'");
    view = finder.findRequiredView(source, R.id.remember_password_login_fragment_add_account, "field 'mRememberPassWord'");
    target.mRememberPassWord = (CheckBox) finder.castView(view, R.id.remember_password_login_fragment_add_account, "field 'mRememberPassWord'");
    view = finder.findRequiredView(source, R.id.login_tips_login_fragment_add_account, "field 'mLoginTipsTv'");
    target.mLoginTipsTv = (TextView) finder.castView(view, R.id.login_tips_login_fragment_add_account, "field 'mLoginTipsTv'");
  }

  /**
   * Once these fields are nulled, the fragment no longer references the old view tree, and any
   * later use of them meets null.
   */
  @Override public void unbind(T target) {
    target.mEditUserName = null;
    target.mEditPassWord = null;
    target.mBtnLogin = null;
    target.mCloseIv = null;
    target.mForgetPassword = null;
    target.mRememberUserName = null;
    target.mRememberPassWord = null;
    target.mLoginTipsTv = null;
  }
}
