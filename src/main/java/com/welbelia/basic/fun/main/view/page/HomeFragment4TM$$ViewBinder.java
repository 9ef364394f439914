/*
 * Generated ButterKnife view binder that fills the twenty view fields of HomeFragment4TM from a
 * source view and clears them again. bind looks up each id in the source through the Finder and
 * casts the view to the field's type. unbind nulls exactly the fields bind sets, so the fragment
 * can bind, unbind and bind again without keeping old references. Every lookup is required, so the
 * source passed to bind must contain all twenty ids. A second bind on another source overwrites
 * every field with views from that source.
 */
package com.welbelia.basic.fun.main.view.page;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

/**
 * ButterKnife binder for HomeFragment4TM. Ids come from the com.welbelia.countrygarden.altissimo R
 * class. Both bind calls in the fragment use it: one on the inflated root, one on the activity's
 * home view.
 */
public class HomeFragment4TM$$ViewBinder<T extends com.welbelia.basic.fun.main.view.page.HomeFragment4TM> implements ButterKnife.ViewBinder<T> {
  /**
   * Each line passes the same id and field description twice: findRequiredView uses them to report
   * a missing view, and castView uses them to report a view whose class doesn't match the field.
   * ButterKnife raises IllegalStateException for a missing required view, so binding stops at the
   * first absent id and leaves the later fields unchanged.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mConstraintLayout = finder.castView((View) finder.findRequiredView(source, R.id.ConstraintLayout_main_fragment_home_4_tm, "field 'mConstraintLayout'"), R.id.ConstraintLayout_main_fragment_home_4_tm, "field 'mConstraintLayout'");
    target.MainUpIv = finder.castView((View) finder.findRequiredView(source, R.id.mainUpIv_main_fragment_home_4_tm, "field 'MainUpIv'"), R.id.mainUpIv_main_fragment_home_4_tm, "field 'MainUpIv'");
    target.mPullMenuBtn = finder.castView((View) finder.findRequiredView(source, R.id.pullMenuBtn_main_layout_home, "field 'mPullMenuBtn'"), R.id.pullMenuBtn_main_layout_home, "field 'mPullMenuBtn'");
    target.mHandoverServerTv = finder.castView((View) finder.findRequiredView(source, R.id.handover_server_tv_main_fragment_home_4_tm, "field 'mHandoverServerTv'"), R.id.handover_server_tv_main_fragment_home_4_tm, "field 'mHandoverServerTv'");
    target.mFollowUpListTv = finder.castView((View) finder.findRequiredView(source, R.id.followUpList_tv_main_fragment_home_4_tm, "field 'mFollowUpListTv'"), R.id.followUpList_tv_main_fragment_home_4_tm, "field 'mFollowUpListTv'");
    target.mEstateInfoTv = finder.castView((View) finder.findRequiredView(source, R.id.estate_info_tv_main_fragment_home_4_tm, "field 'mEstateInfoTv'"), R.id.estate_info_tv_main_fragment_home_4_tm, "field 'mEstateInfoTv'");
    target.mClubhouseBookingTv = finder.castView((View) finder.findRequiredView(source, R.id.clubhouse_booking_tv_main_fragment_home_4_tm, "field 'mClubhouseBookingTv'"), R.id.clubhouse_booking_tv_main_fragment_home_4_tm, "field 'mClubhouseBookingTv'");
    target.mInterestClassTv = finder.castView((View) finder.findRequiredView(source, R.id.interest_class_tv_main_fragment_home_4_tm, "field 'mInterestClassTv'"), R.id.interest_class_tv_main_fragment_home_4_tm, "field 'mInterestClassTv'");
    target.mVisitorRegistrationTv = finder.castView((View) finder.findRequiredView(source, R.id.visitor_registration_tv_main_fragment_home_4_tm, "field 'mVisitorRegistrationTv'"), R.id.visitor_registration_tv_main_fragment_home_4_tm, "field 'mVisitorRegistrationTv'");
    target.mBorrowReturnTv = finder.castView((View) finder.findRequiredView(source, R.id.borrow_and_return_tv_main_fragment_home_4_tm, "field 'mBorrowReturnTv'"), R.id.borrow_and_return_tv_main_fragment_home_4_tm, "field 'mBorrowReturnTv'");
    target.mReportRepairTv = finder.castView((View) finder.findRequiredView(source, R.id.report_repair_tv_main_fragment_home_4_tm, "field 'mReportRepairTv'"), R.id.report_repair_tv_main_fragment_home_4_tm, "field 'mReportRepairTv'");
    // These four fields are declared as plain View, so the found view is assigned directly with no
    // castView step, and any view type under these ids is accepted.
    target.mEasyLivingTv = (View) finder.findRequiredView(source, R.id.easy_living_ll_main_fragment_home_4_tm, "field 'mEasyLivingTv'");
    target.mServiceTv = (View) finder.findRequiredView(source, R.id.service_ll_main_fragment_home_4_tm, "field 'mServiceTv'");
    target.mGoShopTv = (View) finder.findRequiredView(source, R.id.go_shop_ll_main_fragment_home_4_tm, "field 'mGoShopTv'");
    target.mOneShopTv = (View) finder.findRequiredView(source, R.id.one_shop_ll_main_fragment_home_4_tm, "field 'mOneShopTv'");
    target.basicLifeIv = finder.castView((View) finder.findRequiredView(source, R.id.basic_life_iv, "field 'basicLifeIv'"), R.id.basic_life_iv, "field 'basicLifeIv'");
    target.serviceIv = finder.castView((View) finder.findRequiredView(source, R.id.service_iv, "field 'serviceIv'"), R.id.service_iv, "field 'serviceIv'");
    target.goShopIv = finder.castView((View) finder.findRequiredView(source, R.id.goShop_iv, "field 'goShopIv'"), R.id.goShop_iv, "field 'goShopIv'");
    target.oneShopIv = finder.castView((View) finder.findRequiredView(source, R.id.oneShop_iv, "field 'oneShopIv'"), R.id.oneShop_iv, "field 'oneShopIv'");
    // The fragment later sets a layout manager and adapter on rvView, so this id must resolve to a
    // RecyclerView or castView fails.
    target.rvView = finder.castView((View) finder.findRequiredView(source, R.id.rv_view, "field 'rvView'"), R.id.rv_view, "field 'rvView'");
  }

  /**
   * Sets every field that bind assigns back to null, in the same order. ButterKnife.unbind in the
   * fragment's onDestroyView reaches this method, so views of a destroyed layout are not held
   * afterwards.
   */
  @Override
  public void unbind(T target) {
    target.mConstraintLayout = null;
    target.MainUpIv = null;
    target.mPullMenuBtn = null;
    target.mHandoverServerTv = null;
    target.mFollowUpListTv = null;
    target.mEstateInfoTv = null;
    target.mClubhouseBookingTv = null;
    target.mInterestClassTv = null;
    target.mVisitorRegistrationTv = null;
    target.mBorrowReturnTv = null;
    target.mReportRepairTv = null;
    target.mEasyLivingTv = null;
    target.mServiceTv = null;
    target.mGoShopTv = null;
    target.mOneShopTv = null;
    target.basicLifeIv = null;
    target.serviceIv = null;
    target.goShopIv = null;
    target.oneShopIv = null;
    target.rvView = null;
  }
}
