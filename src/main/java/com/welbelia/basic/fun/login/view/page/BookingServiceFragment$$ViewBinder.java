/*
 * Binds BookingServiceFragment's three row fields to their views in the booking layout, and clears
 * those fields again on unbind.
 */
package com.welbelia.basic.fun.login.view.page;

import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class BookingServiceFragment$$ViewBinder<T extends BookingServiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each id up under source, and the quoted field name is what ButterKnife
   * reports if the view is missing; castView then converts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conferenceRoomRl_booking_fragment_home, "field 'mConferenceRoomRl'");
    target.mConferenceRoomRl = finder.castView(view, R.id.conferenceRoomRl_booking_fragment_home, "field 'mConferenceRoomRl'");
    view = finder.findRequiredView(source, R.id.hermesLiveRl_booking_fragment_home, "field 'mHermesLiveRl'");
    target.mHermesLiveRl = finder.castView(view, R.id.hermesLiveRl_booking_fragment_home, "field 'mHermesLiveRl'");
    view = finder.findRequiredView(source, R.id.otherServicesRl_booking_fragment_home, "field 'mOtherServicesRl'");
    target.mOtherServicesRl = finder.castView(view, R.id.otherServicesRl_booking_fragment_home, "field 'mOtherServicesRl'");
  }

  /**
   * Nulls each bound field so the fragment keeps no view references once its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mConferenceRoomRl = null;
    target.mHermesLiveRl = null;
    target.mOtherServicesRl = null;
  }
}
