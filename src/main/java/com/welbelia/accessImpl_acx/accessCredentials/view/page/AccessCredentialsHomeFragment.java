/*
 * Shows a home page with two text entries that lead to other access pages through the container
 * view. onAttach runs dataAction, which currently does nothing. onCreateView inflates the layout
 * and binds the two TextViews. onViewCreated then runs uiAction, which sets the toolbar title and
 * attaches a click listener to each entry. The nested Builder creates the fragment with an empty
 * argument bundle and reports PAGE_TAG; it is Parcelable but reads and writes no fields.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class AccessCredentialsHomeFragment extends AccessCredentialsBaseFragment {

  TextView mOpenDoor;

  TextView mAccessLift;

  /**
   * The simple class name, handed out by Builder.getPageTag.
   */
  public static final String PAGE_TAG = AccessCredentialsHomeFragment.class.getSimpleName();

  public AccessCredentialsHomeFragment() {

  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Runs at attach time, before onCreateView, so nothing reached from here may touch the views.
    dataAction();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView =
        inflater.inflate(R.layout.acx_access_area_fragment_home, container, false);
    // Both TextViews are bound here rather than in findViews, which is empty.
    // setOnInteractListener later dereferences these fields.
    mOpenDoor =
        (TextView) rootView.findViewById(R.id.open_door_access_area_fragment_home);
    mAccessLift =
        (TextView) rootView.findViewById(R.id.access_lift_access_area_fragment_home);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must follow onCreateView: uiAction attaches listeners to the fields bound there, and would
    // hit null if it ran earlier.
    uiAction();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  void dataAction() {
    initArgs();
  }

  void uiAction() {
    findViews(getView());
    initUI();
  }

  private void initUI() {
    initViews();
    setOnInteractListener();
  }

  private void initViews() {

    getToolBarManager().setTitle(R.string.accessarea_access);
  }

  private void findViews(View view) {
  }


  private void initArgs() {

  }

  private void setOnInteractListener() {
    // Each entry only forwards to getContainerView(), which does the navigation. The fragment
    // itself keeps no state between taps.
    mOpenDoor.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        getContainerView().showAcHome(getContext());
      }
    });
    mAccessLift.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        getContainerView().showAccessCredentialsListPage(getContext());
      }
    });
  }

  public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsHomeFragment>
      implements Parcelable {

    public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
      @Override
      public Builder createFromParcel(Parcel source) {
        return new Builder(source);
      }

      @Override
      public Builder[] newArray(int size) {
        return new Builder[size];
      }
    };

    public Builder(Context context) {
      super(context);
    }

    @Override
    public AccessCredentialsHomeFragment create() {
      AccessCredentialsHomeFragment fragment = new AccessCredentialsHomeFragment();
      // An empty bundle means getArguments() returns a non-null Bundle, even though no keys are
      // put in it.
      fragment.setArguments(new Bundle());
      return fragment;
    }

    @Override
    public String getPageTag() {
      return AccessCredentialsHomeFragment.PAGE_TAG;
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing. create and
     * getPageTag use no instance fields, so nothing has to survive parceling.
     */
    protected Builder(Parcel in) {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  }
}
