/*
 * Shows one course user and lets it be edited or created. onViewCreated reads the id and a
 * serialized CourseUserBean from the arguments, creates three presenters keyed by that id, binds
 * views and listeners, then hands the bean to the detail presenter. Spinner and text edits write
 * into the creator presenter's upload argument and re-check whether saving is allowed. Save
 * uploads through that presenter; on success the host activity's result is set to RESULT_OK and
 * the container goes back a page. Builder packs the id and bean into the fragment's arguments and
 * can itself be parcelled.
 */
package com.welbelia.fun.interestclass.courseuser.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.model.bean.ResultBean;
import com.welbelia.fun.interestclass.courseuser.presenter.CourseUserCreatorPresenter;
import com.welbelia.fun.interestclass.courseuser.presenter.CourseUserDetailPresenter;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragment;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserCreatorView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserDetailView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * Instances of this class are fragments representing a single
 * CourseUser detail screen.
 */
public class CourseUserDetailFragment extends CourseUserBaseFragment
        implements CourseUserDetailView, CourseUserCreatorView {

    /**
     * Resolves to "CourseUserDetailFragment"; Builder.getPageTag returns it to identify this page.
     */
    public static final String PAGE_TAG = CourseUserDetailFragment.class.getSimpleName();
    /**
     * Arguments key for the serialized CourseUserBean, written by Builder.create and read in
     * onViewCreated.
     */
    public static final String EXTRA_CourseUser = "EXTRA_CourseUser";
    /**
     * This and the view fields below are bound in findViews and stay null until onViewCreated
     * runs.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    TextView mSaveBtn;
    TextView mDeleteBtn;

    TextView mSexTv;
    Spinner mSexSpinner;


    TextView mTelphoneTv;
    EditText mTelphoneET;

    TextView mAgeTv;
    EditText mAgeET;

    TextView mResidentCardTv;
    EditText mResidentCardET;

    TextView mVisitorManagerTv;
    EditText mUserNameET;

    //*********************** member Variable **************************
    private CourseUserDetailPresenter mCourseUserDetailPresenter;
    /**
     * Holds the edited field values through getUploadBuzObjArg, decides whether Save is enabled,
     * and performs the upload.
     */
    private CourseUserCreatorPresenter mCourseUserCreatorPresenter;
    private CourseUserCreatorPresenter mCourseUserDeletePresenter;

    /**
     * Kept as a field so initViews can tell whether the spinner already has an adapter.
     */
    private SimpleArrayAdapter<String> mArrayAdapter;

    //*********************** fragment life cycle ***************************
    public CourseUserDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        // super must run first, because it binds the container that the rest of this fragment
        // relies on.
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.courseuser_fragment_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the title bar is already fetched when initViews sets its title.
        super.onViewCreated(view, savedInstanceState);
        // Empty or null when a new user is being added; initViews picks the title from that.
        String courseUserId = getCourseUserId();
        mCourseUserDetailPresenter = new CourseUserDetailPresenter(courseUserId);
        mCourseUserDetailPresenter.attachView(this);
        mCourseUserCreatorPresenter = new CourseUserCreatorPresenter(courseUserId);
        mCourseUserCreatorPresenter.attachView(this);
        mCourseUserDeletePresenter = new CourseUserCreatorPresenter(courseUserId);
        mCourseUserDeletePresenter.attachView(this);
        // Views and listeners are set up before the bean is handed over, so the detail presenter's
        // callbacks find bound views.
        uiAction();
        // Builder stores whatever bean it was given, so this can be null.
        CourseUserBean courseUserBean = (CourseUserBean) getArguments().getSerializable(EXTRA_CourseUser);
        mCourseUserDetailPresenter.updateCourseUserDetail(courseUserBean);
    }

    private String getCourseUserId() {
        return getArguments().getString(ARG_CourseUserId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each presenter attached in onViewCreated is detached here, after the base view teardown.
        mCourseUserDetailPresenter.detachView(false);
        mCourseUserCreatorPresenter.detachView(false);
        mCourseUserDeletePresenter.detachView(false);
    }

    //***************************** business method *********************
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    void uiAction() {
        // getView() is non-null only after onCreateView has returned, which is why uiAction is
        // called from onViewCreated and not from onAttach.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        // Each cast assumes the widget type declared in courseuser_fragment_detail; a mismatch
        // throws ClassCastException here.
        this.mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_courseuser_fragment_detail);
        this.mFailTv = (TextView) view.findViewById(R.id.failTv_courseuser_fragment_detail);
        this.mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_courseuser_fragment_detail);
        this.mSaveBtn = (TextView) view.findViewById(R.id.saveBtn_courseuser_fragment_detail);
        this.mDeleteBtn = (TextView) view.findViewById(R.id.deleteBtn_courseuser_fragment_detail);

        mSexTv = (TextView) view.findViewById(R.id.SexTv_visitor_courseuser_fragment_detail);
        mSexSpinner = (Spinner) view.findViewById(R.id.SexSpinner_sex_courseuser_fragment_detail);

        mTelphoneTv = (TextView) view.findViewById(R.id.TelphoneTv_visitor_courseuser_fragment_detail);
        mTelphoneET = (EditText) view.findViewById(R.id.TelphoneET_courseuser_fragment_detail);

        mAgeTv = (TextView) view.findViewById(R.id.AgeTv_visitor_courseuser_fragment_detail);
        mAgeET = (EditText) view.findViewById(R.id.AgeET_courseuser_fragment_detail);

        mResidentCardTv = (TextView) view.findViewById(R.id.ResidentCardTv_visitor_courseuser_fragment_detail);
        mResidentCardET = (EditText) view.findViewById(R.id.ResidentCardET_courseuser_fragment_detail);

        mVisitorManagerTv = (TextView) view.findViewById(R.id.visitorManagerTv_visitor_courseuser_fragment_detail);
        mUserNameET = (EditText) view.findViewById(R.id.UserNameET_courseuser_fragment_detail);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        String courseUserId = getCourseUserId();
        // With no id, for example a null argument, the title becomes course_add_user; with any
        // non-empty id it becomes courseuser_2.
        this.getToolBarManager().setTitle(TextUtils.isEmpty(courseUserId) ? R.string.course_add_user : R.string.courseuser_2);
        String[] sexStr = getResources().getStringArray(R.array.course_human_sex);
        // The adapter is built when there is none yet or the spinner has lost it; the first layout
        // renders the closed spinner through convert, the second renders dropdown rows through
        // convert4DropDown.
        if (mArrayAdapter == null || mSexSpinner.getAdapter() == null) {
            mArrayAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.course_register_creator_item_check_point1, R.layout.course_register_creator_item_check_point)
            {
                @Override
                protected void convert(ViewHolder vh, String item, int position) {
                    vh.setText(R.id.tv_ful_item_position1, item);
                }

                @Override
                protected void convert4DropDown(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.tv_ful_item_position, item);
                }
            };
            mArrayAdapter.addAll(sexStr);
            mSexSpinner.setAdapter(mArrayAdapter);
        } else {
            mArrayAdapter.addAll(sexStr);
            mArrayAdapter.notifyDataSetChanged();
        }

    }

    private void setOnInteractListener() {
        this.mSexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the spinner index plus one as text: the first entry gives "1" and the
                // second "2". This matches showCourseUserDetailUi, which maps sex 2 back to index
                // 1.
                mCourseUserCreatorPresenter.getUploadBuzObjArg().setSex(String.valueOf(position + 1));
                // Every edit listener re-checks the upload argument this way, so Save stays
                // disabled until the creator presenter accepts all current field values.
                mSaveBtn.setEnabled(mCourseUserCreatorPresenter.checkArgIsAvailable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change with the whole current text, so the upload argument
                // always holds the full field value, not a single keystroke.
                mCourseUserCreatorPresenter.getUploadBuzObjArg().setName(s.toString());
                mSaveBtn.setEnabled(mCourseUserCreatorPresenter.checkArgIsAvailable());
            }
        });
        this.mResidentCardET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCourseUserCreatorPresenter.getUploadBuzObjArg().setResidentCard(s.toString());
                mSaveBtn.setEnabled(mCourseUserCreatorPresenter.checkArgIsAvailable());
            }
        });
        this.mAgeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Age is passed on as typed text; any conversion or validation is left to the
                // presenter's setAge and checkArgIsAvailable.
                mCourseUserCreatorPresenter.getUploadBuzObjArg().setAge(s.toString());
                mSaveBtn.setEnabled(mCourseUserCreatorPresenter.checkArgIsAvailable());
            }
        });
        this.mTelphoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCourseUserCreatorPresenter.getUploadBuzObjArg().setTelphone(s.toString());
                mSaveBtn.setEnabled(mCourseUserCreatorPresenter.checkArgIsAvailable());
            }
        });
        this.mSaveBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Sends the collected upload argument; the presenter reports the outcome through
                // showUploadEditedCourseUserSuccUi or showUploadEditedCourseUserFailUi.
                mCourseUserCreatorPresenter.uploadEditedCourseUser();
            }
        });
        this.mDeleteBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
            }
        });
    }

    //*********************** view interact ***************************
    @Override
    public void showLoadingCourseUserDetailUi() {
    }

    @Override
    public void showCourseUserDetailUi() {
        // Reads the bean the detail presenter holds, so this must only be called after
        // updateCourseUserDetail has supplied one.
        CourseUserBean courseUserBean = mCourseUserDetailPresenter.getCourseUserBean();
        SysRes.resetEtText(mUserNameET, courseUserBean.getName());
        SysRes.resetEtText(mResidentCardET, courseUserBean.getResidentCard());
        SysRes.resetEtText(mTelphoneET, courseUserBean.getTelphone());
        // Concatenating with "" turns the age into text whatever its type, for example 7 becomes
        // "7".
        SysRes.resetEtText(mAgeET, "" + courseUserBean.getAge());
        // Only sex 2 selects the second spinner entry; every other value, including unset ones,
        // selects the first.
        mSexSpinner.setSelection(courseUserBean.getSex() == 2 ? 1 : 0);
        // Re-checked after filling the form, so an already complete bean can be saved without
        // further edits.
        mSaveBtn.setEnabled(mCourseUserCreatorPresenter.checkArgIsAvailable());
    }

    @Override
    public void showEmptyCourseUserDetailUi() {
    }

    @Override
    public void showFailCourseUserDetailUi() {
    }

    //********************** CourseUserCreatorView *****************************
    @Override
    public void showCourseUserEditorUI(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg) {
    }

    @Override
    public void showUploadEditedCourseUserSuccUi(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg, ResultBean resultBean) {
        // RESULT_OK on the host activity lets the page that opened this editor for a result see
        // that the save succeeded, before the container goes back.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    @Override
    public void showUploadEditedCourseUserFailUi(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg) {
    }

    /**
     * Creates this fragment with its arguments; being Parcelable, the builder itself can be passed
     * inside a Bundle or Intent.
     */
    public static class Builder extends CourseUserBaseFragmentBuilder<CourseUserDetailFragment> implements Parcelable {
        private String mCourseUserId;
        private CourseUserBean mCourseUser;

        public Builder(Context context, String courseUserId, CourseUserBean courseUserBean) {
            super(context);
            this.mCourseUserId = courseUserId;
            this.mCourseUser = courseUserBean;
        }

        @Override
        public CourseUserDetailFragment create() {
            CourseUserDetailFragment fragment = new CourseUserDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CourseUserId, mCourseUserId);
            // Passing null is allowed, and onViewCreated then hands a null bean to the detail
            // presenter.
            bundle.putSerializable(EXTRA_CourseUser, mCourseUser);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the id, then the bean; the Parcel constructor must read them in that same order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.mCourseUserId);
            parcel.writeSerializable(this.mCourseUser);
        }

        /**
         * Restores the two fields in the order writeToParcel wrote them; swapping the reads would
         * misinterpret the parcel data.
         */
        protected Builder(Parcel in) {
            this.mCourseUserId = in.readString();
            this.mCourseUser = (CourseUserBean) in.readSerializable();
        }

        /**
         * Android uses this CREATOR to rebuild Builder instances, single or as an array, when
         * unparcelling.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
