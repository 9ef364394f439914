/*
 * Loads one registration record by the id given at construction and exposes it, with a per-fee
 * cost summary, to a detail view. Each load cancels the previous request, waits for the view's
 * login observable to supply a user, then fetches the record. Success stores the record and shows
 * the detail UI, while errors choose between the fail, empty and message displays. An optional
 * listener hears every result first, even when no view is attached. The stored record and the
 * summary methods are usable only after a successful load.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RegisterRecordDetailPresenter extends BasePresenter<RegisterRecordDetailView>{

    private String mRegisterRecordId;

    /**
     * The id is fixed for the presenter's life, so every reload fetches the same record.
     */
    public RegisterRecordDetailPresenter(String registerRecordId){
         mRegisterRecordId = registerRecordId;
    }

    public void updateRegisterRecordDetail() {
        if (!isViewAttached()) {
            return;
        }
        // The loading UI is shown on every call, including reloads of a record already on screen.
        getView().showLoadingRegisterRecordDetailUi();
        final RegisterRecordServerInterface.GetRegisterRecordDetailArg  arg =
                new RegisterRecordServerInterface.GetRegisterRecordDetailArg(mRegisterRecordId);
        // Cancelling the previous request first means only the latest call can store a record or
        // change the UI.
        if(mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<RegisterRecordBean>>() {
                    @Override
                    public Observable<RegisterRecordBean> call(UserInterface userInterface) {

                        // The arg is built before login, so the user is filled in here once the
                        // login observable emits.
                        arg.setUser(userInterface);
                        return RegisterRecordDataManager.sRegisterRecordDataModel
                                .getBuzObjDetailObservable(arg).Observable();
                    }
                }).subscribe(new Action1<RegisterRecordBean>() {
                        @Override
                        public void call(RegisterRecordBean registerRecordBean) {
                            // The listener runs before the attached check, so it receives the
                            // record even after the view is gone, while the field below is set
                            // only while a view is attached.
                            if(mListener != null){
                                mListener.onGetRegisterRecordDetailSucc(registerRecordBean);
                            }
                            if(!isViewAttached()){
                                return;
                            }
                            mRegisterRecordBean = registerRecordBean;
                            getView().showRegisterRecordDetailUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(mListener != null){
                                mListener.onGetRegisterRecordDetailFail(throwable);
                            }
                            if(!isViewAttached()){
                                return;
                            }
                            // Unlike the same case in the list and creator presenters, a commonly
                            // handled error here still switches the view to its failure state.
                            if(ModelSourceExceptionUtils.dealCommonException(
                                    throwable ,getView())){
                                getView().showFailRegisterRecordDetailUi();
                                return;
                            }
                            // A NoSuchElementException leads to the empty state rather than to
                            // failure.
                            if(throwable instanceof NoSuchElementException){
                                getView().showEmptyRegisterRecordDetailUi();
                                return;
                            }
                            getView().showFailRegisterRecordDetailUi();
                            // Error codes that the authority handler does not take over show the
                            // server message; any other throwable shows the generic
                            // failed-to-get-data text and is printed.
                            if(throwable instanceof ErrorCodeException){
                                com.welbelia.utils.serverrequest.RequestStatus requestStatus =
                                        ((ErrorCodeException)throwable).getRequestStatus();
                                if(CommonBadAuthorityErrorCodeViewUtils.
                                        dealErrorCodeNeedView(getView(),requestStatus)){
                                    return;
                                }
                                int errorCode = requestStatus.getStateCode();
                                String errorMseeage = requestStatus.getStateMsg();

                                showInfo(errorMseeage);
                            }else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    });
    }

    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending load from reaching the listener or the view after detach.
        if(mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * Stays null until a load succeeds while a view is attached; the position and cost methods
     * dereference it.
     */
    RegisterRecordBean mRegisterRecordBean;
    public RegisterRecordBean getRegisterRecordBean() {
        return mRegisterRecordBean;
    }
    private OnRegisterRecordDetailListener mListener;
    /**
     * Returns this so the listener can be set in the same expression as construction.
     */
    public RegisterRecordDetailPresenter setListener(
            OnRegisterRecordDetailListener listener) {
        this.mListener = listener;
        return this;
    }
    public interface OnRegisterRecordDetailListener{
        void onGetRegisterRecordDetailSucc(RegisterRecordBean registerRecordBean);
        void onGetRegisterRecordDetailFail(Throwable throwable);
    }

    /**
     * Throws NullPointerException before a successful load and IndexOutOfBoundsException for a bad
     * position.
     */
    public ApplierBean getRegCourseBookItem8Position(int position){
        return mRegisterRecordBean.getRegCourseBookItem().get(position);
    }

    /**
     * Groups the record's book items, plus one bean built from the record's own fee fields, by fee
     * id. The first bean seen for each id becomes the template for price, name and resident card.
     * Example: items with ids A, B, A and a record fee of A give A with num 3, priced from the
     * first A item, then B with num 1. The output follows the order of first appearance, not
     * HashMap order.
     */
    public List<ApplierBean> getCostApplierBeanList(){
        Map<String, Integer> typeIdToNumMap = new HashMap<>();
        List<ApplierBean> applierBeans = new ArrayList<>();
        applierBeans.addAll(mRegisterRecordBean.getRegCourseBookItem());

        ApplierBean bean = new ApplierBean();
        bean.setCourseFeeId(mRegisterRecordBean.getCourseFeeId());
        bean.setName(mRegisterRecordBean.getCourseFeeName());
        bean.setPrice(mRegisterRecordBean.getPrice());
        bean.setCourseFeeName(mRegisterRecordBean.getCourseFeeName());
        applierBeans.add(bean);


        List<ApplierBean> costBeanList = new ArrayList<>();
        for(ApplierBean applierBean : applierBeans){
            if(typeIdToNumMap.containsKey(applierBean.getCourseFeeId())){
                typeIdToNumMap.put(applierBean.getCourseFeeId(),typeIdToNumMap.get(applierBean.getCourseFeeId())+1);
            }else {
                typeIdToNumMap.put(applierBean.getCourseFeeId(),1);
                costBeanList.add(applierBean);
            }
        }
        List<ApplierBean>  applierBeanList = new ArrayList<>();
        for(ApplierBean bean1 : costBeanList){
            // Each template matches exactly one key, so this scan yields one summary per distinct
            // fee id.
            for(String id : typeIdToNumMap.keySet()){
                if(bean1.getCourseFeeId().equals(id)){
                    ApplierBean applierBean = new ApplierBean();
                    applierBean.setNum(typeIdToNumMap.get(bean1.getCourseFeeId()));
                    applierBean.setCourseFeeId(bean1.getCourseFeeId());
                    applierBean.setResidentCard(bean1.getResidentCard());
                    applierBean.setPrice(bean1.getPrice());
                    applierBean.setCourseFeeName(bean1.getCourseFeeName());
                    applierBean.setName(bean1.getName());
                    applierBeanList.add(applierBean);
                }
            }
        }
        return applierBeanList;
    }


}
