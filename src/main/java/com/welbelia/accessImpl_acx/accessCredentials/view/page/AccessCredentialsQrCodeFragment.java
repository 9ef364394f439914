/*
 * Shows the QR code for one access credential and opens access rule text on request. onViewCreated
 * reads the credential id from the arguments under "ARG_AccessCredentialsId", builds a QR
 * presenter with it and a rule-info presenter, and attaches this fragment as the view of both. It
 * then wires the UI and asks for the first QR code. The QR presenter answers through the four QR
 * callbacks, which switch the ViewAnimator between image, loading, empty and fail children. The
 * rule presenter answers through the rule-info callbacks, which manage a loading dialog and open
 * HTML content in the container. onDestroyView detaches both presenters.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsQrView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.Subscription;

/**
 * Description：通行凭证二维码页面
 */
public class AccessCredentialsQrCodeFragment extends AccessCredentialsBaseFragment
    implements AccessCredentialsQrView, AccessRuleInfoView {

  public static final String PAGE_TAG = AccessCredentialsQrCodeFragment.class.getSimpleName();

  ImageView mQrCodeIv;
  TextView mEmptyTv;
  TextView mFailTv;
  /**
   * Children are addressed by index only: 0 is the QR image, 1 loading, 2 empty and 3 fail.
   * Reordering them in the layout changes what every show*AccessCredentialsQrUi method displays.
   */
  ViewAnimator mViewAnimator;
  TextView mAccessCredentialsDesTV;

  private Subscription mSubscription;
  private AccessCredentialsQrCodePresenter mAccessCredentialsQrCodePresenter;
  private AccessRuleInfoPresenter mAccessRuleInfoPresenter;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    dataAction();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.acx_accesscredentials_fragment_qr,
        container, false);
    mQrCodeIv = (ImageView) rootView.findViewById(R.id.qrCodeIv_accesscredentials_fragment_qr);
    mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_accesscredentials_fragment_qr);
    mFailTv = (TextView) rootView.findViewById(R.id.failTv_accesscredentials_fragment_qr);
    mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_accesscredentials_fragment_qr);
    mAccessCredentialsDesTV = (TextView) rootView.findViewById(R.id.selected_area_accessarea_fragment_list);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    String accessCredentialsId = getArguments().getString("ARG_AccessCredentialsId");
    // A new presenter pair is made for each created view, so a recreated view gets fresh
    // presenters tied to the same argument id.
    mAccessCredentialsQrCodePresenter = new AccessCredentialsQrCodePresenter(accessCredentialsId);
    mAccessCredentialsQrCodePresenter.attachView(this);
    mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
    mAccessRuleInfoPresenter.attachView(this);
    // Presenters are created first because the listeners installed by uiAction call them. The
    // first QR request comes last, once views and listeners are ready for its callbacks.
    uiAction();
    mAccessCredentialsQrCodePresenter.updateAccessCredentialsQr();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs each attachView from onViewCreated with a detachView when the view is torn down.
    mAccessRuleInfoPresenter.detachView(false);
    mAccessCredentialsQrCodePresenter.detachView(false);

    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }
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

  private void findViews(View view) {
  }

  private void initViews() {
    getToolBarManager().setTitle(R.string.accesscredentials_ecard);
    // The toolbar info button asks for the common rule text. Its result arrives through the
    // show*AccessRuleInfoUi callbacks below.
    mToolBarManager.showInfo(true).clickInfo(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        mAccessRuleInfoPresenter.updateCommonAccessRuleInfo();
      }
    });

    // The whole animator is the tap target, so a tap on the empty or fail child also requests the
    // QR code again and works as a retry.
    mViewAnimator.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        mAccessCredentialsQrCodePresenter.updateAccessCredentialsQr();
      }
    });
    mAccessCredentialsDesTV.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        // Requests rule info with the fixed argument 22. As with the info button, the outcome
        // comes back through the rule-info callbacks.
        mAccessRuleInfoPresenter.updateAccessRuleInfo(22);
      }
    });
  }


  private void initArgs() {

  }

  private void setOnInteractListener() {
  }


  @Override
  public void showAccessCredentialsQrUi(Bitmap bitmap) {
    // A null bitmap is treated as empty, not as failure. For example, null shows child 2, while
    // only showFailAccessCredentialsQrUi reaches child 3.
    if (bitmap != null) {
      mQrCodeIv.setImageBitmap(bitmap);
      mViewAnimator.setDisplayedChild(0);
    } else {
      mViewAnimator.setDisplayedChild(2);
    }
  }

  @Override
  public void showLoadingAccessCredentialsQrUi() {
    mViewAnimator.setDisplayedChild(1);
  }

  @Override
  public void showEmptyAccessCredentialsQrUi() {
    mViewAnimator.setDisplayedChild(2);
  }

  @Override
  public void showFailAccessCredentialsQrUi() {
    mViewAnimator.setDisplayedChild(3);
  }

  @Override
  public void showAccessRuleInfoUi() {
    // The dialog opened by showLoadingAccessRuleInfoUi is closed first. Title and body are then
    // read back from the presenter, which must have filled them before calling.
    dismissLoadingDialog();
    String title = mAccessRuleInfoPresenter.getRuleTitleString();
    getContainerView().openHtmlContent(mAccessRuleInfoPresenter.getAccessRuleInfo(), title);
  }

  @Override
  public void showLoadingAccessRuleInfoUi() {
    // Every other rule-info callback (success, empty, fail) dismisses this dialog, so each outcome
    // of a request closes it.
    showLoadingDialog(true);
  }

  @Override
  public void showEmptyAccessRuleInfoUi() {
    dismissLoadingDialog();
  }

  @Override
  public void showFailAccessRuleInfoUi() {
    dismissLoadingDialog();
  }

  public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsQrCodeFragment>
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
    public AccessCredentialsQrCodeFragment create() {
      AccessCredentialsQrCodeFragment fragment = new AccessCredentialsQrCodeFragment();
      // Leaves the arguments empty; onViewCreated reads "ARG_AccessCredentialsId" from whatever
      // bundle the fragment holds by then.
      fragment.setArguments(new Bundle());
      return fragment;
    }

    @Override
    public String getPageTag() {
      return AccessCredentialsQrCodeFragment.PAGE_TAG;
    }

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
