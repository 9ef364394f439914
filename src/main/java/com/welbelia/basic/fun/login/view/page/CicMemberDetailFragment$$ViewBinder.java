/*
 * Binds CicMemberDetailFragment's six view fields to ids in the member-info layout, and clears
 * them on unbind. Every lookup uses findRequiredView, so a layout that lacks any of these ids
 * makes bind fail instead of leaving a field null. The fragment relies on these references: its
 * state callbacks switch mViewAnimator between children, and the user and card callbacks write
 * into the text and image fields.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class CicMemberDetailFragment$$ViewBinder<T extends CicMemberDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the view up by id under source, then casts it to the target field's declared
   * type, using the quoted field name in error reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.NoTv_personal_center_fragment_cic_member_info, "field 'mNoTv'");
    target.mNoTv = finder.castView(view, R.id.NoTv_personal_center_fragment_cic_member_info, "field 'mNoTv'");
    view = finder.findRequiredView(source, R.id.qrCodeIv_personal_center_fragment_cic_member_info, "field 'mQrCodeIv'");
    target.mQrCodeIv = finder.castView(view, R.id.qrCodeIv_personal_center_fragment_cic_member_info, "field 'mQrCodeIv'");
    view = finder.findRequiredView(source, R.id.emptyTv_personal_center_fragment_cic_member_info, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv_personal_center_fragment_cic_member_info, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.failTv_personal_center_fragment_cic_member_info, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failTv_personal_center_fragment_cic_member_info, "field 'mFailTv'");
    // mCardTv is an ImageView field bound to the cardBg id; the fragment loads the card image into
    // it.
    view = finder.findRequiredView(source, R.id.cardBg_ecard_fragment_detail, "field 'mCardTv'");
    target.mCardTv = finder.castView(view, R.id.cardBg_ecard_fragment_detail, "field 'mCardTv'");
    // The animator is bound last; the fragment's show*Ui callbacks index its children 0 to 3.
    view = finder.findRequiredView(source, R.id.viewAnimator_personal_center_fragment_cic_member_info, "field 'mViewAnimator'");
    target.mViewAnimator = finder.castView(view, R.id.viewAnimator_personal_center_fragment_cic_member_info, "field 'mViewAnimator'");
  }

  /**
   * Nulls all six fields, so callbacks arriving after onDestroyView would find null views.
   */
  @Override public void unbind(T target) {
    target.mNoTv = null;
    target.mQrCodeIv = null;
    target.mEmptyTv = null;
    target.mFailTv = null;
    target.mCardTv = null;
    target.mViewAnimator = null;
  }
}
