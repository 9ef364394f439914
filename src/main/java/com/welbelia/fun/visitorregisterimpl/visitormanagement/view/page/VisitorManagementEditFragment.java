/*
 * Adds a new visitor or edits an existing one, using a single form. The Builder stores an optional
 * VisitorManagementBean in the fragment arguments, and initViews turns that into add mode (no
 * bean, or no id) or edit mode (bean with a VisitorManagementId). onCreateView binds the widgets
 * and attaches watchers that copy ID text into the shared managementBean, so that bean must be set
 * before any text is written into those fields. Edit mode saves through the toolbar; add mode
 * submits a fresh bean through the submit button; both go to the presenter, whose success callback
 * returns RESULT_OK and pages back.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.presenter.VisitorManagementOperationPresenter;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementOperationsView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.widget.PasswordEditText;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.BaseVisitorManagementFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base.VisitorManagementBaseFragment;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class VisitorManagementEditFragment extends VisitorManagementBaseFragment implements VisitorManagementOperationsView {
    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = VisitorManagementEditFragment.class.getSimpleName();
    LinearLayout mVisitorCertificateInformation;
    EditTextByBytes mUserNameET;
    EditTextByBytes mTelPhoneET;
    EditTextByBytes mIDNumbarET;
    TextView mIdCardTv;
    TextView mOtherCardTv;
    ImageView mIdCardIv;
    ImageView mOtherCardIv;
    TextView mSubmitVisitorTv;
    PasswordEditText mIdCardNumber2;
    TextView mVisitorIdCardNumber2Tv;
    private VisitorManagementOperationPresenter operationPresenter;
    /**
     * Working copy of the form; the ID watchers, the option clicks and the toolbar save all read
     * and write it.
     */
    private VisitorManagementBean managementBean;
    LinearLayout LicensePlateLL;
    EditTextByBytes LicensePlateTv;
    LinearLayout ArrivalPlaceLL;
    TextView unitTv;
    TextView ParkingTv;
    LinearLayout ColleagueNumLL;
    EditTextByBytes ColleagueNumTv;


    /**
     * Parcelable so the builder can be passed around and rebuilt; only the bean is written to the
     * parcel, so the Context given to the public constructor is not part of the parcelled state.
     */
    public static class Builder extends BaseVisitorManagementFragmentBuilder<VisitorManagementEditFragment> implements Parcelable {
        private VisitorManagementBean mVisitorManagementBean;

        public Builder(Context context, VisitorManagementBean visitorManagementBean) {
            super(context);
            mVisitorManagementBean = visitorManagementBean;
        }
        /**
         * A null bean makes initViews create a blank bean and show the add-visitor title.
         */
        public static Builder newAdditionInstance(){
            return new Builder(null, null);
        }
        @Override
        public VisitorManagementEditFragment create() {
            VisitorManagementEditFragment fragment = new VisitorManagementEditFragment();
            Bundle args = new Bundle();
            // The key must match the one read in initViews; a null bean is stored as a null entry,
            // which selects add mode.
            args.putParcelable("ARG_VisitorManagementBean", mVisitorManagementBean);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public String getPageTag() {
            return VisitorManagementEditFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.mVisitorManagementBean, flags);
        }

        /**
         * Reads back only the bean written by writeToParcel, in the same order.
         */
        protected Builder(Parcel in) {
            this.mVisitorManagementBean = in.readParcelable(VisitorManagementBean.class.getClassLoader());
        }

        /**
         * Standard Parcelable factory; both methods delegate to the Parcel constructor or a plain
         * array.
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
    }

    /**
     * Argument setup runs here, before any view exists.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        dataAction();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitormanagement_edit, container, false);
        mVisitorCertificateInformation = view.findViewById(R.id.visitorCertificateInformation_visitor_register_fragment_detail_list_item);
        LicensePlateLL = view.findViewById(R.id.LicensePlateLL_visitor_register_fragment_submit_item);
        LicensePlateTv = view.findViewById(R.id.LicensePlateTv_visitor_register_fragment_submit_item);
        mOtherCardTv = view.findViewById(R.id.otherCardTv_visitor_register_fragment_submit_item);
        mIdCardIv = view.findViewById(R.id.IdCardIv_visitor_register_fragment_submit_item);
        mIdCardTv = view.findViewById(R.id.IdCardTv_visitor_register_fragment_submit_item);
        mVisitorIdCardNumber2Tv = view.findViewById(R.id.visitorIdCardNumber2Tv_hint_visitor_register_fragment_submit_item);
        mOtherCardIv = view.findViewById(R.id.otherCardIv_visitor_register_fragment_submit_item);
        mSubmitVisitorTv = view.findViewById(R.id.submitVisitorTv_visitor_register_fragment);
        mTelPhoneET = view.findViewById(R.id.TelPhoneET_visitormanagement_edit_fragment);
        mIDNumbarET = view.findViewById(R.id.IDNumbarET_visitormanagement_edit_fragment);
        // On each edit, the "other ID" text is copied into IDNumber2; req2Comfirm later reads the
        // number from there, not from the widget.
        mIDNumbarET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                managementBean.setIDNumber2(mIDNumbarET.getText().toString());
            }
        });
        mIdCardNumber2 = view.findViewById(R.id.visitorIdCardNumber2Tv_visitor_register_fragment_submit_item);
        // The masked ID-card field reports its text here, and it is kept in IDNumber1 for the same
        // reason.
        mIdCardNumber2.setOnTextChangedListener(new PasswordEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String str) {
                managementBean.setIDNumber1(str.toString());
            }
        });
        mUserNameET = view.findViewById(R.id.UserNameET_visitormanagement_edit_fragment);
        ArrivalPlaceLL = view.findViewById(R.id.ArrivalPlaceLL_visitor_register_fragment_submit_item);
        unitTv = view.findViewById(R.id.unitTv_visitor_register_fragment_submit_item);
        ParkingTv = view.findViewById(R.id.ParkingTv_visitor_register_fragment_submit_item);
        ColleagueNumLL = view.findViewById(R.id.ColleagueNumLL_visitor_register_fragment_submit_item);
        ColleagueNumTv = view.findViewById(R.id.ColleagueNumTv_visitor_register_fragment_submit_item);

        return view;
    }

    /**
     * The presenter is created and attached before uiAction, so the save and submit handlers wired
     * in initViews can call it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getArguments().getString("ARG_VisitorManagementId");

        operationPresenter = new VisitorManagementOperationPresenter();
        operationPresenter.attachView(this);

        uiAction();
    }

    /**
     * Detached together with the view, so presenter callbacks are tied to the view's lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        operationPresenter.detachView(false);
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
        // This must run before any setText below, because the watchers from onCreateView write
        // into managementBean as soon as text changes.
        managementBean = getArguments().getParcelable("ARG_VisitorManagementBean");
        // Title choice: a bean in the arguments means editing, otherwise adding.
        getToolBarManager().setTitle(managementBean != null ? getString(R.string.visitor_edit_visitor_manager_edit_fragment) : getResourceString(R.string.visitor_add_new_visitor_submit_fragment));
        if (managementBean == null) {
            // Blank add-mode bean: the ID-card type ("1") with both ID numbers empty, so the later
            // ID checks read empty strings.
            managementBean = new VisitorManagementBean();
            managementBean.setIDType("1");
            managementBean.setIDNumber1("");
            managementBean.setIDNumber2("");
        }

        mUserNameET.setMode2CalculateStringLength();
        mUserNameET.setBytesLimit(50);  //限制50字节

        mIDNumbarET.setBytesLimit(100);  //限制100字节
        // The phone limit of 15 bytes matches the upper bound of the 8–15 length check in the save
        // and submit handlers.
        mTelPhoneET.setBytesLimit(15);
        LicensePlateTv.setBytesLimit(20);
        ColleagueNumTv.setBytesLimit(20);

        // Save is shown only when the bean carries a VisitorManagementId; the submit button
        // further down uses the opposite condition.
        getToolBarManager().showSave(managementBean.getVisitorManagementId() != null).showManager(false)
                .clickSave(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showMethodPathInLogCat();

                        // For type "1", the first entry of getIDNumbers() is rejected when it has
                        // 1–3 characters; for example "123" fails, while "" and "1234" pass.
                        if (!TextUtils.isEmpty(managementBean.getIDNumbers().get(0)) && managementBean.getIDNumbers().get(0).length() > 0 && managementBean.getIDNumbers().get(0).length() < 4 && "1".equals(managementBean.getIDType())) {
                            showInfo(R.string.visitor_id_number_submit_item_fragment);
                            return;
                        }

                        // The phone length check runs only when SysRes.isNotNAstring accepts the
                        // text; for example 7 digits fail and 8 to 15 pass.
                        if (SysRes.isNotNAstring(mTelPhoneET.getText().toString())) {
                            if (mTelPhoneET.length() < 8 || mTelPhoneET.length() > 15) {
                                showInfo(R.string.current_phone_visitor_manager);
                                return;
                            }
                        }
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.confirm_to_save)
                                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        managementBean.setUserName(mUserNameET.getText().toString());
                                        // The ID type is taken from which option icon is visible,
                                        // not from managementBean's IDType, so the icon toggles
                                        // must stay in step with the chosen type.
                                        if (mIdCardIv.getVisibility() == View.VISIBLE) {
                                            managementBean.setIDType("1");
                                            managementBean.setIDNumber(mIdCardNumber2.getText().toString());
                                        } else {
                                            managementBean.setIDType("2");
                                            managementBean.setIDNumber(mIDNumbarET.getText().toString());
                                        }
                                        managementBean.setTelPhone(mTelPhoneET.getText().toString());
                                        if (RegisterRecordModule.getInstance().isShowLicensePlate()) {
                                            managementBean.setLicensePlate(LicensePlateTv.getText().toString());
                                        }
                                        if (RegisterRecordModule.getInstance().isShowColleagueNum()) {
                                            String ColleagueNum = ColleagueNumTv.getText().toString();
                                            // An empty companion count is sent as "1".
                                            managementBean.setColleagueNum(!TextUtils.isEmpty(ColleagueNum) ? ColleagueNum : "1");
                                        }
                                        if (RegisterRecordModule.getInstance().isShowArrivalPlace()) {
                                            // Arrival place is encoded as 1 for the unit option
                                            // and 2 for the parking option.
                                            managementBean.setArrivalPlace(unitTv.isSelected() ? 1 : 2);
                                        }
                                        operationPresenter.editVisitorManagement(managementBean);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.util_text_cancel, null)
                                .create()
                                .show();
                    }
                });

        if (managementBean != null) {
            // A stored literal "null" string is shown as an empty field; the same rule applies to
            // the ID, phone and licence plate.
            mUserNameET.setText("null".equals(managementBean.getUserName()) ? "" : managementBean.getUserName());
            if ("2".equals(managementBean.getIDType())) {
                mIDNumbarET.setText("null".equals(managementBean.getIDNumber()) ? "" : managementBean.getIDNumber());
                // Puts the cursor at the end of the prefilled text.
                mIDNumbarET.setSelection(mIDNumbarET.getText().length());
            } else {
                mIdCardNumber2.setText("null".equals(managementBean.getIDNumber()) ? "" : managementBean.getIDNumber());
            }
            // Only the input that matches the type is visible: "2" shows the free-text field and
            // "1" shows the masked field; any other value hides both.
            SysRes.setVisibleOrGone(mIDNumbarET, "2".equals(managementBean.getIDType()));
            SysRes.setVisibleOrGone(mIdCardNumber2, "1".equals(managementBean.getIDType()));
            // The chosen option's label is drawn in grey (#4B4B4B) and the other in the accent
            // colour; the option click handlers below use the same scheme.
            if ("1".equals(managementBean.getIDType())) {
                mOtherCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mIdCardTv.setTextColor(Color.parseColor("#4B4B4B"));
            } else {
                mIdCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mOtherCardTv.setTextColor(Color.parseColor("#4B4B4B"));
            }
            mTelPhoneET.setText("null".equals(managementBean.getTelPhone()) ? "" : managementBean.getTelPhone());
            LicensePlateTv.setText(!"null".equals(managementBean.getLicensePlate()) ? managementBean.getLicensePlate() : "");
            mSubmitVisitorTv.setEnabled(true);
            mUserNameET.setSelection(mUserNameET.getText().length());
            mTelPhoneET.setSelection(mTelPhoneET.getText().length());
            LicensePlateTv.setText(managementBean.getLicensePlate());
            LicensePlateTv.setSelection(LicensePlateTv.getText().length());
            ColleagueNumTv.setText(managementBean.getColleagueNum());
            ColleagueNumTv.setSelection(ColleagueNumTv.getText().length());
            // Arrival place 1 selects the unit option and 2 selects parking; any other value
            // leaves both unselected until the fallback further down.
            unitTv.setSelected(managementBean.getArrivalPlace() == 1);
            ParkingTv.setSelected(managementBean.getArrivalPlace() == 2);
        } else {
            mSubmitVisitorTv.setEnabled(false);
        }

        // Unit and parking act as a two-way choice: selecting one clears the other.
        unitTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                unitTv.setSelected(true);
                ParkingTv.setSelected(false);
            }
        });
        ParkingTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                unitTv.setSelected(false);
                ParkingTv.setSelected(true);
            }
        });
        // This is added after the prefill, so the initial setText does not trigger it; from then
        // on, the submit button and toolbar save are enabled only while the name is non-empty.
        mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mSubmitVisitorTv.setEnabled(true);
                    getToolBarManager().getSave().setEnabled(true);
                } else {
                    getToolBarManager().getSave().setEnabled(false);
                    mSubmitVisitorTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Add-mode path: the same ID and phone checks as the toolbar save, then a confirmation
        // dialog before anything is sent.
        mSubmitVisitorTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                if (!TextUtils.isEmpty(managementBean.getIDNumbers().get(0)) && managementBean.getIDNumbers().get(0).length() > 0 && managementBean.getIDNumbers().get(0).length() < 4 && "1".equals(managementBean.getIDType())) {
                    showInfo(R.string.visitor_id_number_submit_item_fragment);
                    return;
                }
                if (SysRes.isNotNAstring(mTelPhoneET.getText().toString())) {
                    if (mTelPhoneET.length() < 8 || mTelPhoneET.length() > 15) {
                        showInfo(R.string.current_phone_visitor_manager);
                        return;
                    }
                }

                showDialog4();
            }
        });


        // The submit button is visible only when there is no VisitorManagementId, which is add
        // mode.
        SysRes.setVisibleOrGone(mSubmitVisitorTv, managementBean.getVisitorManagementId() == null);
        if (managementBean != null) {
            SysRes.setVisibleOrGone(mIdCardIv, "1".equals(managementBean.getIDType()));
            SysRes.setVisibleOrGone(mOtherCardIv, "2".equals(managementBean.getIDType()));
            // If the stored arrival place is neither 1 nor 2 (for example 0), the unit option is
            // selected as the default.
            unitTv.setSelected(managementBean.getArrivalPlace() == 1);
            ParkingTv.setSelected(managementBean.getArrivalPlace() == 2);
            if (!unitTv.isSelected() && !ParkingTv.isSelected()) {
                unitTv.setSelected(true);
            }
        } else {
            SysRes.setVisibleOrGone(mIdCardIv, true);
            SysRes.setVisibleOrGone(mOtherCardIv, false);
            unitTv.setSelected(true);
            ParkingTv.setSelected(false);
        }

        // Selecting the ID card shows its icon, the masked input and its hint, and sets IDType
        // "1", which req2Comfirm uses to pick IDNumber1.
        mIdCardTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SysRes.setVisibleOrGone(mIdCardIv, true);
                SysRes.setVisibleOrGone(mOtherCardIv, false);
                mOtherCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mIdCardTv.setTextColor(Color.parseColor("#4B4B4B"));
                SysRes.setVisibleOrGone(mIDNumbarET, false);
                SysRes.setVisibleOrGone(mIdCardNumber2, true);
                managementBean.setIDType("1");
                SysRes.setVisibleOrGone(mVisitorIdCardNumber2Tv, true);
            }
        });
        // Selecting another document shows its icon and the free-text input, hides the hint, and
        // sets IDType "2", which makes req2Comfirm send IDNumber2.
        mOtherCardTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SysRes.setVisibleOrGone(mOtherCardIv, true);
                SysRes.setVisibleOrGone(mIdCardIv, false);
                mIdCardTv.setTextColor(getResources().getColor(R.color.colorAccent));
                mOtherCardTv.setTextColor(Color.parseColor("#4B4B4B"));
                SysRes.setVisibleOrGone(mIDNumbarET, true);
                SysRes.setVisibleOrGone(mIdCardNumber2, false);
                managementBean.setIDType("2");
                SysRes.setVisibleOrGone(mVisitorIdCardNumber2Tv, false);
            }
        });
        boolean isModuleEnable1 = RegisterRecordModule.getInstance().isSubmitCertificateInformation();//而且是否显示证件信息
        // The whole certificate block follows the module setting.
        SysRes.setVisibleOrGone(mVisitorCertificateInformation, isModuleEnable1);
        RegisterRecordModule.getInstance().isShowLicensePlate();
        // The licence plate and companion-count rows are hidden here; the save paths still check
        // the module flags separately before reading those fields.
        SysRes.setVisibleOrGone(LicensePlateLL, false);
        boolean isModuleEnable3 = RegisterRecordModule.getInstance().isShowArrivalPlace();
        // The arrival-place row follows its module flag, which the save paths also check before
        // writing ArrivalPlace.
        SysRes.setVisibleOrGone(ArrivalPlaceLL, isModuleEnable3);
        RegisterRecordModule.getInstance().isShowColleagueNum();
        SysRes.setVisibleOrGone(ColleagueNumLL, false);
    }

    /**
     * Holds the most recent submit confirmation dialog.
     */
    private AlertDialog mDialog;

    /**
     * Confirming the dialog sends the new visitor; cancelling only closes it.
     */
    private void showDialog4() {
        mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.confirm_submit_submit_fragment)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        req2Comfirm();
                    }
                }).setNegativeButton(R.string.util_text_cancel, null).create();
        mDialog.show();
    }

    /**
     * Builds a new bean with id "0" rather than sending managementBean; it takes the name, phone
     * and optional fields from the widgets and the ID number from the value the watchers stored.
     */
    private void req2Comfirm() {
        VisitorManagementBean Bean = new VisitorManagementBean();
        Bean.setVisitorManagementId("0");
        Bean.setUserName(mUserNameET.getText().toString());
        // IDType here is whatever the last option click set; in add mode the blank bean starts at
        // "1".
        if ("1".equals(managementBean.getIDType())) {
            Bean.setIDType("1");
            Bean.setIDNumber(managementBean.getIDNumber1());
        } else {
            Bean.setIDType("2");
            Bean.setIDNumber(managementBean.getIDNumber2());
        }
        Bean.setTelPhone(mTelPhoneET.getText().toString());
        if (RegisterRecordModule.getInstance().isShowLicensePlate()) {
            Bean.setLicensePlate(LicensePlateTv.getText().toString());
        }
        if (RegisterRecordModule.getInstance().isShowColleagueNum()) {
            String ColleagueNum = ColleagueNumTv.getText().toString();
            Bean.setColleagueNum(!TextUtils.isEmpty(ColleagueNum) ? ColleagueNum : "1");
        }
        if (RegisterRecordModule.getInstance().isShowArrivalPlace()) {
            Bean.setArrivalPlace(unitTv.isSelected() ? 1 : 2);
        }
        // Both adding and editing go through editVisitorManagement; only the bean's id differs.
        operationPresenter.editVisitorManagement(Bean);
    }


    /**
     * A failed edit leaves the form as it is, and no message is shown here.
     */
    @Override
    public void showEditVisitorManagementFailUi(VisitorManagementServerInterface.EditVisitorManagementArg arg) {

    }

    @Override
    public void showEditVisitorManagementSuccUi(VisitorManagementServerInterface.EditVisitorManagementArg arg, ResultBean result) {
        // RESULT_OK lets the calling activity know that the visitor list changed before the page
        // closes.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    /**
     * The delete callbacks take no action on this page.
     */
    @Override
    public void showDeleteVisitorManagementFailUi() {

    }

    @Override
    public void showDeleteVisitorManagementSuccUi() {

    }

    /**
     * View binding happens in onCreateView, so this hook does nothing.
     */
    private void findViews(View v) {
    }

    /**
     * Called from onAttach through dataAction; the arguments are read in initViews instead.
     */
    private void initArgs() {
    }

    /**
     * Called by initUI after initViews; the listeners are already attached in initViews.
     */
    private void setOnInteractListener() {

    }
}
