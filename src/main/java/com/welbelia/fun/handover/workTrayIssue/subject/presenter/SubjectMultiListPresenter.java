/*
 * Loads a paged subject list for one status id and maps each outcome onto the view's loading,
 * list, empty and failure states. Pages are requested through the static
 * SubjectDataManager.sSubjectDataModel, and its multi-page cache holds the loaded beans.
 * checkRefresh and reLoadFirstPage start at page 1, and loadNextPage continues from the cache's
 * next pagination; all of them funnel into getSubjectList8Page. At most one request runs at a
 * time, tracked by mSubscription, which detachView cancels. The list accessors and selectSubject
 * read straight from the same static cache, so clearing it here empties it for every reader of
 * that model.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataModel;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handover.workTrayIssue.subject.view.inter.SubjectMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubjectMultiListPresenter extends BasePresenter<SubjectMultiListView> {
    /**
     * Handle of the page request in flight; while it is non-null and still subscribed,
     * checkRefresh and getSubjectList8Page start nothing new.
     */
    private Subscription mSubscription;
    /**
     * Status id placed into every GetSubjectMultiListArg, so each presenter instance requests only
     * the status it was built with.
     */
    private String mSubjectStatusId;
    public SubjectMultiListPresenter(String subjectStatusId){
        mSubjectStatusId=subjectStatusId;
    }

    /**
     * 檢查刷新資料
     */
    public void checkRefresh(){
        // A request already in flight wins, and the refresh is neither queued nor restarted.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            return;
        }
        // Only an empty cache triggers a reload, so pages that are already cached are kept.
        if(SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    /**
     * 重新加載第一次分頁查詢
     */
    public void reLoadFirstPage(){
        // Clearing first means the view, redrawn on the next line, and the size accessors report
        // an empty list while page 1 loads.
        SubjectDataManager.sSubjectDataModel.destroyBuzObjMultiCache();
        getView().showSubjectListUi();
        loadFirstPage();
    }
    private void loadFirstPage(){
        getSubjectList8Page(1);
    }
    public void loadNextPage(){
        SubjectDataModel.SubjectMultiPageBuzObjCache subjectMultiPageBuzObjCache = SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache();
        // isReachEnd stops paging once the cache marks the end, so asking for more past that point
        // sends no request.
        if(subjectMultiPageBuzObjCache.isReachEnd()){
            return;
        }
        getSubjectList8Page(subjectMultiPageBuzObjCache.getNextPagination());
    }
    public void getSubjectList8Page(int paging){
        // Without an attached view there is nowhere to show progress, so no request is started.
        if(!isViewAttached()){
            return;
        }
        // Unlike the operation presenter, a second call while loading is dropped rather than
        // cancelling the first, so only one page request runs at a time.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // True only when nothing is cached yet; passed as the first flag so the view can tell a
        // first load from loading a further page.
        boolean isCache = SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().isEmpty();
        getView().showLoadingSubjectListUi(isCache,true,false);
        SubjectServerInterface.GetSubjectMultiListArg arg=new SubjectServerInterface.GetSubjectMultiListArg(mSubjectStatusId);
        // The request chain for this page and status: the model's observable gets a default
        // creator and a serializer, then a mode, then is subscribed.
        mSubscription = SubjectDataManager.sSubjectDataModel.getBuzObjMultiListObservable(paging,arg)
                .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<SubjectBean>>>() {
                    @Override
                    public Observable<List<SubjectBean>> call(MutiPageRequester mutiPageRequester) {
                        // When the default creator is called, it builds one list of 20 beans with
                        // ids "0" to "19", each titled with a fixed text plus its index, and emits
                        // it without a request of its own.
                        List<SubjectBean> list = new ArrayList<>();
                        for(int i = 0; i < 20; i++){
                            list.add(new SubjectBean(""+i,"測試數據"+i));
                        }
                        return Observable.just(list);
                    }
                }, new Func1<List<SubjectBean>, String>() {
                    @Override
                    public String call(List<SubjectBean> list) {
                        // Paired with the creator, this serialises a bean list to JSON, using a
                        // new Gson instance on each call.
                        return new Gson().toJson(list);
                    }
                })
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<SubjectBean>>() {
                    @Override
                    public void call(List<SubjectBean> subjectBeanList) {
                        // Callbacks can arrive after the view detaches, so each one checks
                        // attachment before touching the view.
                        if(!isViewAttached()){
                            return;
                        }
                        // The emitted list is not used here; the view redraws from the cache
                        // through getSubjectBeanList and getSubjectListSize.
                        getView().showLoadingSubjectListUi(false,false,false);
                        getView().showSubjectListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!isViewAttached()){
                            return;
                        }
                        // Errors that the shared handler recognises end in the failure state and
                        // nothing more.
                        if( ModelSourceExceptionUtils.dealCommonException(throwable,getView()) ){
                            getView().showLoadingSubjectListUi(false,false,false);
                            getView().showFailSubjectListUi();
                            return;
                        }
                        SubjectDataModel.SubjectMultiPageBuzObjCache subjectMultiPageBuzObjCache =
                                SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache();
                        // Treated as no further data: the third loading flag is set, and the empty
                        // state shows only when the cache holds nothing, so reaching the end after
                        // earlier pages keeps their rows.
                        if(throwable instanceof NoSuchElementException){
                            getView().showLoadingSubjectListUi(false,false,true);
                            if(subjectMultiPageBuzObjCache.isEmpty()){
                                getView().showEmptySubjectListUi();
                            }
                        }else if(throwable instanceof ErrorCodeException){
                            ErrorCodeException coodeException=((ErrorCodeException) throwable);
                            RequestStatus requestStatus = coodeException.getRequestStatus();
                            // The cast requires the view to also implement UserBadAuthorityView;
                            // when the helper handles the authority code, only the loading
                            // indicator is cleared.
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()),requestStatus)){
                                getView().showLoadingSubjectListUi(false,false,false);
                                return;
                            }
                            int statusCode = requestStatus.getStateCode();
                            String errMsg = requestStatus.getStateMsg();
                            switch (statusCode) {
                                // no data found
                                case 2003:
                                    getView().showLoadingSubjectListUi(false,false,true);
                                    if(subjectMultiPageBuzObjCache.isEmpty()){
                                        getView().showEmptySubjectListUi();
                                    }
                                    break;
                                // Any other server code shows the failure state with the server's
                                // own message.
                                default:
                                    getView().showLoadingSubjectListUi(false,false,false);
                                    getView().showFailSubjectListUi();
                                    showInfo(errMsg);
                                    break;
                            }
                        }else{
                            // Errors of any other type fall back to a generic failed-to-get-data
                            // message and print the stack trace.
                            getView().showLoadingSubjectListUi(false,false,false);
                            getView().showFailSubjectListUi();
                            showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here keeps a late response from reaching the detached view and lets the next
        // attach start a new request.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<SubjectBean> getSubjectBeanList(){
        return SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().getPageBuzObjList();
    }
    public SubjectBean getSubjectBean8Position(int position){
        return SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().getPageBuzObj8Position(position);
    }

    public void selectSubject(int position) {
        SubjectBean subjectBean=getSubjectBean8Position(position);
        // A null bean means there is nothing to select at that position, so the view is not told.
        if(subjectBean==null){
            return;
        }
        getView().showSelectedSubjectUiAction(subjectBean);
    }
    public int getSubjectListSize(){
        return SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Empties the shared model's cache without touching the view or any request in flight.
     */
    public void clearCache() {
        SubjectDataManager.sSubjectDataModel.destroyBuzObjMultiCache();
    }
}
