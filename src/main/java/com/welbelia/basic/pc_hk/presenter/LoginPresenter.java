/*
 * Runs a two-step sign-in and the remember-me options of a login screen. Step one, doGetUserInfo,
 * checks the typed name and password and requests the account's salt through the login-info
 * request object. Step two, doLogin, sends an MD5 of salt, name and password through the login
 * request object. On success it saves the remembered credentials and passes the server's string to
 * the view. The two request objects can be swapped for V2, V3 or injected variants, and both steps
 * share one error pre-handler function and one CompositeSubscription. Two checkbox flags tie
 * remembering the password to remembering the name, and the forgot-password and expired-account
 * actions hand a message to the inherited callManagerPhone.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.inter.LoginView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.PersonalCenterInterface;
import com.welbelia.basic.pc_hk.model.bean.UserInfo;
import com.welbelia.basic.pc_hk.model.error.HkUtilsBgErrorException;
import com.welbelia.basic.pc_hk.model.error.HkUtilsErrorCodeException;
import com.welbelia.basic.pc_hk.model.error.HkUtilsStatusCodesHandler;
import com.welbelia.basic.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.basic.setting.presenter.CallSettingPhonePresenter;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.Locale;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter extends CallSettingPhonePresenter<LoginView> {
    /**
     * Collects the subscriptions of both login steps; each request started here is added to this
     * one container.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Default request objects. setV3Interface, setUserLoginInterfaceV2 or the two setters replace
     * them. Each login attempt writes its language, user name and credentials into whichever
     * instances are current, so one request object is reused and changed across attempts.
     */
    private PersonalCenterInterface.GetUserLoginInfo mGetUserLoginInfo = new PersonalCenterInterface.GetUserLoginInfo();
    private PersonalCenterInterface.UserLoginHttpRequestable mUserLogin = new PersonalCenterInterface.UserLogin();

    /**
     * Pre-handler that both PersonalCenterDataManager calls apply to server responses. The
     * constructor fills it from HkUtilsStatusCodesHandler, and setPerHandleErrorCodeFunc can
     * replace it before a login starts.
     */
    private Func1<String, Observable<String>> mPerHandleErrorCodeFunc = null;

    /**
     * Returns this so configuration calls chain, e.g. new
     * LoginPresenter().setV3Interface().setPerHandleErrorCodeFunc(f).
     */
    public LoginPresenter setGetUserLoginInfo(PersonalCenterInterface.GetUserLoginInfo getUserLoginInfo) {
        mGetUserLoginInfo = getUserLoginInfo;
        return this;
    }

    /**
     * Reads the master secret, app estate id and language locale from the HkUtilsModule singleton
     * at this moment. The V3 pair keeps those values, so call this again after any of them
     * changes.
     */
    public LoginPresenter setV3Interface() {
        String secret = HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
        String appEstateId = HkUtilsModule.getInstance().getEstate().getAppEstateId();

        Locale language = HkUtilsModule.getInstance().getLanguageMode();

        setGetUserLoginInfo(new PersonalCenterInterface.GetUserLoginInfoV3(secret, appEstateId, language));
        setUserLogin(new PersonalCenterInterface.UserLoginV3(secret, appEstateId, language));
        return this;
    }

    public LoginPresenter setUserLogin(PersonalCenterInterface.UserLoginHttpRequestable userLogin) {
        mUserLogin = userLogin;
        return this;
    }

    public LoginPresenter setPerHandleErrorCodeFunc(Func1<String, Observable<String>> perHandleErrorCodeFunc) {
        this.mPerHandleErrorCodeFunc = perHandleErrorCodeFunc;
        return this;
    }

    public LoginPresenter() {
        mPerHandleErrorCodeFunc = HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc();
    }

    /**
     * Switches both steps to the V2 request pair, which take no secret, estate or locale
     * arguments, unlike setV3Interface.
     */
    public LoginPresenter setUserLoginInterfaceV2() {
        mGetUserLoginInfo = new PersonalCenterInterface.GetUserLoginInfoV2();
        mUserLogin = new PersonalCenterInterface.UserLoginV2();
        return this;
    }

    /**
     * First step of login and the public entry point; it needs an attached view. An empty user
     * name is reported before an empty password, and either case ends the call with a hint and no
     * request. The raw name and password are stored in fields because doLogin's success path saves
     * these, not the hashed value.
     */
    public void doGetUserInfo(final Context context, final String userName, final String passWord) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            getView().showInfo(getView().getResourceString(R.string.login_user_hint_text));
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            getView().showInfo(getView().getResourceString(R.string.login_password_hint_text));
            return;
        }
        mUserName = userName;
        mPassword = passWord;
        // Both callbacks dismiss this dialog before checking attachment, so it closes even if the
        // view has gone.
        showLoadingDialog();
        long language = HkUtilsModule.getInstance().getLanguageType();


        Observable<UserInfo> observable = null;
        // The salt request carries only the language and user name; the password is not sent in
        // this step.
        mGetUserLoginInfo.setLanguage(language);
        mGetUserLoginInfo.setUserName(userName);
        observable = PersonalCenterDataManager.GetUserLoginInfo(context, mGetUserLoginInfo, mPerHandleErrorCodeFunc);


        Subscription subscription = observable.subscribe(
                new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            // salted MD5 of "salt:userName:password"
                            String salt = userInfo.getSalt();
                            // Example: salt "a1", user "bob", password "pw" give the string
                            // "a1:bob:pw". Its MD5 from Helper_MD5 becomes doLogin's password
                            // argument, so the typed password itself never reaches the login
                            // request.
                            String passwordsult = salt + ":" + userName + ":" + passWord;
                            passwordsult = Helper_MD5.encryptToMD5(passwordsult);
                            doLogin(context, userName, passwordsult);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A NoSuchElementException from the salt request is shown as a network
                        // failure, before the shared handlers see it.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            return;
                        }
                        // The shared handler gets the next chance; when it returns true it has
                        // handled the error and nothing more is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        if (throwable instanceof HkUtilsErrorCodeException) {
                            RequestStatus requestStatus = ((HkUtilsErrorCodeException) throwable).getRequestStatus();
                            int code = requestStatus.getStateCode();
                            requestStatus.getStateMsg();
                            // For code 1003 a hint appears only when the view's account field, or
                            // else its password field, is empty now; if both are filled nothing is
                            // shown. Any other code prints the trace and shows the generic failure
                            // text.
                            switch (code) {
                                case 1003:
                                    String userAccount = getView().getAccountString();
                                    if (TextUtils.isEmpty(userAccount))
                                        getView().showInfo(getView().getResourceString(R.string.login_user_hint_text));
                                    else if (TextUtils.isEmpty(getView().getPwdString()))
                                        getView().showInfo(getView().getResourceString(R.string.login_password_hint_text));
                                    break;
                                default:
                                    throwable.printStackTrace();
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    break;
                            }
                        } else {
                            throwable.printStackTrace();
                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Second step, reached only from the salt callback; passWord here is the salted hash. It adds
     * the JPush registration id from the view, plus the module's client type and language, to the
     * login request.
     */
    private void doLogin(final Context context, final String userName, final String passWord) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        String registrationID4Jpush = getView().getRegistrationID4Jpush();
        long clientType = HkUtilsModule.getInstance().getClientType();
        long language = HkUtilsModule.getInstance().getLanguageType();
        mUserLogin.setUserLoginInfo(userName, passWord, registrationID4Jpush, clientType, language);
        Subscription subscription = PersonalCenterDataManager.UserLogin(context, mUserLogin, mPerHandleErrorCodeFunc).subscribe(new Action1<String>() {
                                                                                                                                    @Override
                                                                                                                                    public void call(String s) {
                                                                                                                                        dismissLoadingDialog();
                                                                                                                                        if (isViewAttached()) {
                                                                                                                                            // Uses the fields set in doGetUserInfo, so the
                                                                                                                                            // remembered password is the typed one, not the hash
                                                                                                                                            // this method sent.
                                                                                                                                            rememberUser(mUserName, mPassword);
                                                                                                                                            getView().loginSuccess(s);
                                                                                                                                        }
                                                                                                                                    }

                                                                                                                                }, new Action1<Throwable>() {
                                                                                                                                    @Override
                                                                                                                                    public void call(Throwable throwable) {
                                                                                                                                        dismissLoadingDialog();
                                                                                                                                        if (!isViewAttached())
                                                                                                                                            return;
                                                                                                                                        if (throwable instanceof NoSuchElementException) {
                                                                                                                                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        // Same order as step one, except that
                                                                                                                                        // HkUtilsBgErrorException handles the error next,
                                                                                                                                        // with the Context, instead of the common exception
                                                                                                                                        // handler.
                                                                                                                                        if (HkUtilsBgErrorException.dealBgErrorException(context, throwable, getView()))
                                                                                                                                            return;
                                                                                                                                        if (throwable instanceof HkUtilsErrorCodeException) {
                                                                                                                                            RequestStatus requestStatus = ((HkUtilsErrorCodeException) throwable).getRequestStatus();
                                                                                                                                            int code = requestStatus.getStateCode();
                                                                                                                                            requestStatus.getStateMsg();
                                                                                                                                            // Code 1006 opens the view's account-expired UI, and
                                                                                                                                            // 40001 and 40002 show their own login messages.
                                                                                                                                            // Code 2001 and unlisted codes show the generic
                                                                                                                                            // failure text; unlisted codes and errors without a
                                                                                                                                            // code also print the trace.
                                                                                                                                            switch (code) {
                                                                                                                                                case 2001:
                                                                                                                                                    String userNotExistTip = getView().getResourceString(R.string.util_toast_failed_get_data);
                                                                                                                                                    getView().showInfo(userNotExistTip);
                                                                                                                                                    break;
                                                                                                                                                case 1006:
                                                                                                                                                    getView().showAccountExpiredUiAction();
                                                                                                                                                    break;
                                                                                                                                                case 40001:
                                                                                                                                                    String userNameError = getView().getResourceString(R.string.login_error_password);
                                                                                                                                                    getView().showInfo(userNameError);
                                                                                                                                                    break;
                                                                                                                                                case 40002:
                                                                                                                                                    String useridNotExistTip = getView().getResourceString(R.string.login_The_ID_does_not_exist_try_again);
                                                                                                                                                    getView().showInfo(useridNotExistTip);
                                                                                                                                                    break;
                                                                                                                                                default:
                                                                                                                                                    throwable.printStackTrace();
                                                                                                                                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                                                                                                                    break;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            throwable.printStackTrace();
                                                                                                                                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }

                );
        mCompositeSubscription.add(subscription);
    }

    /**
     * Uses the inherited showInfo with a resource id, not the view's showInfo with a resolved
     * string.
     */
    public void toast4accountExpired() {
        showInfo(R.string.login_Your_account_has_expired);
    }

    /**
     * Needs an attached view, since getView is called directly; the expired-account message goes
     * to the inherited callManagerPhone.
     */
    public void call4accountExpired() {
        String context = getView().getResourceString(R.string.personCenter_Your_account_has_expired);
        callManagerPhone(context);
    }

    /**
     * Remember-me flags. The two click handlers keep them so that the password is remembered only
     * together with the name; init copies them as given.
     */
    private boolean mUsernameState;
    private boolean mPasswordState;
    /**
     * Raw credentials from the latest doGetUserInfo call that passed validation; rememberUser
     * saves them after a successful login.
     */
    private String mUserName;
    private String mPassword;
    private String mTitleString;


    /**
     * Fills the form from saved values. The name is shown only if its flag is set and it is
     * non-empty, and the password only if, in addition, its own flag is set and it is non-empty;
     * each hidden field gets null. Example: flags (true, false) with "bob"/"pw" show "bob" and no
     * password; flags (false, true) hide both. The checkboxes get the flags unchanged.
     */
    public void init(Context context, String name, String password, boolean usernameState, boolean passwordState) {
        mUsernameState = usernameState;
        mPasswordState = passwordState;
        if (mUsernameState && !TextUtils.isEmpty(name)) {
            // When the password flag is set and the name is shown, isEmpty is called on password,
            // so it must be non-null then; otherwise the flag check short-circuits first.
            if (!mPasswordState || password.isEmpty()) {
                password = null;
            }
        } else {
            name = null;
            password = null;
        }

        getView().setEtUi(name, password);
        getView().setCbUi(usernameState, passwordState);
    }

    /**
     * Unchecking the name also unchecks the password; checking it leaves the password flag as it
     * was.
     */
    public void clickRemenberUserName(boolean isClick) {
        mUsernameState = isClick;
        if (!isClick) {
            mPasswordState = isClick;
        }
        getView().setCbUi(mUsernameState, mPasswordState);
    }

    /**
     * Checking the password also checks the name; unchecking it leaves the name flag as it was.
     */
    public void clickRemenberPassWord(boolean isClick) {
        mPasswordState = isClick;
        if (isClick) {
            mUsernameState = isClick;
        }
        getView().setCbUi(mUsernameState, mPasswordState);
    }

    /**
     * 根据记住状态保存用户名和密码
     *
     * @param userName
     * @param password
     */
    public void rememberUser(String userName, String password) {
        // A value whose flag is false is saved as an empty string together with its false flag, so
        // the view gets both saves on every call.
        if (!mUsernameState)
            userName = "";
        getView().saveUserNameAndState(userName, mUsernameState);
        if (!mPasswordState)
            password = "";
        getView().savePasswordAndState(password, mPasswordState);
    }

    /**
     * 忘记密码
     */
    public void forgetPassword() {
        // Hands the forgot-password message to the inherited callManagerPhone.
        String context = getView().getResourceString(R.string.login_forget_password_message);
        callManagerPhone(context);
    }
}
