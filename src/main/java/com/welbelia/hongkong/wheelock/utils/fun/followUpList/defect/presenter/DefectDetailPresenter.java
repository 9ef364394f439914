/*
 * Loads one defect order's details for a staff role and serves them to a detail screen, narrowing
 * the matters and their points by a chosen position. updateRepairDetail waits for the login action
 * to supply a user and puts that user in the shared request argument. It then fetches the bean,
 * keeps it in mDefectBean, and tells the view which page state to show. Every query method reads
 * mDefectBean, and the point list also depends on mSelectedPosition, which selectPosition sets.
 * Checked-item ids, unpassed items and PDFs always cover the whole bean and ignore the position
 * filter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectPdfBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.TempMalfunctionPointBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 执修单详情（GetMalfunctionDetails / StaffGetMalfunctionDetails）：按位置（事项）筛选的点与项、勾选的项与 PDF
 */
public class DefectDetailPresenter extends BasePresenter<RepairDetailView> {

    /**
     * Built once from the defect id and role and reused by every reload; only the user is
     * replaced, just before each request.
     */
    private final DefectServerInterface.GetDefectDetailArg mGetDefectDetailArg;
    /**
     * Null until the first successful load, and replaced whole by each later success; a failed
     * reload keeps the previous bean.
     */
    private DefectBean mDefectBean;
    /** 位置下拉的选择：0 全部，n 为第 n 个事项 */
    private int mSelectedPosition;
    /**
     * Kept so that detachView can cancel a load still in flight.
     */
    private Subscription mSubscription;

    public DefectDetailPresenter(String defectId, String appStaffRole) {
        mGetDefectDetailArg = new DefectServerInterface.GetDefectDetailArg(defectId, appStaffRole);
    }

    public void updateRepairDetail() {
        updateRepairDetail(true);
    }

    /**
     * @param isShowLoadingUi true：页面先显示加载中（第一次加载）；false：保留现有内容，只显示等待框（重新加载）
     */
    public void updateRepairDetail(boolean isShowLoadingUi) {
        // Returns before the loading dialog is shown, so a call with no view does nothing at all.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        // On a reload the current page content stays and only the waiting dialog appears.
        if (isShowLoadingUi) {
            getView().showLoadingRepairDetailUi();
        }
        // The login action must emit a user before any request is made; the flatMap turns that
        // user into the detail request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<DefectBean>>() {
                    @Override
                    public Observable<DefectBean> call(UserInterface user) {
                        // The argument is shared, so each request carries the user emitted for it.
                        mGetDefectDetailArg.setUser(user);
                        return DefectDataManager.sDefectDataModel.getBuzObjDetailObservable(mGetDefectDetailArg).Observable();
                    }
                })
                .subscribe(new Action1<DefectBean>() {
                    @Override
                    public void call(DefectBean defectBean) {
                        // Dismissed before the attached check so that the dialog is closed on
                        // every outcome.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is stored before the view is told to redraw, because the view
                        // reads it back through the getters below.
                        mDefectBean = defectBean;
                        getView().showRepairDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors that the common handler consumes still leave the page in the
                        // failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRepairDetailUi();
                            return;
                        }
                        // An empty source shows the empty page with no message.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyRepairDetailUi();
                            return;
                        }
                        // The failure page is set first; for state code 2002 the next step swaps
                        // it for the empty page, and any other code shows the server's message.
                        getView().showFailRepairDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            if (status.getStateCode() == 2002) {
                                getView().showEmptyRepairDetailUi();
                            } else {
                                showInfo(status.getStateMsg());
                            }
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @return 最后一次取得的执修单；还没取得时为 null
     */
    public DefectBean getDefectBean() {
        return mDefectBean;
    }

    /**
     * Expects a loaded bean, because mDefectBean is null before the first success.
     */
    public ArrayList<FulMatter> getFulMatterList() {
        return mDefectBean.getFulMatterList();
    }

    /**
     * 选位置：0 全部，n 为第 n 个事项
     */
    public void selectPosition(int position) {
        // The value is stored as given; getSelectedMatters treats zero or any value out of range
        // as all matters.
        mSelectedPosition = position;
        if (isViewAttached()) {
            getView().showMatterListUi8Position();
        }
    }

    private List<FulMatter> getSelectedMatters() {
        List<FulMatter> matters = new ArrayList<>();
        if (mDefectBean == null) {
            return matters;
        }
        ArrayList<FulMatter> all = mDefectBean.getFulMatterList();
        // With three matters, a position of 2 picks all.get(1), the second matter, while 0, -1 or
        // 5 keep all three.
        if (mSelectedPosition <= 0 || mSelectedPosition > all.size()) {
            matters.addAll(all);
        } else {
            matters.add(all.get(mSelectedPosition - 1));
        }
        return matters;
    }

    private List<TempMalfunctionPointBean> getSelectedPoints() {
        List<TempMalfunctionPointBean> points = new ArrayList<>();
        for (FulMatter matter : getSelectedMatters()) {
            // Matters that have no point list add nothing instead of failing.
            if (matter.getTempMalfunctionPoint() != null) {
                points.addAll(matter.getTempMalfunctionPoint());
            }
        }
        return points;
    }

    /**
     * The selected point list is rebuilt on each call, so it follows the latest selection; a
     * position outside it throws IndexOutOfBoundsException.
     */
    public TempMalfunctionPointBean getMatterItemBean8Position(int position) {
        return getSelectedPoints().get(position);
    }

    public int getMatterItemBeanListSize() {
        return getSelectedPoints().size();
    }

    /**
     * 选了一个点：该点的项目页由页面自己打开，这里无事可做（同 handoverv2 的 PreDefectDetailPresenter）
     */
    public void selectMatterItem(int position) {

    }

    /**
     * @return 该分类下 id 为 matterId 的项；没有时为 null
     */
    public FulItem getMatterBean(String malfunctionClassId, String matterId) {
        if (mDefectBean == null) {
            return null;
        }
        for (FulMatter matter : mDefectBean.getFulMatterList()) {
            // A null class id matches every matter; otherwise only matters of that class are
            // searched, and the first item whose image id equals matterId is returned.
            if (malfunctionClassId != null && !malfunctionClassId.equals(matter.getMalfunctionClassId())) {
                continue;
            }
            if (matter.getTempMalfunctionPoint() == null) {
                continue;
            }
            for (TempMalfunctionPointBean point : matter.getTempMalfunctionPoint()) {
                for (FulItem item : point.getMatterList()) {
                    if (item.getMalfunctionImageId() != null && item.getMalfunctionImageId().equals(matterId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return 勾选的项的 id，以英文逗号隔开，如 "3,9"；没有勾选时为 ""
     */
    public String getMatterIdList() {
        // Walks every matter and point regardless of the position filter.
        StringBuilder builder = new StringBuilder();
        if (mDefectBean == null) {
            return "";
        }
        for (FulMatter matter : mDefectBean.getFulMatterList()) {
            if (matter.getTempMalfunctionPoint() == null) {
                continue;
            }
            for (TempMalfunctionPointBean point : matter.getTempMalfunctionPoint()) {
                for (FulItem item : point.getMatterList()) {
                    if (!item.isStatusChecked()) {
                        continue;
                    }
                    // A comma goes only before the second and later ids: checked ids 3 and 9 give
                    // "3,9".
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(item.getMalfunctionImageId());
                }
            }
        }
        return builder.toString();
    }

    /**
     * @return 有未通过的项
     */
    public boolean checkIfHasUnPassItem() {
        if (mDefectBean == null) {
            return false;
        }
        // Stops at the first point flagged as having a failed item, across all matters.
        for (FulMatter matter : mDefectBean.getFulMatterList()) {
            if (matter.getTempMalfunctionPoint() == null) {
                continue;
            }
            for (TempMalfunctionPointBean point : matter.getTempMalfunctionPoint()) {
                if (point.isHasNotPassItem()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 该位置的补充 PDF；没有时为 null
     */
    public DefectPdfBean getDefectPdfBean8Position(int position) {
        // An out-of-range position gives null rather than an exception, unlike
        // getMatterItemBean8Position.
        if (mDefectBean == null || position < 0 || position >= mDefectBean.getMalfunctionPDF().size()) {
            return null;
        }
        return mDefectBean.getMalfunctionPDF().get(position);
    }

    public int getDefectPdfListSize() {
        return mDefectBean == null ? 0 : mDefectBean.getMalfunctionPDF().size();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling stops the load's callbacks from running once the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
