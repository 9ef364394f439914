/*
 * Runs the page where staff evaluate a defect before submitting: a defect-type spinner, two
 * checkbox grids of defect classes, a long-lead-item switch with a remark box, an estimated
 * completion date, and two read-only summaries counting class names across the defect's matters.
 * Three tag presenters are built in createPresenter next to the main presenter, attached in
 * onViewCreated and detached in onDestroyView. The toolbar submit button gathers the checkbox
 * state, the trimmed remark and the class id strings from both class presenters and hands them to
 * the main presenter. The completion date flows through an Observable whose subscriber is fed by a
 * day-count dialog.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectEvaluateOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectEvaluateOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;

/**
 * 故障评估提交页面
 */
public class DefectSubmitEvaluateFragment extends RepairBaseFragment<DefectEvaluateOperatorView, DefectEvaluateOperatorPresenter> implements DefectEvaluateOperatorView, FulTypeTagListView, FulClassTagListView {
    /**
     * Tag returned by the Builder's getPageTag; the argument keys below are shared by
     * Builder.create, which writes them, and by createPresenter and the list builders, which read
     * them.
     */
    public static final String PAGE_TAG = DefectSubmitEvaluateFragment.class.getSimpleName();
    public static final String ARG_DefectId = "ARG_DefectId";
    public static final String ARG_DefectBean = "ARG_DefectBean";
    TextView mTextSumTv;
    EditTextByBytes mRemarkEt;
    LinearLayout mRemarkLl;
    CheckBox mLongItemCb;
    RecyclerView mClassRv;
    Spinner mTypeSp;
    LinearLayout mEstimatedCompletionTimeLl;
    TextView mEstimatedCompletionTimeTv;
    TextView mWorkTrayEmptyTv;
    RecyclerView mWorkTrayRv;
    TextView mLongLeadEmptyTv;
    RecyclerView mLongLeadClassShowRv;
    RecyclerView mLongLeadClassRv;
    /**
     * Subscriber captured by the Observable from showEstimatedDoneDaysUiAction; the dialog's
     * buttons push the chosen date or completion through it, so it must be subscribed before
     * either button is pressed.
     */
    private Subscriber<? super DateTime> mSubscriber;
    private FulTypeTagListPresenter mFulTypeTagListPresenter;
    /**
     * Adapter for the defect-class grid in mClassRv, bound to mMalfunctionClassTagListPresenter;
     * kept so later refreshes can notify it instead of rebuilding it.
     */
    private FulClassListAdapter mFulClassListAdapter;
    private CheckBox mCheckBox;
    private FulClassTagListPresenter mLongItemClassTagListPresenter;
    private FulClassTagListPresenter mMalfunctionClassTagListPresenter;
    /**
     * Adapter for the long-lead class grid in mLongLeadClassRv, bound to
     * mLongItemClassTagListPresenter.
     */
    private FulClassListAdapter mLongLeadClassListAdapter;
    private TextView mNumTv;
    private TextView mNameTv;
    /**
     * Inflater set in initViews and used by both adapters' onCreateViewHolder, so no adapter can
     * create rows before initViews has run.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Adapters for the two read-only count grids, rebuilt each time showListUi4WorkTray or
     * showListUi4LongItemRead runs.
     */
    WorkTrayLongItemListAdapter mWorkTrayListAdapter;
    WorkTrayLongItemListAdapter mLongItemListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_submit_evaluate, container, false);
    }

    @Override
    public DefectEvaluateOperatorPresenter createPresenter() {
        // The three tag presenters are created here, not in a field initializer, and onViewCreated
        // attaches them, so this method has to run before the view is created or those calls would
        // hit null fields. Both class presenters are the same type; the malfunction one feeds the
        // defect class ids and the long-item one feeds the long-lead class ids at submit time.
        mFulTypeTagListPresenter = new FulTypeTagListPresenter();
        mMalfunctionClassTagListPresenter = new FulClassTagListPresenter();
        mLongItemClassTagListPresenter = new FulClassTagListPresenter();
        String repairTaskId = this.getArguments().getString(ARG_DefectId);
        DefectBean defectBean = (DefectBean) this.getArguments().getSerializable(ARG_DefectBean);
        // The main presenter receives the defect id and the serialized DefectBean that
        // Builder.create put into the arguments.
        return new DefectEvaluateOperatorPresenter(repairTaskId,defectBean);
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

        // Views are looked up before any presenter is attached, because attached presenters call
        // back into methods that use these views.
        uiAction();

        //更新故障类型下拉菜单
        mFulTypeTagListPresenter.attachView(this);
        // Only the type presenter is asked to load here; the two class presenters are just
        // attached, and their grids are filled when showFulClassTagListUi4DefectClass and
        // showFulClassTagListUi4LongItem are called.
        mFulTypeTagListPresenter.updateFulTypeTagList();

        //更新 defect class 列表
        mMalfunctionClassTagListPresenter.attachView(this);
        mLongItemClassTagListPresenter.attachView(this);

        // The two count summaries are computed directly from the DefectBean in the arguments and
        // need no presenter.
        showListUi4WorkTray();
        showListUi4LongItemRead();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the three tag presenters attached in onViewCreated, so their callbacks no
        // longer reach views of a destroyed layout.
        mFulTypeTagListPresenter.detachView(false);

        mMalfunctionClassTagListPresenter.detachView(false);
        mLongItemClassTagListPresenter.detachView(false);
    }

    void uiAction() {
        // getView() is non-null here because uiAction is only called from onViewCreated.
        findViews(getView());

        initUI();
    }

    private void findViews(View view) {
        mNumTv = ((TextView) view.findViewById(R.id.numTv_ful_defect_fragment_submit_evaluate_item_tray_long_lead));
        mNameTv = ((TextView) view.findViewById(R.id.nameTv_ful_defect_fragment_submit_evaluate_item_tray_long_lead));
        mCheckBox = ((CheckBox) view.findViewById(R.id.cb_ful_defect_fragment_submit_evaluate_item_class));
        mLongLeadEmptyTv = ((TextView) view.findViewById(R.id.longLeadEmptyTv_ful_defect_fragment_submit_evaluate));
        mLongLeadClassShowRv = ((RecyclerView) view.findViewById(R.id.longLeadClassShowRv_ful_defect_layout_long_lead_item));
        mLongLeadClassRv = ((RecyclerView) view.findViewById(R.id.longLeadClassRv_ful_defect_layout_long_lead_item));
        mRemarkLl = ((LinearLayout) view.findViewById(R.id.remarkLl_ful_defect_layout_long_lead_item));
        mRemarkEt = ((EditTextByBytes) view.findViewById(R.id.remarkEt_ful_defect_layout_long_lead_item));
        mTextSumTv = ((TextView) view.findViewById(R.id.TextSumTv_ful_defect_layout_long_lead_item));
        mLongItemCb = ((CheckBox) view.findViewById(R.id.longItemCb_ful_defect_layout_long_lead_item));
        mWorkTrayEmptyTv = ((TextView) view.findViewById(R.id.WorkTrayEmptyTv_ful_defect_fragment_submit_evaluate));
        mWorkTrayRv = ((RecyclerView) view.findViewById(R.id.WorkTrayRv_ful_defect_fragment_submit_evaluate));
        mClassRv = ((RecyclerView) view.findViewById(R.id.classRv_ful_defect_fragment_submit_evaluate));
        mTypeSp = ((Spinner) view.findViewById(R.id.typeSp_ful_defect_fragment_submit_evaluate));
        mEstimatedCompletionTimeLl = ((LinearLayout) view.findViewById(R.id.EstimatedCompletionTimeLl_ful_defect_fragment_submit_evaluate));
        mEstimatedCompletionTimeTv = ((TextView) view.findViewById(R.id.EstimatedCompletionTimeTv_ful_defect_fragment_submit_evaluate));
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Sets the toolbar title, shows its submit button and registers the submit handler; the
        // debounced listener is used to filter out repeated quick taps.
        getToolBarManager().setTitle(R.string.ful_defect_Evaluate_title).showSubmit(true).clickSubmit(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // The checkbox state and the remark are read at tap time, so a remark typed
                // earlier is still sent when the long-item box is later cleared. The class id
                // strings come from each class presenter's current checked set.
                boolean isLongItem = mLongItemCb.isChecked();
                String longRemark = mRemarkEt.getText().toString().trim();
                String defectClassIds = mMalfunctionClassTagListPresenter.getMalfunctionClassIdList();
                String longItemClassIds = mLongItemClassTagListPresenter.getMalfunctionClassIdList();
                presenter.submitEvaluate(isLongItem, longRemark, defectClassIds, longItemClassIds);
            }
        });

        // Limits the remark to 500 by the EditTextByBytes counting mode set on the line above; the
        // same 500 appears in the counter text in setOnInteractListener and must be changed
        // together with it.
        mRemarkEt.setMode2CalculateStringLength();
        mRemarkEt.setBytesLimit(500);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mRemarkEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int length) {
                // Shows the count reported by the editor against the limit, e.g. a length of 120
                // becomes "120/500".
                String lengthText = length + "/500";
                mTextSumTv.setText(lengthText);
            }
        });

        mEstimatedCompletionTimeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // The presenter decides how to pick the date; with showEstimatedDoneDaysUiAction
                // it ends up opening the day-count dialog.
                presenter.pickEstimatedCompletionTime();
            }
        });

        mLongItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the remark section opens the keyboard on the remark box; hiding it
                // closes the keyboard first, while the box is still visible.
                if (isChecked) {
                    SysRes.setVisibleOrGone(mRemarkLl, true);
                    SysRes.showSoftInputOrNot(mRemarkEt, true);
                } else {
                    SysRes.showSoftInputOrNot(mRemarkEt, false);
                    SysRes.setVisibleOrGone(mRemarkLl, false);
                }
            }
        });
        // Called after the listener is registered, so a change to checked runs it and opens the
        // remark section and keyboard; the page therefore starts with the long-item option on.
        mLongItemCb.setChecked(true);
    }

    // region 输出接口

    @Override
    public void closePage() {
        this.getContainerView().pageBack();
    }

    @Override
    public void showSubmitEvaluateSuccUi() {
        // RESULT_OK is set on the host activity before the page is popped, so whatever started the
        // activity can tell that the evaluation was submitted.
        this.getActivity().setResult(Activity.RESULT_OK);
        closePage();
    }

    @Override
    public Observable<DateTime> showEstimatedDoneDaysUiAction() {
        // The dialog is shown first, and the returned Observable only stores its subscriber.
        // Values reach the subscriber when a dialog button is pressed, and that is always after
        // the caller has subscribed.
        showEstimatedDoneDaysDialog();
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mSubscriber = subscriber;
            }
        });
    }

    private void showEstimatedDoneDaysDialog() {
        // Builds a non-cancelable dialog from a custom layout with its own buttons, so it only
        // closes through cancel or a valid confirm.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ful_layout_dialog_ops, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.et_ful_layout_dialog_ops);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn_ful_layout_dialog_ops);
        Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn_ful_layout_dialog_ops);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ful_defect_list_enter_expected_number)
                .setCancelable(false)
                .setView(view).show();

        cancelBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // Cancel ends the stream without a value, so the subscriber sees completion and no
                // date.
                mSubscriber.onCompleted();
                SysRes.showSoftInputOrNot(editText, false);
                // Dismissal waits 200 ms after the request to hide the keyboard, so that request
                // is made while the editor is still on screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });
        confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                String days = editText.getText().toString();
                // An empty entry shows the prompt again and leaves the dialog open; a negative
                // count also leaves it open but without a message.
                if (TextUtils.isEmpty(days)) {
                    showInfo(R.string.ful_defect_list_enter_expected_number);
                    return;
                }
                int daysInt = Integer.valueOf(days);
                if (daysInt < 0) {
                    return;
                }
                // The date is midnight at the start of today plus the entered day count, e.g.
                // entering 3 gives the start of the day three days from now, and 0 gives the start
                // of today. Time of day is dropped so the estimate lands on a day boundary.
                DateTime estimatedDoneTime = DateTime.now().withTimeAtStartOfDay().plusDays(daysInt);
                // Emits the date, then completes, so each dialog gives its subscriber at most one
                // value.
                mSubscriber.onNext(estimatedDoneTime);
                mSubscriber.onCompleted();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showEstimatedDoneTimeUi(String estimatedDoneTime) {
        // The text view is null until findViews has run, so a call made before the view exists is
        // only logged.
        if (mEstimatedCompletionTimeTv!=null){
            mEstimatedCompletionTimeTv.setText(estimatedDoneTime);
        }else {
            Log.d("showEstimatedDoneTimeUi", "showEstimatedDoneTimeUi");
        }
    }

    @Override
    public void showLoadingFulTypeTagListUi() {

    }

    @Override
    public void showFailFulTypeTagListUi() {

    }

    @Override
    public void showEmptyFulTypeTagListUi() {

    }

    @Override
    public void showFulTypeTagListUi() {
        // Builds a fresh spinner adapter from the type presenter's current list, using one layout
        // for the closed spinner and another for the drop-down rows.
        List<FulTagBean> fulTagBeanList = mFulTypeTagListPresenter.getFulTagBeanList();
        SimpleArrayAdapter<FulTagBean> adapter = new SimpleArrayAdapter<FulTagBean>(getActivity(), R.layout.ful_defect_item_spinner, R.layout.ful_defect_item_spinner1) {
            @Override
            protected void convert(ViewHolder vh, FulTagBean item, int position) {
                vh.setText(R.id.tv_ful_defect_item_spinner, item.getName());
            }

            @Override
            protected void convert4DropDown(ViewHolder vh, FulTagBean item, int position) {
                vh.setText(R.id.tv_ful_defect_item_spinner1,item.getName());
            }
        };
        adapter.addAll(fulTagBeanList);
        mTypeSp.setAdapter(adapter);
        mTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is passed to the type presenter, so the adapter must keep
                // the presenter's list order, which addAll above does.
                mFulTypeTagListPresenter.selectFulTypeTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showSelectedFulTypeTagUiAction(FulTagBean fulTagBean) {
        // Stores the selected tag's malfunction class id as the type on the main presenter's
        // update argument, so the next submit carries the chosen type.
        presenter.getUpdateDefectArg().setType(fulTagBean.getMalfunctionClassId());
    }

    @Override
    public void showSelectedFulClassTagUiAction(FulTagBean fulTagBean) {

    }

    @Override
    public void showFulClassTagListUi4PositionClass() {

    }

    @Override
    public void showFulClassTagListUi4DefectClass() {
        // A new layout manager with two columns is set on every refresh. A new adapter is made
        // when none exists yet or the RecyclerView has none, for example after the view was
        // recreated; otherwise the existing adapter is told its data changed.
        mClassRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (this.mFulClassListAdapter == null || mClassRv.getAdapter() == null) {
            this.mFulClassListAdapter = new FulClassListAdapter(mMalfunctionClassTagListPresenter);
            mClassRv.setAdapter(mFulClassListAdapter);
        } else {
            mFulClassListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFulClassTagListUi4LongItem() {
        mLongLeadClassRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Same create-or-notify rule as the defect class grid, but for the long-lead grid and its
        // own presenter.
        if (this.mLongLeadClassListAdapter == null || mLongLeadClassRv.getAdapter() == null) {
            this.mLongLeadClassListAdapter = new FulClassListAdapter(mLongItemClassTagListPresenter);
            mLongLeadClassRv.setAdapter(mLongLeadClassListAdapter);
        } else {
            mLongLeadClassListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes the keyboard on the remark box before the back press is passed to the base class,
        // whose result decides whether the activity still handles it.
        SysRes.showSoftInputOrNot(mRemarkEt, false);
        // 当返回值为false时,代表没有消费,会继续向
        // 当返回值为true时,代表已消费,不会继续向activity传递
        return super.onBackPressed();
    }

    /**
     * Counts how often each work-tray class name occurs across every item of every matter in the
     * defect and shows the counts in a two-column grid, most frequent first.
     */
    public void showListUi4WorkTray()
    {
        DefectBean defectBean = (DefectBean) this.getArguments().getSerializable(ARG_DefectBean);
        // With no DefectBean no adapter is set and the empty label keeps its layout state.
        if(defectBean == null){
            return;
        }

        HashMap<String, Integer> map = new HashMap<>();
        for (FulMatter fulMatter: defectBean.getFulMatterList()) {
            for (FulItem fulItem :fulMatter.getMatterList()){
                String name = fulItem.getWorkTrayMalfunctionClassName();
                // Items without a class name are skipped, so they neither count nor appear.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                Integer count = map.get(name);
                // A first occurrence stores 1, and each repeat adds 1 to the stored count.
                map.put(name, count == null ? 1 : count+1);
            }
        }

        // The TreeMap puts names in alphabetical order before the count sort. Collections.sort is
        // stable, so names with equal counts stay alphabetical: counts B=2, A=1, C=1 come out as
        // B, A, C.
        TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(map);

        ArrayList<WorkTrayLongItem> mWorkTrayLongItems = new ArrayList<>();
        for (Map.Entry<String,Integer> entry:sortedMap.entrySet()) {
            WorkTrayLongItem workTrayLongItem = new WorkTrayLongItem(entry.getKey(),entry.getValue());
            mWorkTrayLongItems.add(workTrayLongItem);
        }
        java.util.Collections.sort(mWorkTrayLongItems, new Comparator<WorkTrayLongItem>() {
            @Override
            public int compare(WorkTrayLongItem lhs, WorkTrayLongItem rhs) {
                // Descending by count; subtraction is enough here because the counts are positive
                // occurrence totals.
                return rhs.mNum - lhs.mNum;
            }
        });

        this.mWorkTrayRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.mWorkTrayListAdapter = new WorkTrayLongItemListAdapter(mWorkTrayLongItems);
        this.mWorkTrayRv.setAdapter(mWorkTrayListAdapter);
        // The empty label shows only when no name was counted.
        SysRes.setVisibleOrGone(mWorkTrayEmptyTv,mWorkTrayLongItems.size()==0);
    }

    /**
     * Same counting and ordering as showListUi4WorkTray, but over long-lead-item class names, and
     * only for items that pass the filter below; the result goes to the long-lead summary grid.
     */
    public void showListUi4LongItemRead()
    {
        DefectBean defectBean = (DefectBean) this.getArguments().getSerializable(ARG_DefectBean);
        if(defectBean == null){
            return;
        }

        HashMap<String, Integer> map = new HashMap<>();
        for (FulMatter fulMatter: defectBean.getFulMatterList()) {
            for (FulItem fulItem :fulMatter.getMatterList()){
                String name = fulItem.getLongLeadItemMalfunctionClassName();
                // An item counts only when its long-lead status equals 3, its long-lead class id
                // is not "0" and its class name is non-empty; all three must hold.
                boolean isHas = fulItem.getLongLeadItemStatus() == 3 && !"0".equals(fulItem.getLongLeadItemMalfunctionClassId()) && !TextUtils.isEmpty(name);
                if (!isHas) {
                    continue;
                }
                Integer count = map.get(name);
                map.put(name, count == null ? 1 : count+1);
            }
        }

        TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(map);

        ArrayList<WorkTrayLongItem> mWorkTrayLongItems = new ArrayList<>();
        for (Map.Entry<String,Integer> entry:sortedMap.entrySet()) {
            WorkTrayLongItem workTrayLongItem = new WorkTrayLongItem(entry.getKey(),entry.getValue());
            mWorkTrayLongItems.add(workTrayLongItem);
        }
        Collections.sort(mWorkTrayLongItems, new Comparator<WorkTrayLongItem>() {
            @Override
            public int compare(WorkTrayLongItem lhs, WorkTrayLongItem rhs) {
                return rhs.mNum - lhs.mNum;
            }
        });

        this.mLongLeadClassShowRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.mLongItemListAdapter = new WorkTrayLongItemListAdapter(mWorkTrayLongItems);
        mLongLeadClassShowRv.setAdapter(mLongItemListAdapter);
        SysRes.setVisibleOrGone(mLongLeadEmptyTv,mWorkTrayLongItems.size()==0);
    }
    /**
     * One row of a count summary: a class name and how many items carried it.
     */
    private class WorkTrayLongItem{
        private int mNum;
        private String mName;

        public WorkTrayLongItem(String name,Integer num){
            this.mName = name;
            this.mNum =num;
        }

        public String getName() {
            return mName;
        }

        /**
         * Returns the count as a String because TextView.setText(int) would treat an int as a
         * string resource id rather than as text.
         */
        public String getNum() {
            String str = String.valueOf(mNum);
            return str;
        }
    }
    static class WorkTrayLongItemVh extends RecyclerView.ViewHolder{
        /**
         * Inflates the row layout without attaching it, as RecyclerView requires; the name and
         * count views are looked up once per holder.
         */
        private static WorkTrayLongItemVh newHolder(LayoutInflater inflater, ViewGroup parent){
            return new WorkTrayLongItemVh(inflater.inflate(R.layout.ful_defect_fragment_submit_evaluate_item_tray_long_lead, parent, false));
        }

        TextView mNameTv;
        TextView mNumTv;

        WorkTrayLongItemVh(View itemView) {
            super(itemView);
            mNameTv = ((TextView) itemView.findViewById(R.id.nameTv_ful_defect_fragment_submit_evaluate_item_tray_long_lead));
            mNumTv = ((TextView) itemView.findViewById(R.id.numTv_ful_defect_fragment_submit_evaluate_item_tray_long_lead));
        }
    }

    /**
     * Shows a fixed list of name and count rows; the list is not changed after construction, so
     * the item count stays constant.
     */
    private class WorkTrayLongItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        ArrayList<WorkTrayLongItem> mWorkTrayLongItems;

        WorkTrayLongItemListAdapter(ArrayList<WorkTrayLongItem> workTrayLongItems) {
            this.mWorkTrayLongItems = workTrayLongItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the fragment's mLayoutInflater, which initViews sets before any list is shown.
            return WorkTrayLongItemVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WorkTrayLongItemVh workTrayLongItemVh = (WorkTrayLongItemVh) holder;
            WorkTrayLongItem workTrayLongItem = mWorkTrayLongItems.get(position);

            workTrayLongItemVh.mNameTv.setText(workTrayLongItem.getName());
            workTrayLongItemVh.mNumTv.setText(workTrayLongItem.getNum());
        }

        @Override
        public int getItemCount() {
            return mWorkTrayLongItems.size();
        }
    }
    // endregion

    // region 初始化页面参数

    private void initArgs() {

    }
    // endregion

    @Override
    public void showEmptyFulClassTagListUi() {

    }

    @Override
    public void showLoadingFulClassTagListUi() {

    }

    @Override
    public void showFailFulClassTagListUi() {

    }

    static class FulClassVh extends RecyclerView.ViewHolder{
        /**
         * Each class row is a single checkbox whose text is the class name.
         */
        private static FulClassVh newHolder(LayoutInflater inflater, ViewGroup parent){
            return new FulClassVh(inflater.inflate(R.layout.ful_defect_fragment_submit_evaluate_item_class, parent, false));
        }

        CheckBox mCheckBox ;

        FulClassVh(View itemView) {
            super(itemView);
            mCheckBox = ((CheckBox) itemView.findViewById(R.id.cb_ful_defect_fragment_submit_evaluate_item_class));
        }
    }

    /**
     * Shows the class tags of one class presenter as checkboxes. The presenter holds both the tag
     * list and the checked state, so one adapter type serves the defect grid and the long-lead
     * grid.
     */
    private class FulClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private FulClassTagListPresenter mFulClassTagListPresenter;

        FulClassListAdapter(FulClassTagListPresenter fulClassTagListPresenter) {
            this.mFulClassTagListPresenter = fulClassTagListPresenter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return FulClassVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FulClassVh fulClassVh = (FulClassVh) holder;
            // Looks up the tag for this row by position in the presenter's current list.
            final FulTagBean fulClassTagBean = mFulClassTagListPresenter.getFulTagBean8Position(position);
            fulClassVh.mCheckBox.setText(fulClassTagBean.getName());
            // The old listener is removed before setChecked, because a recycled holder still has
            // the listener from its previous row and would otherwise toggle that row's tag during
            // binding.
            fulClassVh.mCheckBox.setOnCheckedChangeListener(null);
            fulClassVh.mCheckBox.setChecked(mFulClassTagListPresenter.isClassCheck(fulClassTagBean));

            fulClassVh.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The position is read when the box is tapped, not captured at bind time, so
                    // the toggled tag stays right even after rows have moved.
                    int positionInAdapter = fulClassVh.getAdapterPosition();
                    FulTagBean tempFulTagBean = mFulClassTagListPresenter.getFulTagBean8Position(positionInAdapter);
                    mFulClassTagListPresenter.switchClassCheck(tempFulTagBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count comes straight from the presenter, so the presenter's list must be loaded
            // before notifyDataSetChanged is called.
            return mFulClassTagListPresenter.getFulClassTagListSize();
        }
    }

    /**
     * Carries the defect id and DefectBean that create() puts into the new fragment's arguments;
     * it is Parcelable so the Builder itself can travel in a Bundle or Intent.
     */
    public static class Builder extends RepairFragmentBuilder<DefectSubmitEvaluateFragment> implements Parcelable {
        private String mDefectId;
        private DefectBean mDefectBean;

        public Builder(Context context, String defectId, DefectBean defectBean) {
            super(context);

            this.mDefectId = defectId;
            this.mDefectBean = defectBean;
        }

        @Override
        public DefectSubmitEvaluateFragment create() {
            DefectSubmitEvaluateFragment fragment = new DefectSubmitEvaluateFragment();
            // The argument keys here must match the ones read in createPresenter and the two list
            // builders.
            Bundle bundle = new Bundle();
            bundle.putString(ARG_DefectId, mDefectId);
            bundle.putSerializable(ARG_DefectBean,mDefectBean);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        // region parcelable implements
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel is written as the id string, then the serialized bean; Builder(Parcel)
            // must read them in the same order.
            dest.writeString(this.mDefectId);
            dest.writeSerializable(this.mDefectBean);
        }

        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mDefectBean = (DefectBean)in.readSerializable();
        }

        /**
         * Creator that Android uses to rebuild a Builder from a Parcel through the protected
         * constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
