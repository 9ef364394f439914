/*
 * Loads the signed-in user's access credentials from the data model and flattens them into one
 * list of access control devices, with one entry per device id. It then filters that list for
 * display and sorts it in some cases. preloadingUpdateAccessCredentialsList subscribes to
 * getTargetAccessControlBeanObservableV2, which passes the constructor's hardware type list on to
 * getAccessControlBeanListModelObservableV2. The results are stored in shared fields
 * (mAccessCredentialsBeanList, mTargetAccessControlBeans, mAccessEntranceObjs,
 * mSortedAccessEntranceObjs) and are not pushed to the view. detachView stops a running load and
 * any BLE scan, and isAccessControlBeanMatchLEDevice pairs a device bean with a scanned lock.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.bluetooth.BluetoothDevice;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accesscredentials.inter.PreloadAccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessEntranceObj;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.clj.fastble.BleManager;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description：預加載通行證列表的Presenter
 */
public class PreloadAccessCredentialsListPresenter extends BasePresenter<PreloadAccessCredentialsListView> {
    private ArrayList<AccessEntranceObj> mAccessEntranceObjs;  //获取列表数据
    /**
     * This field is set inside the map step of every successful load, before the credential type
     * filter and before device de-duplication run.
     */
    List<AccessCredentialsBean> mAccessCredentialsBeanList;  //刷新通行證的緩存


    private ScanFinishedListener mScanFinishedListener;
    private Subscriber<? super UserInterface> mScanLEDevicesSubscriber;
    private ArrayList<String> mHardwareTypeBlackList4Show;
    private List<String> mAccessCredentialsTypeBlackList4Show;
    /**
     * Built once in the constructor with the data mode. Its user is replaced on every load before
     * the data model is queried.
     */
    private AccessCredentialsServerInterface.GetAccessCredentialsListArg mGetBuzObjListArg;
    private ArrayList<AccessControlBean> mTargetAccessControlBeans;
    private HashMap<String, LEDevice> mLEDeviceMaps;
    private HashMap<String, BluetoothDevice> mBleDeviceMaps4DY01;

    private Subscription mSubscription;
    /**
     * Chooses the data mode in the constructor and the wording of the log messages. The request
     * chain itself always sets the same options on the model call.
     */
    private boolean mIsRequestDataInstantly;
    private boolean isSort = true;
    private boolean mIoState1 = true;
    private ArrayList<AccessEntranceObj> mSortedAccessEntranceObjs;


    public void setSort(boolean sort) {
        isSort = sort;
    }

    public boolean isSort() {
        return isSort;
    }

    /**
     * Example: passing false for isRequestDataInstantly gives mode 1. Both filter lists are stored
     * without copying, so later edits by the caller change what later loads keep.
     */
    public PreloadAccessCredentialsListPresenter(boolean isRequestDataInstantly,
                                                 ArrayList<String> targetHardwareTypeList4show,
                                                 List<String> targetCredentialsType4show) {
        // 獲取數據的模式：1 緩存，2 即時請求網絡
        int getDataMode = 1;
        if (isRequestDataInstantly) {
            getDataMode = 2;
        }

        this.mHardwareTypeBlackList4Show = targetHardwareTypeList4show;
        this.mAccessCredentialsTypeBlackList4Show = targetCredentialsType4show;
        this.mGetBuzObjListArg = new AccessCredentialsServerInterface.GetAccessCredentialsListArg(getDataMode);
        this.mTargetAccessControlBeans = new ArrayList<>();
        this.mLEDeviceMaps = new HashMap<>();
        this.mBleDeviceMaps4DY01 = new HashMap<>();
        this.mIsRequestDataInstantly = isRequestDataInstantly;
    }

    @Deprecated
    public PreloadAccessCredentialsListPresenter(String token) {
        // The token argument is not used. This builds a cache-mode presenter with an empty
        // hardware type list and the show-all credential type list.
        this(false,new ArrayList<String>(), AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL);
    }

    /**
     * Cache mode with the caller's hardware type list and the show-all credential type list.
     */
    public PreloadAccessCredentialsListPresenter(ArrayList<String> targetHardwareTypeList4show) {
        this(false,targetHardwareTypeList4show, AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL);
    }

    /**
     * 預加載通行證信息，供其他地方使用
     */
    public void preloadingUpdateAccessCredentialsList(){
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG,false,"updateAccessCredentialsList");

        showLog("\u8abf\u7528AccessCredentialsListPresenter.getAccessControlListObservable");

        // The Subscription is kept so that detachView can unsubscribe if the view goes away while
        // a load is running.
        mSubscription = getTargetAccessControlBeanObservableV2().subscribe(new Action1<ArrayList<AccessControlBean>>() {
            @Override
            public void call(ArrayList<AccessControlBean> targetAccessControlBeans) {
                // mAccessEntranceObjs is rebuilt from scratch on each result, so repeated loads do
                // not add up entries.
                mTargetAccessControlBeans = targetAccessControlBeans;
                mAccessEntranceObjs = new ArrayList<>();
                //   排除指定的出入口及不在顯示類型內的設備
                for (AccessControlBean accessControlBean : mTargetAccessControlBeans) {
                    // Drops entries whose gate name or access name contains any of these fixed
                    // markers. Each marker is lowercased first and String.contains is
                    // case-sensitive, so only names holding the lowercase text match.
                    // String.valueOf turns a null name into the text "null" instead of throwing.
                    if (String.valueOf(accessControlBean.getGateName()).contains("05F36863F6Dzjb".toLowerCase())
                            || String.valueOf(accessControlBean.getGateName()).contains("05F3686C4DDzjb".toLowerCase())
                            || String.valueOf(accessControlBean.getAccessName()).contains("V4112725073".toLowerCase())
                            || String.valueOf(accessControlBean.getAccessName()).contains("V4113589385".toLowerCase())
                            || String.valueOf(accessControlBean.getAccessName()).contains("V4112719990".toLowerCase())
                            || String.valueOf(accessControlBean.getAccessName()).contains("V4112695440".toLowerCase())) {
                        continue;
                    }
                    // Applies the same mHardwareTypeBlackList4Show test that the model step
                    // already applied to this list.
                    if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(), mHardwareTypeBlackList4Show)) {
                        mAccessEntranceObjs.add(accessControlBean);
                    }
                }
                    //硬件類型為 8 或 7 時按名稱排序
                    mSortedAccessEntranceObjs = new ArrayList<>(mAccessEntranceObjs);
                    // By operator precedence this reads as (size > 1 and type "8") or (size > 1
                    // and type "7"). Only the first entry's hardware type decides, so a whole
                    // mixed list is sorted when its first item is type 8 or 7. The cast holds
                    // because every element was added as an AccessControlBean.
                    if (mSortedAccessEntranceObjs.size() > 1 && ((AccessControlBean) mSortedAccessEntranceObjs.get(0)).getHardwareType().equals("8") || mSortedAccessEntranceObjs.size() > 1 && ((AccessControlBean) mSortedAccessEntranceObjs.get(0)).getHardwareType().equals("7")) {
                        Collections.sort(mSortedAccessEntranceObjs, new SortByAccessName());//排序
                    }

                // The loading dialog is dismissed before the attachment check, so this call runs
                // even when the view has detached.
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                if (mTargetAccessControlBeans.size() == 0) {
                    //暂无数据
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are handled in order: nothing happens while detached, then the common
                // model handling runs, then NoSuchElementException is ignored, then
                // ErrorCodeException goes to the bad-authority handler. Any other error is only
                // printed.
                if (!isViewAttached()) {
                    return;
                }
                //如果是已经被基类拦截的异常
                if (ModelSourceExceptionUtils
                        .dealCommonException(throwable, getView())) {
                    return;
                }
                //忽略手动抛出的 NoSuchElementException
                if (throwable instanceof NoSuchElementException) {
                    return;
                }
                if (throwable instanceof ErrorCodeException) {

                    final RequestStatus rs =
                            ((ErrorCodeException) throwable).getRequestStatus();
                    // The view is cast to UserBadAuthorityView here, so a view reaching this path
                    // must implement that interface or a ClassCastException is thrown.
                    if (CommonBadAuthorityErrorCodeViewUtils
                            .dealErrorCodeNeedView(((UserBadAuthorityView) getView()), rs)){
                        return;
                    }
                    String errorCode = String.valueOf(rs.getStateCode());
                    String errorMessage = rs.getStateMsg();
                } else {
                    throwable.printStackTrace();
                }
            }
        });
    }
    /*###########################################################
    ##                         Log 部分                         ##
    ###########################################################*/
    public void showLog(String log) {
        // Log messages are dropped silently while no view is attached.
        if (isViewAttached()) {
            getView().showLog(log);
        }
    }

    /*###########################################################
    ##             獲取用戶權限列表                ##
    ###########################################################*/
    /**
     * 按顯示的硬件類型獲取門禁設備列表
     */
    public Observable<ArrayList<AccessControlBean>> getTargetAccessControlBeanObservableV2() {
        // Filters by the hardware type list given to the constructor.
        return getAccessControlBeanListModelObservableV2(mHardwareTypeBlackList4Show);
    }

    /**
     * 獲取用戶的訪問權限並緩存通行證列表
     *
     * @param targetHardwareTypeList4show 用於過濾的载体设备类型
     */
    public Observable<ArrayList<AccessControlBean>> getAccessControlBeanListModelObservableV2(
            final ArrayList<String> targetHardwareTypeList4show) {
        SysRes.showMethodPathInLogCat(
                AccessControlModule.TAG,
                false,
                "\u901a\u884c\u6578\u64da\u8acb\u6c42" + (mIsRequestDataInstantly ? "\u7db2\u7d61" : "\u7de9\u5b58") + "getAccessControlBeanListModelObservable");
        // getView() is dereferenced as soon as this method runs, so a view must be attached.
        // Nothing is loaded until the view's login action emits a user.
        return getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<AccessCredentialsBean>>>() {
                    @Override
                    public Observable<List<AccessCredentialsBean>> call(
                            UserInterface userInterface) {
                        // The shared request argument carries the user into the data model query.
                        mGetBuzObjListArg.setUser(userInterface);

                        showLog(mIsRequestDataInstantly
                                ? "\u958b\u59cb\u7372\u53d6\u7db2\u7d61\u6578\u64da mIsRequestDataInstantly = true"
                                : "\u958b\u59cb\u7372\u53d6\u7de9\u5b58\u6578\u64da mIsRequestDataInstantly = false");

                        // The model call ignores network failures and uses mode 3. The
                        // cache-or-network mode was already set on the argument in the
                        // constructor.
                        return AccessCredentialsDataManager.sAccessCredentialsDataModel.
                                getAccessCredentialsObjListObservable(mGetBuzObjListArg)
                                .setIfIgnoreNetworkFail(true)
                                .setMode(3)
                                .ignoreNetworkFail()
                                .Observable();
                    }
                })
                .map(new Func1<List<AccessCredentialsBean>,
                        ArrayList<AccessControlBean>>() {
                    @Override
                    public ArrayList<AccessControlBean> call(
                            List<AccessCredentialsBean> accessCredentialsBeenList) {
                        // The raw list is saved first, so this field also holds credentials that
                        // the type filter below drops.
                        mAccessCredentialsBeanList = accessCredentialsBeenList;
                        showLog("  1.1 \u7372\u53d6\u5168\u90e8\u7684\u901a\u884c\u8b49");
                        for (int i = 0; i < accessCredentialsBeenList.size(); i++) {
                            AccessCredentialsBean bean = accessCredentialsBeenList.get(i);
                            // This loop only logs. Lift-control areas are left out of the log but
                            // are not skipped by the processing below.
                            if (!bean.getAccessAreaDetails().isLiftControl()) {
                                getView().showLog("  " + (i + 1) + ".\u53ef\u9032\u5340\u57df\uff1a" + bean.toString());
                                ArrayList<AccessControlBean> accessControlBeanList
                                        = bean.getAccessAreaDetails().getAccessControlList();
                                for (int j = 0; j < accessControlBeanList.size(); j++) {
                                    AccessControlBean controlBean = accessControlBeanList.get(j);
                                    getView().showLog("         " + (j + 1) + ".\u53ef\u524d\u5f80\uff1a" + controlBean.toString());
                                }
                            }
                        }
                        /**
                         * ############################################################################################
                         *  得到  1.相同的通行證  2.相同的設備
                         * ############################################################################################
                         */
                        HashMap<String,AccessControlBean> mCacheData = new HashMap<>();    //緩存對象   -------> 用於判斷是否有相同的通行證和設備
                        // Keeps each device id once. Example: credentials A and B both list device
                        // id X. A's bean for X is cached and createCredentials4SameControl(A)
                        // runs; at B, B is added to the cached bean's list and B's own bean for X
                        // does not reach the result.
                        for (int i = 0; i < accessCredentialsBeenList.size(); i++) {
                            AccessCredentialsBean buzObj
                                    = accessCredentialsBeenList.get(i);
                            // A credential is processed only when it is non-null and
                            // isAccessCredentialsTypeInBlackList returns true for the configured
                            // type list.
                            if (buzObj!=null &&//确保对象的正确性
                                    //过滤黑名单
                                    buzObj.isAccessCredentialsTypeInBlackList(mAccessCredentialsTypeBlackList4Show)) {
                                AccessAreaBean accessAreaBean = buzObj.getAccessAreaDetails();
                                if (accessAreaBean != null) {
                                    List<AccessControlBean> list = accessAreaBean.getAccessControlList();  //區域內的設備集合
                                    for (int j = 0; j < list.size(); j++) {
                                        AccessControlBean accessControlBean = list.get(j);
                                        String id = accessControlBean.getAccessControlId();
                                        AccessControlBean tempAccessControlBean = mCacheData.get(id);   //查找已缓存的设备
                                        if (tempAccessControlBean==null){                             //确保当前设备不重复
                                            mCacheData.put(id,accessControlBean);                     //放入缓存集合
                                            accessControlBean.createCredentials4SameControl(buzObj);  //设备对应的通行证集合
                                        }else {
                                            tempAccessControlBean.getCredentials4SameControl().add(buzObj);
                                        }
                                        // This also runs for duplicates, so a bean left out of the
                                        // result still records its credential. The cached bean
                                        // keeps the credential it was first seen with.
                                        accessControlBean.setAccessCredentialsBean(buzObj);   //记录设备所属的通行证
                                    }
                                }
                            }
                        }
                        ArrayList<AccessControlBean> accessControlBeanList = new ArrayList<>();
                        // Iterates in HashMap order, so the returned list has no fixed order. The
                        // name sort in the subscriber is the only step that orders it.
                        Set<Map.Entry<String, AccessControlBean>> entries = mCacheData.entrySet();
                        for (Map.Entry<String, AccessControlBean> entry : entries) {
                            AccessControlBean accessControlBean = entry.getValue();
                            // Hardware type filtering runs after de-duplication, on the cached
                            // bean for each id.
                            if (AccessControlBean.isHardwareTypeInclude(accessControlBean.getHardwareType(),
                                    targetHardwareTypeList4show)) {
                                accessControlBeanList.add(accessControlBean);
                            }
                        }
                        return accessControlBeanList;
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        try {
            // The scan cancel is attempted on every detach and any exception it throws is
            // swallowed, so unsubscribing and the base detach still run.
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
        }
        if (mSubscription!=null&&
                !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        super.detachView(retainInstance);
    }

    public boolean isAccessControlBeanMatchLEDevice(AccessControlBean accessControlBean, LEDevice leDevice) {
        // The module MAC is uppercased before it is compared with the scanned address; the scanned
        // address is compared as given.
        boolean isSameMac = accessControlBean.getModuleMacAddr().toUpperCase().equals(leDevice.getDeviceAddr());
        boolean isSameMac4DY01 = false;
        try {
            // The lift number is read as name*address. Example: "N*M" matches a device named N or
            // one with address M. Because || short-circuits, a one-part value can still match by
            // name; when it does not, reading the missing second part throws and the match stays
            // false.
            String[] macs4DY01 = accessControlBean.getAccessLiftNo().split("\\*");
            isSameMac4DY01 = macs4DY01[0].equals(leDevice.getDeviceName())
                    || macs4DY01[1].equals(leDevice.getDeviceAddr());
        } catch (Exception e) {
        }
        // getObj8HardwareType decides from the hardware type which flag counts. The plain MAC
        // result fills every slot except the seventh and eighth, which take the name*address
        // result.
        return AccessControlBean.getObj8HardwareType(accessControlBean.getHardwareType(),
                isSameMac,
                isSameMac,
                isSameMac,
                isSameMac, isSameMac,
                isSameMac,
                isSameMac4DY01,
                isSameMac4DY01,
                isSameMac);
    }

    public interface ScanFinishedListener {
    }

    /**
     * Reads access names as floor,room and ranks them by floor*1000+room. Example: "2,905" gives
     * 2905 and "3,12" gives 3012, so 2,905 comes first. An empty name counts as 0 and sorts before
     * any positive code.
     */
    class SortByAccessName implements Comparator<AccessEntranceObj> {

        @Override
        public int compare(AccessEntranceObj o1, AccessEntranceObj o2) {
            AccessControlBean bean1 = o1.getAccessControlBean();
            AccessControlBean bean2 = o2.getAccessControlBean();
            Integer codea = 0;
            Integer codeb = 0;

            if (!bean1.getAccessName().isEmpty()) {
                // A non-empty name must hold two comma-separated integers; otherwise split
                // indexing or parseInt throws, and the exception leaves Collections.sort.
                String floor1 = bean1.getAccessName().split(",")[0];
                String room1 = bean1.getAccessName().split(",")[1];
                codea = Integer.parseInt(floor1) * 1000 + Integer.parseInt(room1);
            }

            if (!bean2.getAccessName().isEmpty()) {
                String floor2 = bean2.getAccessName().split(",")[0];
                String room2 = bean2.getAccessName().split(",")[1];
                codeb = Integer.parseInt(floor2) * 1000 + Integer.parseInt(room2);
            }
            return codea.compareTo(codeb);
        }

    }

}
