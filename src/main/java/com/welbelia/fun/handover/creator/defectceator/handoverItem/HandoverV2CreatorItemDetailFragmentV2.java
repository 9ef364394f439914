/*
 * Shows and edits the details of one handover item, which arrives as a serialized bean in the
 * fragment arguments written by the nested Builder and is re-read from there whenever needed.
 * Three helper presenters are built in createPresenter, attached in onViewCreated and detached in
 * onDestroyView; they supply the position tags for the spinner, the work tray and issue lists for
 * the pick dialogs, and the update request sent by the toolbar confirm button. The confirm button
 * collects the remark, the selected position tag, the tray and the issues, and calls updateMatter
 * only once a tray and at least one issue are chosen. On success the activity result is set to
 * RESULT_OK and the page goes back.
 */
package com.welbelia.fun.handover.creator.defectceator.handoverItem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemDetailPresenter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemDetailView;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectSubmitMatterRemarkOperatorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverClassTagListPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverClassTagListView;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 事项详情
 */
public class HandoverV2CreatorItemDetailFragmentV2 extends PrehandoverBaseFragment<PrehandoverItemDetailView,
        PrehandoverItemDetailPresenter<PrehandoverItemDetailView>>
        implements PrehandoverItemDetailView, PrehandoverClassTagListView, PreDefectSubmitMatterRemarkOperatorView, WorkTrayListView{
    /**
     * Tag returned by Builder.getPageTag(), taken from the simple class name so it follows a class
     * rename.
     */
    public static final String PAGE_TAG= HandoverV2CreatorItemDetailFragmentV2.class.getSimpleName();

    public final static String ARG_ITEM_INDEX = "argItemIndex";
    /**
     * Key under which Builder.create() stores the item bean; every
     * getArguments().getSerializable() call in this fragment reads it back with this key.
     */
    public final static String ARG_PrehandoverItem = "ARG_PrehandoverItem";

    private LayoutInflater mLayoutInflater;
    /**
     * The view fields are filled by findViews() from onViewCreated, so they stay null until the
     * view exists.
     */
    Spinner mPositionSp;
    ImageView mPicIv;
    EditTextByBytes mContentTv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    TextView mWorkTrayTv;
    TextView mSumTv;
    TextView mWorkIssueTv;

    /**
     * Supplies the position class tags shown in the spinner and the selected tag whose class id
     * the confirm button submits.
     */
    private PrehandoverClassTagListPresenter mPrehandoverClassTagListPresenter;
    /**
     * Sends the edited item through updateMatter() and reports back through the
     * PreDefectSubmitMatterRemarkOperatorView callbacks, such as showUpdateMatterRemarkSuccUi().
     */
    private PreDefectSubmitMatterRemarkOperatorPresenter mPreDefectSubmitMatterRemarkOperatorPresenter;
    LinearLayout mWorkTrayLl;
    LinearLayout mWorkIssueLl;
    /**
     * Holds the work tray list, the selected tray, and the issue check array and multi selection
     * that both dialogs and the confirm button read.
     */
    private WorkTrayListPresenter mWorkTrayListPresenter;


    /**
     * Builder.create() uses this no-argument constructor and passes all data through arguments,
     * which keeps the fragment re-creatable by the framework.
     */
    public HandoverV2CreatorItemDetailFragmentV2(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.handoverv2_creator_fragment_item_detail_v2, container, false);
        // Bound here and unbound in onDestroyView, so each binding covers exactly one view
        // lifetime.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 创建 Presenter
     * @return
     */
    @Override
    public PrehandoverItemDetailPresenter<PrehandoverItemDetailView> createPresenter() {
        // All three presenters are created here rather than in onViewCreated, which attaches them,
        // so onViewCreated relies on this having run first; the item bean must already be in the
        // arguments.
        mPrehandoverClassTagListPresenter = new PrehandoverClassTagListPresenter();
        PrehandoverItemBean prehandoverItemBean = (PrehandoverItemBean)getArguments().getSerializable(ARG_PrehandoverItem);
        String imageId = prehandoverItemBean.getMalfunctionImageId();
        // requestFrom is fixed at 0 for this page and handed to the detail presenter with the
        // image id.
        int requestFrom = 0;
        mPreDefectSubmitMatterRemarkOperatorPresenter = new PreDefectSubmitMatterRemarkOperatorPresenter();
        // The tray presenter is keyed by getMalfunctionClassId() from the base fragment and the
        // literal "0".
        mWorkTrayListPresenter = new WorkTrayListPresenter(getMalfunctionClassId(), "0");
        return new PrehandoverItemDetailPresenter<>(
                imageId, requestFrom);
    }

    /**
     * Tips01: 不推荐在onAttach(Activity activity)中处理界面,但可以处理业务逻辑
     * Fragment与Activity建立关联,但此时Activity中的onCreate函数还没执行完,所以不能在此方法中操作界面
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so nothing reached from dataAction() may
        // touch the view fields.
        dataAction();
    }

    /**
     * 数据业务处理
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Tips02: 推荐在onViewCreated(View view, Bundle savedInstanceState)中处理界面操作
     *         该方法调用时该fragment已完成OnCreate,OnCreateView等,xml文件已经创建,所以可以进行界面处理
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are found first because the presenter callbacks attached next write into them;
        // for example, showPrehandoverClassTagListUi4PositionClass() fills mPositionSp.
        uiAction();
        // Attached before the update request so the loaded tag list reaches this view.
        mPrehandoverClassTagListPresenter.attachView(this);
        //更新位置类别列表
        mPrehandoverClassTagListPresenter.updatePrehandoverClassTagList4Position();

        /** 监听事项修改结果 */
        mPreDefectSubmitMatterRemarkOperatorPresenter.attachView(this);



        // attach
        mWorkTrayListPresenter.attachView(this);

        PrehandoverItemBean prehandoverItemBean = (PrehandoverItemBean)getArguments().getSerializable(ARG_PrehandoverItem);
        // Without a bean the initial tray list load is skipped, but the presenters stay attached
        // and are still detached in onDestroyView.
        if (prehandoverItemBean == null) return;
        String trayClassId = prehandoverItemBean.getWorkTrayMalfunctionClassId();
        String issueClassIds = prehandoverItemBean.getIssueMalfunctionClassIdList();
        // Loads the tray list using the item's issue class id string; the boolean and empty-string
        // arguments are passed to the presenter as they are.
        mWorkTrayListPresenter.updateWorkTrayList(false, issueClassIds, false, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Detaches the presenters attached in onViewCreated(). Because they are re-attached
        // there, a recreated view gets its callbacks again.
        mPrehandoverClassTagListPresenter.detachView(false);
        mPreDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
        mWorkTrayListPresenter.detachView(false);
    }

    /**
     * 事件业务处理
     */
    void uiAction() {
        // getView() is non-null here because uiAction() is only called from onViewCreated after
        // super.
        findViews(getView());
        initUI();
        // Runs after initUI(), so the byte counter listener is already installed when the stored
        // content is put into mContentTv.
        showPictureItemUi();
    }

    /**
     * 获取控件引用
     * @param view
     */
    private void findViews(View view) {
        mPositionSp = (Spinner) view.findViewById(R.id.positionSp_prehandover_creator_fragment_item_detail_v2);
        mPicIv = (ImageView) view.findViewById(R.id.picIv_prehandover_creator_fragment_item_detail_v2);
        mContentTv = (EditTextByBytes) view.findViewById(R.id.contentTv_prehandover_creator_fragment_item_detail_v2);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_prehandover_creator_fragment_item_detail_v2);
        mFailTv = (TextView) view.findViewById(R.id.failTv_prehandover_creator_fragment_item_detail_v2);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_prehandover_creator_fragment_item_detail_v2);
        mWorkTrayLl = (LinearLayout) view.findViewById(R.id.WorkTrayLl_prehandover_creator_fragment_item_detail_v2);
        mWorkIssueLl = (LinearLayout) view.findViewById(R.id.WorkIssueLl_prehandover_creator_fragment_item_detail_v2);
        mWorkTrayTv = (TextView) view.findViewById(R.id.WorkTrayTv_prehandover_creator_fragment_item_detail_v2);
        mSumTv = (TextView) view.findViewById(R.id.TextSumTv_prehandover_creator_defect_layout_long_lead_item);
        mWorkIssueTv = (TextView) view.findViewById(R.id.WorkIssueTv_prehandover_creator_fragment_item_detail_v2);
    }


    /**
     * 初始化界面
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * 显示或隐藏控件
     */
    private void initViews() {
        // The confirm text is enabled and shown here, and its click handler is set in
        // setOnInteractListener().
        getToolBarManager().setTitle(R.string.handover_title_Item_Details).setConfirmEnable(true).showConfirmTv(true);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // The editor counts bytes and stops at 500. The listener shows the count over 500; for
        // example, 120 bytes shows "120/500". The "/500" text must follow the limit if it changes.
        mContentTv.setMode2CalculateStringLength();
        mContentTv.setBytesLimit(500);
        mContentTv.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int bytesCount) {
                String sumBytesStr = bytesCount + "/500";
                mSumTv.setText(sumBytesStr);
            }
        });
    }

    /**
     * 设置交互
     */
    private void setOnInteractListener() {
        // The confirm handler reads the image id from the arguments, the trimmed remark and the
        // selected position tag's class id. It then checks the tray and the issues in that order,
        // showing a message and stopping at the first one missing, and only then calls
        // updateMatter().
        getToolBarManager().clickConfirmTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                PrehandoverItemBean prehandoverItemBean = (PrehandoverItemBean)getArguments().getSerializable(ARG_PrehandoverItem);
                String imageId = prehandoverItemBean.getMalfunctionImageId();
                String remark = mContentTv.getText().toString().trim();
                String classInfoId = mPrehandoverClassTagListPresenter
                        .getSelectedPrehandoverTagBean8Position()
                        .getMalfunctionClassId();

                //获取所选择的作业托盘
                WorkTrayBean selectWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                // The tray is checked before the issues, so when neither is chosen only the tray
                // message appears.
                if (selectWorkTrayBean == null) {
                    showInfo(R.string.batch2_Please_select_work_tray);
                    return;
                }
                // 获取所选择的问题
                ArrayList<WorkTrayBean> mutiWorkIssueBeen = mWorkTrayListPresenter.getSelectedMultiWorkIssueBeen();
                // A null list and an empty list both count as no issues picked.
                if ((mutiWorkIssueBeen == null || mutiWorkIssueBeen.size() == 0)) {
                    showInfo(R.string.batch2_Please_select_issue);
                    return;
                }
                // The selected issues' ids are joined with commas, which is what updateMatter()
                // takes as its last argument.
                String mutiWorkIssueBeenStr = WorkIssueBean.getWorkIssueIdListString(mutiWorkIssueBeen);
                //作业托盘的id
                String workTrayId = selectWorkTrayBean.getWorkTrayId();

                //修改事项
                mPreDefectSubmitMatterRemarkOperatorPresenter.updateMatter(
                        imageId, classInfoId, remark, workTrayId, mutiWorkIssueBeenStr);
            }
        });
        //选择作业托盘
        mWorkTrayLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // This no-argument reload makes the presenter fetch the tray list, which then
                // opens the single-choice dialog through showWorkTrayListUi().
                mWorkTrayListPresenter.updateWorkTrayList();
            }
        });

        //选择问题
        mWorkIssueLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Opens the issue dialog directly; it reads the presenter's current check array
                // instead of making a new request.
                showWorkIssueListUi();
            }
        });
    }

    /**
     * 显示图片事项
     */
    @Override
    public void showPictureItemUi(PrehandoverItemBean prehandoverItemBean) {
        // The bean passed in is ignored; the arguments bean is always used instead.
        showPictureItemUi();
    }

    private void showPictureItemUi() {
        // Child 0 of the animator is the picture layout. The image view is shown only for
        // picture-type items, and tapping it opens a preview of that single URL at index 0. The
        // tray and issue labels are overwritten only when the bean has non-empty names, so
        // otherwise the layout text stays.
        PrehandoverItemBean prehandoverItemBean = (PrehandoverItemBean)getArguments().getSerializable(ARG_PrehandoverItem);
        mViewAnimator.setDisplayedChild(0);
        final String imageUrl = prehandoverItemBean.getImageUrl();
        boolean hasPic = prehandoverItemBean.isPictureItemType();
        SysRes.setVisibleOrGone(mPicIv, hasPic);
        if (hasPic) {
            new ImageBuilder()
                    .setDefaultImageRes(R.drawable.loading_bg_cn_1_1)
                    .display(mPicIv, imageUrl);
            mPicIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(imageUrl);
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), urls, 0);
                }
            });
        }
        //内容
        final String contentStr = prehandoverItemBean.getContentStr();
        mContentTv.setText(contentStr);
        //作业托盘
        String workTraynNameStr = prehandoverItemBean.getWorkTrayMalfunctionClassName();
        if(!TextUtils.isEmpty(workTraynNameStr)) {
            mWorkTrayTv.setText(workTraynNameStr);
        }
        //作业问题
        String issueMalfunctionClassNameStr = prehandoverItemBean.getIssueMalfunctionClassNameList();
        if(!TextUtils.isEmpty(issueMalfunctionClassNameStr)) {
            mWorkIssueTv.setText(issueMalfunctionClassNameStr);
        }
    }

    /**
     * 显示文本项目
     */
    @Override
    public void showTextItemUi(String displayHintContent) {
        // Switches to child 1, the text layout, as opposed to child 0 used by showPictureItemUi().
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * 获取选中位置
     */
    private int getSelectedPosition() {
        // Finds the index of the tag whose class id equals the item's matterPlaceId by a linear
        // scan. A null bean, a null list or no match all give 0. For example, with tag ids [a, b,
        // c] and place id b it returns 1.
        PrehandoverItemBean prehandoverItemBean = (PrehandoverItemBean)getArguments().getSerializable(ARG_PrehandoverItem);
        if(prehandoverItemBean == null) return 0;
        String matterPlaceId = prehandoverItemBean.getMatterPlaceId();

        List<PrehandoverTagBean> prehandoverTagBeanList = mPrehandoverClassTagListPresenter.getPrehandoverTagBeanList();
        if (prehandoverTagBeanList == null) return 0;
        for (int index = 0, size = prehandoverTagBeanList.size(); index < size; index++) {
            PrehandoverTagBean prehandoverTagBean = prehandoverTagBeanList.get(index);
            if (prehandoverTagBean.getMalfunctionClassId().equals(matterPlaceId)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * 更新位置类别列表 Ui
     */
    @Override
    public void showPrehandoverClassTagListUi4PositionClass() {
        // Names are added in the presenter list's order, so a spinner position is also an index
        // into that list, which selectPrehandoverClassTag(position) relies on.
        List<String> dataList = new ArrayList<String>();
        for (PrehandoverTagBean prehandoverTagBean : mPrehandoverClassTagListPresenter.getPrehandoverTagBeanList()){
            dataList.add(prehandoverTagBean.getName());
        }
        // The first layout is used for the closed spinner row and the second for the drop-down
        // rows, matching convert() and convert4DropDown().
        SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(getActivity(),
                R.layout.handoverv2_creator_item_position1, R.layout.handoverv2_creator_item_position) {
            @Override
            protected void convert(ViewHolder holder, String item, final int position) {
                // 普通item
                holder.setText(R.id.tv_prehandover_creator_item_position1, item);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String item, final int position) {
                // 下拉item
                holder.setText(R.id.tv_prehandover_creator_item_position, item);
            }
        };
        adapter.addAll(dataList);
        //Spinner加载适配器
        mPositionSp.setAdapter(adapter);
        // The listener is set before setSelection(), so the restored position is also passed to
        // the presenter when the spinner reports its selection.
        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mPrehandoverClassTagListPresenter.selectPrehandoverClassTag(position);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Preselects the position stored on the item, or the first entry when none matches.
        int selectedPosition = getSelectedPosition();
        mPositionSp.setSelection(selectedPosition);
    }
    ////////////////////PrehandoverClassTagListPresenter/////////////////////
    @Override
    public void showChangePositionClassSuccUi() {
    }
    @Override
    public void showChangeLongLeadItemSuccUi() {
    }
    @Override
    public void showPrehandoverClassTagListUi4LongItem() {
    }
    @Override
    public void showLoadingPrehandoverClassTagListUi() {
    }
    @Override
    public void showSelectedPrehandoverClassTagUiAction(PrehandoverTagBean prehandoverTagBean) {
    }
    @Override
    public void showEmptyPrehandoverClassTagListUi() {
    }
    @Override
    public void showFailPrehandoverClassTagListUi() {

    }
    @Override
    public void showPrehandoverClassTagListUi4PreDefectClass() {
    }


    ////////////////////PreDefectSubmitMatterRemarkOperatorView/////////////////////
    /** 更新事项成功 */
    @Override
    public void showUpdateMatterRemarkSuccUi() {
        //记得设置 RESULT_OK
        getActivity().setResult(Activity.RESULT_OK);
        // The result is set before leaving the page, so the caller receives it along with the back
        // navigation.
        getContainerView().pageBack();
    }
    /** 提交事项备注失败 */
    @Override
    public void showSubmitMatterRemarkFailUi() {

    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {

    }



    /**
     * 显示空 Ui
     */
    @Override
    public void showEmptyUI() {

    }

    /**
     * 关闭页面
     */
    @Override
    public void closePage() {
    }

    ////////////////////Activity 的生命周期回调/////////////////////
    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause; both calls must use the same page
        // name string for the analytics to match.
        MobclickAgent.onPageStart("事项详情"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("事项详情"); //统计页面
        MobclickAgent.onPause(getActivity());
    }



/*******    请选择作业托盘[接口,实现类:WorkTrayListView, WorkTrayListPresenter] ***/

    /**
     * 显示加载作业托盘
     */
    @Override
    public void showLoadingWorkTrayListUi() {

    }

    /**
     * 显示 Fail UI
     */
    @Override
    public void showFailWorkTrayListUi() {

    }

    /**
     * 显示 Empty UI
     */
    @Override
    public void showEmptyWorkTrayListUi() {

    }
    /**
     * Working choice of the tray dialog. It is reset from the presenter each time the dialog opens
     * and is committed only by the confirm button.
     */
    int lCheckedTrayItem = 0;
    /**
     * 显示 Data List UI
     */
    @Override
    public void showWorkTrayListUi(int oldSelectedPosition) {
        // For example, if the presenter reports 2 and the user taps item 0 and confirms,
        // selectWorkTray(0) is called. On cancel the presenter keeps 2, and this field is
        // overwritten again the next time the dialog opens.
        lCheckedTrayItem = mWorkTrayListPresenter.getCheckedTrayItem();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_work_tray)
                .setSingleChoiceItems(mWorkTrayListPresenter.getTrayStrItems(), lCheckedTrayItem,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        lCheckedTrayItem = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm path passes the choice to the presenter; a tap on a
                        // list item only updates lCheckedTrayItem.
                        mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    /**
     * 已选作业托盘更新UI操作
     * @param isFinshReqData
     */
    @Override
    public void showSelectedWorkTrayUiAction(boolean isFinshReqData) {
        // With no tray selected the label keeps whatever showPictureItemUi() set from the bean.
        WorkTrayBean selectWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        if(selectWorkTrayBean == null) return;
        mWorkTrayTv.setText(selectWorkTrayBean.getWorkTrayName());
    }

    /**
     * 显示 Fail UI 作业问题列表
     */
    @Override
    public void showFailWorkIssueListUi() {

    }

    /**
     * 显示 Empty 作业问题列表
     */
    @Override
    public void showEmptyWorkIssueListUi() {

    }

    /**
     * 跳到作业问题列表 Data List UI
     */
    boolean[] mCheckedIssueItems;
    @Override
    public void showWorkIssueListUi() {
        // The issues are picked from the work tray presenter's list, whose multi selection the
        // submit reads. A null checked array here means that list has not loaded yet, and the
        // dialog is not shown. The dialog ticks a copy, so cancel leaves the selection as it was.
        mCheckedIssueItems = mWorkTrayListPresenter.getCheckedItemsList();
        if (mCheckedIssueItems == null){
            showInfo(R.string.batch2_Please_select_work_tray_first);
            return;
        }
        mCheckedIssueItems = mCheckedIssueItems.clone();
        String[] stringStrItems = mWorkTrayListPresenter.getTrayStrItems();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_issue)
                .setMultiChoiceItems(stringStrItems, mCheckedIssueItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Taps write into the same array that was passed to the dialog. Only the
                        // confirm button hands it to selectMultiItems().
                        mCheckedIssueItems[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The selection is handed to the presenter before the label refresh,
                        // because showSelectedWorkIssueUiAction() reads the presenter's selected
                        // list.
                        mWorkTrayListPresenter.selectMultiItems(mCheckedIssueItems);
                        showSelectedWorkIssueUiAction();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    /**
     * 已选作业问题列表更新UI操作
     */
    @Override
    public void showSelectedWorkIssueUiAction() {
        // The issue dialog's confirm calls this once the work tray presenter holds the new picks.
        ArrayList<WorkTrayBean> workIssueBeen = mWorkTrayListPresenter.getSelectedMultiWorkIssueBeen();
        // The label text is built from the presenter's selected issue list with the current
        // Context.
        String item = WorkTrayBean.getItemListString(getContext(), workIssueBeen);
        mWorkIssueTv.setText(item);
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }


    /**
     * Carries the item bean to the fragment. create() stores it in the arguments, and as a
     * Parcelable the builder itself can be passed through a Parcel, with only the bean written and
     * read back.
     */
    public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorItemDetailFragmentV2>
            implements Parcelable{

        private PrehandoverItemBean mPrehandoverItemBean;

        public  Builder(Context context, PrehandoverItemBean prehandoverItemBean) {
            super(context);
            mPrehandoverItemBean = prehandoverItemBean;
        }

        @Override
        public HandoverV2CreatorItemDetailFragmentV2 create() {
            HandoverV2CreatorItemDetailFragmentV2 fragment = new HandoverV2CreatorItemDetailFragmentV2();
            Bundle args = new Bundle();
            // This is where the argument is written; every read of ARG_PrehandoverItem in the
            // fragment depends on this key and the bean's Serializable form.
            args.putSerializable(ARG_PrehandoverItem, mPrehandoverItemBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 because the builder writes no file descriptors into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the bean is written; the Parcel constructor reads this single value back, so
            // the two must stay in the same order.
            dest.writeSerializable(mPrehandoverItemBean);
        }

        /**
         * Parcelable requires this CREATOR, which the framework uses to rebuild builders and
         * builder arrays from a Parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        protected Builder(Parcel in) {
            // Reads back the one value written by writeToParcel(); the bean's class must stay
            // Serializable for the cast to succeed.
            mPrehandoverItemBean = (PrehandoverItemBean)in.readSerializable();
        }
    }


}
