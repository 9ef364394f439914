/*
 * Shows the course registration declaration as HTML and gates the next step on the user's
 * agreement and, when the module enables it, a drawn signature. onViewCreated builds two
 * presenters. The declaration presenter loads the page content and reports loading, empty, failure
 * or success, each mapped to one child of the ViewAnimator. The register record creator presenter
 * holds, in its upload argument, the signature path. Setup, the checkbox and a successful
 * signature result all re-run setNextBtnEnable, and the next button asks the host to open the
 * submit page. Pressing back clears the stored signature path.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.InterestClassModule;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.presenter.CourseRegisterDeclarationPresenter;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordCreatorPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.fun.signature.SignatureActivity;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class CourseRegisterDeclarationFragment extends CourseRegisterOtherInfoBaseFragment implements CourseRegisterOtherInfoDetailView, RegisterRecordCreatorView {
    public static final String PAGE_TAG = CourseRegisterDeclarationFragment.class.getSimpleName();
    boolean isOldThanEighteen = true;
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    WebView mDeclarationDescriptionApppageWebView;
    TextView mNextBtn;
    ImageView mSignatureIv;
    CheckBox mDeclarationCb;
    TextView mSignTypeTv;
    LinearLayout mSignatureLl;
    private CourseRegisterDeclarationPresenter mCourseRegisterDeclarationPresenter;
    /**
     * Used here only as the holder of the upload argument where the signature path is stored and
     * read.
     */
    private RegisterRecordCreatorPresenter mRegisterRecordCreatorPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.courseregister_declaration_fragment_detail, container, false);
        // The show callbacks select child 0 for content, 1 for loading, 2 for empty and 3 for
        // failure, so the layout must keep its children in that order.
        mViewAnimator = (ViewAnimator) contentView.findViewById(R.id.viewAnimator_courseregister_declaration_fragment_detail);
        mFailTv = (TextView) contentView.findViewById(R.id.failTv_);
        mEmptyTv = (TextView) contentView.findViewById(R.id.emptyTv_);
        mDeclarationDescriptionApppageWebView = (WebView) contentView.findViewById(R.id.declaration_description_apppage_web_view);
        mNextBtn = (TextView) contentView.findViewById(R.id.next_btn_courseregister_declaration_fragment_detail);
        mSignatureLl = (LinearLayout) contentView.findViewById(R.id.signature_ll_course_register_declaration_fragment_detail);
        mSignatureIv = (ImageView) contentView.findViewById(R.id.signature_iv_course_register_declaration_fragment_detail);
        mDeclarationCb = (CheckBox) contentView.findViewById(R.id.declaration_cb_courseregister_declaration_fragment_detail);
        mSignTypeTv = (TextView) contentView.findViewById(R.id.sign_type_tv_register_declaration_fragment_detail);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String registerRecordId = getArguments().getString(ARG_RegisterRecordId);
        mCourseRegisterDeclarationPresenter = new CourseRegisterDeclarationPresenter(registerRecordId);
        mCourseRegisterDeclarationPresenter.attachView(this);

        // Created before uiAction because initViews calls setNextBtnEnable, which reads this
        // presenter's upload argument.
        mRegisterRecordCreatorPresenter = new RegisterRecordCreatorPresenter();
        mRegisterRecordCreatorPresenter.attachView(this);

        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters created in onViewCreated are detached here, once per view lifetime.
        mRegisterRecordCreatorPresenter.detachView(false);
        mCourseRegisterDeclarationPresenter.detachView(false);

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
        getToolBarManager().setTitle(getString(R.string.course_declaration));
        // The fixed string is passed to the presenter unchanged, and the result arrives through
        // the show callbacks below.
        mCourseRegisterDeclarationPresenter.updateCourseRegisterOtherInfoDetail("38");
        mSignTypeTv.setText(R.string.signature_of_applicant);
        isOldThanEighteen = true;
        // Applies the gating rule once before any interaction, so the button matches the current
        // checkbox and stored signature.
        setNextBtnEnable();
    }

    private void setOnInteractListener() {
        // Each change of the agreement box re-evaluates the next button.
        mDeclarationCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                setNextBtnEnable();
            }
        });
        mNextBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // The host opens the submit page, and the empty string is passed through as is.
                getContainerView().showRegisterRecordSubmitPage(getActivity(),
                        "");
            }
        });
        mSignatureIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // Opens the signature screen and receives its result as an Observable. Only
                // RESULT_OK is handled, so a cancelled signature keeps any earlier path and image.
                SignatureActivity.start(getActivity(), CourseRegisterDeclarationFragment.this)
                        .subscribe(new Action1<Result<CourseRegisterDeclarationFragment>>() {
                            @Override
                            public void call(Result<CourseRegisterDeclarationFragment> result) {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    // The drawn signature comes back as a file path under this
                                    // extra key. It is shown in the image view and also stored in
                                    // the creator presenter's upload argument, which is what
                                    // setNextBtnEnable checks.
                                    String signPath = result.data().getStringExtra("EXTRA_Signature_path");
                                    new ImageBuilder().display(mSignatureIv, signPath);
                                    mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setSignaturePath(signPath);
                                    setNextBtnEnable();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Decides whether the next button is enabled. With the module's signature switch on, the
     * signature row is shown and the button needs both a non-empty stored path and a checked box.
     * A set path with the box checked enables it, while a null or empty path disables it whatever
     * the box says. With the switch off, the row is hidden and the box alone decides.
     */
    public void setNextBtnEnable() {
        if (InterestClassModule.getInstance().isSignatureOpen()) {
            mSignatureLl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mRegisterRecordCreatorPresenter.getUploadBuzObjArg().getSignaturePath()) && mDeclarationCb.isChecked()) {
                mNextBtn.setEnabled(true);
                if (mDeclarationCb.isChecked()) {
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }
            } else {
                mNextBtn.setEnabled(false);
            }
        } else {
            mSignatureLl.setVisibility(View.GONE);
            if (mDeclarationCb.isChecked()) {
                mNextBtn.setEnabled(true);
            } else {
                mNextBtn.setEnabled(false);
            }
        }

    }

    @Override
    public void showCourseRegisterOtherInfoDetailUi() {
        // The content comes from the bean the presenter holds once it reports success.
        String content = mCourseRegisterDeclarationPresenter.getCourseRegisterOtherInfoBean().getContent();
        mDeclarationDescriptionApppageWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        mDeclarationDescriptionApppageWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingCourseRegisterOtherInfoDetailUi() {
        // These state callbacks only switch the animator's child and leave the next button's state
        // unchanged.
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
        // Clears the signature so that the stored path no longer satisfies setNextBtnEnable's
        // signature check. Back handling itself is left to the base, which does not intercept it.
        mRegisterRecordCreatorPresenter.getUploadBuzObjArg().setSignaturePath(null);
        return super.onBackPressed();
    }

    /**
     * The editor and upload callbacks of RegisterRecordCreatorView do nothing on this page.
     */
    @Override
    public void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg uploadBuzObjArg) {

    }

    @Override
    public void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadBuzObjArg) {

    }

    @Override
    public void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadBuzObjArg, ResultBean resultBean) {

    }

    /**
     * Carries the id this page needs. The Parcel constructor and writeToParcel read and write that
     * single string in the same order, so a restored builder creates an equivalent page.
     */
    public static class Builder extends CourseRegisterOtherInfoBaseFragmentBuilder<CourseRegisterDeclarationFragment> implements Parcelable {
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
        private String mCourseRegisterOtherInfoId;

        public Builder(Context context, String courseRegisterOtherInfoId) {
            super(context);
            mCourseRegisterOtherInfoId = courseRegisterOtherInfoId;
        }

        protected Builder(Parcel in) {
            mCourseRegisterOtherInfoId = in.readString();
        }

        @Override
        public CourseRegisterDeclarationFragment create() {
            CourseRegisterDeclarationFragment CourseRegisterDeclarationFragment = new CourseRegisterDeclarationFragment();
            Bundle bundle = new Bundle();
            // Stored under the key that onViewCreated reads, where it becomes the declaration
            // presenter's constructor argument.
            bundle.putString(ARG_RegisterRecordId, mCourseRegisterOtherInfoId);
            CourseRegisterDeclarationFragment.setArguments(bundle);
            return CourseRegisterDeclarationFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCourseRegisterOtherInfoId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
