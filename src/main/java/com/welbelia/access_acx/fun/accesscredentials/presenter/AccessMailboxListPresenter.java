/*
 * Loads the signed-in user's access credentials, merges the access controls they grant by access
 * control ID, keeps only controls whose hardware type is in a target list, and drives the mailbox
 * list view from the outcome. The chain starts from the view's login action. It fills the request
 * argument from the emitted user and fetches from the data model in network-first or cache-only
 * mode. The map step then reduces the credentials to one bean per control. The subscriber stores
 * the result in a field read through getTargetAccessControlBeans and shows the list, empty or
 * failure UI, while detachView cancels any pending chain.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accesscredentials.CustomErrorCodeException;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessMailboxListView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AccessMailboxListPresenter extends BasePresenter<AccessMailboxListView> {

    /**
     * Result of the latest successful load, replaced as a whole on each emission and never merged
     * with an earlier one.
     */
    private ArrayList<AccessControlBean> mTargetAccessControlBeans;
    private Subscription mSubscription;
    private AccessCredentialsServerInterface.GetAccessCredentialsListArg mGetBuzObjListArg;
    private List<String> mAccessCredentialsTypeBlackList4Show;

    /**
     * When true and the device is connected, the fetch prefers the network; otherwise only cached
     * data is used, so being offline forces cache-only even when this is true.
     */
    boolean issRequestDataInstantly = true;

    /**
     * Creates an empty list on first use, so callers get a non-null list before any load has
     * finished or after one has failed.
     */
    public ArrayList<AccessControlBean> getTargetAccessControlBeans() {
        if (mTargetAccessControlBeans == null)
            mTargetAccessControlBeans = new ArrayList<>();
        return mTargetAccessControlBeans;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancelling here stops the fetch and the mapping, so no callback runs against a view that
        // has gone away.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    /**
     * The default entry point keeps only controls of hardware type "7"; the other overload accepts
     * any list of types.
     */
    public void getMailBoxList(){
        ArrayList<String> targetHardwareTypeList = new ArrayList<>();
        targetHardwareTypeList.add("7");
        getMailBoxList(targetHardwareTypeList);
    }


    /**
     * Each call builds a fresh request argument and replaces mSubscription; the fetch and mapping
     * run once for each user emitted by the view's login action.
     */
    public void getMailBoxList(ArrayList<String> targetHardwareType) {
        // 設置黑名單則過濾屬性，比如黑名單包括俱樂部，就只有使用了俱樂部的才可以出現在列表
        mGetBuzObjListArg = new AccessCredentialsServerInterface.GetAccessCredentialsListArg(1);
        // Set on each call and read in the map step by isAccessCredentialsTypeInBlackList;
        // credentials whose type is absent from this list are skipped there.
        mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_CLUB;
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<AccessCredentialsBean>>>() {
                    @Override
                    public Observable<List<AccessCredentialsBean>> call(UserInterface ui) {

                        // The argument is filled from the emitted user, so the request carries the
                        // token and ID of the user just emitted.
                        mGetBuzObjListArg.setUser(ui);
                        mGetBuzObjListArg.setUserToken(ui.getUserToken());
                        mGetBuzObjListArg.setUserId(ui.getUserId());

                        // 4：網絡優先（忽略失敗），3：只用緩存
                        int mode = (issRequestDataInstantly && SysRes.isConnected(getContext()))
                                ? 4
                                : 3;

                        L.d(issRequestDataInstantly ? "\u958b\u59cb\u7372\u53d6\u7db2\u7d61\u6578\u64da mIsRequestDataInstantly2 = true" : "\u958b\u59cb\u7372\u53d6\u7de9\u5b58\u6578\u64da mIsRequestDataInstantly2 = false");

                        // The builder ignores network failures and takes its cache lifetime from
                        // the "BufferEffectiveHours" key; returning its Observable from flatMap
                        // passes the fetched list into the map step.
                        Observable<List<AccessCredentialsBean>> prepare = AccessCredentialsDataManager.sAccessCredentialsDataModel.getAccessCredentialsObjListObservable(mGetBuzObjListArg)
                                .setIfIgnoreNetworkFail(true)
                                .setMode(mode)
                                .ignoreNetworkFail()
                                .setCacheEffectiveTime("BufferEffectiveHours")
                                .Observable();
                        return prepare;
                    }
                })
                .map(new Func1<List<AccessCredentialsBean>, ArrayList<AccessControlBean>>() {
                    @Override
                    public ArrayList<AccessControlBean> call(List<AccessCredentialsBean> accessCredentialsBeans) {

                        L.d("  1.1 \u7372\u53d6\u5168\u90e8\u7684\u901a\u884c\u8b49" );
                        // This pass only logs. It skips null credentials, credentials without area
                        // details and lift-control areas, and the grouping pass below does not
                        // apply the lift-control check.
                        for (int i = 0; i < accessCredentialsBeans.size(); i++) {
                            AccessCredentialsBean mAccessCredentialsBean = accessCredentialsBeans.get(i);

                            // 跳過梯控
                            if (mAccessCredentialsBean == null || mAccessCredentialsBean.getAccessAreaDetails() == null
                                    || mAccessCredentialsBean.getAccessAreaDetails().isLiftControl()) {
                                continue;
                            }
                            
                            L.d("  " + (i + 1) + ".\u53ef\u9032\u5340\u57df\uff1a" + mAccessCredentialsBean.toString() );

                            for (int j = 0; j < mAccessCredentialsBean.getAccessAreaDetails().getAccessControlList().size(); j++) {

                                AccessControlBean mAccessControlBean = mAccessCredentialsBean.getAccessAreaDetails().getAccessControlList().get(j);
                                L.d("         " + (j + 1) + ".\u53ef\u524d\u5f80\uff1a" + mAccessControlBean.toString() );
                            }
                        }

                        // 1.遍历所有凭证，建立相同门禁 map.
                        Map<String, AccessControlBean> targetAccessControlGroupByAccessControlIdMap = new HashMap<>();
                        // Example: credentials A and B both grant control X, and A comes first.
                        // A's bean for X goes into the map and its credentials list starts with A.
                        // When B's bean for X is reached, B is appended to A's bean, leaving one
                        // entry for X that holds [A, B].
                        for (int j = 0; j < accessCredentialsBeans.size(); j++) {
                            AccessCredentialsBean objAccessCredentialsBean = accessCredentialsBeans.get(j);

                            if (objAccessCredentialsBean == null) continue;
                            // Only credentials whose type is in
                            // mAccessCredentialsTypeBlackList4Show go on to the grouping; all
                            // others are dropped here.
                            if (!objAccessCredentialsBean.isAccessCredentialsTypeInBlackList( mAccessCredentialsTypeBlackList4Show ))
                                continue;
                            AccessAreaBean objAccessAreaBean = objAccessCredentialsBean.getAccessAreaDetails();
                            if (objAccessAreaBean == null) continue;

                            // 添加第一次添加的.
                            int k = 0;
                            for (; k < objAccessAreaBean.getAccessControlList().size(); k++) {
                                AccessControlBean objAccessControlBean = objAccessAreaBean.getAccessControlList().get(k);
                                // Duplicate IDs collapse to the first bean seen, whose credentials
                                // list collects every credential that shares the ID.
                                String accessControlId = objAccessControlBean.getAccessControlId();
                                AccessControlBean cached = targetAccessControlGroupByAccessControlIdMap.get(accessControlId);
                                if (cached == null) {
                                    targetAccessControlGroupByAccessControlIdMap.put(accessControlId, objAccessControlBean);
                                    objAccessControlBean.createCredentials4SameControl( objAccessCredentialsBean ); // 为控制创建可用的 凭证.
                                } else {
                                    cached.getCredentials4SameControl().add( objAccessCredentialsBean );
                                }
                                // 每次都设置小门禁的凭证.
                                objAccessControlBean.setAccessCredentialsBean(objAccessCredentialsBean);
                            }
                        }

                        // 2.把符合条件的 小门禁 加到列表中.
                        ArrayList<AccessControlBean> targetAccessControlBeans = new ArrayList<AccessControlBean>();
                        // The returned list follows HashMap iteration order, not the order of the
                        // credentials from the source.
                        Set<Map.Entry<String, AccessControlBean>> entrySet = targetAccessControlGroupByAccessControlIdMap.entrySet();
                        for ( Map.Entry<String, AccessControlBean> oItem : entrySet ) {

                            AccessControlBean accessControlBean = oItem.getValue();
                            String hardwareType = accessControlBean.getHardwareType();
                            // Controls whose hardware type is not in targetHardwareType are
                            // dropped here; with the no-argument overload only type "7" passes.
                            if ( !AccessControlBean.isHardwareTypeInclude(hardwareType, targetHardwareType)) {
                                continue;
                            }
                            targetAccessControlBeans.add(accessControlBean);
                        }

                        return targetAccessControlBeans;
                    }
                })
                .subscribe(new Action1<ArrayList<AccessControlBean>>() {
                    @Override
                    public void call(ArrayList<AccessControlBean> targetAccessControlBeans) {
                        // The field is set before the attach check, so getTargetAccessControlBeans
                        // reflects the latest load even if the view has detached.
                        mTargetAccessControlBeans = targetAccessControlBeans;
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // An empty result shows the empty UI rather than the failure UI.
                        if ( mTargetAccessControlBeans.size() == 0) {
                            getView().showEmptyMailBoxListUi();
                            return;
                        }

                        getView().showMailBoxListUiAction();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        // Common exceptions are checked first. An empty source
                        // (NoSuchElementException) then maps to the empty UI, custom server error
                        // codes come next, and any other error shows a generic failure toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMailBoxListUi();
                        }  else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMailBoxListUi();
                        }
                        else if (throwable instanceof CustomErrorCodeException) {
                            CustomErrorCodeException errorCodeException = (CustomErrorCodeException) throwable;
                            RequestStatus requestStatus = errorCodeException.getRequestStatus();
                            // The view is cast to UserBadAuthorityView; when the shared handler
                            // consumes the code, this method makes no further UI change.
                            boolean dealCommonErrorCode = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus);
                            if (dealCommonErrorCode)
                                return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // Code 2003 shows the empty list UI; every other code shows the
                            // server's message and the failure UI.
                            switch (stateCode) {
                                case 2003: {
                                    errorCodeException.getlHttpRequestable();
                                    getView().showEmptyMailBoxListUi();
                                    break;
                                }
                                default: {
                                    showInfo( stateMsg );
                                    getView().showFailMailBoxListUi();
                                    break;
                                }
                            }
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            getView().showFailMailBoxListUi();
                            throwable.printStackTrace();
                        }
                    }
                });
    }

}
