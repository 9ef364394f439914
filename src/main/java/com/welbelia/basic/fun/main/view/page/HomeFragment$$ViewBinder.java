/*
 * Connects HomeFragment's view fields to the views found under a given root. bind looks up each id
 * in source, casts the view to the field's declared type and stores it on the target. unbind sets
 * the same fields back to null. Both methods cover the same twenty-three fields, so a field added
 * to one needs a matching line in the other. bind has to run before any code on the target reads
 * these fields, and after unbind they read as null again.
 */
package com.welbelia.basic.fun.main.view.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.weather.view.page.WeatherWrapperCv;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * T is bounded by HomeFragment so a subclass of the fragment is bound through the same code. The
 * fields are written directly, which requires them to be visible within this package rather than
 * private.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the id along with a description of the field. findRequiredView fails with
   * an error naming that field if no view with the id exists under source, and castView fails the
   * same way if the view is not of the field's type. The lookups don't depend on each other, so
   * their order only decides which missing view is reported first.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slidingLayout_main_fragment_home, "field 'mSlidingUpPanelLayout'");
    target.mSlidingUpPanelLayout = finder.castView(view, R.id.slidingLayout_main_fragment_home, "field 'mSlidingUpPanelLayout'");
    // menu_bg is declared as a plain View, so the found view is stored as it is, with no cast
    // step.
    view = finder.findRequiredView(source, R.id.menu_bg, "field 'menu_bg'");
    target.menu_bg = view;
    view = finder.findRequiredView(source, R.id.BgIv_main_fragment_home, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.BgIv_main_fragment_home, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.estatesInfoLl_main_fragment_home, "field 'mEstatesInfoLl'");
    target.mEstatesInfoLl = finder.castView(view, R.id.estatesInfoLl_main_fragment_home, "field 'mEstatesInfoLl'");
    view = finder.findRequiredView(source, R.id.estatesInfoChiTv_main_fragment_home, "field 'mEstatesInfoChiTv'");
    target.mEstatesInfoChiTv = finder.castView(view, R.id.estatesInfoChiTv_main_fragment_home, "field 'mEstatesInfoChiTv'");
    view = finder.findRequiredView(source, R.id.clubhouseBookingLl_main_fragment_home, "field 'mClubhouseBookingLl'");
    target.mClubhouseBookingLl = finder.castView(view, R.id.clubhouseBookingLl_main_fragment_home, "field 'mClubhouseBookingLl'");
    view = finder.findRequiredView(source, R.id.clubhouseBookingChiTv_main_fragment_home, "field 'mClubhouseBookingChiTv'");
    target.mClubhouseBookingChiTv = finder.castView(view, R.id.clubhouseBookingChiTv_main_fragment_home, "field 'mClubhouseBookingChiTv'");
    view = finder.findRequiredView(source, R.id.easyLivingLl_main_fragment_home, "field 'mEasyLivingLl'");
    target.mEasyLivingLl = finder.castView(view, R.id.easyLivingLl_main_fragment_home, "field 'mEasyLivingLl'");
    view = finder.findRequiredView(source, R.id.easyLivingChiTv_main_fragment_home, "field 'mEasyLivingChiTv'");
    target.mEasyLivingChiTv = finder.castView(view, R.id.easyLivingChiTv_main_fragment_home, "field 'mEasyLivingChiTv'");
    view = finder.findRequiredView(source, R.id.goShopLl_main_fragment_home, "field 'mGoShopLl'");
    target.mGoShopLl = finder.castView(view, R.id.goShopLl_main_fragment_home, "field 'mGoShopLl'");
    view = finder.findRequiredView(source, R.id.goShopChiTv_main_fragment_home, "field 'mGoShopChiTv'");
    target.mGoShopChiTv = finder.castView(view, R.id.goShopChiTv_main_fragment_home, "field 'mGoShopChiTv'");
    view = finder.findRequiredView(source, R.id.d1ShopLl_main_fragment_home, "field 'mD1ShopLl'");
    target.mD1ShopLl = finder.castView(view, R.id.d1ShopLl_main_fragment_home, "field 'mD1ShopLl'");
    view = finder.findRequiredView(source, R.id.d1ShopChiTv_main_fragment_home, "field 'mD1ShopChiTv'");
    target.mD1ShopChiTv = finder.castView(view, R.id.d1ShopChiTv_main_fragment_home, "field 'mD1ShopChiTv'");
    view = finder.findRequiredView(source, R.id.serviceLl_main_fragment_home, "field 'mServiceLl'");
    target.mServiceLl = finder.castView(view, R.id.serviceLl_main_fragment_home, "field 'mServiceLl'");
    view = finder.findRequiredView(source, R.id.serviceChiTv_main_fragment_home, "field 'mServiceChiTv'");
    target.mServiceChiTv = finder.castView(view, R.id.serviceChiTv_main_fragment_home, "field 'mServiceChiTv'");
    // The left-menu entries have ids with a different suffix but are searched under the same
    // source, so that root must contain them too.
    view = finder.findRequiredView(source, R.id.HandoverAppointmentRl_main_fragment_left_menu, "field 'mHandoverAppointmentRl'");
    target.mHandoverAppointmentRl = finder.castView(view, R.id.HandoverAppointmentRl_main_fragment_left_menu, "field 'mHandoverAppointmentRl'");
    view = finder.findRequiredView(source, R.id.HandoverAppointmentTv_main_fragment_left_menu, "field 'mHandoverAppointmentTv'");
    target.mHandoverAppointmentTv = finder.castView(view, R.id.HandoverAppointmentTv_main_fragment_left_menu, "field 'mHandoverAppointmentTv'");
    view = finder.findRequiredView(source, R.id.FollowUpListRl_main_fragment_left_menu, "field 'mFollowUpListRl'");
    target.mFollowUpListRl = finder.castView(view, R.id.FollowUpListRl_main_fragment_left_menu, "field 'mFollowUpListRl'");
    view = finder.findRequiredView(source, R.id.FollowUpListTv_main_fragment_left_menu, "field 'mFollowUpListTv'");
    target.mFollowUpListTv = finder.castView(view, R.id.FollowUpListTv_main_fragment_left_menu, "field 'mFollowUpListTv'");
    view = finder.findRequiredView(source, R.id.tv_main_fragment_menu, "field 'mMenuTv'");
    target.mMenuTv = finder.castView(view, R.id.tv_main_fragment_menu, "field 'mMenuTv'");
    view = finder.findRequiredView(source, R.id.ll_main_fragment, "field 'mMenuLayout'");
    target.mMenuLayout = finder.castView(view, R.id.ll_main_fragment, "field 'mMenuLayout'");
    view = finder.findRequiredView(source, R.id.Rl_main_fragment, "field 'mMenuItem'");
    target.mMenuItem = finder.castView(view, R.id.Rl_main_fragment, "field 'mMenuItem'");
    // The cast succeeds only if the view with this id is a WeatherWrapperCv or a subclass of it.
    // Otherwise binding stops here with the field named in the error.
    view = finder.findRequiredView(source, R.id.WeatherWrapperCv_main_fragment_home_the_icon, "field 'mWeatherWrapperCv'");
    target.mWeatherWrapperCv = finder.castView(view, R.id.WeatherWrapperCv_main_fragment_home_the_icon, "field 'mWeatherWrapperCv'");
  }

  /**
   * Drops the fragment's references to the bound views so they can be released along with their
   * hierarchy. It does not remove the click or panel listeners that HomeFragment attached to those
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mSlidingUpPanelLayout = null;
    target.menu_bg = null;
    target.mBgIv = null;
    target.mEstatesInfoLl = null;
    target.mEstatesInfoChiTv = null;
    target.mClubhouseBookingLl = null;
    target.mClubhouseBookingChiTv = null;
    target.mEasyLivingLl = null;
    target.mEasyLivingChiTv = null;
    target.mGoShopLl = null;
    target.mGoShopChiTv = null;
    target.mD1ShopLl = null;
    target.mD1ShopChiTv = null;
    target.mServiceLl = null;
    target.mServiceChiTv = null;
    target.mHandoverAppointmentRl = null;
    target.mHandoverAppointmentTv = null;
    target.mFollowUpListRl = null;
    target.mFollowUpListTv = null;
    target.mMenuTv = null;
    target.mMenuLayout = null;
    target.mMenuItem = null;
    target.mWeatherWrapperCv = null;
  }
}
