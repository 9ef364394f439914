/*
 * Binds the personal-information fragment's five view fields. bind finds each view by id in the
 * given source and casts it to the field's type. unbind clears the same fields so no view
 * references remain.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class PersonalInformationFragment$$ViewBinder<T extends PersonalInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required, so a missing id fails here with the quoted field name rather than
    // leaving a null field for updateUserInfoUi to hit.
    view = finder.findRequiredView(source, R.id.userAccountTv_personal_center_fragment_information, "field 'mUserAccount'");
    target.mUserAccount = finder.castView(view, R.id.userAccountTv_personal_center_fragment_information, "field 'mUserAccount'");
    view = finder.findRequiredView(source, R.id.userNameTv_personal_center_fragment_information, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userNameTv_personal_center_fragment_information, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.mobilePhoneEt_personal_center_fragment_information, "field 'mMobilePhone'");
    target.mMobilePhone = finder.castView(view, R.id.mobilePhoneEt_personal_center_fragment_information, "field 'mMobilePhone'");
    view = finder.findRequiredView(source, R.id.emailAddressEt_personal_center_fragment_information, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.emailAddressEt_personal_center_fragment_information, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.saveBtn_personal_center_fragment_information, "field 'mSaveBtn'");
    target.mSaveBtn = finder.castView(view, R.id.saveBtn_personal_center_fragment_information, "field 'mSaveBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind sets; keep the two lists in step.
    target.mUserAccount = null;
    target.mUserName = null;
    target.mMobilePhone = null;
    target.mEmail = null;
    target.mSaveBtn = null;
  }
}
