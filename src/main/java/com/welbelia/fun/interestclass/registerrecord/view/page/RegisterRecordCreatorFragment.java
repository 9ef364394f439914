/*
 * Shows a course registration form for a main applicant, plus a list of extra appliers, and
 * collects the input for an upload. onViewCreated builds two presenters. CourseDetailPresenter
 * loads the course named by the fragment argument and calls back into the show*CourseDetailUi
 * methods. RegisterRecordCreatorPresenter owns the UploadRegisterRecordArg and the ApplierBean
 * list. Every spinner, text watcher and row control writes straight into that shared presenter
 * state and then recomputes whether Next is enabled. Code that reads getCourseBean (adding an
 * applier, Next, the age watcher, the applier list) assumes the course has already loaded, because
 * showCourseDetailUi is what creates the list adapter and fills the spinners.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.fun.interestclass.InterestClassModule;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean.CourseFeeBean;
import com.welbelia.fun.interestclass.course.presenter.CourseDetailPresenter;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface.UploadRegisterRecordArg;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.CourseUserInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.ParticipantUserInterface;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements both view interfaces, so each presenter can call back into this one fragment. The
 * form state is kept in the presenters rather than in the views, which lets the list rows and the
 * top form share it.
 */
public class RegisterRecordCreatorFragment extends RegisterRecordBaseFragment implements RegisterRecordCreatorView
        , CourseDetailView {
    /**
     * Returned by Builder.getPageTag, so the container can identify this page.
     */
    public static final String PAGE_TAG = RegisterRecordCreatorFragment.class.getSimpleName();


    /**
     * Holds the upload argument and the list of extra appliers. It is created and attached in
     * onViewCreated and detached in onDestroyView, so any listener that uses it must only run
     * while the view exists.
     */
    private RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;
    /**
     * Set from getContext in onViewCreated. buildApplierTypeAdapter uses it for both the top
     * spinner and each list row.
     */
    private Context sContext;

    RecyclerView mOtherApplierRv;
    Spinner mApplicantIsParticipationSpinner;
    private RegisterApplierListAdapter mApplierListAdapter;
    TextView mNameEdt;
    EditText mEmailEdt;
    TextView mResidentNoEdt;
    EditText mPhoneEdt;
    EditText mOthersTelEt;
    Spinner mSpinnerAppinerType;
    /**
     * Opens the course user chooser, whose result fills the "others" fields, the main age field
     * and the sex spinner.
     */
    View mAddUserBtn;
    /**
     * This and mAnotherResident1 are visible only when the participation spinner is not at
     * position 0, i.e. when the applicant registers someone else.
     */
    View mAnotherResident;

    View mAnotherResident1;

    /**
     * Supplies the CourseBean and its fee list. It is built from the id stored under
     * "ARG_RegisterRecordId".
     */
    private CourseDetailPresenter mCourseDetailPresenter;
    /**
     * Child 0 is the form, 1 loading, 2 empty and 3 failure, as switched by the CourseDetailView
     * callbacks further down.
     */
    ViewAnimator mViewAnimator;
    TextView mNameTv;
    TextView mCourseDateTv;
    NestedScrollView mNestedScrollView;
    TextView mLeftTv;
    TextView mNoTv;
    EditText mAgeEdt;
    TextView mAgeTitle;
    /**
     * Its enabled state is recomputed with checkArgIsAvailable after every edit, selection,
     * addition or removal.
     */
    TextView mNextBtn;
    EditText mOthersUserNameEt;
    EditText mOthersResidentCardEt;
    View mAddApplier;
    Spinner mSpinnerSex;
    /**
     * Built lazily by showDialog4Tips on the first age error and then reused for later calls.
     */
    private AlertDialog mTipsDialog;

    /**
     * Filled with the user's address, formatted by getAddressFormatString.
     */
    TextView mUnitEt;
    /**
     * Creates the fragment with the record id placed in its arguments. It is Parcelable so it can
     * travel in a Bundle or Intent, but only the id is written, not the context.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordCreatorFragment> implements Parcelable {
        private String mRegisterRecordId;

        public Builder(Context context, String registerRecordId) {
            super(context);
            mRegisterRecordId = registerRecordId;
        }

        @Override
        public RegisterRecordCreatorFragment create() {
            RegisterRecordCreatorFragment fragment = new RegisterRecordCreatorFragment();
            Bundle bundle = new Bundle();
            // This key must match the reads in onViewCreated and getCourseId; a different key
            // would make both return null.
            bundle.putString("ARG_RegisterRecordId", mRegisterRecordId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Builds a Builder with a null context and a null id, so the created fragment carries a
         * null "ARG_RegisterRecordId".
         */
        public static Builder newAdditionInstance() {
            return new Builder((Context) null, null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the id. Builder(Parcel) reads it back with a single readString, so the
            // two must stay in step.
            dest.writeString(this.mRegisterRecordId);
        }

        protected Builder(Parcel in) {
            this.mRegisterRecordId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Standard Parcelable factory that rebuilds a Builder through the protected Parcel
         * constructor.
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


    /**
     * Runs dataAction as soon as the fragment is attached, before onViewCreated creates the
     * presenters or finds any view.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates. Views are looked up later through getView in uiAction, once this has
        // returned.
        return inflater.inflate(R.layout.course_registerrecord_creator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same argument is used as the course id for CourseDetailPresenter and for the
        // declaration page opened from Next.
        String registerRecordId = getArguments().getString("ARG_RegisterRecordId");
        sContext = getContext();
        // Both presenters are created and attached before uiAction, because the listeners
        // registered there reach into them as soon as an event arrives.
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        mRegisterRecordCreatorPresenter.attachView(this);
        mCourseDetailPresenter = new CourseDetailPresenter(registerRecordId);
        mCourseDetailPresenter.attachView(this);
        // Kept for RegisterApplierListAdapter.onCreateViewHolder, which inflates each applier row
        // with it.
        mLayoutInflater = LayoutInflater.from(getContext());
        uiAction();
        // Starts loading the course. The result arrives through showLoadingCourseDetailUi,
        // showCourseDetailUi, showEmptyCourseDetailUi or showFailCourseDetailUi.
        mCourseDetailPresenter.updateCourseDetail();
        // Sets up the presenter's upload argument for this id, which the listeners then fill
        // through getUploadBuzObjArg.
        mRegisterRecordCreatorPresenter.createNewUplaodRegisterRecordArg(registerRecordId);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches only the creator presenter when the view is torn down.
        mRegisterRecordCreatorPresenter.detachView(false);
    }
    private LayoutInflater mLayoutInflater;

    void dataAction() {
        initArgs();
    }
    /**
     * Returns the fragment argument given to the Builder. Next passes it on to the declaration
     * page.
     */
    public String getCourseId() {
        return getArguments().getString("ARG_RegisterRecordId");
    }
    /**
     * findViews must run before initUI, because initUI registers listeners on the views that
     * findViews assigns.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    TextView mFailTv;
    TextView mEmptyTv;

    private void findViews(View view) {
        mViewAnimator = view.findViewById(R.id.viewAnimator_registerrecord_creator);
        mFailTv = view.findViewById(R.id.failTv_);
        mEmptyTv = view.findViewById(R.id.emptyTv_);
        mNameTv = view.findViewById(R.id.name_tv_course_fragment_detail);
        mCourseDateTv = view.findViewById(R.id.course_date_tv_course_fragment_detail);
        mLeftTv = view.findViewById(R.id.left_tv_course_fragment_detail);
        mNoTv = view.findViewById(R.id.no_tv_course_fragment_detail);
        mNameEdt = view.findViewById(R.id.name_edt_registerrecord_creator);
        mResidentNoEdt = view.findViewById(R.id.resident_no_edt_registerrecord_creator);
        mUnitEt = view.findViewById(R.id.unitEt_registerrecord_creator);
        mPhoneEdt = view.findViewById(R.id.phone_edt_registerrecord_creator);
        mEmailEdt = view.findViewById(R.id.email_edt_registerrecord_creator);
        mApplicantIsParticipationSpinner = view.findViewById(R.id.ApplicantIsParticipationSpinner_registerrecord_creator);
        mAnotherResident = view.findViewById(R.id.AnotherResident_registerrecord_creator);
        mAddUserBtn = view.findViewById(R.id.addUserBtn_registerrecord_creator);
        mAnotherResident1 = view.findViewById(R.id.AnotherResident1_registerrecord_creator);
        mSpinnerAppinerType = view.findViewById(R.id.spinner_appiner_type_registerrecord_creator);
        mOthersUserNameEt = view.findViewById(R.id.OthersUserNameEt_registerrecord_creator);
        mOthersResidentCardEt = view.findViewById(R.id.OthersResidentCardEt_registerrecord_creator);
        mOthersTelEt = view.findViewById(R.id.OthersTelEt_registerrecord_creator);
        mAgeEdt = view.findViewById(R.id.age_edt_registerrecord_creator);
        mAgeTitle = view.findViewById(R.id.ageTitle_registerrecord_creator);
        mSpinnerSex = view.findViewById(R.id.spinner_sex_registerrecord_creator);
        mOtherApplierRv = view.findViewById(R.id.other_applier_rv_registerrecord_creator);
        mNestedScrollView = view.findViewById(R.id.nestedScrollView_registerrecord_creator);
        mAddApplier = view.findViewById(R.id.add_applier_img_registerrecord_creator);
        mNextBtn = view.findViewById(R.id.next_btn_registerrecord_creator);
    }
    private void initUI() {
        initViews();
        setOnInteractListener();
    }
    private void initViews() {
        // Turns off nested scrolling on the outer scroll view, which contains the RecyclerView of
        // extra appliers.
        mNestedScrollView.setNestedScrollingEnabled(false);
        getToolBarManager().setTitle(getResourceString(R.string.enrollment_interestclass));
    }
    /**
     * Registers every top-form listener. Each one updates the presenter's upload argument or
     * applier list and then refreshes Next's enabled state.
     */
    private void setOnInteractListener() {
        // Adds a blank extra applier if the course still has room. The debounced listener filters
        // repeated taps.
        mAddApplier.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                CourseBean courseBean = mCourseDetailPresenter.getCourseBean();
                List<ApplierBean> applierBeanList = mRegisterRecordCreatorPresenter.getApplierBeanList();
                boolean needWaitingList = courseBean.isNeedWaitingList();

                // Regular places are checked unless the applicants go onto the waiting list
                if (courseBean.getSurplusQty() > 0 && courseBean.getCurrentWaitingListQty() == 0 || !needWaitingList) {
                    // size + 1 >= surplus means the main applicant, the existing extras and the
                    // new one would exceed the free places. Example: with 3 places and 1 extra, 1
                    // + 1 = 2 < 3, so adding is allowed (3 people); with 2 extras, 3 >= 3, so it
                    // is refused (4 people).
                    if (applierBeanList.size() + 1 >= courseBean.getSurplusQty()) {
                        RegisterRecordCreatorFragment.this.showInfo(R.string.course_not_enough2);
                        return;
                    }
                    // Same test against the per-unit limit, counting registrations the unit
                    // already has. Example: maxUnit 5 and 2 already registered; with 1 extra, 1 +
                    // 1 + 2 = 4 < 5, so adding is allowed; with 2 extras, 5 >= 5, so it is
                    // refused.
                    if (applierBeanList.size() +1 + courseBean.getCurrentUnitRegQty() >= courseBean.getMaxUnit()   ) {
                        RegisterRecordCreatorFragment.this.showInfo(R.string.course_registration_limit2);
                        return;
                    }
                } else {
                    // In the waiting-list case only the free waiting-list places are counted,
                    // using the same size + 1 rule.
                    if (applierBeanList.size() + 1 >= courseBean.getSurplusWaitingListQty()) {
                        RegisterRecordCreatorFragment.this.showInfo(R.string.wait_no_enough_course);
                        return;
                    }
                }
                // Appends to the presenter's own list, which getItemCount reads, so
                // notifyDataSetChanged is enough to show the new row.
                applierBeanList.add(new ApplierBean());
                mApplierListAdapter.notifyDataSetChanged();
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                // Waits 500 ms so the list can lay out the new row before scrolling to the bottom.
                // The Handler is bound to the main thread's looper, because it is created inside a
                // click callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 500);
            }
        });
        // Validates the form in a fixed order before moving on: the phone through the presenter,
        // then the email, then the main age, then each extra applier's age. The first failure
        // shows a message and stops.
        mNextBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                boolean b = mRegisterRecordCreatorPresenter.checkPhoneAvailable();
                if (!b) {
                    showInfo(R.string.course_please_input_valid_phone);
                    return;
                }
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                String email = uploadBuzObjArg.getEmail();
                // An empty email is accepted; only a non-empty one is checked for format.
                if (!TextUtils.isEmpty(email) && !SysRes.isEmailStrValid(email)) {
                    showInfo(R.string.course_please_input_valid_email);
                    return;
                }
                List<ApplierBean> applierBeanList = mRegisterRecordCreatorPresenter.getApplierBeanList();
                CourseBean courseBean = mCourseDetailPresenter.getCourseBean();
                int bookMinAge = courseBean.getBookMinAge();
                int bookMaxAge = courseBean.getBookMaxAge();

                // Integer.parseInt throws on empty or non-digit text, so each age string must hold
                // digits by the time Next is pressed.
                int age = Integer.parseInt(uploadBuzObjArg.getAge());
                if (checkUserAgeInvalid(courseBean, age)) {
                    return;
                }

                // The extras are checked in list order. checkUserAgeInvalid shows its own dialog,
                // so the loop only needs to stop on the first failure.
                for (ApplierBean applierBean : applierBeanList) {
                    age = Integer.parseInt(applierBean.getAge());
                    if (checkUserAgeInvalid(courseBean, age)) {
                        return;
                    }
                }

                // Reached only when every check has passed. It opens the declaration page for the
                // same course id.
                getContainerView().showCourseRegisterDeclarationFragmentPage(getActivity(),getCourseId());
            }
        });
        mSpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores position + 1 as a string, so the first item of course_human_sex becomes
                // "1" and the second "2". setParticipantUserView uses the reverse mapping.
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setSex(String.valueOf((position + 1)));
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 means the applicant takes part personally. In that case the "others" fields
        // are copied from the logged-in user instead of from the hidden edit texts.
        mApplicantIsParticipationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                boolean isMySelf = position == 0;
                if (isMySelf) {
                    try {
                        CourseUserInterface user = (CourseUserInterface) RegisterRecordCreatorFragment.this.getUser_2();
                        // A value that fails isNotNAstring becomes an empty string. The resident
                        // card is taken from getUserName, the same source that fills
                        // mResidentNoEdt.
                        uploadBuzObjArg.setOthersUserName(SysRes.isNotNAstring(user.getUserName8LanguageMode(getLanguageMode())) ? user.getUserName8LanguageMode(getLanguageMode()) : "");
                        uploadBuzObjArg.setOthersResidentCard(SysRes.isNotNAstring(user.getUserName()) ? user.getUserName() : "");
                        uploadBuzObjArg.setOthersTel(SysRes.isNotNAstring(user.getMobilePhone()) ? user.getMobilePhone() : "");
                    } catch (UserNotLoginException e) {
                        // If no user is logged in, the exception is only printed and the "others"
                        // fields keep their previous values.
                        e.printStackTrace();
                    }
                } else {
                    // When switching to "someone else", whatever is already typed is copied in,
                    // trimmed. Later edits arrive untrimmed through the watchers below.
                    uploadBuzObjArg.setOthersUserName(mOthersUserNameEt.getText().toString().trim());
                    uploadBuzObjArg.setOthersResidentCard(mOthersResidentCardEt.getText().toString().trim());
                    uploadBuzObjArg.setOthersTel(mOthersTelEt.getText().toString().trim());
                }
                SysRes.setVisibleOrGone(mAnotherResident, !isMySelf);
                SysRes.setVisibleOrGone(mAnotherResident1, !isMySelf);
                // Stored as position + 1 in string form, e.g. "1" for the applicant personally.
                uploadBuzObjArg.setApplicwantIsParticipation(String.valueOf(position + 1));
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerAppinerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner index is used as an index into the course fees. This works because
                // buildApplierTypeAdapter lists the fee names in the same order as getCourseFee.
                CourseFeeBean courseFee8Position = mCourseDetailPresenter.getCourseFee8Position(position);
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setApplierTypeValue(String.valueOf(courseFee8Position.getCourseFeeId()));
                mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setApplierTypeName(courseFee8Position.getName());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                // Stores the raw text, untrimmed, whenever the main name changes; the same happens
                // for showCourseDetailUi's setText.
                uploadBuzObjArg.setName(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mOthersUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                // Overwrites the trimmed value set by the participation spinner with the raw edit
                // text.
                uploadBuzObjArg.setOthersUserName(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mResidentNoEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                // The main resident number text is stored through setNo.
                uploadBuzObjArg.setNo(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });
        mOthersResidentCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                uploadBuzObjArg.setOthersResidentCard(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });
        mAgeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                // Besides the age, copies the course's book type quantifier into the argument, so
                // this watcher needs the course bean to be loaded already.
                uploadBuzObjArg.setAge(s.toString());
                uploadBuzObjArg.setBookTypeQuantifier(mCourseDetailPresenter.getCourseBean().getBookTypeQuantifier());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });
        mPhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                // Phone text is stored raw; checkPhoneAvailable judges it only when Next is
                // pressed.
                uploadBuzObjArg.setPhone(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });
        mOthersTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                uploadBuzObjArg.setOthersTel(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });
        mEmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UploadRegisterRecordArg uploadBuzObjArg = mRegisterRecordCreatorPresenter.getUploadBuzObjArg();
                // Email text is stored raw; the format check happens only on Next, and only for
                // non-empty values.
                uploadBuzObjArg.setEmail(s.toString());
                mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
            }
        });

        mAddUserBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Fills the "others" name, card and phone fields, but also the main age field and
                // main sex spinner, from the chosen user.
                showCourseUserListChoosePage(mOthersUserNameEt, mOthersResidentCardEt, mAgeEdt, mOthersTelEt, mSpinnerSex);
            }
        });
    }
    /**
     * Returns true, after showing a tips dialog, when the age is outside what the course accepts.
     * For book type 2 only a lower bound is checked, using getBookMaxAge: with 60, age 59 fails
     * and 60 passes. Otherwise the range is inclusive: with 6 and 12, ages 5 and 13 fail while 6
     * and 12 pass. The message resource depends on whether ages are counted in years.
     */
    private boolean checkUserAgeInvalid(CourseBean courseBean, int age) {
        int bookMinAge = courseBean.getBookMinAge();
        int bookMaxAge = courseBean.getBookMaxAge();
        boolean bookTypeQuantifierAsYear = courseBean.isBookTypeQuantifierAsYear();

        if (courseBean.getBookType() == 2) {
            if (age < bookMaxAge) {
                showDialog4Tips(String.format(getString(!bookTypeQuantifierAsYear ? R.string.course_16_1 : R.string.course_11_1), bookMaxAge));
                return true;
            }
        } else {
            if (age < bookMinAge || age > bookMaxAge) {
                showDialog4Tips(String.format(getString(!bookTypeQuantifierAsYear ? R.string.course_16 : R.string.course_11), bookMinAge, bookMaxAge));
                return true;
            }
        }
        return false;
    }
    /**
     * Builds the dialog on first use and reuses it afterwards. The confirm button only dismisses
     * it.
     */
    private void showDialog4Tips(String msg){
        if (mTipsDialog == null) {
            mTipsDialog = new AlertDialog.Builder(getContext()).setMessage(msg).
                    setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mTipsDialog.dismiss();
                        }
                    }).create();
        }
        mTipsDialog.show();
    }

    /**
     * Opens the course user list and waits for its result. The target edit texts and spinner are
     * captured, so the same method serves the top form and every list row.
     */
    public void showCourseUserListChoosePage(final EditText userNameEt, final EditText residentCardEt, final EditText ageEdt, final EditText telEt, final Spinner spinnerSex ){
        getContainerView().showCourseUserListChoosePage(getActivity(), this)
                .subscribe(new Action1<Result<RegisterRecordCreatorFragment>>() {
                    @Override
                    public void call(Result<RegisterRecordCreatorFragment> result) {
                        if(result.resultCode() == Activity.RESULT_OK) {
                            // Only a RESULT_OK result is handled. The chosen user comes back as a
                            // Serializable extra named "EXTRA_CourseUser".
                            CourseUserBean courseUser = (CourseUserBean) result.data().getSerializableExtra("EXTRA_CourseUser");
                            // Calls back on result.targetUI(), the fragment instance delivered
                            // with the result, rather than on the captured outer instance.
                            result.targetUI().showCourseUserListChoosePageCallBack(userNameEt, residentCardEt, ageEdt, telEt, spinnerSex, courseUser);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the result stream are only printed; the form stays
                        // unchanged.
                        throwable.printStackTrace();
                    }
                });

    }
    private void showCourseUserListChoosePageCallBack(EditText userNameEt, EditText residentCardEt, EditText ageEt, EditText telEt, Spinner spinner, ParticipantUserInterface courseUser) {
        setParticipantUserView(courseUser, userNameEt, residentCardEt, ageEt, telEt, spinner);
    }

    /**
     * Copies a participant into the given row of fields. It is used both for a chosen
     * CourseUserBean and for a bound ApplierBean. Sex 1 selects spinner position 0; any other
     * value selects position 1.
     */
    private void  setParticipantUserView(ParticipantUserInterface courseUser, EditText userNameEt, EditText residentCardEt, EditText ageEt, EditText telEt, Spinner spinner) {
        SysRes.resetEtText(userNameEt, courseUser.getName());
        SysRes.resetEtText(residentCardEt, courseUser.getResidentCard());
        SysRes.resetEtText(ageEt, courseUser.getAge());
        SysRes.resetEtText(telEt, courseUser.getTelphone());
        spinner.setSelection(courseUser.getSex() == 1 ? 0 : 1);
    }

    /**
     * Runs once the course has loaded. It hands the course bean to the upload argument, fills the
     * header, creates the applier list adapter and prefills the main applicant from the logged-in
     * user. Finally it installs the spinner adapters, whose initial selection makes their
     * listeners write defaults into the argument.
     */
    @Override
    public void showCourseDetailUi() {
        CourseBean courseBean = mCourseDetailPresenter.getCourseBean();
        // The upload argument keeps its own reference to the course bean alongside the form
        // fields.
        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setCourseBean(courseBean);
        mNoTv.setText(courseBean.getCourseNo());
        mNameTv.setText(courseBean.getName());
        String startDate = courseBean.getValidStartTime().toString("yyyy-MM-dd");
        String endDate = courseBean.getValidEndTime().toString("yyyy-MM-dd");

        mCourseDateTv.setText(String.format("%s-%s", startDate, endDate));
        // Shows the number of free places, the same value the add-applier check compares against.
        mLeftTv.setText(String.valueOf(courseBean.getSurplusQty()));
        mOtherApplierRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter exists only from this point on, so the add-applier listener and the row
        // callbacks depend on the course having loaded first.
        RegisterApplierListAdapter adapter = new RegisterApplierListAdapter();
        mApplierListAdapter = adapter;
        mOtherApplierRv.setAdapter(adapter);
        try {
            CourseUserInterface user = (CourseUserInterface) getUser_2();
            String name = SysRes.isNotNAstring(user.getUserName8LanguageMode(getLanguageMode())) ? user.getUserName8LanguageMode(getLanguageMode()) : "";
            mNameEdt.setText(name);
            mUnitEt.setText(getAddressFormatString(getActivity(),user));
            String phone = SysRes.isNotNAstring(user.getMobilePhone()) ? user.getMobilePhone() : "";
            SysRes.resetEtText(mPhoneEdt, phone);
            String email = SysRes.isNotNAstring(user.getEmail()) ? user.getEmail() : "";
            SysRes.resetEtText(mEmailEdt, email);
            mResidentNoEdt.setText(  SysRes.isNotNAstring(user.getUserName()) ? user.getUserName() : "");
            // Email, phone and name are also written straight into the upload argument, not only
            // through the edit texts.
            mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setEmail(email);
            mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setPhone(phone);
            mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setName(name);
        } catch (UserNotLoginException e) {
            // Without a logged-in user the prefill is skipped and only printed; the rest of the
            // screen is still set up.
            e.printStackTrace();
        }

        mSpinnerSex.setAdapter(buildSexAdapter());
        mSpinnerSex.setSelection(0);
        mSpinnerAppinerType.setAdapter(buildApplierTypeAdapter());
        // Selects the first fee only when the course has at least one; an empty fee list leaves
        // the spinner empty.
        if (mSpinnerAppinerType.getCount() > 0)
            mSpinnerAppinerType.setSelection(0);

        // Uses the main-applier option list; rows use the other list through
        // buildApplicantIsParticipationAdapter(false).
        mApplicantIsParticipationSpinner.setAdapter(buildApplicantIsParticipationAdapter(true));
        mApplicantIsParticipationSpinner.setSelection(0);
        mAgeTitle.setText(courseBean.isBookTypeQuantifierAsYear() ? R.string.course_age_1 : R.string.course_age_2);
        // Shows the form child of the animator, replacing the loading, empty or failure view.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Chooses one of four string arrays, based on the module's multi-property flag and on whether
     * the list is for the main applier. Two item layouts are used: one for the closed spinner and
     * one for drop-down entries.
     */
    private SpinnerAdapter buildApplicantIsParticipationAdapter(boolean isMainApplier) {
        int courseHumanApplicantIsParticipation;
        if (InterestClassModule.getInstance().isMultiProperty())
            courseHumanApplicantIsParticipation = isMainApplier ? R.array.course_human_ApplicantIsParticipation : R.array.course_human_ApplicantIsParticipation1;
        else {
            courseHumanApplicantIsParticipation =  isMainApplier ? R.array.course_human_ApplicantIsParticipation_1 : R.array.course_human_ApplicantIsParticipation1_1;
        }
        String [] stringArray = getResources().getStringArray(courseHumanApplicantIsParticipation);

        SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(getActivity(),
                R.layout.course_register_creator_item_check_point1,
                R.layout.course_register_creator_item_check_point) {
            @Override
            protected void convert(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_ful_item_position1, item);
            }

            @Override
            protected void convert4DropDown(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_ful_item_position, item);
            }
        };
        adapter.addAll(stringArray);
        return adapter;
    }

    /**
     * The item order of course_human_sex matters, because the listeners store position + 1 and
     * setParticipantUserView maps back by position.
     */
    private SpinnerAdapter buildSexAdapter() {
        String[] stringArray = getResources().getStringArray(R.array.course_human_sex);

        SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(getActivity(),
                R.layout.course_register_creator_item_check_point1,
                R.layout.course_register_creator_item_check_point) {
            @Override
            protected void convert(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_ful_item_position1, item);
            }

            @Override
            protected void convert4DropDown(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_ful_item_position, item);
            }
        };
        adapter.addAll(stringArray);
        return adapter;
    }

    /**
     * Reads the global "isSingleBuilding_Key" setting and picks one of the two Helper_Address
     * formatters for the user's building, floor and unit.
     */
    public static String getAddressFormatString(Context context, BasicFunUserInterface user) {
        Boolean isSingleBuilding = MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class);
        if (isSingleBuilding) {
            return Helper_Address.getAddressFormatString1(context, user.getBuilding(), user.getFloor(), user.getUnit());
        } else {
            return Helper_Address.getAddressFormatString(context, user.getBuilding(), user.getFloor(), user.getUnit());
        }
    }

    /**
     * Lists the fee names in getCourseFee order, so a spinner index equals the index
     * getCourseFee8Position expects. It is also called once per list row from the ViewHolder
     * constructor.
     */
    private SimpleArrayAdapter<String> buildApplierTypeAdapter() {
        List<CourseBean.CourseFeeBean> courseFee = mCourseDetailPresenter.getCourseBean().getCourseFee();
        ArrayList<String> applierTypeList = new ArrayList<>();
        for (CourseBean.CourseFeeBean courseFeeBean : courseFee) {
            applierTypeList.add(courseFeeBean.getName());
        }

        SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(sContext,
                R.layout.course_register_creator_item_check_point1,
                R.layout.course_register_creator_item_check_point
        ) {

            @Override
            protected void convert(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_ful_item_position1, item);
            }

            @Override
            protected void convert4DropDown(ViewHolder vh, String item, int position) {
                vh.setText(R.id.tv_ful_item_position, item);
            }
        };
        adapter.addAll(applierTypeList);
        return adapter;
    }

    /**
     * Shows child 1, the loading view, while the course detail loads.
     */
    @Override
    public void showLoadingCourseDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyCourseDetailUi() {
        // Shows child 2, the empty view, when the course detail call returns no data.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCourseDetailUi() {
        // Shows child 3, the failure view, when loading the course detail fails.
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * The item currently checked in the participation dialog: 0 or 1, with 1 standing for a
     * visitor.
     */
    int mCheckedParticipationTypeItem;
    /**
     * Opens a single-choice dialog for the applier at the given position, preselected from its
     * isViswitors flag. Choosing the visitor item while the visitor quota is used up shows a
     * message and changes nothing. Any other choice is applied to the bean and the label. The
     * dialog cannot be cancelled by touching outside, and Cancel changes nothing.
     */
    public void showParticipationTypeListDialogUi(final TextView participationTypeTv, int position){
        ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(position);
        mCheckedParticipationTypeItem = applierBean.isViswitors() ? 1 : 0 ;
        String[] participationTypeString = getParticipationTypeString();
        new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(R.string.courseuser_9)
                .setSingleChoiceItems(participationTypeString, mCheckedParticipationTypeItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckedParticipationTypeItem = which;
                        if (RegisterRecordCreatorFragment.this.isVisitorQtyOurOfBound() && mCheckedParticipationTypeItem == 1){
                            showInfo(R.string.course_8);
                            dialog.dismiss();
                        } else {
                            int checkedItem = mCheckedParticipationTypeItem;
                            selectParticipantType(checkedItem, position, participationTypeTv);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton(R.string.util_text_cancel, null).show();
    }

    /**
     * Updates the bean first, then shows the label from the same option list the dialog offers.
     */
    public void selectParticipantType(int checkedItem, int position, TextView participationTypeTv ) {
        setParticipantTypeData(position, checkedItem);
        participationTypeTv.setText(getParticipationTypeString()[checkedItem]);
    }

    public void setParticipantTypeData(int adapterPosition, int participationPosition) {
        // Stores the chosen index as the applier's visitor type and then refreshes Next.
        mRegisterRecordCreatorPresenter.getApplierBean8Position(adapterPosition).setIsViswitors(participationPosition);
        mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
    }

    /**
     * True only when the course allows visitors and its current visitors plus those added in this
     * form have reached the per-unit limit. Example: limit 2, 1 existing and 1 added gives 2 >= 2,
     * so another visitor is refused. When visitors are not allowed it always returns false.
     */
    private boolean isVisitorQtyOurOfBound() {
        CourseBean courseBean = mCourseDetailPresenter.getCourseBean();
        boolean allowVisitors = courseBean.isAllowVisitors();
        long currentUnitVisitorsQty = courseBean.getCurrentUnitVisitorsQty() + mRegisterRecordCreatorPresenter.getAddedVisitorsQty();
        long allowVisitorsNumByUnit = courseBean.getAllowVisitorsNumByUnit();
        boolean isVisitorOutOfBound = currentUnitVisitorsQty >= allowVisitorsNumByUnit;
        return allowVisitors && isVisitorOutOfBound;
    }

    /**
     * Uses the same arrays as buildApplicantIsParticipationAdapter(false), so the dialog labels
     * match the row spinner's items index for index.
     */
    public String[] getParticipationTypeString() {
        int courseHumanApplicantIsParticipation1;
        if (InterestClassModule.getInstance().isMultiProperty())
            courseHumanApplicantIsParticipation1 = R.array.course_human_ApplicantIsParticipation1;
        else {
            courseHumanApplicantIsParticipation1 = R.array.course_human_ApplicantIsParticipation1_1;
        }
        return getResources().getStringArray(courseHumanApplicantIsParticipation1);
    }


    @Override
    public void showRegisterRecordEditorUI(UploadRegisterRecordArg uploadBuzObjArg) {

    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(UploadRegisterRecordArg uploadBuzObjArg) {

    }

    @Override
    public void showUploadEditedRegisterRecordSuccUi(UploadRegisterRecordArg uploadBuzObjArg, ResultBean resultBean) {

    }

    private void initArgs() {
    }

    /**
     * Holds one extra-applier row. Each holder builds its own fee, sex and participation adapters
     * in its constructor, so holders must be created only after the course has loaded.
     */
    class RegisterApplierVh extends RecyclerView.ViewHolder {
        EditText mNameEdt;
        LinearLayout mAnotherResident1;
        EditText mOthersTelEt;
        EditText mAgeEdt;
        TextView mAgeTitle;
        Spinner mSpinnerSex;
        LinearLayout mAnotherResident;
        TextView mApplicantIsParticipationTv;
        EditText mNoEdt;
        Spinner mApplicantIsParticipationSpinner;
        View mParticipationItemTitle_AllowVisitor, mParticipationItemTitle_NotAllowVisitor;
        Spinner mApplierTypeSpinner;
        ImageView mIvDelete, mIvDelete2;
        Button mAddUserBtn;

        RegisterApplierVh(View itemView) {
            super(itemView);
            mApplierTypeSpinner = itemView.findViewById(R.id.applier_type_spinner_register_applier_item_list);
            mNoEdt = itemView.findViewById(R.id.no_edt_register_applier_item_list);
            mParticipationItemTitle_AllowVisitor = itemView.findViewById(R.id.ParticipationItemTitle_AllowVisitor_course_register_applier_item_list);
            mParticipationItemTitle_NotAllowVisitor = itemView.findViewById(R.id.ParticipationItemTitle_NotAllowVisitor_course_register_applier_item_list);
            mIvDelete = itemView.findViewById(R.id.delete_iv_register_applier_item_list);
            mIvDelete2 = itemView.findViewById(R.id.delete2_iv_register_applier_item_list);
            mNameEdt = itemView.findViewById(R.id.name_edt_register_applier_item_list);
            mApplierTypeSpinner.setAdapter(buildApplierTypeAdapter());
            mSpinnerSex = itemView.findViewById(R.id.spinner_sex_register_applier_item_list);
            mSpinnerSex.setAdapter(buildSexAdapter());
            mAnotherResident1 = itemView.findViewById(R.id.AnotherResident1_register_applier_item_list);
            mOthersTelEt = itemView.findViewById(R.id.OthersTelEt_register_applier_item_list);
            mAgeEdt = itemView.findViewById(R.id.age_edt_register_applier_item_list);
            mAgeTitle = itemView.findViewById(R.id.ageTitle_register_applier_item_list);
            mAnotherResident = itemView.findViewById(R.id.AnotherResident_register_applier_item_list);
            mNoEdt = itemView.findViewById(R.id.no_edt_register_applier_item_list);
            mAddUserBtn = itemView.findViewById(R.id.addUserBtn_register_applier_item_list);
            mNameEdt = itemView.findViewById(R.id.name_edt_register_applier_item_list);
            mApplicantIsParticipationSpinner = itemView.findViewById(R.id.ApplicantIsParticipationSpinner_register_applier_item_list);
            mApplicantIsParticipationTv = itemView.findViewById(R.id.ApplicantIsParticipationTv_register_applier_item_list);
            mApplicantIsParticipationSpinner.setAdapter(buildApplicantIsParticipationAdapter(false));
        }
    }

    /**
     * Draws the presenter's applier list; adapter positions are indexes into that list.
     */
    public class RegisterApplierListAdapter extends RecyclerView.Adapter<RegisterApplierVh> {
        @Override
        public RegisterApplierVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RegisterApplierVh(mLayoutInflater.inflate(R.layout.course_register_applier_item_list, parent, false));
        }

        /**
         * Rebinds a (possibly recycled) row to the applier at this position. It swaps in new text
         * watchers, sets visibility by the course's visitor rule, wires the row buttons and
         * spinners, and then refills the fields and the fee selection from the bean.
         */
        @Override
        public void onBindViewHolder(final RegisterApplierVh holder, final int position) {


            final CourseBean courseBean = mCourseDetailPresenter.getCourseBean();

            // Recycled holders still carry the watchers of their previous binding
            if (holder.mNameEdt.getTag() instanceof TextWatcher) {
                holder.mNameEdt.removeTextChangedListener((TextWatcher) holder.mNameEdt.getTag());
            }
            if (holder.mOthersTelEt.getTag() instanceof TextWatcher) {
                holder.mOthersTelEt.removeTextChangedListener((TextWatcher) holder.mOthersTelEt.getTag());
            }
            if (holder.mNoEdt.getTag() instanceof TextWatcher) {
                holder.mNoEdt.removeTextChangedListener((TextWatcher) holder.mNoEdt.getTag());
            }
            if (holder.mAgeEdt.getTag() instanceof TextWatcher) {
                holder.mAgeEdt.removeTextChangedListener((TextWatcher) holder.mAgeEdt.getTag());
            }
            holder.mAgeTitle.setText(courseBean.isBookTypeQuantifierAsYear() ? R.string.course_age_1 : R.string.course_age_2);

            TextWatcher nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Looks up the bean by getAdapterPosition when the text changes, not by the
                    // bound position, so the watcher follows the row after insertions or removals.
                    ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    applierBean.setName(s.toString());
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }
            };
            holder.mNameEdt.addTextChangedListener(nameWatcher);
            holder.mNameEdt.setTag(nameWatcher);

            TextWatcher telWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    applierBean.setTelphone(s.toString());
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }
            };
            holder.mOthersTelEt.addTextChangedListener(telWatcher);
            holder.mOthersTelEt.setTag(telWatcher);

            TextWatcher ageWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    applierBean.setAge(s.toString());
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }
            };
            holder.mAgeEdt.addTextChangedListener(ageWatcher);
            holder.mAgeEdt.setTag(ageWatcher);


            // Stores the row's number field as the applier's resident card.
            TextWatcher noWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    applierBean.setResidentCard(s.toString());
                }
            };
            holder.mNoEdt.addTextChangedListener(noWatcher);
            holder.mNoEdt.setTag(noWatcher);


            // With visitors allowed, the row shows the participation title, the clickable type
            // label and the first delete icon; otherwise it shows the alternative title and the
            // second delete icon.
            SysRes.setVisibleOrGone(holder.mParticipationItemTitle_AllowVisitor, courseBean.isAllowVisitors());
            SysRes.setVisibleOrGone(holder.mApplicantIsParticipationTv, courseBean.isAllowVisitors());

            SysRes.setVisibleOrGone(holder.mParticipationItemTitle_NotAllowVisitor, !courseBean.isAllowVisitors());
            SysRes.setVisibleOrGone(holder.mIvDelete, courseBean.isAllowVisitors());
            SysRes.setVisibleOrGone(holder.mIvDelete2, !courseBean.isAllowVisitors());
            // When the course does not allow visitors, the applier is forced to type 0, so a
            // visitor type cannot remain.
            if (!courseBean.isAllowVisitors()) {
                ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                applierBean.setIsViswitors(0);
            }
            holder.mIvDelete.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Asks for confirmation through the course presenter. The removal uses the
                    // row's position at confirmation time, followed by a full refresh and a Next
                    // re-check.
                    mCourseDetailPresenter.showDialogWithCancel(getString(R.string.course_confirm_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRegisterRecordCreatorPresenter.removeApplierBean8Position(holder.getAdapterPosition());
                            mApplierListAdapter.notifyDataSetChanged();
                            mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                        }
                    });
                }
            });
            holder.mIvDelete2.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    mCourseDetailPresenter.showDialogWithCancel(getString(R.string.course_confirm_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRegisterRecordCreatorPresenter.removeApplierBean8Position(holder.getAdapterPosition());
                            mApplierListAdapter.notifyDataSetChanged();
                            mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                        }
                    });

                }
            });
            holder.mApplierTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {
                    ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    // Maps the chosen index to the fee at the same index in the course fee list,
                    // as in the top fee spinner.
                    CourseFeeBean courseFee8Position = mCourseDetailPresenter.getCourseFee8Position(position2);
                    applierBean.setCourseFeeName(courseFee8Position.getName());
                    applierBean.setCourseFeeId(courseFee8Position.getCourseFeeId());
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.mSpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
                    // Stored as an int, position + 1, while the main form stores the same mapping
                    // as a string.
                    applierBean.setSex(position + 1);
                    mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.mApplicantIsParticipationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int adapterPosition = holder.getAdapterPosition();
                    // The spinner index is passed straight through as the participation type, as
                    // the dialog does.
                    RegisterRecordCreatorFragment.this.setParticipantTypeData(adapterPosition, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            holder.mApplicantIsParticipationTv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    showParticipationTypeListDialogUi(holder.mApplicantIsParticipationTv, holder.getAdapterPosition());
                }
            });


            // May be null; in that case the name and number fields are cleared instead of
            // refilled.
            final ApplierBean applierBean = mRegisterRecordCreatorPresenter.getApplierBean8Position(holder.getAdapterPosition());
            holder.mAddUserBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    showCourseUserListChoosePage(holder.mNameEdt, holder.mNoEdt, holder.mAgeEdt, holder.mOthersTelEt, holder.mSpinnerSex);
                }
            });
            if (applierBean != null) {
                // Refreshes the type label and the bean from the stored visitor type, using the
                // position passed in for this binding.
                selectParticipantType(applierBean.getIsViswitors(), position, holder.mApplicantIsParticipationTv);
                setParticipantUserView(applierBean, holder.mNameEdt, holder.mNoEdt, holder.mAgeEdt, holder.mOthersTelEt, holder.mSpinnerSex);
                // An applier without a fee yet gets the first fee, both in the spinner and in the
                // bean, so the row always holds a fee once a course has one.
                if (TextUtils.isEmpty(applierBean.getCourseFeeId())) {
                    if(holder.mApplierTypeSpinner.getCount() > 0) {
                        holder.mApplierTypeSpinner.setSelection(0);
                        CourseFeeBean courseFee8Position = mCourseDetailPresenter.getCourseFee8Position(0);
                        applierBean.setCourseFeeName(courseFee8Position.getName());
                        applierBean.setCourseFeeId(courseFee8Position.getCourseFeeId());
                        mNextBtn.setEnabled(mRegisterRecordCreatorPresenter.checkArgIsAvailable());
                    }
                } else {
                    // Selects the fee whose id matches the bean's. There is no break, so the last
                    // match wins, and if none matches the spinner keeps whatever selection it
                    // already had.
                    for (int i = 0; i < courseBean.getCourseFee().size(); i++) {
                        CourseFeeBean courseFeeBean = courseBean.getCourseFee().get(i);
                        if (courseFeeBean.getCourseFeeId().equals(applierBean.getCourseFeeId())) {
                            holder.mApplierTypeSpinner.setSelection(i);
                        }
                    }
                }
            } else {
                holder.mNameEdt.setText("");
                holder.mNoEdt.setText("");
            }

        }

        @Override
        public int getItemCount() {
            return mRegisterRecordCreatorPresenter.getApplierBeanList().size();
        }
    }

}
