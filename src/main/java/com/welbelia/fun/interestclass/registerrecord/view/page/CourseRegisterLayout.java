/*
 * Fills the course-registration detail layout from a RegisterInfo and the current user. findViews
 * must run first to bind the TextViews and the RecyclerView; initViews then writes the address,
 * the applicant's own fields and the rows shown only when the registration is for someone else. An
 * inner adapter lists the extra appliers straight from mArg, so the list it shows is always the
 * one passed in the latest initViews call. The whole extra-applier section is hidden when that
 * list is empty.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.fun.interestclass.InterestClassModule;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterInfo;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;

public class CourseRegisterLayout {
    private Context mContext;
    private RegisterInfo mArg;
    private LayoutInflater mLayoutInflater;

    /**
     * Bound in findViews; initViews dereferences them without null checks, so findViews must be
     * called first on a view that holds every id.
     */
    LinearLayout mOtherApplierLl;
    android.support.v7.widget.RecyclerView mOtherApplierRv;
    TextView mUserEmailTv;
    TextView mUserPhoneTv;
    TextView mUserApplierTypeDTv;
    TextView mUserSexTv;
    TextView mUserNameTv;
    TextView mUserNoTv;
    TextView mUserAgeTv;
    TextView mAgeTitle;
    TextView mGenderTv;
    TextView mOthersTel;
    TextView mOthersResidentCardTv;
    TextView mOthersUserName;
    TextView mApplicantIsParticipation;
    TextView mUnit;
    View mOthersTelLl,mOthersResidentCardLl,mOthersUserNameLl;

    public void findViews(View view) {
        mOtherApplierLl = (LinearLayout) view.findViewById(R.id.other_applier_ll_course_register_layout_info);
        mOtherApplierRv = (android.support.v7.widget.RecyclerView) view.findViewById(R.id.other_applier_rv_course_register_layout_info);

        mUserEmailTv = (TextView) view.findViewById(R.id.user_email_tv_course_register_layout_info);
        mUserPhoneTv = (TextView) view.findViewById(R.id.user_phone_tv_course_register_layout_info);
        mUserApplierTypeDTv = (TextView) view.findViewById(R.id.user_applier_type_tv_course_register_layout_info);
        mUserSexTv = (TextView) view.findViewById(R.id.user_sex_tv_course_register_layout_info);
        mUserAgeTv = (TextView) view.findViewById(R.id.age_course_register_layout_info);
        mAgeTitle = (TextView) view.findViewById(R.id.ageTitle_course_register_layout_info);

        mGenderTv = (TextView) view.findViewById(R.id.genderTv_course_register_layout_info);
        mUserNoTv = (TextView) view.findViewById(R.id.user_no_date_tv_course_register_layout_info);
        mUserNameTv = (TextView) view.findViewById(R.id.user_name_tv_course_register_layout_info);
        mOthersTel = (TextView) view.findViewById(R.id.OthersTel_course_register_layout_info);
        mOthersResidentCardTv = (TextView) view.findViewById(R.id.OthersResidentCard_tv_course_register_layout_info);

        mOthersUserName = (TextView) view.findViewById(R.id.OthersUserName_course_register_layout_info);
        mApplicantIsParticipation = (TextView) view.findViewById(R.id.ApplicantIsParticipation_course_register_layout_info);
        mUnit = (TextView) view.findViewById(R.id.unit_course_register_layout_info);

        mOthersTelLl = view.findViewById(R.id.OthersTelLl_course_register_layout_info);
        mOthersResidentCardLl = view.findViewById(R.id.OthersResidentCardLl_tv_course_register_layout_info);
        mOthersUserNameLl = view.findViewById(R.id.OthersUserNameLl_course_register_layout_info);
    }

    /**
     * Stores arg, the inflater and context in fields that the adapter reads during binding, so
     * they are assigned before the adapter is attached.
     */
    public void initViews(BasicFunUserInterface userInterface, Context context, RegisterInfo arg) {
        mArg = arg;
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        // A global settings flag chooses between two address formatters; both get the same
        // building, floor and unit from the user.
        boolean isSingleBuilding = MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class);
        String address = isSingleBuilding ?
                Helper_Address.getAddressFormatString1(context
                        , userInterface.getBuilding()
                        , userInterface.getFloor()
                        , userInterface.getUnit())
                :
                Helper_Address.getAddressFormatString(context
                        , userInterface.getBuilding()
                        , userInterface.getFloor()
                        , userInterface.getUnit());
        mUnit.setText(address);
        // The adapter copies nothing; it reads mArg.getApplierBeans() on every count and bind.
        RegisterApplierListAdapter registerApplierListAdapter = new RegisterApplierListAdapter();
        mOtherApplierRv.setLayoutManager(new LinearLayoutManager(context));
        mOtherApplierRv.setAdapter(registerApplierListAdapter);

        // Multi-property mode and the isSelf flag together choose one of four participation
        // strings.
        if (InterestClassModule.getInstance().isMultiProperty()) {
            mApplicantIsParticipation.setText(mArg.isSelf() ? R.string.course_3 : R.string.course_4);
        } else {
            mApplicantIsParticipation.setText(mArg.isSelf() ? R.string.course_3_1 : R.string.course_4_1);
        }
        mOthersUserName.setText(mArg.getOthersUserName());
        // TextUtils.isEmpty is true for both null and "", so either shows "N/A".
        mOthersResidentCardTv.setText(TextUtils.isEmpty(mArg.getOthersResidentCard())?"N/A":mArg.getOthersResidentCard());
        mOthersTel.setText(mArg.getOthersTel());


        registerApplierListAdapter.notifyDataSetChanged();
        // getItemCount calls getApplierBeans().size(), so the applier list must be non-null; an
        // empty list hides the whole other-applier block.
        if (registerApplierListAdapter.getItemCount() == 0) {
            mOtherApplierLl.setVisibility(View.GONE);
        } else {
            mOtherApplierLl.setVisibility(View.VISIBLE);
        }

        mUserNameTv.setText(mArg.getName());
        mUserNoTv.setText(mArg.getResidentCard());
        mUserAgeTv.setText(mArg.getAge());
        // The age title changes only in multi-property mode: quantifier 0 gives course_age_1 and
        // any other value course_age_2; otherwise the layout's own text stays.
        if (InterestClassModule.getInstance().isMultiProperty()) {
            mAgeTitle.setText(mArg.getBookTypeQuantifier() == 0 ? R.string.course_age_1 : R.string.course_age_2);
        }
        // Both gender views end with the same label: String.valueOf turns null into "null", and
        // both null and "null" differ from "2", so each shows male.
        mGenderTv.setText(getTextSex(mContext, String.valueOf(mArg.getSex())));
        mUserSexTv.setText(getTextSex(context, mArg.getSex()));


        mUserApplierTypeDTv.setText(mArg.getApplierTypeName());
        mUserPhoneTv.setText(mArg.getMobilePhone());
        mUserEmailTv.setText(mArg.getEmail());

        // The other person's name, ID card and phone rows appear only when the registration is not
        // for the applicant.
        SysRes.setVisibleOrGone(mOthersUserNameLl, !mArg.isSelf());
        SysRes.setVisibleOrGone(mOthersResidentCardLl, !mArg.isSelf());
        SysRes.setVisibleOrGone(mOthersTelLl, !mArg.isSelf());
    }


    /**
     * Only the exact string "2" maps to female; "1", "", null or any other value gives male.
     */
    public String getTextSex(Context context, String sex) {
        return "2".equals(sex) ? context.getString(R.string.course_female) : context.getString(R.string.course_male);
    }


    /**
     * A non-static inner class, so it can use the outer mArg, mLayoutInflater and mContext; row
     * position indexes straight into the applier list.
     */
    public class RegisterApplierListAdapter extends RecyclerView.Adapter<RegisterApplierVh> {



        @Override
        public RegisterApplierVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterApplierVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RegisterApplierVh holder, int position) {
            ApplierBean bean = mArg.getApplierBeans().get(position);
            holder.mAgeTv.setText(bean.getAge());
            if (InterestClassModule.getInstance().isMultiProperty()) {
                // Same rule as the main age title: quantifier 0 selects course_age_1, else
                // course_age_2, and only in multi-property mode.
                holder.mAgeTitle.setText(mArg.getBookTypeQuantifier() == 0 ? R.string.course_age_1 : R.string.course_age_2);
            }
            holder.mTelTv.setText(bean.getTelphone());
            holder.mGenderTv.setText(getTextSex(mContext,String.valueOf(bean.getSex())));
            holder.mVisitorNameTv.setText(bean.getName());
            holder.mVisitorNoTv.setText(TextUtils.isEmpty(bean.getResidentCard())?"N/A":bean.getResidentCard());
            // isViswitors equal to 1 marks a visitor; 0 or any other value falls back to the
            // course_4 label.
            holder.mVisitorApplierTypeTv.setText(bean.getIsViswitors()==1?R.string.course_visitor:R.string.course_4);
            holder.mCategory.setText(bean.getCourseFeeName());
        }

        @Override
        public int getItemCount() {
            return mArg.getApplierBeans().size();
        }
    }

    /**
     * Caches the eight row views once per inflated row, so binding skips repeated findViewById
     * calls.
     */
    static class RegisterApplierVh extends RecyclerView.ViewHolder {
        TextView mCategory;
        TextView mVisitorApplierTypeTv;
        TextView mVisitorNoTv;
        TextView mVisitorNameTv;
        TextView mAgeTv;
        TextView mAgeTitle;
        TextView mTelTv;
        TextView mGenderTv;

        RegisterApplierVh(View itemView) {
            super(itemView);
            mCategory = (TextView) itemView.findViewById(R.id.category_register_applier_other_item_list);
            mVisitorApplierTypeTv = (TextView) itemView.findViewById(R.id.visitor_applier_type_tv_register_applier_other_item_list);
            mVisitorNoTv = (TextView) itemView.findViewById(R.id.visitor_no_tv_register_applier_other_item_list);
            mVisitorNameTv = (TextView) itemView.findViewById(R.id.visitor_name_tv_register_applier_other_item_list);
            mAgeTv = (TextView) itemView.findViewById(R.id.ageTv_register_applier_other_item_list);
            mAgeTitle = (TextView) itemView.findViewById(R.id.ageTitle_register_applier_other_item_list);
            mTelTv = (TextView) itemView.findViewById(R.id.telTv_register_applier_other_item_list);
            mGenderTv = (TextView) itemView.findViewById(R.id.genderTv_register_applier_other_item_list);
        }

        private static RegisterApplierVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so the layout params resolve.
            return new RegisterApplierVh(inflater.inflate(R.layout.course_register_applier_others_item_list, parent, false));
        }
    }
}
