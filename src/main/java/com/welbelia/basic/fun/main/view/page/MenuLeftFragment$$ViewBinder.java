/*
 * Connects the left-menu fragment's view fields to views in its layout using ButterKnife. bind
 * looks up each view by resource id in the given source and stores it on the target. unbind sets
 * the same eighteen fields back to null. The fields are valid only between a bind call and the
 * matching unbind call, and bind must be given a source whose view hierarchy contains every id
 * listed, because each lookup is required.
 */
package com.welbelia.basic.fun.main.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

/**
 * T is bounded by the fragment type, so the same binder can fill the fields of any subclass of it.
 */
public class MenuLeftFragment$$ViewBinder<T extends MenuLeftFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides how views are located inside source, so this method does not depend on what
   * kind of object holds the layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, and each result is used by the next assignment
    // before it is replaced.
    View view;
    // findRequiredView throws instead of returning null when the id is absent. The quoted text
    // only feeds that error message, so a missing layout_menu is reported as field 'mLayoutMenu'.
    view = finder.findRequiredView(source, R.id.layout_menu, "field 'mLayoutMenu'");
    // castView converts the view to the declared type of the field it is assigned to and fails
    // with the same description if the view is of another class.
    target.mLayoutMenu = finder.castView(view, R.id.layout_menu, "field 'mLayoutMenu'");
    view = finder.findRequiredView(source, R.id.InboxMsgRl_main_fragment_home, "field 'mInboxMsgLl'");
    target.mInboxMsgLl = finder.castView(view, R.id.InboxMsgRl_main_fragment_home, "field 'mInboxMsgLl'");
    view = finder.findRequiredView(source, R.id.InboxMsgCountRl_main_fragment_home, "field 'mInboxMsgCountRl'");
    target.mInboxMsgCountRl = finder.castView(view, R.id.InboxMsgCountRl_main_fragment_home, "field 'mInboxMsgCountRl'");
    view = finder.findRequiredView(source, R.id.InboxMsgTv_main_fragment_home, "field 'mInboxMsgTv'");
    target.mInboxMsgTv = finder.castView(view, R.id.InboxMsgTv_main_fragment_home, "field 'mInboxMsgTv'");
    view = finder.findRequiredView(source, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserPictureMenu'");
    target.mUserPictureMenu = finder.castView(view, R.id.userAvatarIv_main_fragment_left_menu, "field 'mUserPictureMenu'");
    view = finder.findRequiredView(source, R.id.uriRl_main_fragment_left_menu, "field 'mUriRl'");
    target.mUriRl = finder.castView(view, R.id.uriRl_main_fragment_left_menu, "field 'mUriRl'");
    view = finder.findRequiredView(source, R.id.qrScanRl_main_fragment_left_menu, "field 'mQrScanRl'");
    target.mQrScanRl = finder.castView(view, R.id.qrScanRl_main_fragment_left_menu, "field 'mQrScanRl'");
    view = finder.findRequiredView(source, R.id.shoppingCartRl_main_fragment_left_menu, "field 'mShoppingCartRl'");
    target.mShoppingCartRl = finder.castView(view, R.id.shoppingCartRl_main_fragment_left_menu, "field 'mShoppingCartRl'");
    view = finder.findRequiredView(source, R.id.orderCenterRl_main_fragment_left_menu, "field 'mOrderCenterRl'");
    target.mOrderCenterRl = finder.castView(view, R.id.orderCenterRl_main_fragment_left_menu, "field 'mOrderCenterRl'");
    view = finder.findRequiredView(source, R.id.MyIntegralRl_main_fragment_left_menu, "field 'mMyIntegralRl'");
    target.mMyIntegralRl = finder.castView(view, R.id.MyIntegralRl_main_fragment_left_menu, "field 'mMyIntegralRl'");
    view = finder.findRequiredView(source, R.id.voucherRl_main_fragment_left_menu, "field 'mVoucherRl'");
    target.mVoucherRl = finder.castView(view, R.id.voucherRl_main_fragment_left_menu, "field 'mVoucherRl'");
    view = finder.findRequiredView(source, R.id.booking_record_main_fragment_left_menu, "field 'mBookingRecord'");
    target.mBookingRecord = finder.castView(view, R.id.booking_record_main_fragment_left_menu, "field 'mBookingRecord'");
    view = finder.findRequiredView(source, R.id.VisitorRegistration_main_fragment_left_menu, "field 'mVisitorRegistration'");
    target.mVisitorRegistration = finder.castView(view, R.id.VisitorRegistration_main_fragment_left_menu, "field 'mVisitorRegistration'");
    view = finder.findRequiredView(source, R.id.contact_us_main_fragment_left_menu, "field 'mContactUs'");
    target.mContactUs = finder.castView(view, R.id.contact_us_main_fragment_left_menu, "field 'mContactUs'");
    view = finder.findRequiredView(source, R.id.setting_main_fragment_left_menu, "field 'mSetting'");
    // Stored without castView, so this field accepts the view whatever its concrete class and no
    // type check happens here.
    target.mSetting = view;
    view = finder.findRequiredView(source, R.id.loginTv_main_fragment_left_menu, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.loginTv_main_fragment_left_menu, "field 'mLogout'");
    view = finder.findRequiredView(source, R.id.lease_main_fragment_left_menu, "field 'mLeaseMain'");
    target.mLeaseMain = finder.castView(view, R.id.lease_main_fragment_left_menu, "field 'mLeaseMain'");
    view = finder.findRequiredView(source, R.id.bg_main_fragment_left_menu, "field 'mSidebarBg'");
    target.mSidebarBg = finder.castView(view, R.id.bg_main_fragment_left_menu, "field 'mSidebarBg'");
  }

  @Override
  public void unbind(T target) {
    target.mLayoutMenu = null;
    target.mInboxMsgLl = null;
    target.mInboxMsgCountRl = null;
    target.mInboxMsgTv = null;
    target.mUserPictureMenu = null;
    target.mUriRl = null;
    target.mQrScanRl = null;
    target.mShoppingCartRl = null;
    target.mOrderCenterRl = null;
    target.mMyIntegralRl = null;
    target.mVoucherRl = null;
    target.mBookingRecord = null;
    target.mVisitorRegistration = null;
    target.mContactUs = null;
    target.mSetting = null;
    target.mLogout = null;
    target.mLeaseMain = null;
    target.mSidebarBg = null;
  }
}
