/*
 * Lets the user choose how door, club, storage and code access pages behave, saving each choice as
 * a boolean in AccessCredentialsDataManager. initViews shows or hides each label and radio group
 * according to flags from AccessModule, then checks the radio button that matches each stored
 * value. setOnInteractListener runs after that, and its listeners write a new boolean back
 * whenever the user changes a group. The code group and its label appear only when both the
 * QR-code flag and the door flag are on. The nested Builder creates the fragment with an empty
 * argument bundle and reports PAGE_TAG.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.utils.resource.SysRes;

/**
 * Description：通行凭证显示模式设置页面
 */

public class AccessCredentialsSettingDisplayModeFragment extends AccessCredentialsBaseFragment {

  /**
   * Each TextView here is the heading of one RadioGroup below and shares that group's visibility
   * flag in initViews.
   */
  TextView mDefaultDisplayModeTv;

  TextView mClubDisplayModeTv;

  TextView mStorageDisplayModeTv;

  RadioGroup mDoorRgr;

  RadioGroup mClubRgr;

  RadioGroup mStorageRgr;

  RadioButton mOneKeyTv;

  RadioButton mSelectionTv;

  /**
   * Label and group for the bluetooth-or-QR choice; unlike the others, they are shown only when
   * two flags are both true.
   */
  private TextView mCodeDefaultDisplayModeTv;

  private RadioGroup mCodeRgr;

  private RadioButton mBluetoothRb;

  private RadioButton mQrcodeRb;

  public static final String PAGE_TAG =
      AccessCredentialsSettingDisplayModeFragment.class.getSimpleName();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    dataAction();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.acx_access_setting, container, false);
    initView();
    mDefaultDisplayModeTv =
        (TextView) rootView.findViewById(R.id.default_display_modeTv);
    mClubDisplayModeTv =
        (TextView) rootView.findViewById(R.id.club_display_modeTv);
    mStorageDisplayModeTv =
        (TextView) rootView.findViewById(R.id.storage_display_modeTv);
    mDoorRgr = (RadioGroup) rootView.findViewById(R.id.doorRgr);
    mClubRgr = (RadioGroup) rootView.findViewById(R.id.clubRgr);
    mStorageRgr = (RadioGroup) rootView.findViewById(R.id.storageRgr);
    mOneKeyTv = (RadioButton) rootView.findViewById(R.id.oneKeyRb);
    mSelectionTv = (RadioButton) rootView.findViewById(R.id.selectionRb);
    mCodeDefaultDisplayModeTv = (TextView) rootView.findViewById(R.id.code_default_display_modeTv);
    mCodeRgr = (RadioGroup) rootView.findViewById(R.id.codeRgr);
    mBluetoothRb = (RadioButton) rootView.findViewById(R.id.bluetoothRb);
    mQrcodeRb = (RadioButton) rootView.findViewById(R.id.qrcodeRb);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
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
    // Listeners are attached only after initViews has checked the buttons, so presetting the
    // groups does not fire them and does not rewrite the stored values.
    setOnInteractListener();
  }

  private void initViews() {
    getToolBarManager().setTitle(R.string.setting_open_door).showInfo(false)
        .showSetting(false);
    boolean showCacheDoorPage =
        AccessModule.getInstance().isShowCacheDoorPage();

    boolean showRequestDataInstantlyPage =
        AccessModule.getInstance().isShowRequestDataInstantlyPage();

    boolean showCacheLockerPage =
        AccessModule.getInstance().isShowCacheLockerPage();

    boolean showCacheDoorQRCodePage =
        AccessModule.getInstance().isShowCacheDoorQRCodePage();

    // Each flag drives one label and its group together, so a label never shows without its
    // options.
    SysRes.setVisibleOrGone(mDoorRgr, showCacheDoorPage);
    SysRes.setVisibleOrGone(mClubRgr, showRequestDataInstantlyPage);
    SysRes.setVisibleOrGone(mStorageRgr, showCacheLockerPage);
    // Needs both flags. For example, if the QR-code flag is true but the door flag is false, the
    // code label and group are gone.
    SysRes.setVisibleOrGone(mCodeRgr, showCacheDoorQRCodePage && showCacheDoorPage);
    SysRes.setVisibleOrGone(mDefaultDisplayModeTv, showCacheDoorPage);
    SysRes.setVisibleOrGone(mClubDisplayModeTv, showRequestDataInstantlyPage);
    SysRes.setVisibleOrGone(mStorageDisplayModeTv, showCacheLockerPage);
    SysRes.setVisibleOrGone(mCodeDefaultDisplayModeTv, showCacheDoorQRCodePage && showCacheDoorPage);

    // Each group holds one stored boolean: true checks the first child and false checks the
    // second.
    boolean isPage1Mode = AccessCredentialsDataManager.isPage1Mode();
    setRadioButton(mDoorRgr, isPage1Mode);
    boolean isPage2Mode = AccessCredentialsDataManager.isPage2Mode();
    setRadioButton(mClubRgr, isPage2Mode);
    boolean isPage3Mode = AccessCredentialsDataManager.isPage3Mode();
    setRadioButton(mStorageRgr, isPage3Mode);
    boolean isPageStartMode = AccessCredentialsDataManager.isPageStart1Mode();
    // setRadioButton treats child 0 as the true option. The listener stores true for bluetoothRb,
    // so the layout must place bluetoothRb first in codeRgr for the preset and the saved value to
    // agree.
    setRadioButton(mCodeRgr, isPageStartMode);
  }

  /**
   * Expects at least two RadioButton children at indices 0 and 1, in that meaning. Both are set
   * explicitly, so exactly one ends up checked whatever the previous state was.
   */
  private void setRadioButton(RadioGroup group,boolean isPage1Mode) {
    RadioButton oneKeyRb = (RadioButton) group.getChildAt(0);
    RadioButton selectionRb = (RadioButton) group.getChildAt(1);
    oneKeyRb.setChecked(isPage1Mode);
    selectionRb.setChecked(!isPage1Mode);
  }

  private void findViews(View view) {

  }

  private void initArgs() {

  }

  private void initView() {

  }

  private void setOnInteractListener() {
    // Each listener matches the checked id against its own group's two ids. Any other id, such as
    // -1 when a group is cleared, leaves the stored value unchanged.
    mDoorRgr.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == R.id.oneKeyRb) {
              AccessCredentialsDataManager.setPage1Mode(true);
            } else if (id == R.id.selectionRb) {
              AccessCredentialsDataManager.setPage1Mode(false);
            }
          }
        });
    mClubRgr.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // The club group uses its own button ids rather than oneKeyRb and selectionRb, so its
            // choice writes setPage2Mode and never the door setting.
            if (id == R.id.clubOneKeyRb) {
              AccessCredentialsDataManager.setPage2Mode(true);
            } else if (id == R.id.clubSelectionRb) {
              AccessCredentialsDataManager.setPage2Mode(false);
            }
          }
        });
    mStorageRgr.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == R.id.storageOneKeyRb) {
              AccessCredentialsDataManager.setPage3Mode(true);
            } else if (id == R.id.storageSelectionRb) {
              AccessCredentialsDataManager.setPage3Mode(false);
            }
          }
        });

    mCodeRgr.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(RadioGroup group, int id) {
            // Bluetooth stores true and QR code stores false. isPageStart1Mode reads this same
            // value back when the page is next shown.
            if (id == R.id.bluetoothRb) {
              AccessCredentialsDataManager.setPageStart1Mode(true);
            } else if (id == R.id.qrcodeRb) {
              AccessCredentialsDataManager.setPageStart1Mode(false);
            }
          }
        });
  }

  public static class Builder
      extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsSettingDisplayModeFragment>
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
    public AccessCredentialsSettingDisplayModeFragment create() {
      AccessCredentialsSettingDisplayModeFragment fragment = new AccessCredentialsSettingDisplayModeFragment();
      // Leaves the arguments empty; this fragment reads nothing from them.
      fragment.setArguments(new Bundle());
      return fragment;
    }

    @Override
    public String getPageTag() {
      return AccessCredentialsSettingDisplayModeFragment.PAGE_TAG;
    }

    /**
     * Reads nothing from the parcel, matching writeToParcel, which writes nothing. create and
     * getPageTag use no instance fields.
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
