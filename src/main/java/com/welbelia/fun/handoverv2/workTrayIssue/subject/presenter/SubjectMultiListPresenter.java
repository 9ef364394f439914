/*
 * Loads a paged list of subjects for one status id and tells the view which loading, content,
 * empty or failure state to show. Pages are fetched through the shared static SubjectDataModel and
 * its multi-page cache, and the list accessors here read that same cache. Only one request runs at
 * a time, tracked by mSubscription. reLoadFirstPage cancels the running request, clears the cache
 * and restarts at page 1, while checkRefresh and getSubjectList8Page simply return while a request
 * is running. The success callback ignores the emitted list and only refreshes the view, and
 * detaching the view cancels any pending request.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataModel;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter.SubjectMultiListView;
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

public class SubjectMultiListPresenter extends BasePresenter<SubjectMultiListView>{

    /**
     * Set once in the constructor and placed in the argument of every list request this presenter
     * makes.
     */
    private String mSubjectStatusId;
    /**
     * Non-null and not yet unsubscribed means a page request is in flight, which blocks new
     * requests in checkRefresh and getSubjectList8Page.
     */
    private Subscription mSubscription;
    public SubjectMultiListPresenter(String s){
        mSubjectStatusId=s;
    }

    /**
     * Reloads only when nothing is cached and no request is running, so a list whose pages are
     * already cached is left as it is.
     */
    public void checkRefresh(){
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            return;
        }
        if (SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().isEmpty()){
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage(){//重新加載
        // Cancelling first is required because getSubjectList8Page returns early while a
        // subscription is active, so the reload would otherwise be skipped.
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        // Emptying the cache makes isEmpty true for the upcoming request, so the view is told this
        // is a load from nothing.
        SubjectDataManager.sSubjectDataModel.destroyBuzObjMultiCache();
        getView().showSubjectListUi();
        loadFirstPage();
    }

    private void loadFirstPage(){//加載第一頁
        getSubjectList8Page(1);
    }
    public void loadNextPage(){//加載下一頁
        // The cache tracks both the end of the list and the next page number, so this presenter
        // keeps no page counter of its own.
        SubjectDataModel.SubjectMultiPageBuzObjCache cache=SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache();
        if (cache.isReachEnd()){
            return;
        }
        getSubjectList8Page(cache.getNextPagination());
    }
    /**
     * Requires an attached view and no running request; a call made while another page is loading
     * is dropped rather than queued.
     */
    public void getSubjectList8Page(int pagination){
        if (!isViewAttached()){
            return;
        }
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            return;
        }
        boolean isEmpty=SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().isEmpty();
        // The second argument is true only here, when a request starts, and false in every
        // callback; the third is true only on the end-of-list paths.
        getView().showLoadingSubjectListUi(isEmpty,true,false);

        SubjectServerInterface.GetSubjectMultiListArg subjectMultiListArg=new SubjectServerInterface.GetSubjectMultiListArg(mSubjectStatusId);
        mSubscription= SubjectDataManager.sSubjectDataModel
                .getBuzObjMultiListObservable(pagination,subjectMultiListArg)
                /** Begin: 獲取測試數據 */
                .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<SubjectBean>>>() {
                    @Override
                    public Observable<List<SubjectBean>> call(MutiPageRequester mutiPageRequester) {
                        // The creator returns twenty beans with ids "0" to "19"; the paired
                        // function turns a list into JSON with Gson.
                        List<SubjectBean> list=new ArrayList<>();
                        for (int i=0;i<20;i++){
                            list.add(new SubjectBean(i+"","測試數據"+i));
                        }
                        return Observable.just(list);
                    }
                },new Func1<List<SubjectBean>, String>() {
                    @Override
                    public String call(List<SubjectBean> portfolioBeen) {
                        return new Gson().toJson(portfolioBeen);
                    }
                })
                /** End: 獲取測試數據 */
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<SubjectBean>>() {
                    @Override
                    public void call(List<SubjectBean> beanList) {
                        // The view may have detached before the response arrives, so every
                        // callback checks again before touching it.
                        if (!isViewAttached()){
                            return;
                        }
                        // The emitted beanList is not used; the view is expected to re-read the
                        // shared cache through the accessors below.
                        getView().showLoadingSubjectListUi(false,false,false);
                        getView().showSubjectListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()){
                            return;
                        }
                        // When the common handler has already dealt with the exception, the
                        // loading state is stopped and the failure UI is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())){
                            // 如果常見的已做認證失敗處理，就return
                            getView().showLoadingSubjectListUi(false,false,false);
                            getView().showFailSubjectListUi();
                            return;
                        }
                        SubjectDataModel.SubjectMultiPageBuzObjCache cache=SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache();

                        //拋出NoSuchElementException錯誤就是已經加載到頁的最後了，應該是不能夠在請求了
                        if (e instanceof NoSuchElementException){
                                // End of the list: stop loading with the end flag set; the empty
                                // state is shown only when no page was ever cached, so existing
                                // items stay visible.
                                getView().showLoadingSubjectListUi(false,false,true);

                            if (cache.isEmpty()){
                                getView().showEmptySubjectListUi();
                            }
                            return;
                        }

                        if (e instanceof ErrorCodeException){
                            //如果能抓到錯誤碼異常，那就代表客戶端收到服務器回應的內容，尚能分析
                            RequestStatus status=((ErrorCodeException) e).getRequestStatus();

                            //先判斷是否需要用戶加權操作
                            if (CommonBadAuthorityErrorCodeViewUtils
                                    .dealErrorCodeNeedView((UserBadAuthorityView) getView(),status)){
                                // An authority error already handled by the view helper ends the
                                // request with the failure UI.
                                getView().showLoadingSubjectListUi(false,false,false);
                                getView().showFailSubjectListUi();
                                return;
                            }

                            int errorCode=status.getStateCode();
                            String errorMsg=status.getStateMsg();
                            switch (errorCode){
                                // Code 2003 follows the same path as NoSuchElementException: the
                                // end flag is set, and the empty UI is shown only for an empty
                                // cache.
                                case 2003:{
                                    getView().showLoadingSubjectListUi(false, false, true);
                                    if (cache.isEmpty()) {
                                        getView().showEmptySubjectListUi();
                                    }
                                }break;
                                default:{
                                    // Any other server code shows the failure UI plus the server's
                                    // state message.
                                    getView().showFailSubjectListUi();
                                    showInfo(errorMsg);
                                }break;
                            }
                            return;
                        }
                        // Throwables that are neither common, end-of-list nor error-code
                        // exceptions fall back to a generic failure text.
                        getView().showFailSubjectListUi();//通知view頁面改成錯誤訊息，然後再顯示error
                        showInfo(R.string.util_toast_failed_get_data);
                        e.printStackTrace();
                    }
                });
    }
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after the view detaches stops callbacks from running for a request nobody
        // will display.
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
    public List<SubjectBean> getSubjectBeanList(){
        return SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().getPageBuzObjList();
    }
    public SubjectBean getSubjectBean8Position(int position){
        return SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().getPageBuzObj8Position(position);
    }

    public void selectSubject(int position){
        SubjectBean subjectBean=getSubjectBean8Position(position);
        // A null bean for the given position leaves the view untouched.
        if (subjectBean==null){
            return;
        }
        getView().showSelectedSubjectUiAction(subjectBean);
    }

    public int getSubjectListSize(){
        return SubjectDataManager.sSubjectDataModel.getSubjectMultiPageCache().getPageBuzObjListSize();
    }

    public void clearCache(){
        // Unlike reLoadFirstPage, this clears the shared cache without cancelling a running
        // request or updating the view.
        SubjectDataManager.sSubjectDataModel.destroyBuzObjMultiCache();
    }

}
