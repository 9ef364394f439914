/*
 * Fetches the list of registration records, keeps the latest result, and serves it by position to
 * a list view. Before subscribing, the data model's list observable is configured with a default
 * creator, a Gson serializer and a mode. A result is stored only while a view is attached, and
 * errors switch the view to its empty or failed state, sometimes with a message. The subscription
 * is cancelled on detach, and the size and position accessors assume a list has been loaded.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterRecordListPresenter extends BasePresenter<RegisterRecordListView>{

    /**
     * Built once and reused unchanged for every request.
     */
    private RegisterRecordServerInterface.GetRegisterRecordListArg mGetBuzObjListArg
                    = new RegisterRecordServerInterface.GetRegisterRecordListArg();

    public void updateRegisterRecordList(){
        if(!isViewAttached()){
            return;
        }
        // The loading UI appears only before the first list is stored, so a refresh leaves the
        // current rows on screen until the new result arrives.
        if(mRegisterRecordBeanList == null) {
            getView().showLoadingRegisterRecordListUi();
        }

        mSubscription = RegisterRecordDataManager.sRegisterRecordDataModel
                .getBuzObjListObservable( mGetBuzObjListArg)
                .setDefaultCreator(
                        new Func1<HttpRequestable, Observable<List<RegisterRecordBean>>>() {
                            @Override
                            public Observable<List<RegisterRecordBean>> call(HttpRequestable httpRequestable) {
                                List<RegisterRecordBean> list = new ArrayList<RegisterRecordBean>();
                                for(int i =0;i<20;i++){
                                    list.add(new RegisterRecordBean(""+i,"RegisterRecord "+i));
                                }
                                return Observable.just(list);
                            }
                        },

                        new Func1<List<RegisterRecordBean>, String>() {
                            @Override
                            public String call(List<RegisterRecordBean> list) {
                                return new Gson().toJson(list);
                            }
                        }
                )
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<RegisterRecordBean>>() {
                    @Override
                    public void call(List<RegisterRecordBean> registerRecordBeanList) {
                        if(!isViewAttached()){
                            return;
                        }

                        // Replaces the whole list reference; earlier beans are not merged in.
                        mRegisterRecordBeanList = registerRecordBeanList;

                        getView().showRegisterRecordListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(!isViewAttached()){
                            return;
                        }

                        // Commonly handled errors still show the failure state, while a
                        // NoSuchElementException means there is nothing to list.
                        if(ModelSourceExceptionUtils.dealCommonException(
                                throwable ,getView())){
                            getView().showFailRegisterRecordListUi();
                            return;
                        }
                        if(throwable instanceof  NoSuchElementException){
                            getView().showEmptyRegisterRecordListUi();
                            return;
                        }
                        if( throwable instanceof  ErrorCodeException){
                            RequestStatus  requestStatus =
                                    ((ErrorCodeException)throwable).getRequestStatus();
                            // Error codes that the authority handler takes over end here. For the
                            // other codes, the check below separates an empty list from a failure
                            // that also shows the server message.
                            if(CommonBadAuthorityErrorCodeViewUtils.
                                    dealErrorCodeNeedView(getView(),requestStatus)){
                                return;
                            }
                            int errorCode = requestStatus.getStateCode();
                            String errorMseeage = requestStatus.getStateMsg();
                            if(errorCode == 2003){//列表无数据
                                getView().showEmptyRegisterRecordListUi();
                            }else {
                                showInfo(errorMseeage);
                                getView().showFailRegisterRecordListUi();
                            }
                        }else {
                            // Errors that carry no code show the generic failed-to-get-data text
                            // before the failure state.
                            showInfo(R.string.util_toast_failed_get_data);
                            getView().showFailRegisterRecordListUi();
                            throwable.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Stays null until the first successful load with a view attached; the size and position
     * accessors below dereference it.
     */
    List<RegisterRecordBean> mRegisterRecordBeanList ;

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<RegisterRecordBean> getRegisterRecordBeanList() {
        return mRegisterRecordBeanList;
    }


    /**
     * Follows List.get, so positions must lie between 0 and size-1.
     */
    public RegisterRecordBean getRegisterRecordBean8Position(int position) {
        return mRegisterRecordBeanList.get(position);
    }

    /**
     * Looks up the record at the given position and passes it to the view's selection action.
     */
    public void selectRegisterRecord(int position){
        final RegisterRecordBean registerRecordBean =
                getRegisterRecordBean8Position(position);
        getView().showSelectedRegisterRecordUiAction(registerRecordBean);
    }
    public int getRegisterRecordListSize(){
        return mRegisterRecordBeanList.size();
    }
}
