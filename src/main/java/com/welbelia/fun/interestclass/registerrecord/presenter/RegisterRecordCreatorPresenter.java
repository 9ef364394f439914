/*
 * Drives the screen that builds and submits a course registration. It holds one upload argument
 * taken from RegisterRecordDataManager, lets the view read and edit that argument's applier list,
 * and validates the argument before submission. Fee summaries and the total price are worked out
 * on demand by grouping the appliers, plus the main applicant, by course fee id and matching them
 * against the course's fee list. Submission waits for the view's login observable to yield a user,
 * writes that user onto the argument, uploads it, and sends the result or error back to the view.
 * The stored subscription is cancelled in detachView.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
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

public class RegisterRecordCreatorPresenter extends BasePresenter<RegisterRecordCreatorView>{

    /**
     * Every getter, setter and calculation below reads or writes this one object, so changes made
     * through the list accessors show up in the next validation, cost figure and upload.
     */
    private  RegisterRecordServerInterface.UploadRegisterRecordArg  mUploadBuzObjArg ;
    public RegisterRecordCreatorPresenter() {
        // The argument is fetched from the data manager rather than built here, so the presenter
        // starts with whatever that manager currently returns.
        mUploadBuzObjArg = RegisterRecordDataManager.getUploadRegisterRecordArg();
    }





    /**
     * Calls destroy before get, so the held argument is replaced by what the manager returns after
     * its reset, and only then is the course id set on it.
     */
    public void createNewUplaodRegisterRecordArg(String courseId){
        RegisterRecordDataManager.destroyUploadRegisterRecordArg();
        mUploadBuzObjArg = RegisterRecordDataManager.getUploadRegisterRecordArg();
        mUploadBuzObjArg.setCourseId(courseId);
    }


    @Override
    public void attachView(RegisterRecordCreatorView view) {
        super.attachView(view);
    }


    /**
     * Does nothing without an attached view; otherwise it hands the current argument to the view
     * to fill its editor.
     */
    public void updateRegisterRecordEditor(){
        if (!isViewAttached()) {
            return;
        }
        getView().showRegisterRecordEditorUI(mUploadBuzObjArg);
    }



    /**
     * Holds the most recent upload; detachView cancels it.
     */
    private Subscription mSubscription;

    public void uploadEditedRegisterRecord(){
        if(!isViewAttached()){
            return;
        }

        // The dialog opens before login is requested. Both the result handler and the error
        // handler dismiss it before they check the view, so it is dismissed on either outcome even
        // when the view has gone.
        showLoadingDialog();
        mSubscription =
                getView().showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                            @Override
                            public Observable<ResultBean> call(UserInterface userInterface) {
                                // The user is written onto the argument just before the upload, so
                                // the uploaded payload carries the user who just passed the login
                                // step.
                                mUploadBuzObjArg.setUser(userInterface);
                                return RegisterRecordDataManager.sRegisterRecordDataModel
                                        .uploadBuzObjResultObservable1(mUploadBuzObjArg );
                            }
                        })
                        .subscribe(new Action1<ResultBean>() {
                            @Override
                            public void call(ResultBean resultBean) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                String resultMsg = resultBean.getResultMessage();
                                // A result type of 1 takes the success branch; any other value
                                // takes the failure branch.
                                if (resultBean.getResultType() == 1) {

                                    // On success the default success text is shown only when the
                                    // server message fails isNotNAstring; a usable message is not
                                    // shown here, but the whole result bean still goes to the
                                    // view.
                                    if (!SysRes.isNotNAstring(resultMsg)){
                                        showInfo(R.string.utils_text_Submission_successfully);
                                    }
                                    getView().showUploadEditedRegisterRecordSuccUi(
                                            mUploadBuzObjArg, resultBean);
                                } else {

                                    // On failure the server's own message is preferred, with the
                                    // default failure text as the fallback.
                                    if (SysRes.isNotNAstring(resultMsg)){
                                        getView().showInfo(resultMsg);
                                    } else {
                                        showInfo(R.string.utils_text_Submission_Failed);
                                    }
                                    getView().showUploadEditedRegisterRecordFailUi(mUploadBuzObjArg);
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if(!isViewAttached()){
                                    return;
                                }
                                // Errors the common handler consumes end here without reaching the
                                // failure UI.
                                if(ModelSourceExceptionUtils.dealCommonException(throwable ,getView())){
                                    return;
                                }
                                if(throwable instanceof NoSuchElementException){
                                    //未登录用户，正常，无处理
                                    return;
                                }
                                // Every error that gets this far reaches the failure UI before any
                                // message is chosen.
                                getView().showUploadEditedRegisterRecordFailUi(mUploadBuzObjArg);
                                // Error-code failures first go to the authority handler, which may
                                // take over the view; otherwise the server's state message is
                                // shown. Other throwables are only printed.
                                if(throwable instanceof ErrorCodeException){
                                    RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
                                    if(CommonBadAuthorityErrorCodeViewUtils.
                                            dealErrorCodeNeedView(getView(),requestStatus)){
                                        return;
                                    }
                                    int errorCode = requestStatus.getStateCode();
                                    String errorMseeage = requestStatus.getStateMsg();

                                    showInfo(errorMseeage);
                                }else {
                                    throwable.printStackTrace();
                                }
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after the base detach stops a pending upload from delivering further
        // callbacks.
        if(mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public RegisterRecordServerInterface.UploadRegisterRecordArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    public List<ApplierBean> getApplierBeanList(){
        return mUploadBuzObjArg.getApplierBeans();
    }
    public void setApplierBeanList(List<ApplierBean> list){
         mUploadBuzObjArg.setApplierBeans(list);
    }

    /**
     * Positions follow List.get, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public ApplierBean getApplierBean8Position(int position){
        return  mUploadBuzObjArg.getApplierBeans().get(position);
    }
    public void removeApplierBean8Position(int position){
        // The int argument selects List.remove(int), so this removes by index and shifts the later
        // appliers down by one.
        mUploadBuzObjArg.getApplierBeans().remove(position);
    }

    /**
     * Returns false on the first missing value. It checks the mobile phone in every case, then age
     * and applier type for a self registration. Otherwise it also checks the other person's phone
     * and name. Finally it checks each applier's name, fee id, age and phone.
     */
    public boolean checkArgIsAvailable(){

        if(TextUtils.isEmpty(mUploadBuzObjArg.getMobilePhone())){//手机号
            return false;
        }

        if(mUploadBuzObjArg.isSelf()){//自己
            if(TextUtils.isEmpty(mUploadBuzObjArg.getAge()) ||
                    TextUtils.isEmpty(mUploadBuzObjArg.getApplierTypeValue())){//报名人类型,年龄
                return false;
            }
        }else {
            if(TextUtils.isEmpty(mUploadBuzObjArg.getAge())||//年龄
                    TextUtils.isEmpty(mUploadBuzObjArg.getApplierTypeValue()) ||//学员类型
                    TextUtils.isEmpty(mUploadBuzObjArg.getOthersTel()) ||//代报名人手机
                    TextUtils.isEmpty(mUploadBuzObjArg.getOthersUserName()) ){//代报名人姓名
                return  false;
            }
        }
        for(ApplierBean applierBean :mUploadBuzObjArg.getApplierBeans()){
            // Starts as unusable and is cleared only when the age parses as an int of at least 0,
            // so "7" passes while "", "abc" or "-1" fail; the empty catch just leaves the flag
            // set.
            boolean age18notAvailable = true;
            try {
                int age = Integer.parseInt(applierBean.getAge());
                if(age >=0){
                    age18notAvailable = false;
                }
            }catch (NumberFormatException e){

            }
            if(
                    TextUtils.isEmpty(applierBean.getName())||//报名者姓名
                    TextUtils.isEmpty(applierBean.getCourseFeeId())||//学员类型
                            age18notAvailable ||//学员年龄
                    TextUtils.isEmpty(applierBean.getTelphone()) //学员手机
                    ){
                return false;
            }
        }

        return true;
    }

    public int getCostTypeListSize(){
        return getCostTypeList().size();
    }
    /**
     * Example: appliers with fee ids A, A, B and an applier type value of A give counts A=3 and
     * B=1. Each id that matches a course fee yields one summary bean, with num set to that count
     * and the name and price fields copied from the course fee.
     */
    public List<ApplierBean> getCostTypeList(){
        List<ApplierBean> applierBeans = new ArrayList<>();
        applierBeans.addAll(mUploadBuzObjArg.getApplierBeans());
        // This extra bean counts the main applicant as one more person under the applier type
        // value.
        ApplierBean bean = new ApplierBean();
        bean.setCourseFeeId(mUploadBuzObjArg.getApplierTypeValue());
        applierBeans.add(bean);

        Map<String, Integer> typeIdToNumMap = new HashMap<>();
        for(ApplierBean applierBean : applierBeans){
            // A null fee id is a valid HashMap key, so appliers without a fee id are counted
            // together under null.
            if(typeIdToNumMap.containsKey(applierBean.getCourseFeeId())){
               typeIdToNumMap.put(applierBean.getCourseFeeId(),typeIdToNumMap.get(applierBean.getCourseFeeId())+1);
            }else {
                typeIdToNumMap.put(applierBean.getCourseFeeId(),1);
            }
        }
        List<ApplierBean> applierBeanList = new ArrayList<>();
        // HashMap key order is unspecified, so the summary order is not fixed. Ids with no
        // matching course fee are dropped, and a course fee listed twice with the same id yields
        // two beans.
        for(String id : typeIdToNumMap.keySet()){
            for(CourseBean.CourseFeeBean courseFeeBean : mUploadBuzObjArg.getCourseBean().getCourseFee()){
                if(courseFeeBean.getCourseFeeId().equals(id)){
                    ApplierBean applierBean = new ApplierBean();
                    applierBean.setNum(typeIdToNumMap.get(id));
                    applierBean.setCourseFeeId(courseFeeBean.getCourseFeeId());
                    applierBean.setName(courseFeeBean.getName());
                    applierBean.setCourseFeeName(courseFeeBean.getCourseFeeName());
                    applierBean.setPrice(courseFeeBean.getPrice());
                    applierBean.setResidentCard(courseFeeBean.getResidentCard());
                    applierBean.setDiscountPrice(courseFeeBean.getDiscountPrice());
                    applierBean.setHasDiscount(courseFeeBean.isHasDiscount());

                    applierBeanList.add(applierBean);
                }
            }
        }

        return applierBeanList;
    }



    /**
     * Uses the discount price instead of the list price when hasDiscount is set. For example, A at
     * 100 discounted to 80 with num 3, plus B at 50 with num 1, gives 240 + 50 = 290.
     */
    public double getTotalCost(){
        List<ApplierBean> applierBeans = getCostTypeList();
        double totalCost = 0.0d;
        for(ApplierBean applierBean : applierBeans){
            double tmpPrice = applierBean.getPrice();
            if(applierBean.isHasDiscount()){
                tmpPrice = applierBean.getDiscountPrice();
            }
            totalCost = totalCost + tmpPrice * applierBean.getNum();
        }
        return totalCost;
    }


    /**
     * Accepts lengths of 8 to 15 inclusive for the main phone and every applier phone, so
     * "12345678" passes and "1234567" fails. Only the length is checked, not the characters.
     */
    public boolean checkPhoneAvailable(){
        if(mUploadBuzObjArg.getMobilePhone().length()>15 ||
                mUploadBuzObjArg.getMobilePhone().length()<8){
            return false;
        }
        for(ApplierBean applierBean : getApplierBeanList()){
           if(applierBean.getTelphone().length()>15 ||
                   applierBean.getTelphone().length()<8){
               return false;
           }
        }
        return true;
    }

    /**
     * Counts the appliers flagged by isViswitors and widens the int count to long.
     */
    public long getAddedVisitorsQty() {
        int num = 0;
        for(ApplierBean applierBean : getApplierBeanList()){
            if(applierBean.isViswitors()){
                num++;
            }
        }
        return (long) num;
    }
}
