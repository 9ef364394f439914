/*
 * Page that loads one course registration record and shows it in a four-state ViewAnimator.
 * onViewCreated calls the base class first, which sets up the title bar and registers the page
 * with the host, then reads the record id from its arguments, creates and attaches a
 * RegisterRecordDetailPresenter and starts the update. The presenter then calls the show* methods:
 * child 0 shows the filled detail, 1 loading, 2 empty and 3 failure. Builder creates the fragment
 * with the id in its arguments and can be parcelled.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;

public class RegisterCourseInfoFragment extends RegisterRecordBaseFragment implements RegisterRecordDetailView {
    /**
     * Simple class name, handed out by Builder.getPageTag.
     */
    public static final String PAGE_TAG = RegisterCourseInfoFragment.class.getSimpleName();

    private RegisterRecordDetailPresenter mRegisterRecordDetailPresenter;
    private CourseRegisterLayout mCourseRegisterLayout;
    private LayoutInflater mLayoutInflater;

    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_register_course_info_fragment, container, false);
        mViewAnimator = (ViewAnimator) root.findViewById(R.id.viewAnimator_register_course_info);
        mFailTv = (TextView) root.findViewById(R.id.failTv_register_course_info);
        mEmptyTv = (TextView) root.findViewById(R.id.emptyTv_register_course_info);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must precede initViews, because getToolBarManager() returns the bar only after the base
        // onViewCreated has fetched it.
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is filled only by Builder.create; a fragment made some other way has null
        // arguments and fails here.
        String courseBookedId = getCourseBookedId();
        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(courseBookedId);
        mLayoutInflater=LayoutInflater.from(getContext());
        mRegisterRecordDetailPresenter.attachView(this);
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
        uiAction();
    }

    private String getCourseBookedId() {
        return getArguments().getString(ARG_RegisterRecordId);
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


    private void findViews(View root) {
        mCourseRegisterLayout = new CourseRegisterLayout();
        mCourseRegisterLayout.findViews(root);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.course_register_info));
    }

    @Override
    public void showRegisterRecordDetailUi() {
        // The bean is passed where CourseRegisterLayout expects a RegisterInfo, so
        // RegisterRecordBean must be assignable to that type.
        RegisterRecordBean bean = mRegisterRecordDetailPresenter.getRegisterRecordBean();
        try {
            // The host's user is cast to BasicFunUserInterface for the address fields; a
            // UserNotLoginException leaves the layout unfilled, though child 0 is still shown.
            BasicFunUserInterface user = (BasicFunUserInterface) getUser_2();
            mCourseRegisterLayout.initViews(user, getActivity(), bean);
        } catch (UserNotLoginException e) {
        }
        // Child order in the inflated layout decides the states: 0 content, 1 loading, 2 empty, 3
        // failure.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    private void initArgs() {

    }

    private void setOnInteractListener() {

    }

    /**
     * Parcelable so the builder can travel inside a Bundle or Intent; only the record id is
     * written, never the context.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterCourseInfoFragment>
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

        private String mRegisterRecordId;

        public Builder(Context context, String registerRecordId) {
            super(context);
            mRegisterRecordId = registerRecordId;
        }

        /**
         * Has no explicit super call, so the superclass's no-argument constructor runs and the
         * rebuilt builder has no context.
         */
        protected Builder(Parcel in) {
            mRegisterRecordId = in.readString();
        }

        public static Builder newAdditionInstance() {
            // Both the context and the id are null, so create() on this builder stores a null
            // record id.
            return new Builder(null, null);
        }

        @Override
        public RegisterCourseInfoFragment create() {
            // Makes a new fragment on every call; the id goes in under ARG_RegisterRecordId, where
            // getCourseBookedId reads it back.
            RegisterCourseInfoFragment fragment = new RegisterCourseInfoFragment();
            Bundle args = new Bundle();
            args.putString(ARG_RegisterRecordId, mRegisterRecordId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the single readString in the Parcel constructor.
            dest.writeString(mRegisterRecordId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
