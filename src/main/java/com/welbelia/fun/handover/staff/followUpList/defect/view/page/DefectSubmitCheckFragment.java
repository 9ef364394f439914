/*
 * Screen for checking a defect that was passed in as a DefectBean. It lets the user mark the
 * defect as a long item and, when marked, shows a remark box and a two-column grid of class tags.
 * On submit it sends the checkbox state, the trimmed remark and the long-item presenter's class id
 * string to DefectCheckOperatorPresenter; on success it sets RESULT_OK on the host activity and
 * pops the page. Three tag presenters are built in createPresenter, attached and loaded in
 * onViewCreated, and detached in onDestroyView, so they must exist before the view is created.
 * Presenters report back through the FulTypeTagListView and FulClassTagListView callbacks below.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectCheckOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCheckOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulClassTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulTypeTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTypeTagListView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.List;

public class DefectSubmitCheckFragment extends RepairBaseFragment<DefectCheckOperatorView, DefectCheckOperatorPresenter> implements DefectCheckOperatorView, FulTypeTagListView, FulClassTagListView {
    /**
     * Key under which Builder stores the DefectBean; createPresenter and initViews both read the
     * bean back from it.
     */
    public static final String ARG_DefectBean = "ARG_DefectBean";

    public static final String PAGE_TAG = DefectSubmitCheckFragment.class.getSimpleName();

    private CheckBox mCheckBox;
    Button mSubmitBtn;


    private LayoutInflater mLayoutInflater;
    private FulTypeTagListPresenter mFulTypeTagListPresenter;
    private FulClassTagListPresenter mFulClassTagListPresenter;
    /**
     * Kept apart from mFulClassTagListPresenter so the long-item list, its default checked ids and
     * its checked state are not mixed with the defect-class list. It backs the grid adapter and
     * supplies the id string sent on submit.
     */
    private FulClassTagListPresenter mLongItemClassTagListPresenter;


    RecyclerView mLongLeadClassRv;
    LinearLayout mRemarkLl;
    EditTextByBytes mRemarkEt;
    TextView mTextSumTv;
    CheckBox mLongItemCb;

    /**
     * Created on the first long-item list callback and reused on later ones.
     */
    private FulClassListAdapter mLongLeadClassListAdapter;

    /**
     * Only mDefectBean is written to and read from the parcel; the context given to the public
     * constructor is not part of it.
     */
    public static class Builder extends RepairFragmentBuilder<DefectSubmitCheckFragment> implements Parcelable {
        private DefectBean mDefectBean;
        public Builder(Context context, DefectBean defectBean) {
            super(context);
            mDefectBean = defectBean;
        }
        @Override
        public DefectSubmitCheckFragment create() {
            DefectSubmitCheckFragment fragment = new DefectSubmitCheckFragment();
            Bundle bundle = new Bundle();
            // The bean goes into the fragment arguments as Serializable, so it is still there when
            // the fragment is recreated from its arguments.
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
            dest.writeSerializable(mDefectBean);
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
         * Reads the bean in the same order writeToParcel writes it.
         */
        protected Builder(Parcel in) {
            mDefectBean = (DefectBean) in.readSerializable();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_submit_check, container, false);
    }

    /**
     * Besides the main presenter, keyed by the bean's malfunction id, this builds the three tag
     * presenters that onViewCreated attaches. The long-item presenter is seeded with the bean's
     * saved long-item ids so those tags start checked.
     */
    @Override
    public DefectCheckOperatorPresenter createPresenter() {
        mFulTypeTagListPresenter = new FulTypeTagListPresenter();
        mFulClassTagListPresenter = new FulClassTagListPresenter();
        mLongItemClassTagListPresenter = new FulClassTagListPresenter();

        // Expects the fragment to have been made by Builder.create. Without this argument the bean
        // is null and the getter calls below fail.
        DefectBean defectBean = (DefectBean) getArguments().getSerializable(ARG_DefectBean);
        mLongItemClassTagListPresenter.setDefaultCheckedIdList(defectBean.getLongItemIdList());

        return new DefectCheckOperatorPresenter(defectBean.getMalfunctionId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    /**
     * Views are bound in uiAction before any presenter is attached, so a long-item callback can
     * safely use mLongLeadClassRv. Each presenter is attached before its load call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        mFulTypeTagListPresenter.attachView(this);
        mFulTypeTagListPresenter.updateFulTypeTagList();

        mFulClassTagListPresenter.attachView(this);
        mFulClassTagListPresenter.updateFulClassTagList4DefectClass();

        mLongItemClassTagListPresenter.attachView(this);
        mLongItemClassTagListPresenter.updateFulClassTagList4LongItem();

    }

    /**
     * Detaches the same three presenters attached in onViewCreated, so no callback reaches views
     * that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFulTypeTagListPresenter.detachView(false);
        mFulClassTagListPresenter.detachView(false);
        mLongItemClassTagListPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View root) {
        mCheckBox = root.findViewById(R.id.cb_ful_defect_fragment_submit_evaluate_item_class);
        mSubmitBtn = root.findViewById(R.id.SubmitBtn_ful_defect_fragment_submit_check);
        mLongLeadClassRv = root.findViewById(R.id.longLeadClassRv_ful_defect_layout_long_lead_item);
        mRemarkLl = root.findViewById(R.id.remarkLl_ful_defect_layout_long_lead_item);
        mRemarkEt = root.findViewById(R.id.remarkEt_ful_defect_layout_long_lead_item);
        mTextSumTv = root.findViewById(R.id.TextSumTv_ful_defect_layout_long_lead_item);
        mLongItemCb = root.findViewById(R.id.longItemCb_ful_defect_layout_long_lead_item);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Restores the bean's long-item flag and remark. The checkbox is set before
     * setOnInteractListener adds its listener, so the starting visibility comes from the direct
     * showOrDismissSelectLayout call, not from the listener.
     */
    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_Check_title)
                .showSkip(true);
        mRemarkEt.setMode2CalculateStringLength();
        // The 500 here matches the "/500" shown by the counter listener.
        mRemarkEt.setBytesLimit(500);

        mLayoutInflater = LayoutInflater.from(getActivity());

        DefectBean defectBean = (DefectBean) getArguments().getSerializable(ARG_DefectBean);
        boolean longItem = defectBean.isLongItem();
        mLongItemCb.setChecked(longItem);
        showOrDismissSelectLayout(longItem);
        mRemarkEt.setText(defectBean.getLongItemRemark());
    }

    private void setOnInteractListener() {
        // The remark and the class ids are read and sent even when the long-item box is unchecked;
        // the presenter receives the flag to tell the cases apart.
        mSubmitBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                boolean longItem = DefectSubmitCheckFragment.this.mLongItemCb.isChecked();
                String remark = DefectSubmitCheckFragment.this.mRemarkEt.getText().toString().trim();
                String malfunctionClassIdList = DefectSubmitCheckFragment.this.mLongItemClassTagListPresenter.getMalfunctionClassIdList();
                presenter.submitCheck(longItem, remark, malfunctionClassIdList);
            }
        });
        mRemarkEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int count) {
                // The count comes from EditTextByBytes; for example a count of 12 shows "12/500".
                String content = count + "/500";
                mTextSumTv.setText(content);
            }
        });
        mLongItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showOrDismissSelectLayout(isChecked);
            }
        });
        // Skip closes the page without setting a result, so the caller never sees RESULT_OK on
        // this path.
        getToolBarManager().clickSkip(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                closePage();
            }
        });
    }

    /**
     * On show, the layout becomes visible before the keyboard is requested; on hide, the keyboard
     * is dismissed before the layout is gone. Either way the edit text is still visible while
     * input is toggled.
     */
    private void showOrDismissSelectLayout(boolean show) {
        if (show) {
            SysRes.setVisibleOrGone(mRemarkLl, true);
            SysRes.showSoftInputOrNot(mRemarkEt, true);
        } else {
            SysRes.showSoftInputOrNot(mRemarkEt, false);
            SysRes.setVisibleOrGone(mRemarkLl, false);
        }
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    /**
     * RESULT_OK is set before closing so the caller can tell a successful check from skip or back.
     */
    @Override
    public void showSubmitCheckSuccUi() {
        getActivity().setResult(Activity.RESULT_OK);
        closePage();
    }

    @Override
    public void showLoadingFulTypeTagListUi() {

    }

    @Override
    public void showFailFulTypeTagListUi() {

    }

    @Override
    public void showFulTypeTagListUi() {
        List<FulTagBean> fulTagBeanList = mFulTypeTagListPresenter.getFulTagBeanList();
        new SimpleArrayAdapter<FulTagBean>(getActivity(), R.layout.ful_defect_item_spinner, R.layout.ful_defect_item_spinner1) {
            @Override
            protected void convert(ViewHolder holder, FulTagBean bean, int position) {
                holder.setText(R.id.tv_ful_defect_item_spinner, bean.getName());
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, FulTagBean bean, int position) {
                holder.setText(R.id.tv_ful_defect_item_spinner1, bean.getName());
            }
        }.addAll(fulTagBeanList);
    }

    @Override
    public void showEmptyFulTypeTagListUi() {

    }

    /**
     * Stores the chosen type tag's malfunctionClassId as the type in the presenter's update
     * argument.
     */
    @Override
    public void showSelectedFulTypeTagUiAction(FulTagBean bean) {
        presenter.getUpdateDefectArg().setType(bean.getMalfunctionClassId());
    }

    @Override
    public void showLoadingFulClassTagListUi() {

    }

    @Override
    public void showFailFulClassTagListUi() {

    }

    @Override
    public void showFulClassTagListUi4DefectClass() {

    }

    @Override
    public void showFulClassTagListUi4PositionClass() {

    }

    /**
     * Runs on each long-item list load. The grid layout manager is replaced every time. The
     * adapter is refreshed if it exists and is attached; otherwise a new one bound to the
     * long-item presenter is set.
     */
    @Override
    public void showFulClassTagListUi4LongItem() {
        mLongLeadClassRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (mLongLeadClassListAdapter != null && mLongLeadClassRv.getAdapter() != null) {
            mLongLeadClassListAdapter.notifyDataSetChanged();
        } else {
            mLongLeadClassListAdapter = new FulClassListAdapter(mLongItemClassTagListPresenter);
            mLongLeadClassRv.setAdapter(mLongLeadClassListAdapter);
        }
    }

    @Override
    public void showEmptyFulClassTagListUi() {

    }

    @Override
    public void showSelectedFulClassTagUiAction(FulTagBean bean) {

    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the base class handles back.
        SysRes.showSoftInputOrNot(mRemarkEt, false);
        return super.onBackPressed();
    }

    private void initArgs() {}

    /**
     * Holds no list of its own: count, items and checked state all come from the presenter, so
     * notifyDataSetChanged shows the presenter's current data.
     */
    private class FulClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private FulClassTagListPresenter mFulClassTagListPresenter;
        FulClassListAdapter(FulClassTagListPresenter presenter) {
            mFulClassTagListPresenter = presenter;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return FulClassVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FulClassVh p = (FulClassVh) holder;
            FulTagBean fulTagBean8Position = mFulClassTagListPresenter.getFulTagBean8Position(position);
            p.mCheckBox.setText(fulTagBean8Position.getName());
            // 复用的 ViewHolder 先移除旧监听，避免 setChecked 时误切换
            p.mCheckBox.setOnCheckedChangeListener(null);
            p.mCheckBox.setChecked(mFulClassTagListPresenter.isClassCheck(fulTagBean8Position));
            p.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the holder's current adapter position, not the bound position, since
                    // items may have moved after binding.
                    int adapterPosition = holder.getAdapterPosition();
                    FulTagBean fulTagBean8Position = mFulClassTagListPresenter.getFulTagBean8Position(adapterPosition);
                    // Toggles rather than sets, relying on the checkbox and the presenter having
                    // agreed since bind.
                    mFulClassTagListPresenter.switchClassCheck(fulTagBean8Position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFulClassTagListPresenter.getFulClassTagListSize();
        }
    }

    /**
     * Static, so holders keep no reference to the fragment. newHolder inflates with attachToRoot
     * false because RecyclerView adds the item view itself.
     */
    static class FulClassVh extends RecyclerView.ViewHolder {
        private static FulClassVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new FulClassVh(inflater.inflate(R.layout.ful_defect_fragment_submit_evaluate_item_class, parent, false));
        }

        CheckBox mCheckBox;

        FulClassVh(View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.cb_ful_defect_fragment_submit_evaluate_item_class);
        }
    }

}
