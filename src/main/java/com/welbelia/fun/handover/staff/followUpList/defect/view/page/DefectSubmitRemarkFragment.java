/*
 * Screen for adding a text remark to a defect. Builder puts the defect id and staff role into the
 * fragment arguments as strings. The toolbar submit button reads the "to all" checkbox, the
 * trimmed text and both arguments at click time and passes them to
 * DefectSubmitRemarkOperatorPresenter.submitRemark. On success the host activity gets RESULT_OK
 * and the page goes back.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitRemarkOperatorView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class DefectSubmitRemarkFragment extends RepairBaseFragment<DefectSubmitRemarkOperatorView, DefectSubmitRemarkOperatorPresenter> implements DefectSubmitRemarkOperatorView {
    /**
     * Key for the defect id string. The role uses the literal "ARG_AppStaffRole" in create,
     * initViews and the submit click, so all three must stay equal.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";

    public static final String PAGE_TAG = DefectSubmitRemarkFragment.class.getSimpleName();
    CheckBox mToAllCb;
    TextView mTextContentCountTv;
    EditTextByBytes mTextContentEt;

    /**
     * Written to the parcel as defect id, then role.
     */
    public static class Builder extends RepairFragmentBuilder<DefectSubmitRemarkFragment> implements Parcelable {
        private String mDefectId;
        private String mAppStaffRole;
        public Builder(Context context, String appStaffRole, String defectId) {
            super(context);
            mAppStaffRole = appStaffRole;
            mDefectId = defectId;
        }
        @Override
        public DefectSubmitRemarkFragment create() {
            DefectSubmitRemarkFragment fragment = new DefectSubmitRemarkFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_DefectId, mDefectId);
            bundle.putString("ARG_AppStaffRole", mAppStaffRole);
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
            dest.writeString(mDefectId);
            dest.writeString(mAppStaffRole);
        }
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }
            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
        /**
         * Reads in the same order writeToParcel writes: id, then role.
         */
        protected Builder(Parcel in) {
            mDefectId = in.readString();
            mAppStaffRole = in.readString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_submit_remark, container, false);
    }

    /**
     * Built with no arguments; the defect id and role reach it only through submitRemark.
     */
    @Override
    public DefectSubmitRemarkOperatorPresenter createPresenter() {
        return new DefectSubmitRemarkOperatorPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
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

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View root) {
        mToAllCb = root.findViewById(R.id.toAllCb_ful_defect_fragment_submit_remark);
        mTextContentCountTv = root.findViewById(R.id.contentCountTv_ful_defect_fragment_submit_remark);
        mTextContentEt = root.findViewById(R.id.contentEt_ful_defect_fragment_submit_remark);
    }
    private void initUI() {
        initViews();
        setOnInteractListener();
    }
    /**
     * The submit listener reads the checkbox, text and arguments when clicked, not here, so it
     * sends the values current at that moment.
     */
    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_Remark_title)
                .showSubmit(true)
                .clickSubmit(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        boolean toAll = mToAllCb.isChecked();
                        String content = mTextContentEt.getText().toString().trim();
                        String defectId = getArguments().getString(ARG_DefectId);
                        String appStaffRole = getArguments().getString("ARG_AppStaffRole");
                        presenter.submitRemark(defectId, content, toAll, appStaffRole);
                    }
                });
        mTextContentEt.setMode2CalculateStringLength();
        mTextContentEt.setBytesLimit(500);

        // For any other role, including a missing one, "4".equals gives false: the checkbox is
        // shown and starts unchecked, leaving the choice to the user.
        boolean appStaffRole = "4".equals(getArguments().getString("ARG_AppStaffRole"));
        SysRes.setVisibleOrGone(mToAllCb, !appStaffRole);
        mToAllCb.setChecked(appStaffRole);//角色为 "4" 时隐藏且选中
    }
    private void setOnInteractListener() {
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                // For example a count of 37 shows "37/500", matching the 500 limit set in
                // initViews.
                String content = count + "/500";
                mTextContentCountTv.setText(content);
            }
        });
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the base class handles back.
        SysRes.showSoftInputOrNot(mTextContentEt, false);
        return super.onBackPressed();
    }

    @Override
    public void showSubmitRemarkSuccUi() {
        // RESULT_OK lets the caller tell a submitted remark from a plain back press, which leaves
        // the result unset.
        getActivity().setResult(Activity.RESULT_OK);
        closePage();
    }

    private void initArgs() {}
}
