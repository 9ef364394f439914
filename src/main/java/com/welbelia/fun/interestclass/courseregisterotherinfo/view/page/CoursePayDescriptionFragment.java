/*
 * Shows the course payment instructions as HTML in a WebView. onViewCreated runs after the base
 * class has wired the host and title bar. It builds a detail presenter from the register record id
 * in the arguments, attaches it, sets the title and asks the presenter to load the detail. When
 * the presenter reports success, showCourseRegisterOtherInfoDetailUi renders the bean's content,
 * while loading, empty and failure reports leave the page as it is. onDestroyView detaches the
 * presenter, and each view creation builds a new one.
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

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.presenter.CourseRegisterOtherInfoDetailPresenter;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;

public class CoursePayDescriptionFragment extends CourseRegisterOtherInfoBaseFragment implements CourseRegisterOtherInfoDetailView {
    public static final String PAGE_TAG = CoursePayDescriptionFragment.class.getSimpleName();
    WebView mDescriptionTvCoursePayFragment;
    private CourseRegisterOtherInfoDetailPresenter mCourseRegisterOtherInfoDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.course_pay_description_fragment, container, false);
        // Kept in a field because the success callback writes into this WebView. It must exist
        // before the presenter's load is requested in onViewCreated.
        mDescriptionTvCoursePayFragment = (WebView) contentView.findViewById(R.id.description_tv_course_pay_fragment);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null. This page's Builder sets an empty Bundle, so the id read
        // here is null when the page comes from that Builder.
        String registerRecordId = getArguments().getString(ARG_RegisterRecordId);
        mCourseRegisterOtherInfoDetailPresenter = new CourseRegisterOtherInfoDetailPresenter(registerRecordId);
        mCourseRegisterOtherInfoDetailPresenter.attachView(this);
        // Runs after super.onViewCreated, which is where the title bar that initViews writes to is
        // obtained.
        uiAction();
        // The presenter is attached before the load is requested, and the string is passed to it
        // unchanged.
        mCourseRegisterOtherInfoDetailPresenter.updateCourseRegisterOtherInfoDetail("40");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter created in onViewCreated, so each view lifetime has one attach
        // and one detach.
        mCourseRegisterOtherInfoDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initArgs() {

    }

    private void findViews(View contentView) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Assumes the host supplied a title bar, since getToolBarManager returns null otherwise.
        getToolBarManager().setTitle(R.string.course_payment_instructions);
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showCourseRegisterOtherInfoDetailUi() {
        // The content is loaded as UTF-8 HTML and is not read as a URL.
        mDescriptionTvCoursePayFragment.loadDataWithBaseURL(null, mCourseRegisterOtherInfoDetailPresenter.getCourseRegisterOtherInfoBean().getContent(),
                "text/html", "UTF-8", null);
    }

    /**
     * Only the success callback changes the page, so this state and the next two are ignored.
     */
    @Override
    public void showEmptyCourseRegisterOtherInfoDetailUi() {
        //empty
    }

    @Override
    public void showLoadingCourseRegisterOtherInfoDetailUi() {
        //empty
    }

    @Override
    public void showFailCourseRegisterOtherInfoDetailUi() {
        //empty
    }

    /**
     * The Builder has no state of its own. The Parcel constructor reads nothing and writeToParcel
     * writes nothing, so a restored builder still creates a page with an empty arguments Bundle.
     */
    public static class Builder extends CourseRegisterOtherInfoBaseFragmentBuilder<CoursePayDescriptionFragment> implements Parcelable {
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

        protected Builder(Parcel in) {
        }

        @Override
        public CoursePayDescriptionFragment create() {
            CoursePayDescriptionFragment coursePayDescriptionFragment = new CoursePayDescriptionFragment();
            coursePayDescriptionFragment.setArguments(new Bundle());
            return coursePayDescriptionFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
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
