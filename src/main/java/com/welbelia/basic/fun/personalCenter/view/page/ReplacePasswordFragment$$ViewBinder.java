/*
 * Binds the six widgets of the replace-password layout to the fragment's fields, and clears them
 * again. bind looks up each view by its resource id through the finder, which requires the view to
 * exist, then casts it to the field's widget type. The quoted field name goes to the finder only
 * as text for its error message. unbind nulls the same six fields, so the fragment must not use
 * them after it runs.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class ReplacePasswordFragment$$ViewBinder<T extends com.welbelia.basic.fun.personalCenter.view.page.ReplacePasswordFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The fragment's onCreateView reaches this through ButterKnife.bind, with the inflated root view
   * as source. The fields are assigned directly by name, which is why the fragment declares them
   * package-private rather than private.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userAvatarIv_personal_center_fragment_replace_password, "field 'mUserPictureIv'");
    target.mUserPictureIv = (ImageView) finder.castView(view, R.id.userAvatarIv_personal_center_fragment_replace_password, "field 'mUserPictureIv'");
    view = finder.findRequiredView(source, R.id.userNameTv_personal_center_fragment_replace_password, "field 'mUserName'");
    target.mUserName = (TextView) finder.castView(view, R.id.userNameTv_personal_center_fragment_replace_password, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.oldPasswordTv_personal_center_fragment_replace_password, "field 'mUserPassword'");
    target.mUserPassword = (EditText) finder.castView(view, R.id.oldPasswordTv_personal_center_fragment_replace_password, "field 'mUserPassword'");
    view = finder.findRequiredView(source, R.id.newPasswordTv_personal_center_fragment_replace_password, "field 'mNewPassword'");
    target.mNewPassword = (EditText) finder.castView(view, R.id.newPasswordTv_personal_center_fragment_replace_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.newPasswordAgainTv_personal_center_fragment_replace_password, "field 'mNewPasswordAgain'");
    target.mNewPasswordAgain = (EditText) finder.castView(view, R.id.newPasswordAgainTv_personal_center_fragment_replace_password, "field 'mNewPasswordAgain'");
    view = finder.findRequiredView(source, R.id.SubmitBtn_personal_center_fragment_replace_password, "field 'mSubmitBtn'");
    target.mSubmitBtn = (Button) finder.castView(view, R.id.SubmitBtn_personal_center_fragment_replace_password, "field 'mSubmitBtn'");
  }

  /**
   * Drops every widget reference this binder set, leaving the fragment holding no part of the old
   * view tree.
   */
  @Override public void unbind(T target) {
    target.mUserPictureIv = null;
    target.mUserName = null;
    target.mUserPassword = null;
    target.mNewPassword = null;
    target.mNewPasswordAgain = null;
    target.mSubmitBtn = null;
  }
}
