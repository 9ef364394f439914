/*
 * Drives the virtual-card screen: it gets an active code for the stored user, brings the card
 * library to a registered state, and passes the result or a QR code to the attached
 * HttpCreatorView. getActiveCode and getQRCode both start getActiveCodeHttp. That chain reuses the
 * active-code bean cached in MMKV under getKey while the library still accepts it, and otherwise
 * asks the server after a login step. It then queries card records, sets the library address once,
 * registers the user and checks the records again. getQRCode adds one more library call to fetch
 * the QR text. Each flow has its own subscription, cancelled before a restart and on detach, and
 * both share mUploadBuzObjArg with the view callbacks.
 */
package com.quaneza.acxvirtualcard.http.presenter;

import android.database.Cursor;
import android.text.TextUtils;

import com.quaneza.acxvirtualcard.SQL.SQLTool;
import com.quaneza.acxvirtualcard.Tool;
import com.quaneza.acxvirtualcard.http.model.HttpDataManager;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.MailBoxExceptionUtils;
import com.quaneza.acxvirtualcard.http.model.bean.GetActiveCodeBean;
import com.quaneza.acxvirtualcard.http.view.inter.HttpCreatorView;
import com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool.ACX_VirtualCard;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class HttpCreatorPresenter extends BasePresenter<HttpCreatorView> {

    public static String TAG = HttpCreatorPresenter.class.getSimpleName();
    /**
     * Stored entries are looked up by this exact string, so changing its value makes existing
     * installs run the address setup again.
     */
    public static String ACTIVR_CODE = "ACTIVR_CODE";
    /**
     * Set from every successful getActiveCode response and reset to "" when that flow fails;
     * getQRCode never writes it.
     */
    public  String  cardID="";
    long startTime = 0L;
    long intervalTime = 60000L;
    /**
     * TextUtils.isEmpty also covers null, so callers always get a non-null string, "" when no card
     * id is known.
     */
    public String getCardID() {
        return TextUtils.isEmpty(cardID)? "":cardID;
    }

    /**
     * Subscription of the getQRCode chain; mSubscription2 holds the getActiveCode chain, so the
     * two flows can be cancelled separately.
     */
    private Subscription mSubscription;
    private Subscription mSubscription2;

    @Override
    public void attachView(HttpCreatorView view) {
        super.attachView(view);
    }

    /**
     * Unsubscribing both chains here stops late library or network callbacks from reaching a view
     * that is gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();

            // The QR request in the library is cancelled only when the QR chain was still running
            // at detach.
            ACX_VirtualCard.ACX_cancelQR();
        }

        if (mSubscription2 != null && !mSubscription2.isUnsubscribed()) {
            mSubscription2.unsubscribe();
        }
    }

    /**
     * Writing null under the current user's key makes the next getActiveCodeHttp run find no
     * cached bean and fetch a fresh one from the server; with no stored user it does nothing.
     */
    public static void upDateActiveCode() {
        UserBean userBean = MMKVHelper.getUserBean(UserBean.class) ;
        if(userBean != null) {
            MMKVHelper.setObj8Key4GlobalSettings(getKey(userBean),null);
        }
    }

    /**
     * Loads the active code without asking for a QR code, showing a loading dialog until the chain
     * emits or fails.
     */
    public void getActiveCode() {
        if (!isViewAttached()) {
            return;
        }

        // A second call cancels the previous request, so only the latest response updates the
        // view.
        if (mSubscription2 != null && !mSubscription2.isUnsubscribed()) {
            mSubscription2.unsubscribe();
        }
        showLoadingDialog();
        UserBean userBean =MMKVHelper.getUserBean(UserBean.class) ;
        if (userBean!= null) {
            // Rebuilt from the stored user's building, floor and unit so the view callbacks
            // receive current values; with no stored user the previous argument object is kept.
            mUploadBuzObjArg = new HttpServerInterface.GetActiveCodeArg(
                    userBean.getBuilding(),
                    userBean.getFloor(),
                    userBean.getUnit()
            );
        }
        mSubscription2 = getActiveCodeHttp()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetActiveCodeBean>() {

                    @Override
                    public void call(GetActiveCodeBean bean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        String desc = bean.getResultMessage();
                        cardID = bean.getCard_Id();

                        int stateCode = bean.getResultType();


                        // Result types 1 and 11 both count as success in this flow, whereas
                        // getQRCode treats 11 as a registration failure.
                        if (stateCode == 1 || stateCode == 11) {
                            if (SysRes.isNotNAstring(desc)) {
                                getView().showInfo(desc);
                            }
                            getView().showUploadEditedHttpSuccUi(mUploadBuzObjArg, bean);
                        } else {
                            getView().showUploadEditedHttpFailUi(mUploadBuzObjArg);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        // Clearing the card id on error keeps getCardID from returning a value
                        // from an earlier, successful run.
                        cardID ="";
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        // Errors the shared utility recognises and reports to the view end here
                        // without the failure UI.
                        if (ModelSourceExceptionUtils
                                .dealCommonException(e, getView())) {
                            return;
                        }

                        // A NoSuchElementException ends the flow quietly, with neither the failure
                        // UI nor a message.
                        if (e instanceof NoSuchElementException) {
                            return;
                        }
                        // The failure UI is shown before the error-code checks, so it appears even
                        // when the bad-authority helper then handles the error.
                        getView().showUploadEditedHttpFailUi(mUploadBuzObjArg);
                        if (e instanceof ErrorCodeException) {
                            RequestStatus rs = ((ErrorCodeException) e)
                                    .getRequestStatus();
                            // Bad-authority codes are left to the shared helper; any other
                            // ErrorCodeException shows its state message through the presenter.
                            if (CommonBadAuthorityErrorCodeViewUtils
                                    .dealErrorCodeNeedView((UserBadAuthorityView) getView(), rs)) {
                                return;
                            }
                            int code = rs.getStateCode();
                            String desc = rs.getStateMsg();
                            showInfo(desc);
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Last request argument built by getActiveCode or by the server fetch; it is handed back to
     * every success and failure view callback.
     */
    private   HttpServerInterface.GetActiveCodeArg  mUploadBuzObjArg;

    public HttpServerInterface.GetActiveCodeArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    /**
     * Joins user name, estate id and the building, floor and unit strings; for user "amy", estate
     * "E1", building "3", floor "12", unit "B" the key is "amy/E1/312B".
     */
    public static  String  getKey(UserBean bean){
        return bean.getUserName()+"/"+ MMKVHelper.getAppMerchantEstate().getAppEstateId()+"/"+bean.getBuilding()+bean.getFloor()+bean.getUnit();
    }

    /**
     * Runs the full active-code chain and then asks the library for the QR text; the view shows
     * its own loading dialog only when it is attached at the start.
     */
    public void getQRCode() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (isViewAttached())
            getView().showLoadingDialog(true);

         // ACX_getQRCodeMsaage is chained after registration, so a QR code is requested only once
         // the library holds the active code.
         mSubscription = getActiveCodeHttp()
                 .flatMap(new Func1<GetActiveCodeBean, Observable<GetActiveCodeBean>>() {
                     @Override
                     public Observable<GetActiveCodeBean> call(GetActiveCodeBean getActiveCodeBean) {
                         return ACX_getQRCodeMsaage(getActiveCodeBean);
                     }
                 })
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetActiveCodeBean>() {

                    @Override
                    public void call(GetActiveCodeBean bean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        String desc = bean.getResultMessage();

                        int stateCode = bean.getResultType();

                        // The bean from ACX_getQRCodeMsaage has result type 2, so case 2 is the
                        // one its success reaches; the other branches decide the UI for any other
                        // type.
                        switch (stateCode) {
                            case 1:
                                if (SysRes.isNotNAstring(desc)) {
                                    getView().showInfo(desc);
                                }
                                getView().showUploadEditedHttpSuccUi(mUploadBuzObjArg, bean);
                                break;
                            // Type 11 is reported through the same exception UI as a failed
                            // registration, using a new QrCodeRegisterException.
                            case 11:
                                getView().showMailBoxExceptionUi(new QrCodeRegisterException());
                                break;
                            case 2:
                                getView().showRefreshUiSuccUi(mUploadBuzObjArg, bean);
                                break;
                            case 10:
                                getView().showUploadEditedHttpFailUi(mUploadBuzObjArg);
                                break;
                            default:
                                getView().showUploadEditedHttpFailUi(mUploadBuzObjArg);
                                break;
                        }
                    }

                }, new Action1<Throwable>() {

                            @Override
                            public void call(Throwable e) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) return;
                                // Mailbox-specific errors are checked first and also passed to the
                                // view's exception UI before the general handling below.
                                if (MailBoxExceptionUtils.dealCommonException(e,
                                        getView())) {
                                    getView().showMailBoxExceptionUi(e);
                                    return;
                                }
                                if (ModelSourceExceptionUtils
                                        .dealCommonException(
                                                e, getView())) {
                                    return;
                                }

                                if (e instanceof NoSuchElementException) {
                                    return;
                                }
                                getView().showUploadEditedHttpFailUi(mUploadBuzObjArg);
                                if (e instanceof ErrorCodeException) {
                                    RequestStatus rs = ((ErrorCodeException) e)
                                            .getRequestStatus();
                                    if (CommonBadAuthorityErrorCodeViewUtils
                                            .dealErrorCodeNeedView((UserBadAuthorityView) getView(), rs)) {
                                        return;
                                    }
                                    int code = rs.getStateCode();
                                    String desc = rs.getStateMsg();
                                    showInfo(desc);
                                } else {
                                    e.printStackTrace();
                                }
                            }
                });
    }

    /**
     * Builds the shared chain: a cache probe that decides between reusing and fetching the bean,
     * then five library steps in a fixed order, each receiving the bean emitted by the step
     * before.
     */
    private Observable<GetActiveCodeBean> getActiveCodeHttp() {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Looks up the cached bean under the key of the user stored at subscription time,
                // not when the chain was built.
                GetActiveCodeBean getActiveCodeBean = MMKVHelper.getObj8Key4GlobalSettings(getKey(MMKVHelper.getUserBean(UserBean.class)), GetActiveCodeBean.class) ;
                if(getActiveCodeBean == null){
                    // true means "fetch from the server"; no cached bean leaves no other choice.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }else {
                    // With a cached bean, the library is asked for a QR code with the cached
                    // active code to test whether that code still works.
                    ACX_VirtualCard.ACX_getQRCodeMsaage(getView().getContext(), getActiveCodeBean.getActiveCode(), new ACX_VirtualCard.Callback() {
                        @Override
                        public void onSuccess(String s) {
                            L.v(TAG, "ACX_getQRCodeMsaage  --- success --" + s);
                            String code = Tool.parseDataToString(s ,"code");
                            // The probe's QR request is cancelled at once; only the returned code
                            // is used.
                            ACX_VirtualCard.ACX_cancelQR();
                            // Code "61" is the answer every QR and status call in this class
                            // treats as success, so false is emitted and the cached bean is
                            // reused; any other code triggers a refetch.
                            if (code.equals("61")) {
                                subscriber.onNext(false);
                                subscriber.onCompleted();
                            }else{
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }
                        }
                        @Override
                        public void onFailed(String s) {
                            // A failed probe is treated like a stale code and leads to a server
                            // fetch rather than an error.
                            L.v(TAG, "ACX_getQRCodeMsaage  get QR error " + s);
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        }).flatMap(new Func1<Boolean, Observable<GetActiveCodeBean>>() {
                @Override
                public Observable<GetActiveCodeBean> call(Boolean aBoolean) {
                    if (aBoolean) {
                        return getHttpGetActiveCodeBeanObservable();
                    } else {
                        // Reads the cache again under the current key instead of reusing the bean
                        // read during the probe.
                        return Observable.just(
                                MMKVHelper.getObj8Key4GlobalSettings(
                                        getKey(MMKVHelper.getUserBean(UserBean.class)), GetActiveCodeBean.class)
                        );
                    }
                }
            })
                .flatMap(new Func1<GetActiveCodeBean, Observable<GetActiveCodeBean>>(){
                    // Card records come first because they set the register flag that
                    // ACX_RegisterUser reads, and this step also writes the bean to the per-user
                    // cache.
                    @Override
                    public Observable<GetActiveCodeBean> call(GetActiveCodeBean getActiveCodeBean) {
                        return ACX_getCardRecord(getActiveCodeBean);
                    }
                })
                .flatMap(new Func1<GetActiveCodeBean, Observable<GetActiveCodeBean>>() {
                    // The library address is set before registration, so ACX_RegisterUser only
                    // runs once the address step has succeeded now or in an earlier run.
                    @Override
                    public Observable<GetActiveCodeBean> call(GetActiveCodeBean getActiveCodeBean) {
                        return ACX_setIPAddress(getActiveCodeBean);
                    }
                })
                .flatMap(new Func1<GetActiveCodeBean, Observable<GetActiveCodeBean>>(){

                    // Registers only when the record check did not find the active code.
                    @Override
                    public Observable<GetActiveCodeBean> call(GetActiveCodeBean getActiveCodeBean) {
                        return ACX_RegisterUser(getActiveCodeBean);
                    }
                })
                .flatMap(new Func1<GetActiveCodeBean, Observable<GetActiveCodeBean>>(){

                    // Final check, which queries records again only if the register flag is still
                    // false.
                    @Override
                    public Observable<GetActiveCodeBean> call(GetActiveCodeBean getActiveCodeBean) {
                        return ACX_getCardRecord2(getActiveCodeBean);
                    }
                })
                ;
    }

    private Observable<GetActiveCodeBean> getHttpGetActiveCodeBeanObservable() {
        // The server request waits for the view's login action to emit a user; the request is only
        // made after that emission.
        return getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<GetActiveCodeBean>>() {
                    @Override
                    public Observable<GetActiveCodeBean> call(UserInterface user) {
                        UserBean userBean = MMKVHelper.getUserBean(UserBean.class);

                        if (userBean!= null) {
                            // The argument is rebuilt from the stored user before each fetch, and
                            // the user from the login action is attached to it.
                            mUploadBuzObjArg = new HttpServerInterface.GetActiveCodeArg(
                                    userBean.getBuilding(),
                                    userBean.getFloor(),
                                    userBean.getUnit()
                            );
                        }

                        mUploadBuzObjArg.setUser(user);
                        return HttpDataManager.sHttpDataModel
                                .GetActiveCodeObservable(mUploadBuzObjArg);
                    }
                });

    }

    /**
     * The guard key ACTIVR_CODE is global, not per user. The bean is stored under it once the
     * library call succeeds. Runs call ACX_setIPAddress until one succeeds, and a later run skips
     * it after that.
     */
    private  Observable<GetActiveCodeBean> ACX_setIPAddress(final  GetActiveCodeBean getActiveCodeBean){
        // When ACTIVR_CODE is already set, the bean passes through unchanged and its login flag is
        // left as it was. A failed call ends the chain with QrCodeLoginException and leaves the
        // key unset, so the next run tries again.
        return Observable.create(new Observable.OnSubscribe<GetActiveCodeBean>() {

                    @Override
                    public void call(final Subscriber<? super GetActiveCodeBean> subscriber) {
                        GetActiveCodeBean getActiveCodeBean1 = MMKVHelper.getObj8Key4GlobalSettings(ACTIVR_CODE, GetActiveCodeBean.class) ;
                        if (getActiveCodeBean1 == null) {
                                // The login flag is set before the library call, so the bean saved
                                // under ACTIVR_CODE on success carries it.
                                getActiveCodeBean.setLogin(true);
                                if (!isViewAttached()) return;

                                ACX_VirtualCard.ACX_setIPAddress("https://card-service.example", getView().getContext(), new ACX_VirtualCard.Callback() {
                                    @Override
                                    public void onSuccess(String success) {
                                        L.v(TAG, "ACX_setIPAddress --- success --" + success);
                                        MMKVHelper.setObj8Key4GlobalSettings(ACTIVR_CODE, getActiveCodeBean);
                                        subscriber.onNext(getActiveCodeBean);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        L.v(TAG, "ACX_setIPAddress --- onFailed --" + error);
                                        subscriber.onError(new QrCodeLoginException());
                                    }
                                });
                        }else{
                            subscriber.onNext(getActiveCodeBean);
                            subscriber.onCompleted();
                        }
                    }
                });
    }

    /**
     * Skips the library call when the bean is already marked registered; a failed registration
     * ends the chain with QrCodeRegisterException.
     */
    private   Observable<GetActiveCodeBean> ACX_RegisterUser(final  GetActiveCodeBean getActiveCodeBean){
        return Observable.create(new Observable.OnSubscribe<GetActiveCodeBean>() {

            @Override
            public void call(final Subscriber<? super GetActiveCodeBean> subscriber) {
                if (!getActiveCodeBean.isRegister()) {
                    if (!isViewAttached()) return;

                    ACX_VirtualCard.ACX_RegisterUser(getActiveCodeBean.getActiveCode(), getView().getContext(), new ACX_VirtualCard.Callback() {
                        @Override
                        public void onSuccess(String success) {
                            L.v(TAG, "ACX_RegisterUser --- success --" + success);

                            if (!isViewAttached()) return;

                            // The local table is counted before any write so that an empty table
                            // can be told apart as the first registration on this device.
                            SQLTool sqlTool = new SQLTool(getView().getContext());
                            Cursor allData = sqlTool.sqlReadAllData();
                            int storedCount = allData.getCount();
                            // The cursor is closed right after counting because only the row count
                            // is needed.
                            allData.close();
                            if (storedCount < 1) {
                                L.v(TAG, " --- success --first login");

                                // On the first registration the library parameters are initialised
                                // and the response is also saved to the temp table.
                                sqlTool.initACXParams();

                                Tool.saveDataToHKSTP_TempSql(success, getView().getContext(), getActiveCodeBean.getActiveCode());
                            }

                            // Every successful registration appends the response to the list
                            // table, whether or not it is the first.
                            Tool.saveDataToHKSTP_ListSql(success, getView().getContext(), getActiveCodeBean.getActiveCode());

                            // Marking the bean registered lets ACX_getCardRecord2 pass it through
                            // without a second query.
                            getActiveCodeBean.setRegister(true);
                            subscriber.onNext(getActiveCodeBean);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailed(String error) {
                            L.v(TAG, "ACX_RegisterUser --- fail --" + error);

                            subscriber.onError(new QrCodeRegisterException());
                        }
                    });
                } else {
                    subscriber.onNext(getActiveCodeBean);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Returns activeCode when any record's "activeCode" field equals it, else "". With records
     * whose fields are "A1" and "B2", "B2" returns "B2" and "C3" returns ""; an empty list also
     * returns "".
     */
    private  String getActiveCode(ArrayList<String> SqlAllData,String activeCode){
        for (String data : SqlAllData) {
            String activeCodeFromSQL = Tool.parseDataToString(data, "activeCode");
            if (activeCode.equals(activeCodeFromSQL)) {
                return activeCode;
            }
        }
        return "";
    }

    /**
     * An empty active code ends the chain with QrCodeNotPermissionException. Otherwise the bean is
     * cached for the user and the register flag is set from whether the library's records contain
     * the code.
     */
    public Observable<GetActiveCodeBean> ACX_getCardRecord(final GetActiveCodeBean getActiveCodeBean){
        return Observable.create(new Observable.OnSubscribe<GetActiveCodeBean>() {

                    @Override
                    public void call(final Subscriber<? super GetActiveCodeBean> subscriber) {
                        if (TextUtils.isEmpty(getActiveCodeBean.getActiveCode())) {
                            subscriber.onError(new QrCodeNotPermissionException());
                        } else {
                            UserBean userBean = MMKVHelper.getUserBean(UserBean.class) ;
                            if(getActiveCodeBean != null) {
                                // The bean is cached before the record query, so a later failure
                                // in the chain still leaves it for the next run's probe.
                                MMKVHelper.setObj8Key4GlobalSettings(getKey(userBean), getActiveCodeBean);
                            }

                        if (!isViewAttached()) return;

                        ACX_VirtualCard.ACX_getCardRecord(getView().getContext(), new ACX_VirtualCard.CallbackWithArrayList() {
                            @Override
                            public void onSuccess(ArrayList<String> success) {
                                L.v(TAG, "ACX_getCardRecord  --onSuccess -- " + success);

                                // A missing code means the library does not know this user yet, so
                                // the flag is cleared and registration follows.
                                if (TextUtils.isEmpty(getActiveCode(success, getActiveCodeBean.getActiveCode())))  {
                                    getActiveCodeBean.setRegister(false);
                                    subscriber.onNext(getActiveCodeBean);
                                    subscriber.onCompleted();
                                }else{
                                    getActiveCodeBean.setRegister(true);
                                    subscriber.onNext(getActiveCodeBean);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                L.v(TAG, "ACX_getCardRecord  onFailed : " + errorMessage);

                                // A failed record query is not an error here; it clears the
                                // register flag so that registration is attempted.
                                getActiveCodeBean.setRegister(false);
                                subscriber.onNext(getActiveCodeBean);
                                subscriber.onCompleted();
                            }
                        });
                    }
                    }
                });
    }

    /**
     * Unlike ACX_getCardRecord, a failed query here ends the chain with QrCodeGetCardException
     * instead of continuing.
     */
    private   Observable<GetActiveCodeBean> ACX_getCardRecord2(final GetActiveCodeBean getActiveCodeBean){
        return Observable.create(new Observable.OnSubscribe<GetActiveCodeBean>() {

                    @Override
                    public void call(final Subscriber<? super GetActiveCodeBean> subscriber) {
                        if (!getActiveCodeBean.isRegister()) {
                            if (!isViewAttached()) return;

                            ACX_VirtualCard.ACX_getCardRecord(getView().getContext(), new ACX_VirtualCard.CallbackWithArrayList() {
                                @Override
                                public void onSuccess(ArrayList<String> success) {
                                    L.v(TAG, "ACX_getCardRecord  --onSuccess2 -- " + success);

                                    // Same lookup as the first record check; the register flag
                                    // reflects whether the code is now listed.
                                    if (TextUtils.isEmpty(getActiveCode(success, getActiveCodeBean.getActiveCode())))  {
                                        getActiveCodeBean.setRegister(false);
                                        subscriber.onNext(getActiveCodeBean);
                                        subscriber.onCompleted();
                                    }else{
                                        getActiveCodeBean.setRegister(true);
                                        subscriber.onNext(getActiveCodeBean);
                                        subscriber.onCompleted();
                                    }
                                }

                                @Override
                                public void onFailed(String errorMessage) {
                                    subscriber.onError(new QrCodeGetCardException());
                                    L.v(TAG, "ACX_getCardRecord  onFailed2 : " + errorMessage);
                                }
                            });
                        } else {
                            subscriber.onNext(getActiveCodeBean);
                            subscriber.onCompleted();
                        }
                    }
                });
    }

    /**
     * Asks the library for the QR text of the active code; any code other than "61", or a failed
     * call, ends the chain with QrCodeGetCodeException.
     */
    private    Observable<GetActiveCodeBean>  ACX_getQRCodeMsaage(final GetActiveCodeBean getActiveCodeBean2){
        return Observable.create(new Observable.OnSubscribe<GetActiveCodeBean>() {
                @Override
                public void call(final Subscriber<? super GetActiveCodeBean> subscriber) {
                    if (!isViewAttached()) return;
                        ACX_VirtualCard.ACX_getQRCodeMsaage(getView().getContext(), getActiveCodeBean2.getActiveCode(), new ACX_VirtualCard.Callback() {
                            @Override
                            public void onSuccess(String s) {
                                L.v(TAG, "ACX_getQRCodeMsaage  --- success --" + s);
                                // The response's "message" field holds the QR text and its "code"
                                // field the status.
                                String qrCode = Tool.parseDataToString(s ,"message");
                                String code = Tool.parseDataToString(s ,"code");
                                if (code.equals("61")) {
                                    getActiveCodeBean2.setQrCode(qrCode);
                                    // Result type 2 routes this bean to showRefreshUiSuccUi in
                                    // getQRCode.
                                    getActiveCodeBean2.setResultType(2);
                                    subscriber.onNext(getActiveCodeBean2);
                                } else {
                                    subscriber.onError(new QrCodeGetCodeException());
                                }
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                L.v(TAG, "ACX_getQRCodeMsaage  get QR error " + errorMessage);

                                String message = Tool.parseDataToString(errorMessage ,"message");
                                subscriber.onError(new QrCodeGetCodeException());
                            }
                        });
                }
            });
    }

    /**
     * Queries the card status for the active code and always emits the bean, never an error. Code
     * "61" stores the message as the QR code and marks the bean logged in and registered; any
     * other code or a failure clears both flags.
     */
    private Observable<GetActiveCodeBean>  ACX_CheckCardStatus(final GetActiveCodeBean getActiveCodeBean){
        return Observable.create(new Observable.OnSubscribe<GetActiveCodeBean>() {
                @Override
                public void call(final Subscriber<? super GetActiveCodeBean> subscriber) {
                    if (!isViewAttached()) return;
                    ACX_VirtualCard.ACX_CheckCardStatus(getView().getContext(), getActiveCodeBean.getActiveCode(), new ACX_VirtualCard.Callback() {
                        @Override
                        public void onSuccess(String success) {
                            L.v(TAG, "ACX_CheckCardStatus --- check card  --- success -- " + success);

                            String s = Tool.parseDataToString(success ,"message");
                            String code = Tool.parseDataToString(success ,"code");
                            if (code.equals("61")) {
                                getActiveCodeBean.setQrCode(s);
                                getActiveCodeBean.setLogin(true);
                                getActiveCodeBean.setRegister(true);
                            }else{
                                getActiveCodeBean.setLogin(false);
                                getActiveCodeBean.setRegister(false);
                            }
                            subscriber.onNext(getActiveCodeBean);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            getActiveCodeBean.setLogin(false);
                            getActiveCodeBean.setRegister(false);
                            subscriber.onNext(getActiveCodeBean);
                            subscriber.onCompleted();
                        }
                    });
                }
            });
    }

    /**
     * Empty marker types that tell the view which library step failed: registration, address
     * setup, record query, QR fetch, or a missing active code.
     */
    public class QrCodeRegisterException extends  Throwable{
    }
    public class QrCodeLoginException extends  Throwable{
    }
    public class QrCodeGetCardException extends  Throwable{
    }
    public class QrCodeGetCodeException extends  Throwable{
    }
    public class QrCodeNotPermissionException extends  Throwable{
    }
}
