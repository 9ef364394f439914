/*
 * Loads the estate list for one merchant id through the shared model in EstateDataManager. It maps
 * the outcome onto the view's states: loading, list, empty or failed. updateEstateList subscribes
 * to the model's observable and caches each delivered list in mEstateBeanList, which the position
 * and size accessors then read, so those accessors need a successful load first. detachView
 * cancels the pending subscription and clears the model's cache.
 */
package com.welbelia.fun.estate.presenter;

import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.do_visit.R;
import com.welbelia.fun.estate.model.EstateDataManager;
import com.welbelia.fun.estate.model.EstateServerInterface;
import com.welbelia.fun.estate.view.inter.EstateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EstateListPresenter extends BasePresenter<EstateListView>{

    /**
     * Kept so detachView can cancel a request that is still running.
     */
    private Subscription mSubscription;

    List<EstateBean> mEstateBeanList;
    private String mAppMerchantId;

    public EstateListPresenter(String appMerchantId) {
        mAppMerchantId = appMerchantId;
    }


    public void updateEstateList(){
        if(!isViewAttached()) return;
        // The loading screen shows only while no list has loaded yet; later refreshes keep the
        // current list on screen.
        if(mEstateBeanList==null){
            getView().showLoadingEstateListUi();
        }
        EstateServerInterface.GetEstateListArg getEstateListArg = new EstateServerInterface.GetEstateListArg(mAppMerchantId);
        mSubscription = EstateDataManager.sEstateDataModel.getBuzObjListObservable(getEstateListArg).Observable()
                .subscribe(new Action1<List<EstateBean>>() {
                    @Override
                    public void call(List<EstateBean> estateBeanList) {
                        // Results that arrive after the view is detached are dropped, so the
                        // cached list is not updated either.
                        if(!isViewAttached()) return;
                        mEstateBeanList = estateBeanList;
                        getView().showEstateListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if(!isViewAttached()) return;
                        // When the common handler recognises the error it has already reacted to
                        // it, and the list only switches to the failed state.
                        if(ModelSourceExceptionUtils.dealCommonException(e, getView())){
                            getView().showFailEstateListUi();
                        }else if(e instanceof NoSuchElementException){
                            getView().showEmptyEstateListUi();
                        }else if(e instanceof ErrorCodeException && ((ErrorCodeException)e).getRequestStatus().getStateMsg().equals("列表为空")){
                            getView().showEmptyEstateListUi();
                        }
                        else{
                            getView().showFailEstateListUi();
                            // Server errors show their own status message; any other error shows
                            // the generic failed-to-load string and prints a stack trace.
                            if(e instanceof ErrorCodeException){
                                RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                int stateCode = requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();
                                showInfo(msg);
                            }else{
                                showInfo(R.string.util_toast_failed_get_data);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription!=null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
        // Runs on every detach, whatever retainInstance is, after the subscription has been
        // cancelled.
        EstateDataManager.sEstateDataModel.destroyAllCache();
    }

    public List<EstateBean> getEstateBeanList() {
        return mEstateBeanList;
    }

    /**
     * Throws if no list has loaded yet, since mEstateBeanList is then null, or if position is
     * outside 0..size-1.
     */
    public EstateBean getEstateBean8Position(int position) {
        return mEstateBeanList.get(position);
    }

    public void selectEstate(int position) {
        EstateBean estateBean = getEstateBean8Position(position);
        getView().showSelectedEstateUiAction(estateBean);
    }

    /**
     * Same precondition as the position lookup: fails while no list has loaded.
     */
    public int getEstateListSize() {
        return mEstateBeanList.size();
    }
}
