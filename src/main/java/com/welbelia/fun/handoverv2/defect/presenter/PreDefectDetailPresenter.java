/*
 * Loads one pre-defect detail for the attached view and answers the view's list, spinner and PDF
 * lookups from the loaded bean. The constructor fixes the defect id and token.
 * updatePreDefectDetail adds the user obtained from the view and fetches through the shared
 * PreDefectDataManager model. On success it stores the bean and updates the view and an optional
 * listener. Most getters read mPreDefectBean, so they need a successful load first. Spinner
 * positions map with an offset, because position 0 means "all classes" or the first class.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectPdfBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PreDefectDetailPresenter extends BasePresenter<PreDefectDetailView> {

    /**
     * Set only on a successful load while the view is attached. It stays null until then, and most
     * getters below dereference it.
     */
    PreDefectBean mPreDefectBean;
    /**
     * Built once in the constructor. Each fetch writes the current user into this same object
     * before the request.
     */
    private HandoverV2DefectServerInterface.GetPreDefectDetailArg mGetPreDefectDetailArg;
    private Subscription mSubscription;
    /**
     * An optional observer. It is told about every fetch result, even when the view has been
     * detached.
     */
    private OnPreDefectDetailListener mListener;
    private ArrayList<PrehandoverItemBean> mPrehandoverItemBeans;

    // defect     缺陷
    // condition     狀況
    // malfunction     故障

    public PreDefectDetailPresenter(String preDefectId, String token) {
        mGetPreDefectDetailArg = new HandoverV2DefectServerInterface.GetPreDefectDetailArg(preDefectId, token);
    }

    public HandoverV2DefectServerInterface.GetPreDefectDetailArg getGetPreDefectDetailArg() {
        return mGetPreDefectDetailArg;
    }

    public void updatePreDefectDetail() {
        updatePreDefectDetail(false);
    }

    /**
     * With mandatory true the fetch uses mode 1; otherwise it uses mode 4.
     */
    public void updatePreDefectDetail(boolean mandatory) {
        if (!isViewAttached()) return;
        showLoadingDialog();

        getView().showLoadingPreDefectDetailUi();

        // 1: fetch regardless of cached data, 4: default mode
        final int lMode = mandatory ? 1 : 4;
        // Cancels any fetch still running, so only the newest request can update the view and the
        // listener.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<PreDefectBean>>() {
            @Override
            public Observable<PreDefectBean> call(UserInterface user) {
                mGetPreDefectDetailArg.setUser(user);
                return PreDefectDataManager.sPreDefectDataModel.getBuzObjDetailObservable(mGetPreDefectDetailArg).setMode(lMode).Observable();
            }
        }).subscribe(new Action1<PreDefectBean>() {
            @Override
            public void call(PreDefectBean preDefectBean) {
                dismissLoadingDialog();

                // When the view is gone, the listener still gets the bean, but it is not stored in
                // mPreDefectBean.
                if (!isViewAttached()) {
                    if (mListener != null)
                        mListener.onGetPreDefectDetailSucc(preDefectBean);
                    return;
                }

                mPreDefectBean = preDefectBean;
                getView().showPreDefectDetailUi();

                if (mListener != null)
                    mListener.onGetPreDefectDetailSucc(preDefectBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                dismissLoadingDialog();
                // The listener hears about failures before the view check, so it is told even
                // after detach.
                if (mListener != null) mListener.onGetPreDefectDetailFail(e);

                if (!isViewAttached()) return;

                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                    getView().showFailPreDefectDetailUi();
                    return;
                }

                if (e instanceof NoSuchElementException) {
                    getView().showEmptyPreDefectDetailUi();
                    return;
                }

                getView().showFailPreDefectDetailUi();
                if (e instanceof ErrorCodeException) {
                    RequestStatus rs = ((ErrorCodeException) e).getRequestStatus();
                    int code = rs.getStateCode();
                    String tishi = rs.getStateMsg();

                    // Server code 2002 switches to the empty state; the fail UI has already been
                    // shown just above. Any other code shows the server's message.
                    if (code == 2002) {
                        getView().showEmptyPreDefectDetailUi();
                    } else {
                        showInfo(tishi);
                    }
                } else {
                    showInfo(R.string.util_toast_failed_get_data);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public PreDefectBean getPreDefectBean() {
        return mPreDefectBean;
    }

    public interface OnPreDefectDetailListener {
        public void onGetPreDefectDetailSucc(PreDefectBean preDefectBean);

        public void onGetPreDefectDetailFail(Throwable preDefectBean);
    }

    public PreDefectDetailPresenter setListener(OnPreDefectDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Indexes the matter list directly, so an out-of-range position throws. The null check in
     * selectPreDefect covers only a null element.
     */
    public MalfunctionClassBean getPreDefectBean8Position(int position) {
        List<MalfunctionClassBean> matterList = getPrehandoverMatterList();
        final MalfunctionClassBean mMalfunctionClassBean = matterList.get(position);
        return mMalfunctionClassBean;
    }

    public void selectPreDefect(int position) {
        final MalfunctionClassBean mMalfunctionClassBean = getPreDefectBean8Position(position);
        if (mMalfunctionClassBean == null) return;
        getView().showSelectedPreDefectUiAction(mMalfunctionClassBean);
    }

    public int getPreDefectBeanListSize() {
        return getPrehandoverMatterList().size();
    }

    /**
     * Needs a loaded bean; it returns the bean's own list.
     */
    public ArrayList<MalfunctionClassBean> getPrehandoverMatterList() {
        return mPreDefectBean.getPrehandoverMatterList();
    }

    /**
     * Collects points for a spinner choice and stamps each point with its class id as a side
     * effect.
     */
    public ArrayList<PrehandoverPointBean> getPrehandoverBySelectSpinnaPosMatterList(int position) {
        ArrayList<PrehandoverPointBean> result = new ArrayList<>();

        // Position 0 means every class: the points of all classes are concatenated in list order.
        if (position == 0) {
            for (int i = 0; i < mPreDefectBean.getPrehandoverMatterList().size(); i++) {
                final MalfunctionClassBean tempPreHandover = mPreDefectBean.getPrehandoverMatterList().get(i);
                final ArrayList<PrehandoverPointBean> tempPoints = tempPreHandover.getTempMalfunctionPoint();
                for (PrehandoverPointBean point : tempPoints) {
                    point.setMalfunctionClassId(tempPreHandover.getMalfunctionClassId());
                }
                result.addAll(tempPoints);
            }

            return result;
        }

        // Any other position is shifted by one, so spinner position 2 selects class index 1.
        final MalfunctionClassBean tempMalfunctionClass = getPrehandoverMatterList().get(position - 1);
        final ArrayList<PrehandoverPointBean> points = tempMalfunctionClass.getTempMalfunctionPoint();
        for (PrehandoverPointBean point : points) {
            point.setMalfunctionClassId(tempMalfunctionClass.getMalfunctionClassId());
        }
        result.addAll(points);
        return result;
    }

    /**
     * Reads getMalfunctionClass rather than the matter list. Positions 0 and 1 both map to index
     * 0, and position n maps to index n-1.
     */
    private MalfunctionClassBean getPrehandoverMatter(int position) {
        final ArrayList<MalfunctionClassBean> prehandoverMatterList = mPreDefectBean.getMalfunctionClass();
        if (position == 0) return prehandoverMatterList.get(position);
        return prehandoverMatterList.get(position - 1);
    }

    public void selectPosition(int position) {
        getView().showMatterListUi8Position();
    }

    /**
     * Returns null while mPrehandoverItemBeans is null. Otherwise it applies the same 0/1 to index
     * 0 mapping. The same position picks both the point and the item within it, so (3, 2) reads
     * class index 2, then point 2, then item 2.
     */
    public PrehandoverItemBean getMatterItemBean8Position(int selectSpinnerOldPos, int position) {
        if (mPrehandoverItemBeans == null) return null;
        final List<MalfunctionClassBean> prehandoverMatterList = mPreDefectBean.getMalfunctionClass();
        MalfunctionClassBean prehandoverMatter;
        prehandoverMatter = selectSpinnerOldPos == 0 ? prehandoverMatterList.get(selectSpinnerOldPos) : prehandoverMatterList.get(selectSpinnerOldPos - 1);
        PrehandoverPointBean prehandoverPointBean = prehandoverMatter.getTempMalfunctionPoint().get(position);
        return prehandoverPointBean.getMatterList().get(position);
    }

    public void selectMatterItem(int position) {

    }

    /**
     * Joins the ids of checked items only, across all classes, with commas. Checked items 4 and 9
     * give "4,9".
     */
    public String getMatterIdList() {
        StringBuilder matterIdsAppend = new StringBuilder();
        final Iterator<MalfunctionClassBean> iterator = mPreDefectBean.getPrehandoverMatterList().iterator();
        while (iterator.hasNext()) {
            MalfunctionClassBean matter = iterator.next();
            for (PrehandoverItemBean matterItem : matter.getPrehandoverItems()) {
                if (!matterItem.isStatusChecked()) continue;
                matterIdsAppend.append(matterItem.getMalfunctionImageId());
                matterIdsAppend.append(",");
            }
        }

        String matterIds = matterIdsAppend.toString();
        // When nothing is checked, returns "" before the trailing-comma trim, which would fail on
        // an empty string.
        if (TextUtils.isEmpty(matterIds)) return "";
        matterIds = matterIds.substring(0, matterIds.length() - 1);
        return matterIds;
    }

    public int getMatterItemBeanListSize() {
        if (mPrehandoverItemBeans == null) return 0;
        return mPrehandoverItemBeans.size();
    }

    /**
     * Returns null when no bean is loaded or when the lookup throws, for example on an
     * out-of-range position.
     */
    public PreDefectPdfBean getPreDefectPdfBean8Position(int position) {
        if (mPreDefectBean == null) return null;
        try {
            return mPreDefectBean.getMalfunctionPDF().get(position);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 0 when no bean is loaded or when reading the PDF list throws.
     */
    public int getPreDefectPdfListSize() {
        if (mPreDefectBean == null) return 0;
        try {
            return mPreDefectBean.getMalfunctionPDF().size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Needs a loaded bean. It returns true at the first point in any class that reports a
     * not-passed item, and false when none does.
     */
    public boolean checkIfHasUnPassItem() {
        final ArrayList<MalfunctionClassBean> prehandoverMatterList = getPreDefectBean().getPrehandoverMatterList();

        for (int i = 0; i < prehandoverMatterList.size(); i++) {
            MalfunctionClassBean tmpMalfunctionclass = prehandoverMatterList.get(i);
            for (PrehandoverPointBean tmpPoint : tmpMalfunctionclass.getTempMalfunctionPoint()) {
                if (tmpPoint.isHasNotPassItem()) return true;
            }
        }

        return false;
    }
}
