/*
 * Shows the defect repair editor page: the Builder packs a repair id into the fragment arguments,
 * createPresenter reads it back to build a RepairEditorPresenter, and the page inflates its layout
 * and binds its views. Setup runs in two phases tied to the fragment lifecycle: dataAction at
 * attach time, then uiAction once the view exists, which binds views, sets the toolbar title and
 * finally asks the presenter to update the editor. The RepairEditorView callbacks have empty
 * bodies, so presenter calls to them change nothing on screen.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairEditorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairEditorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

/**
 * 报修跟進设置
 */

public class DefectEditorFragment
        extends RepairBaseFragment<RepairEditorView, RepairEditorPresenter>
        implements RepairEditorView {

    public static final String PAGE_TAG = "DefectEditorFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.welbelia.hongkong.wheelock.capri.fun.R.layout.ful_creator_defect_item_list, container, false);
        return view;
    }

    @Override
    public RepairEditorPresenter createPresenter() {
        // Assumes the fragment came from Builder.create; without an arguments bundle getArguments
        // returns null and this line throws, and a new-repair Builder yields a null id.
        String repairId = getArguments().getString(Builder.ARG_RepairId);
        return new RepairEditorPresenter(repairId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attach precedes onCreateView in the fragment lifecycle, so argument setup here is done
        // before any view work.
        dataAction();
    }

    /**
     * 初始化数据
     */
    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * 初始化页面
     */
    void uiAction() {
        // getView is non-null here because onViewCreated receives the view already returned by
        // onCreateView.
        findViews(getView());
        initUI();
        // Runs last, after binding and title setup, so the presenter starts from a page whose
        // views are ready.
        presenter.updateRepairEditor();
    }

    /**
     * 获取控件
     *
     * @param view
     */
    private void findViews(View view) {
        // Binds this fragment's annotated fields to views in the inflated layout; it must run
        // before anything touches those fields.
        ButterKnife.bind(this, view);
    }

    /**
     * 与控件相关的操作都放在这里
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The title is a fixed string, not taken from the repair data.
        mToolBarManager.setTitle("Test");

    }

    private void initArgs() {

    }

    /**
     * 给控件设置事件
     */
    private void setOnInteractListener() {

    }

    public static class Builder extends RepairFragmentBuilder<DefectEditorFragment> implements Parcelable {

        public static final String ARG_RepairId = "ARG_RepairId";

        /**
         * 修改情况Id
         */
        private String mRepairId;

        /**
         * 新增一个报修
         *
         * @return
         */
        public static Builder newAdditionInstance() {
            // With one argument this resolves to the Parcel constructor, so no context is passed
            // and mRepairId stays null; create then stores a null repair id.
            return new Builder(null);
        }

        /**
         * 修改某个报修
         *
         * @param repairId
         */
        public Builder(Context context, String repairId) {
            super(context);
            mRepairId = repairId;
        }

        @Override
        public DefectEditorFragment create() {
            DefectEditorFragment fragment = new DefectEditorFragment();
            Bundle args = new Bundle();
            // A null id is stored as-is; createPresenter reads it back under the same key.
            args.putString(ARG_RepairId, mRepairId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        //region Parcelable

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing, and the Parcel constructor reads nothing, so a Builder restored through
         * CREATOR has a null repair id.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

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

        //endregion
    }

    @Override
    public void showSelectedDefectUiAction(FulMatter selectedDefect) {

    }

    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showLoadingRepairDetailUi() {

    }

    @Override
    public void showFailRepairDetailUi() {

    }

    @Override
    public void showEmptyRepairDetailUi() {

    }

    @Override
    public void showRepairAdditionUi() {

    }

    @Override
    public void showRepairModificationUi(DefectServerInterface.UploadRepairArg defectOfRepair) {

    }

    @Override
    public void showRepairDetailUi() {

    }

    @Override
    public void closePage() {

    }

}
