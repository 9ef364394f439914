/*
 * Loads one unit's detail for a detail screen and answers the screen's questions about it. Each of
 * the four update methods shows a section-specific loading state, then subscribes to
 * getUnitInfoBeanObservable. That observable waits for a logged-in user from the view and asks
 * UnitInfoDataManager's model for the unit named by the constructor's id. A success stores the
 * bean in mUnitInfoBean, which every list accessor and visibility check reads afterwards; a
 * failure picks a fail or empty state plus a toast. Three expand flags cap how many defect,
 * key-record and remark rows are reported, and role plus handover status decide which fields show.
 */
package com.welbelia.basic.fun.unitInfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataManager;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;
import com.welbelia.basic.fun.unitInfo.model.bean.KeyRecordBean;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoRemarkBean;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/** 单位信息详情数据获取相关方法 */
public class UnitInfoDetailPresenter extends BasePresenter<UnitInfoDetailView> {
    /** 单位信息id */
    private String mUnitInfoId;

    /** 当前数据请求的订阅 */
    private Subscription mSubscription;

    /** 单位信息数据保存 */
    UnitInfoBean mUnitInfoBean;

    /**
     * Optional observer of every load's outcome; it is set through setListener and is null until
     * then.
     */
    private OnUnitInfoDetailListener mListener;

    /**
     * The id is fixed for the presenter's life; every load in getUnitInfoBeanObservable requests
     * this same unit.
     */
    public UnitInfoDetailPresenter(String unitInfoId) {
        mUnitInfoId = unitInfoId;
    }

    /**
     * Reloads the whole detail, then shows the full detail UI on success. It returns at once when
     * no view is attached, because getUnitInfoBeanObservable calls getView() synchronously.
     */
    public void updateUnitInfoDetail() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingUnitInfoDetailUi();

        // Each call replaces mSubscription, so only the most recent load is the one cancelled in
        // detachView.
        mSubscription = getUnitInfoBeanObservable()
                .subscribe(new Action1<UnitInfoBean>() {
                    @Override
                    public void call(UnitInfoBean unitInfoBean) {
                        // The listener is told before the attachment check, so it hears the result
                        // even when the view has gone.
                        if (mListener != null) mListener.onGetUnitInfoDetailSucc(unitInfoBean);

                        if (!isViewAttached()) {
                            return;
                        }

                        // The bean is stored only while a view is attached; otherwise
                        // mUnitInfoBean keeps its previous value, which may be null.
                        mUnitInfoBean = unitInfoBean;
                        getView().showUnitInfoDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) mListener.onGetUnitInfoDetailFail(e);

                        if (!isViewAttached()) {
                            return;
                        }

                        // A common exception handled by ModelSourceExceptionUtils still ends in
                        // the fail state. Otherwise NoSuchElementException maps to the empty
                        // state, and anything else maps to the fail state plus a toast.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailUnitInfoDetailUi();
                        } else if (e instanceof NoSuchElementException) {
                            /** 返回的数据为空 */
                            getView().showEmptyUnitInfoDetailUi();
                        } else {
                            getView().showFailUnitInfoDetailUi();

                            if (e instanceof ErrorCodeException) {
                                // For an ErrorCodeException the toast shows the server's state
                                // message; any other error shows the generic failed-to-get-data
                                // string and prints its stack trace.
                                RequestStatus status = ((ErrorCodeException)e).getRequestStatus();
                                status.getStateCode();
                                String errorMsg = status.getStateMsg();
                                showInfo(errorMsg);
                            } else {
                                showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Chains the login step and the detail request. The view's login observable supplies a
     * UserInterface, and flatMap turns each user into one detail request for mUnitInfoId. Nothing
     * is fetched until subscribe is called.
     */
    private Observable<UnitInfoBean> getUnitInfoBeanObservable() {
        return getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<UnitInfoBean>>() {
                    @Override
                    public Observable<UnitInfoBean> call(UserInterface userInterface) {

                        // The request argument pairs the logged-in user with the unit id held
                        // since construction.
                        final UnitInfoServerInterface.GetUnitInfoDetailArg getUnitInfoDetailArg
                                = new UnitInfoServerInterface.GetUnitInfoDetailArg(userInterface, mUnitInfoId);

                        return UnitInfoDataManager.sUnitInfoDataModel.getBuzObjDetailObservable(getUnitInfoDetailArg)
                                .Observable();
                    }
                });
    }

    /**
     * Same flow and error handling as updateUnitInfoDetail, except that loading and success call
     * the defect-section UI methods. Failures still use the shared fail and empty states.
     */
    public void updateUnitInfoDetail_Defect() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingUnitInfoDetailUi_Defect();

        mSubscription = getUnitInfoBeanObservable()
                .subscribe(new Action1<UnitInfoBean>() {
                    @Override
                    public void call(UnitInfoBean unitInfoBean) {
                        if (mListener != null) mListener.onGetUnitInfoDetailSucc(unitInfoBean);

                        if (!isViewAttached()) {
                            return;
                        }

                        mUnitInfoBean = unitInfoBean;
                        getView().showUnitInfoDetailUi_Defect();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) mListener.onGetUnitInfoDetailFail(e);

                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailUnitInfoDetailUi();
                        } else if (e instanceof NoSuchElementException) {
                            /** 返回的数据为空 */
                            getView().showEmptyUnitInfoDetailUi();
                        } else {
                            getView().showFailUnitInfoDetailUi();

                            if (e instanceof ErrorCodeException) {
                                RequestStatus status = ((ErrorCodeException)e).getRequestStatus();
                                status.getStateCode();
                                String errorMsg = status.getStateMsg();
                                showInfo(errorMsg);
                            } else {
                                showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as updateUnitInfoDetail, with loading and success routed to the key-record section
     * UI. The shared fail and empty states are used on error.
     */
    public void updateUnitInfoDetail_KeyRecord() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingUnitInfoDetailUi_KeyRecord();

        mSubscription = getUnitInfoBeanObservable()
                .subscribe(new Action1<UnitInfoBean>() {
                    @Override
                    public void call(UnitInfoBean unitInfoBean) {
                        if (mListener != null) mListener.onGetUnitInfoDetailSucc(unitInfoBean);

                        if (!isViewAttached()) {
                            return;
                        }

                        mUnitInfoBean = unitInfoBean;
                        getView().showUnitInfoDetailUi_KeyRecord();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) mListener.onGetUnitInfoDetailFail(e);

                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailUnitInfoDetailUi();
                        } else if (e instanceof NoSuchElementException) {
                            /** 返回的数据为空 */
                            getView().showEmptyUnitInfoDetailUi();
                        } else {
                            getView().showFailUnitInfoDetailUi();

                            if (e instanceof ErrorCodeException) {
                                RequestStatus status = ((ErrorCodeException)e).getRequestStatus();
                                status.getStateCode();
                                String errorMsg = status.getStateMsg();
                                showInfo(errorMsg);
                            } else {
                                showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as updateUnitInfoDetail, with loading and success routed to the remark section UI.
     * The shared fail and empty states are used on error.
     */
    public void updateUnitInfoDetail_Remark() {
        if (!isViewAttached()) {
            return;
        }

        getView().showLoadingUnitInfoDetailUi_Remark();

        mSubscription = getUnitInfoBeanObservable()
                .subscribe(new Action1<UnitInfoBean>() {
                    @Override
                    public void call(UnitInfoBean unitInfoBean) {
                        if (mListener != null) mListener.onGetUnitInfoDetailSucc(unitInfoBean);

                        if (!isViewAttached()) {
                            return;
                        }

                        mUnitInfoBean = unitInfoBean;
                        getView().showUnitInfoDetailUi_Remark();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (mListener != null) mListener.onGetUnitInfoDetailFail(e);

                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailUnitInfoDetailUi();
                        } else if (e instanceof NoSuchElementException) {
                            /** 返回的数据为空 */
                            getView().showEmptyUnitInfoDetailUi();
                        } else {
                            getView().showFailUnitInfoDetailUi();

                            if (e instanceof ErrorCodeException) {
                                RequestStatus status = ((ErrorCodeException)e).getRequestStatus();
                                status.getStateCode();
                                String errorMsg = status.getStateMsg();
                                showInfo(errorMsg);
                            } else {
                                showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * After the base detach, an active load is cancelled so its callbacks stop being delivered.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Null until a load succeeds while a view is attached.
     */
    public UnitInfoBean getUnitInfoBean() {
        return mUnitInfoBean;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public UnitInfoDetailPresenter setListener(OnUnitInfoDetailListener listener) {
        mListener = listener;
        return this;
    }

    /** 缺陷 数据 扩展 flag */
    private boolean DefectExpandStatus = false;

    /**
     * Flips the flag and redraws only the defect section, whose row count is then recomputed by
     * getDefectBeanListSize.
     */
    public void switchDefectExpandStatus() {
        DefectExpandStatus = !DefectExpandStatus;
        getView().showUnitInfoDetailUi_Defect();
    }

    public boolean isDefectExpandStatus() {
        return DefectExpandStatus;
    }

    /**
     * Any failure gives null: no loaded bean, a null list, or a position out of range (for example
     * position 5 on a 3-item list).
     */
    public DefectBean getDefectBean8Position(int position) {
        try {
            return mUnitInfoBean.getMalfunction().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collapsed, the defect count is capped at 2; for example 5 defects report 2 until expanded,
     * then 5. A null bean or list reports 0.
     */
    public int getDefectBeanListSize() {
        try {
            int size = mUnitInfoBean.getMalfunction().size();
            if (size > 2 && !DefectExpandStatus) size = 2;
            return size;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The expand tail appears only when there are more defects than the collapsed cap of 2,
     * whatever the flag is.
     */
    public boolean isDefectExpandTailVisible() {
        try {
            return mUnitInfoBean.getMalfunction().size() > 2;
        } catch (Exception e) {
            return false;
        }
    }

    /** 钥匙流记录 数据 扩展 flag */
    private boolean KeyRecordExpandStatus = false;

    /**
     * Flips the key-record flag and redraws only that section.
     */
    public void switchKeyRecordExpandStatus() {
        KeyRecordExpandStatus = !KeyRecordExpandStatus;
        getView().showUnitInfoDetailUi_KeyRecord();
    }

    public boolean isKeyRecordExpandStatus() {
        return KeyRecordExpandStatus;
    }

    /**
     * A null bean, a null list or an out-of-range position yields null instead of throwing.
     */
    public KeyRecordBean getKeyRecordBean8Position(int position) {
        try {
            return mUnitInfoBean.getKeyRecord().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Key records collapse to a single row: 4 records report 1 until expanded, then 4. A missing
     * list reports 0.
     */
    public int getKeyRecordBeanListSize() {
        try {
            int size = mUnitInfoBean.getKeyRecord().size();
            if (size > 1 && !KeyRecordExpandStatus) size = 1;
            return size;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only when there are at least 2 key records, so a tail is offered only if collapsing
     * hides something.
     */
    public boolean isKeyRecordExpandTailVisible() {
        try {
            return mUnitInfoBean.getKeyRecord().size() > 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** 备注 数据 扩展 flag */
    private boolean RemarkExpandStatus = false;

    /**
     * Flips the remark flag and redraws only the remark section.
     */
    public void switchRemarkExpandStatus() {
        RemarkExpandStatus = !RemarkExpandStatus;
        getView().showUnitInfoDetailUi_Remark();
    }

    public boolean isRemarkExpandStatus() {
        return RemarkExpandStatus;
    }

    /**
     * A null bean, a null list or an out-of-range position yields null.
     */
    public UnitInfoRemarkBean getUnitInfoRemarkBean8Position(int position) {
        try {
            return mUnitInfoBean.getUnitInfoRemark().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Remarks collapse to 2 rows like defects: 3 remarks report 2 until expanded. A missing list
     * reports 0.
     */
    public int getUnitInfoRemarkBeanListSize() {
        try {
            int size = mUnitInfoBean.getUnitInfoRemark().size();
            if (size > 2 && !RemarkExpandStatus) size = 2;
            return size;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only with more than 2 remarks.
     */
    public boolean isRemarkExpandTailVisible() {
        try {
            return mUnitInfoBean.getUnitInfoRemark().size() > 2;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Target roles see the handover status unless it is 4 with defects. Other roles see it only at
     * status 4 with no defects.
     */
    public boolean isShowHandoverStatus(String[] currentRoles) {
        return getObj8RoleAndStatus(currentRoles,
                true,
                true,
                false,
                true,
                true,
                false);
    }

    /**
     * Shown only at handover status 4 with at least one defect for target roles. Other roles see
     * it at status 4 either way.
     */
    public boolean isShowDefect(String[] currentRoles) {
        return getObj8RoleAndStatus(currentRoles,
                false,
                true,
                true,
                false,
                true,
                true);
    }

    /**
     * Target roles see key records unless the status is 4 with defects; other roles never see
     * them.
     */
    public boolean isShowKeyRecord(String[] currentRoles) {
        return getObj8RoleAndStatus(currentRoles,
                true,
                true,
                true,
                false,
                false,
                false);
    }

    /**
     * Only target roles see it, and only at status 4 with defects.
     */
    public boolean isShowMalfunctionStatus(String[] currentRoles) {
        return getObj8RoleAndStatus(currentRoles,
                false,
                false,
                true,
                false,
                false,
                false);
    }

    /**
     * Every argument is true, so any role and status shows the date; mUnitInfoBean must still be
     * loaded.
     */
    public boolean isShowAssignmentDate(String[] currentRoles) {
        return getObj8RoleAndStatus(currentRoles,
                true,
                true,
                true,
                true,
                true,
                true);
    }

    /**
     * Same table as isShowKeyRecord: target roles, unless the status is 4 with defects.
     */
    public boolean isShowTelOfOwner(String[] currentRoles) {
        return getObj8RoleAndStatus(currentRoles,
                true,
                true,
                true,
                false,
                false,
                false);
    }

    /**
     * 按当前角色（是否为 "2" / "6"）、交楼状态（是否为 4）及是否有缺陷 选出对应的值
     */
    public <T> T getObj8RoleAndStatus(String[] currentRoles
            , T targetRoleOtherStatus, T targetRoleStatus4WithoutDefect
            , T targetRoleStatus4WithDefect, T otherRoleOtherStatus
            , T otherRoleStatus4WithoutDefect, T otherRoleStatus4WithDefect) {
        // Needs a non-null role array and a loaded mUnitInfoBean; neither is checked. Example:
        // roles {"6"}, status 4 and 3 defects give a collapsed size of 2, which is not below 1, so
        // the target-role with-defect value is returned.
        if (isTargetToBeCheckAppRole(currentRoles)) {
            if (mUnitInfoBean.getHandoverStatus() == 4) {
                // Only emptiness matters, so the collapse cap in getDefectBeanListSize does not
                // change the outcome.
                if (getDefectBeanListSize() < 1) {
                    return targetRoleStatus4WithoutDefect;
                }
                return targetRoleStatus4WithDefect;
            }

            return targetRoleOtherStatus;
        }

        if (mUnitInfoBean.getHandoverStatus() == 4) {
            if (getDefectBeanListSize() < 1) {
                return otherRoleStatus4WithoutDefect;
            }
            return otherRoleStatus4WithDefect;
        }

        return otherRoleOtherStatus;
    }

    /**
     * True as soon as any entry equals "6" or "2"; an empty array gives false, and null entries
     * are skipped harmlessly because the literal is the receiver of equals.
     */
    private boolean isTargetToBeCheckAppRole(String[] currentRoles) {
        boolean isTargetToBeCheckAppRole = false;

        for (String currentRole : currentRoles) {
            // 角色 id 为 "6" 或 "2"
            if ("6".equals(currentRole)
                    || "2".equals(currentRole)) {
                isTargetToBeCheckAppRole = true;
                break;
            }
        }

        return isTargetToBeCheckAppRole;
    }

    /**
     * Callback pair invoked from every update method; exactly one of the two methods fires per
     * completed load.
     */
    public interface OnUnitInfoDetailListener {
        void onGetUnitInfoDetailSucc(UnitInfoBean unitInfoBean);

        void onGetUnitInfoDetailFail(Throwable e);
    }
}
