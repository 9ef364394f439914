/*
 * Loads the logged-in user's malfunction-class records and drives the matter list view: it shows
 * an empty state, opens the add screen once on first entry, formats the status text for each row,
 * and sends a tapped row to the edit screen or the detail screen. updateMatterListUI chains the
 * login observable into the matter-list request. It puts any unsubmitted local record from the
 * HandoverV2DataManager cache at the head of the result and stores the merged list in
 * mMalfunctionClassArrayList. The position and count accessors read that list, so the view should
 * call them only after a load or showEmptyUi has filled it. The local record and the first-entry
 * flag live in the shared cache, and this presenter both reads and clears them.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataModel;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterListView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PrehandoverMatterListPresenter extends BasePresenter<PrehandoverMatterListView> {
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * Backing list for the view's rows. It stays null until the first successful load or
     * showEmptyUi, and each reload replaces it with a new list.
     */
    private ArrayList<MalfunctionClassBean> mMalfunctionClassArrayList;
    /**
     * When true, the one-time automatic opening of the add screen is suppressed. Tapping an
     * unsubmitted local record then discards it behind a tip dialog instead of opening the editor.
     */
    private boolean mIsPrehandoverUnAbleCommitMatter;
    private String malfunctionId;
    private String malfunctionClassId;

    public PrehandoverMatterListPresenter(String malfunctionId, String malfunctionClassId){
        this.malfunctionId = malfunctionId;
        this.malfunctionClassId = malfunctionClassId;
    }

    /**
     * Returns this so the flag can be set in the same expression that constructs the presenter.
     */
    public PrehandoverMatterListPresenter setPrehandoverUnAbleCommitMatter(boolean prehandoverUnAbleCommitMatter) {
        mIsPrehandoverUnAbleCommitMatter = prehandoverUnAbleCommitMatter;
        return this;
    }

    /**
     * Each call starts a new request chain and does not cancel an earlier one. A later result
     * simply overwrites the stored list.
     */
    public void updateMatterListUI(){

        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<MalfunctionClassBean>>>() {
                    @Override
                    public Observable<ArrayList<MalfunctionClassBean>> call(UserInterface user) {
                        return HandoverV2DataManager.getMatterListObservable(user, malfunctionId, malfunctionClassId);
                    }//end call()
                })
                .map(new Func1<ArrayList<MalfunctionClassBean>, ArrayList<MalfunctionClassBean>>() {
                    @Override
                    public ArrayList<MalfunctionClassBean> call(ArrayList<MalfunctionClassBean> list) {
                        ArrayList<MalfunctionClassBean> list1 = new ArrayList<>();
                        // The local draft goes first so it appears at the top of the list. The
                        // server list itself must be non-null for addAll to succeed.
                        MalfunctionClassBean localMalfunctionClass = HandoverV2DataManager.getCache().getLocalMalfunctionClass();
                        if (localMalfunctionClass != null) {
                            list1.add(localMalfunctionClass);
                        }
                        list1.addAll(list);
                        return list1;
                    }
                })
                .subscribe(new Action1<ArrayList<MalfunctionClassBean>>() {
                    @Override
                    public void call(ArrayList<MalfunctionClassBean> poPrecessingBeanArrayList) {
                        // The list is stored before the attach check, so the accessors still match
                        // the latest data if the view returns later.
                        mMalfunctionClassArrayList = poPrecessingBeanArrayList;
                        if (!isViewAttached()) return;
                        // Example: there is no local draft, the server returns zero rows, it is
                        // the first entry and committing is allowed. The flag is cleared and the
                        // add screen opens. The next empty load reaches showEmptyUI instead.
                        if (mMalfunctionClassArrayList.size() < 1) {
                            if (HandoverV2DataManager.getCache().isFirstIn()
                                    && !mIsPrehandoverUnAbleCommitMatter
                                    ) {
                                HandoverV2DataManager.getCache().disableFirstInTag();
                                showAddNewRecordUi();
                            } else {
                                getView().showEmptyUI();
                            }
                            return;
                        }
                        getView().updateMatterList();
                    }// end call()
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Exceptions that the shared utility handles itself end with the empty
                        // state and nothing else.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showEmptyUI();
                            return;
                        }

                        // A static cache from the defect module decides whether "no data" really
                        // means an empty screen. If that cache is not empty, the view is left as
                        // it was.
                        final PreDefectDataModel.PreDefectMultiPageBuzObjCache preDefectMultiPageCache = PreDefectDataManager.sPreDefectDataModel.getPreDefectMultiPageCache();

                        // "No element" is treated as a list with no server rows. showEmptyUi can
                        // still show the local draft. In that case it returns false and the
                        // handler simply ends.
                        if (throwable instanceof NoSuchElementException) {
                            if (preDefectMultiPageCache.isEmpty()
                                    && showEmptyUi()) {
                                return;
                            }
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // State code 2003 takes the same path as a missing element. Any other
                            // code shows the empty state together with the server's message.
                            if (stateCode == 2003) {
                                if (preDefectMultiPageCache.isEmpty()
                                        && showEmptyUi()) {
                                    return;
                                }
                            } else {
                                getView().showEmptyUI();
                                showInfo(stateMsg);
                                return;
                            }

                        } else {
                            // Unexpected errors show the empty state and a generic toast, and they
                            // are printed for debugging.
                            getView().showEmptyUI();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }//end else

                    }//end
                });

    }// end updateMatterListUI()

    /**
     * Rebuilds the list from the local draft alone. Returns true when the list ended up empty,
     * after either the add screen or the empty state has been shown. Returns false when the draft
     * was displayed through updateMatterList.
     */
    private boolean showEmptyUi() {
        mMalfunctionClassArrayList = new ArrayList<>();
        MalfunctionClassBean localMalfunctionClass = HandoverV2DataManager.getCache()
                .getLocalMalfunctionClass();
        if (localMalfunctionClass != null) {
            mMalfunctionClassArrayList.add(localMalfunctionClass);
        }

        if (mMalfunctionClassArrayList.size() < 1) {
            if (HandoverV2DataManager.getCache().isFirstIn()
                    && !mIsPrehandoverUnAbleCommitMatter
                    ) {
                HandoverV2DataManager.getCache().disableFirstInTag();
                showAddNewRecordUi();
            } else {
                getView().showEmptyUI();
            }
        } else {
            getView().updateMatterList();
            return false;
        }
        return true;
    }

    /**
     * pos must lie in 0 to getRecordListCount() minus 1, and the list must already be loaded.
     */
    public MalfunctionClassBean getRecord8Position(int pos) {
        return mMalfunctionClassArrayList.get(pos);
    }

    public int getRecordListCount() {
        return mMalfunctionClassArrayList.size();
    }

    /**
     * 获取报告状态
     */
    public String getStateStr(MalfunctionClassBean obj) {

        // Passes the four state string ids in the order unsubmitted, submitting, processing,
        // completed. The id that the bean's state selects is resolved through the attached view.
        int reStr = MalfunctionClassBean.chooseObj8MatterState(obj,
                R.string.prehandover_Unsubmitted,   // 未提交
                R.string.prehandover_submitting,    // 提交中
                R.string.prehandover_Processing,   // 处理中
                R.string.prehandover_Completed    // 已完成
        ).intValue();
        PrehandoverMatterListView resourceContext = getView();
        return resourceContext.getResourceString(reStr);
    }// end getStateStr()

    /**
     * 共{0}条
     */
    public String getMatterListCountStr(MalfunctionClassBean obj) {

        // Unsubmitted rows show the unsubmitted label. Rows with no processing matters, or with at
        // most one item, show nothing. Example: 3 items with 1 still processing gives the "total
        // N" string with N = 3.
        if (obj.isUnSubmitted()) {
            return getView().getResourceString(R.string.prehandover_Unsubmitted);
        }
        if(obj.getMatterPrecessingAmount().intValue() == 0){
            return "";
        }
        int itemListCount = obj.getItemListCount();
        if (itemListCount <= 1) {
            return "";
        }
        PrehandoverMatterListView resourceContext = getView();
        return resourceContext.getResourceString(R.string.prehandover_Total_N, itemListCount);
    }// end getMatterListCountStr()

    /**
     * //处理条目
     */
    public String getDealMatterListCountStr(MalfunctionClassBean obj) {
        // 未提交状态
        if (obj.isUnSubmitted()) {
            return "";
        }
        int itemListCount = obj.getItemListCount();

        // The processing amount is auto-unboxed here. Example: 5 items with 2 unfinished gives the
        // "X processing" string with 2. If unfinished is 0, the result is "completed" whatever the
        // item count.
        int unFinishedItemAmount = obj.getMatterPrecessingAmount();

        if (unFinishedItemAmount == 0) {
            return getView().getResourceString(R.string.prehandover_Completed);
        }
        // A single-item row shows plain "processing" without a count.
        if (itemListCount <= 1) {
            return getView().getResourceString(R.string.prehandover_Processing);
        }
        PrehandoverMatterListView resourceContext = getView();
        return resourceContext.getResourceString(R.string.prehandover_X_Processing, unFinishedItemAmount);
    }// end getDealMatterListCountStr()

    public String getDatetimeStr(MalfunctionClassBean obj) {
        return "";
    }// end getDatetimeStr()

    /// 选择需要处理的数据

    public void selectMatter8position(int position) {
        // Unsubmitted rows are local drafts, so they go to the edit flow. Any other state opens
        // the read-only detail screen.
        final MalfunctionClassBean bean = getRecord8Position(position);
        if (bean.isUnSubmitted()) {
            // 未提交.进入 编辑界面
            if (mIsPrehandoverUnAbleCommitMatter) {
                // The draft is cleared before the dialog appears. The confirm button then reloads
                // the list so the removed row disappears.
                HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();

                final String warningContentStr = getResourceString(R.string.prehandover_Follow_up_List_is_no_longer_available);
                getView().showPrehandoverTipDialog(warningContentStr, new
                        PrehandoverTipDialogView.PrehandoverTipDialogListener() {
                    @Override
                    public void onConfirmBanClick() {
                        updateMatterListUI();
                    }
                });
            } else {
                getView().showMatterEditUi(bean);
            }
        } else {
            // 已提交.进入 详情界面
            getView().show2RecordDetailUi(bean);
        }
    }// end selectMatter8position()

    /**
     * Callbacks for the three-button choice that addNewRecord offers when an unsubmitted local
     * record already exists.
     */
    public interface RecordOperationSelectListener {

        void selectEdit();

        void selectDelete();

        void selectCancel();

    }

    /**
     * The cache holds only one local record. If one exists, the user must edit it or delete it
     * before a new record is created.
     */
    public void addNewRecord(boolean canAddRecord) {

        // 判断本地数据是否有数据
        final MalfunctionClassBean localMalfunctionClass = HandoverV2DataManager.getCache()
                .getLocalMalfunctionClass();
        if (localMalfunctionClass != null) {
            PrehandoverMatterListView viewContext = getView();
            String titleStr = viewContext.getResourceString(R.string.prehandover_There_have_not_been_submitted);
            String btn1Str = viewContext.getResourceString(R.string.prehandover_Edit);
            String btn2Str = viewContext.getResourceString(R.string.prehandover_Delete);
            String btn3Str = viewContext.getResourceString(R.string.prehandover_Cancel);
            RecordOperationSelectListener selectListener = new RecordOperationSelectListener() {

                @Override
                public void selectEdit() {
                    // Re-reads the cache at click time rather than reusing the reference captured
                    // when the dialog opened.
                    final MalfunctionClassBean malfunctionClassBean = HandoverV2DataManager.getCache()
                            .getLocalMalfunctionClass();
                    getView().showMatterEditUi(malfunctionClassBean);
                }

                @Override
                public void selectDelete() {
                    // The cache is cleared first, so the reload that follows no longer prepends
                    // the draft.
                    HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();
                    updateMatterListUI();
                }

                @Override
                public void selectCancel() {

                }
            };
            getView().showRecordOperationSelectUi(titleStr, btn1Str, btn2Str, btn3Str, selectListener);
            return;
        }

        //  无未提交物业,直接添加物业
        showAddNewRecordUi();

    }// end addNewRecord()

    /**
     * Creates an empty local record from the default phone and the default place, and stores it in
     * the cache before opening the add screen with its id. Later list loads therefore show it as
     * an unsubmitted row.
     */
    private void showAddNewRecordUi() {
        String mainUserPhone = null;
        // The phone is optional. If the user is not logged in, the exception is swallowed and null
        // is passed on.
        try {
            mainUserPhone = HandoverV2DataManager.getDefaultMobilePhone(getView()
                    .getUser_2());
        } catch (UserNotLoginException e) {
            // 不处理,这一步是额外添加的信息, 允许为空
        }
        final MalfunctionClassBean bean = MalfunctionClassBean.newLocalEmptyInstance(mainUserPhone, HandoverV2DataManager.getDefaultMatterPlace());

        // 写入本地 Cache
        HandoverV2DataManager.getCache()
                .setLocalMalfunctionClass(bean);
        getView().showAddNewRecordUi(bean.getMatterId());
    }

}// end class PrehandoverMatterListPresenter
