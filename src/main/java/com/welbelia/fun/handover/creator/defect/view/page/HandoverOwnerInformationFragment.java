/*
 * Collects a contact's name, two phone numbers and two email addresses for a defect record, shows
 * the unit address, and sends the details to the presenter after the user confirms a dialog. The
 * Builder places the defect bean and a staff-role string into the fragment's argument Bundle.
 * onAttach then runs the data steps, and onViewCreated binds the widgets and wires the listeners.
 * Edits to the name, first phone or first email ask the presenter whether the submit button should
 * be enabled. A submit click is throttled and checked locally for phone length and email format,
 * and only then opens a confirmation dialog whose agree button commits the reservation.
 */
package com.welbelia.fun.handover.creator.defect.view.page;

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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbelia.fun.handover.creator.defectceator.view.widget.TypeV8Dialog;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreHandoverCommitOwnerInformationPresenter;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreHandoverCommitOwnerInformationView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.Helper_address;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HandoverOwnerInformationFragment  extends PreDefectBaseFragment<PreHandoverCommitOwnerInformationView, PreHandoverCommitOwnerInformationPresenter>
implements PreHandoverCommitOwnerInformationView {

    public static final String ARG_DefectId = "ARG_DefectId";
    /**
     * Bundle key for the serialized PreDefectBean. Builder.create writes it, and both the address
     * display and the submit handler read it back from getArguments().
     */
    public static final String ARG_DefectBean = "ARG_DefectBean";


    /**
     * Returned by Builder.getPageTag, so the page tag is the simple class name of this fragment.
     */
    public static final String PAGE_TAG = HandoverOwnerInformationFragment.class.getSimpleName();

    ScrollView mScrollView;
    private EditTextByBytes mOwnerNameEt;
    private EditText mTel1Et;
    private EditText mEmail1Et;
    private EditText mTel2Et;
    private EditText mEmail2Et;
    private TextView mFoaDateTv;
    private TextView mFoaTimeTv;
    private ImageView mUnitAddIv;
    Button mSubmitBtn;
    private LinearLayout mUnitAddLl;
    private TextView mUnitAddTv;

    private void initArgs() {

    }


    private void reqDatas() {

    }

    @Override
    public void updateSpeUI1() {

    }

    @Override
    public void setFoaDateTimeUi(String foaDate) {

    }

    @Override
    public void go2FoaResultRecordUi() {
        // Sets RESULT_OK on the host activity before popping one page off the container, so
        // whoever receives that activity's result sees RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().goBackPage(1);
    }

    @Override
    public void showEmptyUI() {

    }

    WebView mNDAWebView;



    LayoutInflater mLayoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the container attaches the returned view
        // itself; findViews runs later, from onViewCreated, against getView().
        View parentView = inflater.inflate(R.layout.handover2_creator_owner_info_fragment_, container, false);
        return parentView;
    }

    @Override
    public PreHandoverCommitOwnerInformationPresenter createPresenter() {
        return new PreHandoverCommitOwnerInformationPresenter();
    }

    /**
     * Runs the argument and data-request steps at attach time, before any view exists, so these
     * steps must not touch widgets.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        //dataAction
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Widget lookup happens here rather than in onCreateView because uiAction reads getView(),
     * which is only set once onCreateView has returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //uiAction
        uiAction();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    void uiAction() {
        //find widgets in view
        findViews(getView());
        //init UI
        initUI();
    }

    /**
     * The casts assume the layout declares these widget types; mOwnerNameEt must be an
     * EditTextByBytes for the later byte-limit and listener calls to work.
     */
    private void findViews(View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.fua_fragment_owner_information_scroll_view);
        mUnitAddTv = (TextView) rootView.findViewById(R.id.Unit_Add_Tv_fua_fragment_owner_information);
        mOwnerNameEt = (EditTextByBytes) rootView.findViewById(R.id.Owner_Name_et_fua_fragment_owner_information);
        mTel1Et = (EditText) rootView.findViewById(R.id.Tel_et_fua_fragment_owner_information);
        mTel2Et= (EditText) rootView.findViewById(R.id.Tel2_et_fua_fragment_owner_information);
        mEmail1Et= (EditText) rootView.findViewById(R.id.Email_et_fua_fragment_owner_information);
        mEmail2Et = (EditText) rootView.findViewById(R.id.Email2_et_fua_fragment_owner_information);

        mSubmitBtn = (Button) rootView.findViewById(R.id.fua_owner_info_submit_btn);


    }

    /**
     * The views must already be found here, because initViews writes the address label and
     * setOnInteractListener attaches listeners to the fields it reads.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews(){
        mToolBarManager.setTitle(R.string.fua_Owner_Information);

        mLayoutInflater = LayoutInflater.from(getActivity());

        // Caps the contact name by byte count rather than by character count, at 60 bytes.
        mOwnerNameEt.setBytesLimit(60);


        // Owner-side sessions take the building, floor and unit from the current user stream;
        // otherwise they come from the defect bean in the arguments. In both cases Helper_address
        // formats them into the address label.
        if(HandoverV2Module.getInstance().isOwnerSide()){
             getHandoverV2User()
                     .subscribe(new Action1<HandoverV2UserInterface>() {
                         @Override
                         public void call(HandoverV2UserInterface u) {
                             String unit = u.getUnit();
                             String floor = u.getFloor();
                             String building = u.getBuilding();
                             String addressStr = Helper_address.getAddressFormatString(getActivity(),building,floor,unit);
                             mUnitAddTv.setText(addressStr);
                         }
                     }, new Action1<Throwable>() {
                         @Override
                         public void call(Throwable throwable) {
                             // Errors from the user stream are only printed, so the address label
                             // keeps whatever text the layout gave it.
                             throwable.printStackTrace();
                         }
                     });
        }else {
            PreDefectBean preDefectBean = (PreDefectBean) getArguments().getSerializable(ARG_DefectBean);
            String unit = preDefectBean.getUnit();
            String floor = preDefectBean.getFloor();
            String building = preDefectBean.getBuilding();
            String addressStr = Helper_address.getAddressFormatString(getActivity(),building,floor,unit);



            mUnitAddTv.setText(addressStr);
        }




    }



    private void setOnInteractListener() {


        //submit the owner info
        RxView.clicks(mSubmitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        PreDefectBean bean = (PreDefectBean) getArguments().getSerializable(ARG_DefectBean);
                        // A missing bean yields a null malfunctionId, which is still passed on to
                        // the presenter if the user agrees.
                        final String malfunctionId = bean != null ? bean.getMalfunctionId() : null;
                        String tel1 = mTel1Et.getText().toString();
                        String email1 = mEmail1Et.getText().toString();
                        String tel2 = mTel2Et.getText().toString();
                        String email2 = mEmail2Et.getText().toString();

                        // checkIfArgValid returns true when it finds a problem, so the dialog is
                        // shown only when it returns false.
                        boolean hasNotValidInfo = checkIfArgValid(tel1,email1,tel2,email2);

                        if (!hasNotValidInfo) {

                            // Agree commits using the field values read at that moment, not the
                            // ones checked above; dismiss only calls dismissLoadingDialog.
                            TypeV8Dialog.ViewLister viewListener = new TypeV8Dialog.ViewLister() {
                                @Override
                                public void onAgreeBtnClick() {
                                    commitReservation(malfunctionId);
                                }

                                @Override
                                public void onDismissBtnClick() {
                                    dismissLoadingDialog();
                                }
                            };

                            new TypeV8Dialog(getActivity(), viewListener).show();
                        }

                    }
                });


        // Only the name, first phone and first email listeners recheck the submit button, matching
        // the three values that checkSubmitBtnStatus sends to the presenter. Edits to the second
        // phone and second email never change the button's state.
        mOwnerNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int byteCount) {
                checkSubmitBtnStatus();

                mOwnerNameEt.getText().toString().trim();

            }
        });

        mTel1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStatus();

                mTel1Et.getText().toString().trim();
            }
        });

        mTel2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTel2Et.getText().toString().trim();
            }
        });
        mEmail1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitBtnStatus();

                mEmail1Et.getText().toString().trim();

            }
        });

        mEmail2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEmail2Et.getText().toString().trim();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one message and
     * returning true; false means every check passed. The first phone must be 8 to 15 characters
     * even when empty, while the second phone and both emails are checked only when non-empty. For
     * example, tel1 "1234567" (7 characters) fails at once with ful_phone, whereas tel1 "12345678"
     * with tel2 and both emails empty returns false.
     */
    public boolean checkIfArgValid(String tel1,String email1,String tel2,String email2){

        //check tels if valid
        if (tel1.length() < 8 || tel1.length() > 15) {
            showInfo(R.string.ful_phone);
            return true;
        }

        if (!TextUtils.isEmpty(tel2) && (tel2.length() < 8 || tel2.length() > 15)) {
            showInfo(R.string.ful_phone2);
            return true;
        }

        if (!TextUtils.isEmpty(email1) && !SysRes.isEmailStrValid(email1)) {
            showInfo(R.string.handover_Please_enter_a_correct_email);
            return true;
        }

        if (!TextUtils.isEmpty(email2) && !SysRes.isEmailStrValid(email2)) {
            showInfo(R.string.handover_Please_enter_a_correct_email2);
            return true;
        }


        return false;
    }

    /**
     * Reads all five fields again at confirmation time and hands them, with the malfunction id, to
     * the presenter. Any exception thrown by that call is caught and only printed.
     */
    private void commitReservation(final String malfunctionId) {

        String name = mOwnerNameEt.getText().toString();
        String tel1 = mTel1Et.getText().toString();
        String email1 = mEmail1Et.getText().toString();
        String tel2 = mTel2Et.getText().toString();
        String email2 = mEmail2Et.getText().toString();

        try {
            presenter.commitReservation(name, tel1, email1, tel2, email2,malfunctionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enablement depends only on presenter.isDataValid for the name, first phone and first email;
     * the local length and email-format checks run later, on submit.
     */
    private void checkSubmitBtnStatus() {
        //check submit btn
        String name = mOwnerNameEt.getText().toString();
        String phone = mTel1Et.getText().toString();
        String email = mEmail1Et.getText().toString();


        final boolean isDataValid = presenter.isDataValid(name, phone, email);

        mSubmitBtn.setEnabled(isDataValid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same page-name string so the analytics calls can be
        // paired. MobclickAgent.onResume and onPause follow the fragment's own resume and pause.
        MobclickAgent.onPageStart("联络人信息");
        //友盟
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("联络人信息");
        MobclickAgent.onPause(getActivity());

        // Asks SysRes to hide the soft keyboard for the name, first phone and first email fields
        // when the page pauses.
        SysRes.showSoftInputOrNot(mEmail1Et, false);

        SysRes.showSoftInputOrNot(mTel1Et, false);

        SysRes.showSoftInputOrNot(mOwnerNameEt, false);


    }

    /**
     * Holds the staff role and defect bean until create() is called. It is Parcelable, so the
     * builder itself can be written to and restored from a Parcel.
     */
    public static class Builder extends PreDefectFragmentBuilder<HandoverOwnerInformationFragment> implements Parcelable {

        private String appStaffRole;
        private PreDefectBean mDefectBean;



        public Builder(Context context, String appStaffRole, PreDefectBean preDefectBean) {
            super(context);

            this.appStaffRole = appStaffRole;
            this.mDefectBean = preDefectBean;
        }

        @Override
        public HandoverOwnerInformationFragment create() {
            HandoverOwnerInformationFragment fragment = new HandoverOwnerInformationFragment();
            Bundle bundle = new Bundle();

            // The staff role is stored under a literal key rather than under a constant defined in
            // this class.
            bundle.putString("ARG_AppStaffRole", appStaffRole);
            bundle.putSerializable(ARG_DefectBean, mDefectBean);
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: role string
            // first, then the serialized bean.
            dest.writeString(this.appStaffRole);
            dest.writeSerializable(this.mDefectBean);

        }

        /**
         * Restores a builder from a Parcel. Unlike the Context constructor, this path implicitly
         * calls the base class's no-argument constructor.
         */
        protected Builder(Parcel in) {
            this.appStaffRole = in.readString();
            this.mDefectBean = (PreDefectBean) in.readSerializable();

        }

        /**
         * Parcelable factory used to rebuild single Builder instances and arrays of them.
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
