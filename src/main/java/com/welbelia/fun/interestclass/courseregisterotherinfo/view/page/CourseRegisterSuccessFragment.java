/*
 * Shows the page that follows a successful course registration, with a presenter that loads extra
 * detail for the registered record. Builder packs the record id and course price into the
 * fragment's arguments and is Parcelable, so it can travel inside an Intent and build the fragment
 * later. When the view is created, the fragment makes a presenter for that id, attaches itself,
 * wires its two buttons and asks for the detail. The presenter answers through the four show*Ui
 * callbacks, each switching the ViewAnimator to one child. The presenter is detached again in
 * onDestroyView.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.presenter.CourseRegisterOtherInfoDetailPresenter;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class CourseRegisterSuccessFragment extends CourseRegisterOtherInfoBaseFragment implements
    CourseRegisterOtherInfoDetailView {
  /**
   * Static and mutable, so one value is shared by every instance; initViews shows it as a dialog
   * whenever it is non-null, and nothing here resets it.
   */
  public static String RegisterRecordSubmitFragment_Result_Message;
  /**
   * Argument key written by Builder.create and read back by getPrice; both sides must use this
   * same constant.
   */
  public static final String ARG_CoursePrice = "ARG_CoursePrice";
  /**
   * Simple class name, returned by Builder.getPageTag to identify this page.
   */
  public static final String PAGE_TAG = CourseRegisterSuccessFragment.class.getSimpleName();
  private CourseRegisterOtherInfoDetailPresenter mCourseRegisterOtherInfoDetailPresenter;
  ViewAnimator mViewAnimator;
  TextView mFailTv;
  TextView mEmptyTv;
  WebView mSuccessDescriptionTv;
  TextView mRegisterDetailBtn;
  TextView mBackHomepageBtn;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    dataAction();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View fragmentAView = inflater.inflate(
        R.layout.course_register_success_fragment, container, false);
    mViewAnimator = (ViewAnimator) fragmentAView.findViewById(R.id.viewAnimator_course_register_success_fragment);
    mFailTv = (TextView) fragmentAView.findViewById(R.id.failTv_);
    mEmptyTv = (TextView) fragmentAView.findViewById(R.id.emptyTv_);
    mSuccessDescriptionTv = (WebView) fragmentAView.findViewById(R.id.success_description_tv_register_course_success_fragment);
    mRegisterDetailBtn = (TextView) fragmentAView.findViewById(R.id.register_detail_btn_course_register_success_fragment);
    mBackHomepageBtn = (TextView) fragmentAView.findViewById(R.id.back_homepage_btn_course_register_success);
    return fragmentAView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The literal key must match the one Builder.create writes; getArguments() is only set when
    // the fragment comes from Builder.create, and a missing key yields a null id.
    String courseRegisterId = getArguments().getString("ARG_RegisterRecordId");
    mCourseRegisterOtherInfoDetailPresenter = new CourseRegisterOtherInfoDetailPresenter(courseRegisterId);
    // Attaching before the update request below lets the presenter's show*Ui callbacks reach this
    // view.
    mCourseRegisterOtherInfoDetailPresenter.attachView(this);
    uiAction();
    // Runs last, after views and click listeners are set up, because the callbacks switch
    // mViewAnimator and write to mSuccessDescriptionTv.
    mCourseRegisterOtherInfoDetailPresenter.updateCourseRegisterOtherInfoDetail("40");
  }

  private String getCourseBookedId() {
    return getArguments().getString("ARG_RegisterRecordId");
  }

  private double getPrice() {
    // Bundle.getDouble returns 0.0 for a missing key, so a builder-less price counts as zero in
    // showCourseRegisterOtherInfoDetailUi.
    return getArguments().getDouble(ARG_CoursePrice);
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    boolean refreshFlag = false;
    // Pairs with attachView in onViewCreated, so each created view attaches and detaches the
    // presenter once.
    mCourseRegisterOtherInfoDetailPresenter.detachView(refreshFlag);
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
    getToolBarManager().setTitle(R.string.course_registered_successfully);
    // Clearing the navigation icon removes the toolbar back arrow; the page is left through its
    // buttons or the back key.
    getToolBarManager().getToolbar().setNavigationIcon(null);

    if (RegisterRecordSubmitFragment_Result_Message != null)
      showDialog(RegisterRecordSubmitFragment_Result_Message);
  }

  private void setOnInteractListener() {
    mBackHomepageBtn.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        showMethodPathInLogCat();
        getContainerView().exitCourseRegisterOtherInfoModule();
      }
    });
    mRegisterDetailBtn.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        showMethodPathInLogCat();
        // Opens the detail page for the same record id the presenter was created with.
        getContainerView()
            .showRegisterRecordDetailPage(getActivity(), getCourseBookedId());
      }
    });
  }

  @Override
  public void showCourseRegisterOtherInfoDetailUi() {
    // Exact comparison, so only a price of precisely 0.0 hides the description; for example 0.0
    // hides it while 0.01 keeps it visible.
    if (getPrice() == 0d) {
      SysRes.setVisibleOrGone(mSuccessDescriptionTv, false);
    }
    // The presenter's bean content is rendered as HTML with no base URL, and it is loaded even
    // when the view was just hidden.
    mSuccessDescriptionTv.loadDataWithBaseURL(null, mCourseRegisterOtherInfoDetailPresenter
        .getCourseRegisterOtherInfoBean().getContent(), "text/html", "UTF-8", null);
    // Children 0 to 3 map to content, loading, empty and fail, so the layout's child order must
    // stay in step with these four methods.
    mViewAnimator.setDisplayedChild(0);
  }

  @Override
  public void showLoadingCourseRegisterOtherInfoDetailUi() {
    mViewAnimator.setDisplayedChild(1);
  }

  @Override
  public void showEmptyCourseRegisterOtherInfoDetailUi() {
    mViewAnimator.setDisplayedChild(2);
  }

  @Override
  public void showFailCourseRegisterOtherInfoDetailUi() {
    mViewAnimator.setDisplayedChild(3);
  }

  @Override
  public boolean onBackPressed() {
    // Returning true marks the back press as handled, so instead of popping the page the whole
    // module is exited.
    getContainerView().exitCourseRegisterOtherInfoModule();
    return true;
  }

  private void findViews(View mView) {

  }

  private void initArgs() {
  }

  public static class Builder
      extends CourseRegisterOtherInfoBaseFragmentBuilder<CourseRegisterSuccessFragment>
      implements Parcelable {
    /**
     * Required by Parcelable; rebuilds a Builder through the protected Parcel constructor.
     */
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
    private String mCourseRegisterId;
    /**
     * Price copied into the fragment arguments under ARG_CoursePrice by create.
     */
    private double Price;

    public Builder(Context context, String registerRecordId, double Price) {
      super(context);
      this.mCourseRegisterId = registerRecordId;
      this.Price = Price;
    }

    @Override
    public CourseRegisterSuccessFragment create() {
      // Every call makes a new fragment with a fresh Bundle holding the id and price.
      CourseRegisterSuccessFragment fragment = new CourseRegisterSuccessFragment();
      Bundle bundle = new Bundle();
      bundle.putString("ARG_RegisterRecordId", mCourseRegisterId);
      bundle.putDouble(ARG_CoursePrice, Price);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override
    public String getPageTag() {
      return PAGE_TAG;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(mCourseRegisterId);
      // Writes the id then the price; the Parcel constructor must read them in this same order.
      dest.writeDouble(Price);
    }

    /**
     * Only the id and price come back from the parcel; the Context given to the public constructor
     * is not written, so it is not restored here.
     */
    protected Builder(Parcel in) {
      mCourseRegisterId = in.readString();
      Price = in.readDouble();
    }

    @Override
    public int describeContents() {
      // Zero because the parcel holds no file descriptors.
      return 0;
    }
  }
}
