/*
 * Loads the subject list for the logged-in user, optionally prepends an "all" subject, and tracks
 * one selected position. A request first waits on the view's login observable, stores that user in
 * the shared list argument, then asks the data model in cache-reuse or fresh mode. The result
 * replaces mSubjectBeanList, and on the first load with a requested subject id the matching entry
 * is selected. Position-based getters read that list directly and need a finished load. Errors end
 * in either the empty or the failure UI, with a message for most error codes.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataModel;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handover.workTrayIssue.subject.view.inter.SubjectListView;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.hongkong.wheelock.utils.R;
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

public class SubjectListPresenter extends BasePresenter<SubjectListView> {

    /**
     * Null until the first successful load; getSubjectBean8Position, getSubjectListSize and
     * getTrayStrItems all need it set.
     */
    List<SubjectBean> mSubjectBeanList;

    private Subscription mSubscription;
    private SubjectServerInterface.GetSubjectListArg mGetBuzObjListArg;
    private SubjectDataModel mSubjectDataModel;

    /**
     * Null means nothing chosen; it is not cleared when the list is reloaded, so it keeps pointing
     * at the same index in the new list.
     */
    private Integer mSelectedPosition;

    public SubjectListPresenter(){
        mGetBuzObjListArg=new SubjectServerInterface.GetSubjectListArg();
        mSubjectDataModel =new SubjectDataModel();
    }

    public void updateSubjectList(boolean isShowListUi,String defectSubjectId,boolean isReuseCache){
        updateSubjectList(isShowListUi,defectSubjectId,isReuseCache,false,true);
    }

    /**
     * isShowListUi decides whether the list UI is refreshed, defectSubjectId is the subject to
     * preselect on first load, and isReuseCache picks the data model's mode.
     */
    public void updateSubjectList(boolean isShowListUi,String defectSubjectId,boolean isReuseCache,boolean isAllWorkTray,boolean isHaveLoadingView){
        if (!isViewAttached()) {
            return;
        }

        // The loading view appears only before any list has arrived, so reloads do not switch to
        // it.
        if (mSubjectBeanList == null&&isHaveLoadingView) {
            getView().showLoadingSubjectListUi();
        }

        // The previous request is cancelled so its late result cannot replace a newer list.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription=getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<SubjectBean>>>() {
                    @Override
                    public Observable<List<SubjectBean>> call(UserInterface user) {
                        mGetBuzObjListArg.setUser(user);

                        // 1: reuse cached data, 2: request fresh data
                        return mSubjectDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                                .setMode(isReuseCache? 1: 2)
                                .Observable();
                    }
                })
                /*将全部菜单添加到菜单列表*/
                .map(new Func1<List<SubjectBean>, List<SubjectBean>>() {
                    @Override
                    public List<SubjectBean> call(List<SubjectBean> subjectBeans) {
                        ArrayList<SubjectBean> appBeanList = new ArrayList<SubjectBean>();

                        // Example: a server list [A, B] with issue lists [x] and [y] becomes [All,
                        // A, B], where A holds ["0" all, x], B holds ["0" all, y] and All (id
                        // "-1") holds only ["0" all]. The server beans are changed in place.
                        if (isAllWorkTray) {
                            String strDefectAll = getResourceString(R.string.ful_defect_list_all);
                            //将未所有的MaintenanceIssueClassList加上全部
                            for (SubjectBean subjectBean : subjectBeans) {
                                ArrayList<WorkTrayBean> maintenanceIssueClassList=new ArrayList<WorkTrayBean>();
                                maintenanceIssueClassList.add(new WorkTrayBean("0",strDefectAll,null));
                                maintenanceIssueClassList.addAll(subjectBean.getIssueList());
                                subjectBean.setIssueClass(maintenanceIssueClassList);
                            }

                            //添加全部标签
                            SubjectBean subjectBeanAll= new SubjectBean("-1",strDefectAll);
                            ArrayList<WorkTrayBean> maintenanceIssueClassList=new ArrayList<WorkTrayBean>();
                            maintenanceIssueClassList.add(new WorkTrayBean("0",strDefectAll,null));
                            subjectBeanAll.setIssueClass(maintenanceIssueClassList);

                            //根据参数给出是否 在添加项中加上全部工单的标签
                            appBeanList.add(subjectBeanAll);

                        }

                        appBeanList.addAll(subjectBeans);
                        return appBeanList;
                    }
                })
                .subscribe(new Action1<List<SubjectBean>>() {
                    @Override
                    public void call(List<SubjectBean> mSubjectBeanList) {

                        if (!isViewAttached()) {
                            return;
                        }

                        dismissLoadingDialog();

                        SubjectListPresenter.this.mSubjectBeanList =mSubjectBeanList;

                        // Runs before showSubjectListUi, so the view already sees the preselection
                        // when it draws.
                        setSingleSelectAtFirstTime(defectSubjectId);

                        if (isShowListUi) {
                            getView().showSubjectListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (!isViewAttached()) {
                            return;
                        }

                        dismissLoadingDialog();

                        // A common error handled by the shared utility still shows the failure UI,
                        // with no message.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailSubjectListUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptySubjectListUi();
                            return;
                        }

                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;

                            RequestStatus requestStatus = errorCodeException.getRequestStatus();

                            /*如果处理了错误码 则不会做一般错误处理*/
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),requestStatus)){
                                return;
                            }

                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // Code 2003 is shown as an empty list with no message; any other code
                            // shows its message and the failure UI.
                            if (stateCode!=2003) {
                                showInfo(stateMsg);
                                getView().showFailSubjectListUi();
                            } else {
                                getView().showEmptySubjectListUi();
                            }
                        } else {
                            // Throwables that are not error-code exceptions get a generic message,
                            // the failure UI and a printed stack trace.
                            showInfo(R.string.util_toast_failed_get_data);
                            getView().showFailSubjectListUi();
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<SubjectBean> getSubjectBeanList() {
        return mSubjectBeanList;
    }

    /**
     * Indexes mSubjectBeanList directly, so the list must be loaded and the position in range or
     * List.get throws.
     */
    public SubjectBean getSubjectBean8Position(int position) {
        return mSubjectBeanList.get(position);
    }

    /**
     * Records the position before telling the view, so getSelectedSubjectBean already returns this
     * bean while the view handles it.
     */
    public void selectSubject(int position) {
        mSelectedPosition=position;

        SubjectBean selectedSubjectBean = getSubjectBean8Position(position);
        getView().showSelectedSubjectUiAction(selectedSubjectBean);
    }

    /**
     * Returns null when nothing has been selected; otherwise looks the bean up again by index in
     * the current list.
     */
    public SubjectBean getSelectedSubjectBean() {
        if (mSelectedPosition==null) {
            return null;
        }

        return getSubjectBean8Position(mSelectedPosition);
    }

    public int getSubjectListSize() {
        return mSubjectBeanList.size();
    }

    public Integer getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * One name per subject in list order, so index i of the array matches position i for
     * selectSubject.
     */
    public String[] getTrayStrItems() {
        String[] trayStrItems=new String[mSubjectBeanList.size()];

        for (int i = 0; i < mSubjectBeanList.size(); i++) {
            trayStrItems[i]= mSubjectBeanList.get(i).getName();
        }

        return trayStrItems;
    }

    /**
     * Selects only on the first load: it returns when subjectId is empty or a position is already
     * chosen. The loop does not stop at a match, so with duplicate ids each match calls
     * selectSubject and the last one stays selected; with the all option, id "-1" selects position
     * 0.
     */
    private void setSingleSelectAtFirstTime(String subjectId) {
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }

        if (mSelectedPosition!=null) {
            return;
        }

        for (int i = 0; i < mSubjectBeanList.size(); i++) {
            if (mSubjectBeanList.get(i).getSubjectId().equals(subjectId)) {
                selectSubject(i);
            }
        }
    }

}
