/*
 * Loads the subject list, optionally prefixed with an "all" entry, and tracks the selected subject
 * by position. The public overloads either fetch the list through the view's login action and a
 * private data model, or wrap a list the caller already has. Both paths feed one private overload,
 * which builds the final list, swaps it in, carries the selection over by subject id and notifies
 * the view. Errors are mapped to failure or empty UIs and messages. The position-based getters
 * read mSubjectBeanList directly, so they need a loaded list.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataModel;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter.SubjectListView;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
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
     * Null until the first list arrives. The loading UI is shown only while the list is still
     * null, and getSubjectListSize, getTrayStrItems and the position getters throw
     * NullPointerException before the first list arrives.
     */
    List<SubjectBean> mSubjectBeanList;
    /**
     * One argument object is reused for every fetch; its user is reset each time the login action
     * emits.
     */
    private SubjectServerInterface.GetSubjectListArg mGetBuzObjListArg = new SubjectServerInterface.GetSubjectListArg();
    /**
     * A private SubjectDataModel instance, not the static sSubjectDataModel that the creator and
     * detail presenters use.
     */
    private SubjectDataModel mSubjectDataModel = new SubjectDataModel();
    /**
     * Null means nothing is selected; otherwise it is an index into the current mSubjectBeanList.
     */
    private Integer mSelectedPosition;
    private Subscription mSubscription;

    public SubjectServerInterface.GetSubjectListArg getGetBuzObjListArg() {
        return mGetBuzObjListArg;
    }

    public void updateSubjectList(boolean isShowListUi,
                                  String singleSelectId,
                                  boolean isReCacheInfo) {
        // Uses the defaults: no "all" entry, and the loading UI allowed.
        updateSubjectList(isShowListUi, singleSelectId, isReCacheInfo, false, true);
    }

    public void updateSubjectList(final boolean isShowListUi,
                                  final String singleSelectId,
                                  final boolean isReCacheInfo,
                                  final boolean isIncludeItemAll,
                                  boolean isShowLoadingUi) {
        if (!isViewAttached())
            return;

        // The loading UI appears only on the first load; later refreshes do not show it.
        if ((mSubjectBeanList == null) && isShowLoadingUi)
            getView().showLoadingSubjectListUi();


        // The fetch waits on the view's login action. Each user it emits is stored in the argument
        // before the request, so the list is requested for that user.
        Observable<List<SubjectBean>> listObservable =
                getView()
                        .showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<SubjectBean>>>() {
                            @Override
                            public Observable<List<SubjectBean>> call(UserInterface user) {
                                mGetBuzObjListArg.setUser(user);
                                // Mode 1 is used when isReCacheInfo is true and mode 2 otherwise;
                                // the data model decides what each mode means.
                                return mSubjectDataModel.getBuzObjListObservable(mGetBuzObjListArg).setMode(
                                        isReCacheInfo ? 1 : 2
                                ).Observable();
                            }
                        });
        updateSubjectList(isShowListUi, singleSelectId, isIncludeItemAll, listObservable);
    }

    public void updateSubjectList(boolean isShowListUi,
                                  String singleSelectId,
                                  final boolean isIncludeItemAll,
                                  List<SubjectBean> subjectBeanList) {
        if (!isViewAttached())
            return;

        // A caller-supplied list is emitted once and goes through the same mapping and selection
        // steps as a fetched list.
        updateSubjectList(isShowListUi, singleSelectId, isIncludeItemAll, Observable.just(subjectBeanList));
    }

    private void updateSubjectList(final boolean isShowListUi,
                                   final String singleSelectId,
                                   final boolean isIncludeItemAll,
                                   Observable<List<SubjectBean>> listObservable) {
        // Each call cancels the previous request before replacing mSubscription.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = listObservable
                .map(new Func1<List<SubjectBean>, List<SubjectBean>>() {
                    @Override
                    public List<SubjectBean> call(List<SubjectBean> subjectBeanList) {
                        ArrayList<SubjectBean> arrayList = new ArrayList<>();
                        // With isIncludeItemAll, each subject's issue list is rebuilt with an
                        // issue "0", named by the "all" string, at the front. A subject "-1"
                        // holding only that issue is then put first. For input [A with x, y; B
                        // with z], the result is [-1 with all; A with all, x, y; B with all, z].
                        // The input beans are changed in place through setIssueClass.
                        if (isIncludeItemAll) {
                            String nameAll = getResourceString(R.string.ful_defect_list_all);
                            for (SubjectBean subject : subjectBeanList) {
                                ArrayList<WorkIssueBean> defectBeen = new ArrayList<>();
                                defectBeen.add(new WorkIssueBean("0", nameAll));
                                defectBeen.addAll(subject.getIssueList());
                                subject.setIssueClass(defectBeen);
                            }
                            SubjectBean subject = new SubjectBean("-1", nameAll);
                            ArrayList<WorkIssueBean> defectBeen = new ArrayList<>();
                            defectBeen.add(new WorkIssueBean("0", nameAll));
                            subject.setIssueClass(defectBeen);
                            arrayList.add(subject);
                        }

                        // Without isIncludeItemAll, the result is a fresh copy of the input list
                        // in the same order.
                        arrayList.addAll(subjectBeanList);
                        return arrayList;
                    }
                })
                .subscribe(new Action1<List<SubjectBean>>() {
                    @Override
                    public void call(List<SubjectBean> subjectBeanList) {
                        if (!isViewAttached())
                            return;

                        // Here the dialog is dismissed only while the view is attached, whereas
                        // the creator presenter dismisses it before that check.
                        dismissLoadingDialog();
                        // The selection follows its subject's id into the new list, so no old
                        // index is applied to the new list; a subject no longer listed is unselected.
                        final SubjectBean lSelectedSubject = getSelectedSubjectBean();
                        mSelectedPosition = null;
                        // The selected bean was read above while mSubjectBeanList still held the
                        // old list; swapping the list first would resolve the old index against
                        // the new list.
                        mSubjectBeanList = subjectBeanList;
                        // If several subjects share the id, the last match is kept.
                        for (int i = 0; lSelectedSubject != null && i < subjectBeanList.size(); i++) {
                            if (subjectBeanList.get(i).getSubjectId().equals(lSelectedSubject.getSubjectId()))
                                mSelectedPosition = i;
                        }
                        // Runs after the carry-over, so the caller's id applies only when no
                        // earlier selection survived the reload.
                        setSingleSelectAtFirstTime(singleSelectId);
                        if (isShowListUi)
                            getView().showSubjectListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        dismissLoadingDialog();

                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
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
                            // A bad-authority status that the helper handles ends here without any
                            // change to the list UI.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // State code 2003 is shown as the empty list with no message; every
                            // other code shows the server message and the failure UI.
                            switch (stateCode) {
                                default:

                                    showInfo(stateMsg);
                                    getView().showFailSubjectListUi();
                                    break;
                                case 2003:
                                    getView().showEmptySubjectListUi();
                                    break;
                            }


                        } else {
                            // Errors that carry no request status show the generic
                            // failed-to-get-data text and the failure UI.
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
     * Throws if the list is not loaded or the position is out of range.
     */
    public SubjectBean getSubjectBean8Position(int position) {
        return mSubjectBeanList.get(position);
    }

    /**
     * The position is stored before the view is told, so getSelectedSubjectBean already returns
     * this subject inside showSelectedSubjectUiAction.
     */
    public void selectSubject(int position) {
        mSelectedPosition = position;
        SubjectBean subjectBean = getSubjectBean8Position(position);
        getView().showSelectedSubjectUiAction(subjectBean);
    }

    public SubjectBean getSelectedSubjectBean() {
        if (mSelectedPosition == null)
            return null;
        return getSubjectBean8Position(mSelectedPosition);
    }

    public int getSubjectListSize() {
        return mSubjectBeanList.size();
    }

    public Integer getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Labels come from getName in list order, so each item shows the plain name or its localized
     * fallback; when present, the synthetic "-1" entry is first.
     */
    public String[] getTrayStrItems() {
        String[] trayStrItems = new String[mSubjectBeanList.size()];
        for (int i = 0; i < mSubjectBeanList.size(); i++) {
            SubjectBean subjectBean = mSubjectBeanList.get(i);
            trayStrItems[i] = subjectBean.getName();
        }
        return trayStrItems;
    }

    /**
     * Applies a caller-given id only when it is non-empty and no selection survived the reload.
     * Every matching subject is selected in turn, so the last match wins and the view is notified
     * once per match.
     */
    private void setSingleSelectAtFirstTime(String singleSelectId) {
        if (TextUtils.isEmpty(singleSelectId))
            return;

        if (mSelectedPosition != null)
            return;

        for (int i = 0; i < mSubjectBeanList.size(); i++) {
            SubjectBean subjectBean = mSubjectBeanList.get(i);
            if (subjectBean.getSubjectId().equals(singleSelectId)) {
                selectSubject(i);
            }
        }
    }
}
