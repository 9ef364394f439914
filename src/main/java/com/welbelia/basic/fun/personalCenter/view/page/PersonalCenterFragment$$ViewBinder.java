/*
 * Binds the account-profile fragment's five view fields. bind finds each view by id in the given
 * source and casts it to the field's type. unbind clears the same five fields, so the fragment
 * keeps no view references once its views are released.
 */
package com.welbelia.basic.fun.personalCenter.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class PersonalCenterFragment$$ViewBinder<T extends com.welbelia.basic.fun.personalCenter.view.page.PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks one of these ids fails here rather than
    // leaving the field null. The quoted field name is used for that failure message.
    view = finder.findRequiredView(source, R.id.personalInformationBtn_personal_center_fragment_main, "field 'mPersonalInformation'");
    target.mPersonalInformation = finder.castView(view, R.id.personalInformationBtn_personal_center_fragment_main, "field 'mPersonalInformation'");
    view = finder.findRequiredView(source, R.id.changePasswordBtn_personal_center_fragment_main, "field 'mChangePassword'");
    target.mChangePassword = finder.castView(view, R.id.changePasswordBtn_personal_center_fragment_main, "field 'mChangePassword'");
    view = finder.findRequiredView(source, R.id.changeImageIconIv_personal_center_fragment_main, "field 'mChangeImage'");
    target.mChangeImage = finder.castView(view, R.id.changeImageIconIv_personal_center_fragment_main, "field 'mChangeImage'");
    view = finder.findRequiredView(source, R.id.userNameTv_personal_center_fragment_main, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.userNameTv_personal_center_fragment_main, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.userAvatarIv_personal_center_fragment_main, "field 'mUserPicture'");
    target.mUserPicture = finder.castView(view, R.id.userAvatarIv_personal_center_fragment_main, "field 'mUserPicture'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets; a field added to bind needs a matching line here.
    target.mPersonalInformation = null;
    target.mChangePassword = null;
    target.mChangeImage = null;
    target.mUserName = null;
    target.mUserPicture = null;
  }
}
