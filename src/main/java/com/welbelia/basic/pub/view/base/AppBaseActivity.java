/*
 * Base activity for the app's screens: it applies the chosen UI language to the context, keeps
 * each instance in the application's activity list, and turns app-page URIs into screen launches.
 * The routing methods switch on the URI path and start the matching activity. Many of them first
 * go through showUserLoginUiAction, which emits the stored user at once or runs the login screen
 * and emits only after it returns OK. The logout dialogs clear the stored login bean, re-register
 * push and send the user back to the main screen and login. Date and time pickers are wrapped as
 * Observables whose subscriber is kept in a field until the dialog reports a choice or a cancel.
 * The hand-over and follow-up pages fetch fresh user info through the nested GetCurrentUserInfo
 * request, then the server time, and only then decide which page or message to show.
 */
package com.welbelia.basic.pub.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.MerchantModule.MerchantHkModule;
import com.welbelia.MerchantModule.Util.Helper_Image;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.oldMerchant.MerchantActivityV2;
import com.welbelia.MerchantModule.oldMerchant.TpMerchantUiFactory;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.access_acx.fun.AccessControlAppPage;
import com.welbelia.access_acx.fun.accesscredentials.impl.AccessCredentialsActivity;
import com.welbelia.access_acx.fun.accesscredentials.inter.PreloadAccessCredentialsListView;
import com.welbelia.access_acx.other.view.inter.GetAccessSettingsInfoView;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.login.presenter.UserDetailPresenter;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.fun.other.model.OtherServerInterface;
import com.welbelia.basic.fun.other.model.bean.GetCurrentServerTimeResultBean;
import com.welbelia.basic.fun.other.presenter.GetCurrentServerTimePresenter;
import com.welbelia.basic.fun.other.view.inter.GetCurrentServerTimeView;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.LocalReload.LocalReloadActivity;
import com.welbelia.fun.activityRegistion.NaActivity;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;
import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.DoVisitList.util.DoVisitUtil;
import com.welbelia.fun.ciccoin.impl.CICCoinActivity;
import com.welbelia.fun.clubhousebooking.ClubHouseBookingActivity;
import com.welbelia.fun.easyMeeting.EasyMeetingActivity;
import com.welbelia.fun.givingGift.gift.impl.GiftActivity;
import com.welbelia.fun.givingGift.gift.model.GiftAppPage;
import com.welbelia.fun.handover.HoaFulAppPage;
import com.welbelia.fun.handover.creator.followUpList.defect.DefectCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.followUpAppointment.FuaCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.malfunctionToDoBook.MalfunctionToDoBookCreatorActivity;
import com.welbelia.fun.handover.creator.handoverAppointment.HandoverAppointmentCreatorActivity;
import com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity;
import com.welbelia.fun.interestclass.InterestClassAppPage;
import com.welbelia.fun.interestclass.course.impl.CourseActivity;
import com.welbelia.fun.interestclass.courseclass.impl.CourseClassActivity;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductAppPage;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordAppPage;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.CICCoinAppPage;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionAppPage;
import com.welbelia.fun.malfunction.view.impl.MalfunctionActivity;
import com.welbelia.fun.oldAnnounce.AnnounceActivity;
import com.welbelia.fun.qrScanner.view.page.QrCodeResultActivity;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordAppPage;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * Implements the view callbacks of the presenters created in onCreate, so a subclass can act as
 * login gate, URI router, picker host and user-info source without extra wiring. Those presenters
 * live from onCreate to onDestroy, and the routing and picker methods assume onCreate has run.
 */
public class AppBaseActivity extends CaBaseActivity implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface>, GoogleAnalyticsView,
        DateTimePickerView, DateTimePickerView1, AppPageStarterView, UserUpdateView<HoaUserInterface>, FulUserView, HoaUserView
        , UserDetailView, WebOpenView, AppPageContainerAppView, GetAccessSettingsInfoView, PreloadAccessCredentialsListView, GetCurrentServerTimeView {
    /**
     * Routes URI strings for startAppPage. It is created in onCreate and handed out by
     * getAppPageStarterPresenter, which the hand-over notice dialog uses to open the hand-over
     * home page.
     */
    private AppPageStarterPresenter mAppPageStarterPresenter;
    /**
     * Fetches the server time for the hand-over and follow-up pages. Its result arrives in
     * showGetCurrentServerTimeSuccUi or showGetCurrentServerTimeFailUi, and both pass it on to
     * startHoaAndFulCreator.
     */
    private GetCurrentServerTimePresenter mGetCurrentServerTimePresenter;
    /**
     * Supplies the user stream that getHoaUser maps. getUserDetailPresenter also returns it.
     */
    private UserDetailPresenter mUserDetailPresenter;
    /**
     * Loads the settings for callPsPhone. Each call sets a fresh listener on it before requesting,
     * so the listener holds that call's message override.
     */
    private GetSettingInfoPresenter<BaseView> mBaseViewGetSettingInfoPresenter;
    /**
     * Built on the first callPsPhoneUi call and shown again on later calls instead of being
     * rebuilt.
     */
    private AlertDialog mIdentityInvalidationDialog;
    /**
     * One logout dialog shared by the identity-invalidation and kick-out paths. Later triggers
     * reuse it and change only its message, so repeated logouts do not stack dialogs.
     */
    private AlertDialog mKickOutDialog;
    private UpdateUserInfoPresenter<UpdateUserInfoView> mUpdateUserInfoViewUpdateUserInfoPresenter;

    public Activity getActivity() {
        return this;
    }

    private String TAG = AppBaseActivity.class.getSimpleName();

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Returns the same stored login bean as getUser_3, so a missing login surfaces here as
        // UserNotLoginException too.
        return getUser_3();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is read before the base context is attached, so this activity's resource
        // lookups use the app's chosen language mode rather than only the system one.
        Locale languageMode = AppConfiguration.getInstance().getLanguageMode();
        // API 24 and above get a context from updateResources with the locale. Older versions use
        // createNewLanguageConfigurationContext, which receives only the base context.
        if (Build.VERSION.SDK_INT >= 24) {
            super.attachBaseContext(AppConfiguration.updateResources(newBase, languageMode));
        } else {
            super.attachBaseContext(AppConfiguration.createNewLanguageConfigurationContext(newBase));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the activity is already in the application's list
        // while the rest of creation runs. onDestroy removes it again.
        AppApplication.addActivity2List(this);
        super.onCreate(savedInstanceState);
        // Presenters are created and attached here and detached in onDestroy. callPsPhone, the
        // pickers' hosts and startAppModule3_projectCustom use these fields and would hit null if
        // called before onCreate.
        mBaseViewGetSettingInfoPresenter = new GetSettingInfoPresenter<BaseView>();
        mBaseViewGetSettingInfoPresenter.attachView(this);
        attachAppPageStarterPresenter();
        mUserDetailPresenter = new UserDetailPresenter();
        mUserDetailPresenter.attachView(this);
        mGetCurrentServerTimePresenter = new GetCurrentServerTimePresenter();
        mGetCurrentServerTimePresenter.attachView(this);
    }

    public void pageBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the four presenters that onCreate attached, each with false, and takes the
        // activity off the application list.
        super.onDestroy();
        AppApplication.removeActivity4List(this);
        mBaseViewGetSettingInfoPresenter.detachView(false);
        mUserDetailPresenter.detachView(false);
        mGetCurrentServerTimePresenter.detachView(false);
        detachAppPageStarterPresenter();
    }

    public UserBean getUser_3() throws UserNotLoginException {
        // Reads the stored login bean. A caught UserNotLoginException is replaced by a new one
        // with an empty message, so callers never see the original message.
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            throw new UserNotLoginException("");
        }
    }

    @Override
    public void showUserNoExistUiAction() {
        // A missing user is treated like not being logged in. The Observable returned by the login
        // flow is not subscribed here, unlike in showUserLoginUi.
        showUserLoginUiAction();
    }

    @Override
    public void showIdentityInvalidationUi(String msg) {
        showIdentityInvalidationUiAction(msg);
    }

    @Override
    public void showPermissionRejectUi(String msg) {
        showPermissionRejectUiAction(msg);
    }

    @Override
    public void showKickOutUi(String msg) {
        showKickOutUiAction(msg);
    }

    @Override
    public void showUserLoginUi() {
        // Subscribes only to drive the login flow. The emitted user is ignored, and any error,
        // including a login that did not return OK, is just printed.
        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface userInterface) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        // Clears the stored login and re-registers push before the dialog appears, so the user is
        // already logged out even if the dialog is never confirmed.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        // Two known codes in msg are replaced by localized resource strings. Any other text is
        // shown in the dialog exactly as received.
        if ("40004".equals(msg)) {
            showDialog4KickOut(getString(com.welbelia.basic.R.string.utils_User_tips_40004));
        } else if ("1004".equals(msg)) {
            showDialog4KickOut(getString(com.welbelia.basic.R.string.utils_User_tips_account_past_due));
        } else
            showDialog4KickOut(msg);
    }

    public void callPsPhone() {
        // Passing null makes callPsPhone build the dialog title from the default dial prompt
        // followed by the service phone number.
        callPsPhone(null);
    }

    protected void callPsPhone(final String identityInvalidationMessage) {

        // The listener is set on the shared settings presenter just before reqSettingInfo. The
        // outcome of this request therefore uses this call's identityInvalidationMessage.
        mBaseViewGetSettingInfoPresenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                final String psPhone = settingInfo.getPSPhone();
                String msg = identityInvalidationMessage;
                // With no override, the title is the localized prompt with PSPhone appended
                // directly after it, with no separator added by this code. For example, the prompt
                // followed by a phone value of 1234 gives the prompt text ending in 1234.
                if (msg == null) {
                    msg = getResourceString(com.welbelia.basic.R.string.util_toast_dialornot) + psPhone;
                }
                callPsPhoneUi(msg, psPhone);

            }

            @Override
            public void getFail() {
                // A failed settings request shows only a connection-failed toast, and no dialog
                // appears.
                showInfo(com.welbelia.basic.R.string.utils_text_Connection_failed_Please_try_again);
            }
        }).reqSettingInfo();
    }

    private void logoutAndClosePage() {
        // Uses the same logout steps as the dialogs, but closes only this screen and asks nothing.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        finish();
    }


    private void callPsPhoneUi(String title, final String psPhone) {
        if (mIdentityInvalidationDialog == null) {
            // Confirm dials psPhone through callPhone, and cancel only dismisses.
            // setCancelable(false) stops back presses and outside taps from closing the dialog.
            mIdentityInvalidationDialog = new AlertDialog.Builder(this)
                    .setTitle(title).setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callPhone(psPhone);
                        }
                    }).setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setCancelable(false).create();
        }
        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showKickOutUiAction(String msg) {
        // Uses the same logout steps as showIdentityInvalidationUiAction: clear the stored login
        // bean, save, re-register push, then show the shared kick-out dialog.
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
        // 无论服务器返回什么信息，统一显示固定的提示
        showDialog4KickOut(getString(com.welbelia.basic.R.string.utils_User_tips_account_past_due));
    }

    private void showDialog4KickOut(String msg) {
        // The dialog is built once with getContext. Later calls only swap the message, so a second
        // kick-out while the first is still visible updates that same dialog.
        if (mKickOutDialog == null) {
            mKickOutDialog = new AlertDialog.Builder(getContext())
                    .setMessage(msg)
                    .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog cannot be cancelled, so this confirm button is the only
                            // way out. It always leads back to the main screen and login.
                            req2ConfirmKickOut();
                        }
                    }).setCancelable(false).create();
        } else {
            mKickOutDialog.setMessage(msg);
        }
        mKickOutDialog.show();
    }

    /**
     * 点击“确定”按钮时触发
     */
    private void req2ConfirmKickOut() {
        // Returns to the main activity first, then opens login on top of it. observeOn moves the
        // empty success callback onto the main thread, and a login that ends with an error is only
        // printed.
        AppApplication.back2MainActivity();
        showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface userInterface) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // With a stored login, that bean is emitted at once, with no server call and no
        // first-login check. Otherwise a toast asks the user to log in, and the LoginActivity flow
        // decides what is emitted.
        try {
            UserBean userLoginBean = AppConfiguration.getInstance().getUserLoginBean();
            return Observable.just(userLoginBean);
        } catch (UserNotLoginException e) {
            showInfo(getString(com.welbelia.basic.R.string.util_text_login_first));
            return getUserInterfaceObservable();
        }
    }

    @Override
    public Observable<HoaUserInterface> update4UserInfo() {
        // Casts each fresh user from getUserInfo to HoaUserInterface. The stream stays empty when
        // the first-login reset dialog is shown.
        return getUserInfo().map(new Func1<UserInterface, HoaUserInterface>() {
            @Override
            public HoaUserInterface call(UserInterface o) {
                return (HoaUserInterface) o;
            }
        });
    }

    public Observable<UserInterface> getUserInfo() {
        UserBean userLoginBean;
        try {
            // A stored login is required here, because its user id and token identify whose info
            // getCurrentUserInfoObservable fetches.
            userLoginBean = AppConfiguration.getInstance().getUserLoginBean();
            mUpdateUserInfoViewUpdateUserInfoPresenter = new UpdateUserInfoPresenter<>();
            return
                    getCurrentUserInfoObservable(AppBaseActivity.this, userLoginBean)
                            .map(new Func1<UserBean, UserInterface>() {
                                @Override
                                public UserInterface call(UserBean userBean) {
                                    // The server's UserBean overwrites the stored login before it
                                    // is emitted. Later reads of the login bean, including
                                    // showResetPwdDialog just below, see the fresh data.
                                    AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();

                                    return userBean;
                                }
                            }).flatMap(new Func1<UserInterface, Observable<UserInterface>>() {
                        @Override
                        public Observable<UserInterface> call(UserInterface userInterface) {
                            // On a first login the reset-password dialog is shown and the stream
                            // completes without a value. onNext never runs for subscribers, so the
                            // page they would open is skipped.
                            if (showResetPwdDialog()) {
                                return Observable.empty();
                            }
                            return Observable.just(userInterface);
                        }
                    });
        } catch (UserNotLoginException e) {
            // When not logged in, the same toast and login flow as showUserLoginUiAction are used.
            // The result then comes from the login screen rather than from the server fetch.
            showInfo(getString(com.welbelia.basic.R.string.util_text_login_first));
            return getUserInterfaceObservable();
        }
    }

    private Observable<UserInterface> getUserInterfaceObservable() {
        // Emits the stored login bean after LoginActivity returns RESULT_OK. Any other result code
        // ends the stream with UserNotLoginException, which the callers in this class only print.
        return LoginActivity.start(AppBaseActivity.this).
                flatMap(new Func1<Result<AppBaseActivity>, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(final Result<AppBaseActivity> appBaseActivityResult) {
                        return Observable.create(new Observable.OnSubscribe<UserInterface>() {
                            @Override
                            public void call(Subscriber<? super UserInterface> subscriber) {
                                if (appBaseActivityResult.resultCode() != RESULT_OK) {
                                    subscriber.onError(new UserNotLoginException(""));
                                } else {
                                    try {
                                        // After an OK result the login screen is expected to have
                                        // saved the bean. If none is stored, the read throws and
                                        // that error goes downstream instead of a value.
                                        UserBean userLoginBean = AppConfiguration.getInstance().getUserLoginBean();
                                        subscriber.onNext(userLoginBean);
                                        subscriber.onCompleted();
                                    } catch (UserNotLoginException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }
                        });
                    }
                }).flatMap(new Func1<UserInterface, Observable<UserInterface>>() {
                    @Override
                    public Observable<UserInterface> call(UserInterface userInterface) {
                        // Applies the same first-login check as getUserInfo, so a user who has
                        // just logged in for the first time gets the reset dialog and no value.
                        if (showResetPwdDialog()) {
                            return Observable.empty();
                        }
                        return Observable.just(userInterface);
                    }
                });
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        // Shows msg in a plain dialog without logging out, unlike the invalidation and kick-out
        // paths.
        showDialog(msg);
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        ((AppApplication) getApplication()).sendTracker(category, action, label, value);
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime currentValue) {
        // Passing null for both bounds leaves the date picker unrestricted. The two overloads
        // below do the same for time and for date plus time.
        return showDatePickerUiAction(currentValue, null, null);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime currentValue) {
        return showTimePickerUiAction(currentValue, null, null);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime currentValue) {
        return showDateTimePickerUiAction(currentValue, null, null);
    }

    /**
     * Base value for a date pick. onDateSet replaces only its year, month and day, so the time of
     * day of the value passed in survives the pick.
     */
    private DateTime mDate4Init = new DateTime();
    DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            // The null and unsubscribed checks drop a choice made while no one holds the
            // subscription. When someone does, the value is sent once and the stream is completed.
            if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                // Adds 1 to the picker's zero-based month. For example, year y, monthOfYear 0 and
                // dayOfMonth 15 give month 1, day 15 of year y, with mDate4Init's hour, minute,
                // second and millis kept.
                mPickDateSubscriber.onNext(mDate4Init.withDate(year, monthOfYear + 1, dayOfMonth));
                mPickDateSubscriber.onCompleted();
            }
        }
    };
    /**
     * Holds the subscriber of the latest date Observable. Every date dialog this activity shows
     * reports to it, so only the newest subscription gets results.
     */
    private Subscriber<? super DateTime> mPickDateSubscriber;

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime currentValue, DateTime minDate, DateTime maxDate) {
        if (currentValue == null) {
            // A null current value opens the picker on today, and today's time of day is then
            // carried into the result.
            currentValue = DateTime.now();
        }
        mDate4Init = currentValue;
        int c_year = mDate4Init.getYear();
        // the picker counts months from 0
        int c_monthOfYear = mDate4Init.getMonthOfYear() - 1;
        int c_dayOfMonth = mDate4Init.getDayOfMonth();
        // The dialog is shown right away, before the returned Observable is subscribed. A choice
        // reaches only a subscriber that was registered by the time the user picks.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(mOnDateSetListener, c_year, c_monthOfYear, c_dayOfMonth);
        if (minDate != null) {
            datePickerDialog.setMinDate(minDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        if (maxDate != null) {
            datePickerDialog.setMaxDate(maxDate.toCalendar(Locale.SIMPLIFIED_CHINESE));
        }
        // A cancel turns into UserCancelException on the stream, so subscribers can tell a
        // cancelled dialog apart from a picked date.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPickDateSubscriber != null && !mPickDateSubscriber.isUnsubscribed()) {
                    mPickDateSubscriber.onError(new DateTimePickerView.UserCancelException());
                }
            }
        });
        datePickerDialog.show(getFragmentManager(), "DatePickerUi");
        // Subscribing only stores the subscriber in the field the listeners read. The dialog is
        // not shown again, and a second subscription replaces the first one.
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickDateSubscriber = subscriber;
            }
        });
    }

    private DateTime mTime4Init = new DateTime();
    /**
     * Delivers the picked time to the latest time subscriber and completes the stream, the same
     * way the date listener does.
     */
    TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
            // withTime keeps mTime4Init's date and sets the millis to zero. For example, 14, 30, 0
            // on a base of some day at 09:05:12.345 gives that same day at 14:30:00.000.
            mPickTimeSubscriber.onNext(mTime4Init.withTime(hourOfDay, minute, second, 0));
            mPickTimeSubscriber.onCompleted();
        }
    };
    /**
     * Latest subscriber of the time Observable. Every time dialog this activity shows reports to
     * it.
     */
    private Subscriber<? super DateTime> mPickTimeSubscriber;

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime currentValue, DateTime minTime, DateTime maxTime) {
        if (currentValue == null) {
            currentValue = DateTime.now();
        }
        mTime4Init = currentValue;
        int c_hourOfDay = mTime4Init.getHourOfDay();
        int c_minute = mTime4Init.getMinuteOfHour();
        // true selects 24-hour mode. Only the hour and minute of the current value seed the dial.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(mOnTimeSetListener, c_hourOfDay, c_minute, true);
        if (minTime != null) {
            // Only the time-of-day parts of the bounds are passed on, so their dates are ignored
            // by this method.
            timePickerDialog.setMinTime(minTime.getHourOfDay(), minTime.getMinuteOfHour(), minTime.getSecondOfMinute());
        }
        if (maxTime != null) {
            timePickerDialog.setMaxTime(maxTime.getHourOfDay(), maxTime.getMinuteOfHour(), maxTime.getSecondOfMinute());
        }
        // As with the date picker, a cancel becomes UserCancelException for the current time
        // subscriber.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPickTimeSubscriber != null && !mPickTimeSubscriber.isUnsubscribed()) {
                    mPickTimeSubscriber.onError(new DateTimePickerView.UserCancelException());
                }
            }
        });
        timePickerDialog.show(getFragmentManager(), "TimePickerUi");
        // Subscribing stores the subscriber for mOnTimeSetListener and the cancel listener. The
        // dialog is already showing by then.
        return Observable.create(new Observable.OnSubscribe<DateTime>() {
            @Override
            public void call(Subscriber<? super DateTime> subscriber) {
                mPickTimeSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime currentValue, final DateTime minDateTime, final DateTime maxDateTime) {
        // Chains a date pick into a time pick. The time dialog opens only after a date is emitted,
        // and a cancel at the date step errors before any time dialog appears.
        return showDatePickerUiAction(currentValue, minDateTime, maxDateTime)
                .flatMap(new Func1<DateTime, Observable<DateTime>>() {
                    @Override
                    public Observable<DateTime> call(DateTime chosenDate) {
                        // The time bounds start as the whole chosen day and are narrowed only when
                        // a limit falls inside that day. For example, a minDateTime at 14:30 on
                        // the chosen day gives minTime 14:30, while one on an earlier day is
                        // before startTime, so 00:00:00.000 stays.
                        DateTime startTime = chosenDate.withTime(0, 0, 0, 0);
                        DateTime endTime = chosenDate.withTime(23, 59, 59, 999);
                        DateTime minTime = startTime;
                        if (minDateTime != null && minDateTime.isAfter(startTime)) {
                            minTime = minDateTime;
                        }
                        DateTime maxTime = endTime;
                        // The upper bound works the same way. A maxDateTime at 18:00 on the chosen
                        // day gives maxTime 18:00, while one on a later day leaves 23:59:59.999.
                        if (maxDateTime != null && maxDateTime.isBefore(endTime)) {
                            maxTime = maxDateTime;
                        }
                        // chosenDate carries the picked date with the initial value's time. The
                        // time dialog therefore opens at that time, and its result keeps the
                        // chosen date.
                        return showTimePickerUiAction(chosenDate, minTime, maxTime);
                    }
                });
    }

    private void attachAppPageStarterPresenter() {
        // Called from onCreate and undone by detachAppPageStarterPresenter in onDestroy.
        // startAppPage relies on this field being set.
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
    }

    private void detachAppPageStarterPresenter() {
        mAppPageStarterPresenter.detachView(false);
    }

    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

    public void openLocationService() {

    }

    /**
     * 访问统计: 当前用户对 pointId 的访问次数加一, 类型取 {@link ServerUtil#Type}
     */
    public void DoVisitVJ(long pointId) {
        UserBean user = MMKVHelper.getUserBean(UserBean.class);
        // When no user bean is stored, the visit is still counted and an empty user id is passed.
        DoVisitUtil.AddQuantity(pointId, ServerUtil.Type, user == null ? "" : user.getUserId());
    }

    @Override
    public void startAppModule1_0Common(Uri uri) {
        // Dispatches on the URI path alone. Unknown paths fall to default and do nothing.
        String path = uri.getPath();
        switch (path) {
            case "/common/call":
                String lTitle = uri.getQueryParameter("title");
                String lMessage = uri.getQueryParameter("message");
                String lPositiveButtonText = uri.getQueryParameter("positiveBtnText");
                // The positive button uses the given text, or the localized confirm text when the
                // parameter is missing or empty.
                if (TextUtils.isEmpty(lPositiveButtonText)) {
                    lPositiveButtonText = getString(com.welbelia.pay.R.string.util_text_confirm);
                }
                String lNegativeButtonText = uri.getQueryParameter("negativeBtnText");
                final String lNumber = uri.getQueryParameter("number");
                // When both title and message are empty, the number becomes the message so the
                // dialog still shows what will be dialled. For example, number=123 with no title
                // or message shows 123.
                lMessage = TextUtils.isEmpty(lTitle) && TextUtils.isEmpty(lMessage) ? lNumber : lMessage;
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(lTitle).setMessage(lMessage);
                builder.setPositiveButton(lPositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(lNumber);
                    }
                });
                // The negative button has no listener, so tapping it only closes the dialog.
                builder.setNegativeButton(lNegativeButtonText, null);
                showDialog(builder);
                break;
            case "/common/email":
                String address = uri.getQueryParameter("address");
                String subject = uri.getQueryParameter("title");
                String message = uri.getQueryParameter("bodyText");
                String attachment = "";
                SysRes.sendEmail(this, address, subject, message, attachment);
                break;
            case "/common/appStore":
                final String lPackageName = uri.getQueryParameter("packageName");
                String lAppName = uri.getQueryParameter("appName");
                // Asks for confirmation with appName appended to a fixed title. Yes opens the
                // package through SysRes.openAppByPackageName, and no only closes the dialog.
                AlertDialog.Builder showBaiduMaps = new AlertDialog.Builder(this)
                        .setTitle("\u95a3\u4e0b\u662f\u5426\u78ba\u8a8d\u6253\u958bAPP" + lAppName + "?")
                        .setCancelable(false)
                        .setPositiveButton(com.welbelia.pay.R.string.util_text_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SysRes.openAppByPackageName(AppBaseActivity.this, lPackageName);
                            }
                        })
                        .setNegativeButton(com.welbelia.pay.R.string.util_text_no, null);
                showDialog(showBaiduMaps);
                break;
            case "/common/map":
                // longitude and latitude are parsed as doubles and handed to MapActivity in
                // latitude, longitude order.
                double lLongitude1 = Double.parseDouble(uri.getQueryParameter("longitude"));
                double lLatitude1 = Double.parseDouble(uri.getQueryParameter("latitude"));
                String addressName = uri.getQueryParameter("addressName");
                String addressDetail = uri.getQueryParameter("addressDetail");
                MapActivity.start(this, lLatitude1, lLongitude1, addressName, addressDetail);
                break;
            case "/common/imageViewer":
                // The image list is passed on as the raw query text, and ImageModule parses it.
                String imageListStr = uri.getQueryParameter("imageListStr");
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), imageListStr);
                break;
            case "/common/showLocalDialog":
                // The whole URI goes to LocalDialogMsgActivity, which reads its own parameters.
                LocalDialogMsgActivity.start(this, uri);
                break;
            case "/common/LocalReload":
                String DataType = uri.getQueryParameter("DataType");
                String KeyId = uri.getQueryParameter("KeyId");
                LocalReloadActivity.start(this, DataType, KeyId);
                break;
            case "/common/pdf":
                final String pdfUrl = uri.getQueryParameter("pdfUrl");
                String pdfTitle = uri.getQueryParameter("pdfTitle");
                boolean isShowShareBtn = true;
                try {
                    String isShowShareBtnStr = uri.getQueryParameter("isShowShareBtn");
                    // Boolean.parseBoolean does not throw. A missing parameter keeps the default
                    // of true above; any other text than "true" hides the share button.
                    if (isShowShareBtnStr != null) {
                        isShowShareBtn = Boolean.parseBoolean(isShowShareBtnStr);
                    }
                } catch (Exception e) {
                }
                PdfViewerActivity.start(getContext(), pdfTitle, pdfUrl, isShowShareBtn);
                break;
            case "/common/qrScanner":
                qrScanner();
                break;
            case "/common/shareInfo":
                // The JSON is taken from the raw URI text after the first "data=". If "data="
                // appears again, only the text between the first and second occurrence is used,
                // and any JSON syntax error is printed without sharing.
                String[] dataInfo = uri.toString().split("data=");
                JSONObject object = null;
                try {
                    object = new JSONObject(dataInfo[1]);
                    // Each line of the shared text comes from one JSON key and is empty when that
                    // key is missing. For example, {"title":"A","description":"B"} gives A, an
                    // empty line, then B.
                    String sharingMessage = object.optString("title", "") + "\n" + object.optString("logo", "") + "\n" + object.optString("description", "");
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingMessage);
                    // The chooser lets the user pick a target app for the plain-text share intent.
                    startActivity(Intent.createChooser(sharingIntent, getString(com.welbelia.basic.R.string.utils_text_ShareTo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Both close paths simply finish this activity.
            case "/common/closeCurrentPage":
                this.finish();
                break;
            case "/common/closeWeb":
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 香港项目的共用Module
     */
    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {
        // Home, guidance, login, settings and QR scanner navigate at once. The profile, personal
        // info, reset password, nickname, contact and resident card paths wait for
        // showUserLoginUiAction to emit a user.
        String path = uri.getPath();
        switch (path) {
            case "/hongkongCommon/appHomePage":
                RouterManger.HongkongCommon.AppHomePage.routerNavigation();
                break;
            case "/hongkongCommon/appGuidancePage":
                RouterManger.HongkongCommon.AppGuidancePage.routerNavigation();
                break;
            case "/hongkongCommon/appLoginPage":
                // returnUrl is passed through unchanged and is null when the parameter is absent.
                RouterManger.HongkongCommon.AppLoginPage.routerNavigation(uri.getQueryParameter("returnUrl"));
                break;
            case "/hongkongCommon/appSettingsPage":
                RouterManger.HongkongCommon.AppSettingsPage.routerNavigation();
                break;
            case "/hongkongCommon/myProfile":
                // A login that does not return OK errors into the printing handler, so navigation
                // is skipped.
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            RouterManger.HongkongCommon.MyProfile.routerNavigation();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/hongkongCommon/personalInfo":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            RouterManger.HongkongCommon.PersonalInfo.routerNavigation();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/hongkongCommon/resetPassword":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            RouterManger.HongkongCommon.ResetPassword.routerNavigation();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/hongkongCommon/nicknameLoginSettings":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            RouterManger.HongkongCommon.NicknameLoginSettings.routerNavigation();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/hongkongCommon/contactUsPage":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            ContactUsActivity.start(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/hongkongCommon/qrScanner":
                RouterManger.HongkongCommon.QrScanner.routerNavigation();
                break;
            case "/hongkongCommon/eResidentCard":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            PersonalCenterActivity.startCicMemberDetail(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {

    }

    private void qrScanner() {
        QrCodeResultActivity.startQrScanner(this);
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {
        // The whole URI is handed to the e-commerce module, which does its own path dispatch.
        ECommerce.getInstance().openGoShopModule(AppBaseActivity.this, uri);
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {
        String path = uri.getPath();
        MerchantClass mc = null;
        MerchantItem mi = null;
        switch (path) {
            case "/hkOldMerchant/merchantList":
                RouterManger.MerchantModuleAppPage.MerchantStart.routerNavigation();
                break;
            case "/hkOldMerchant/merchantDetail":
                mc = new MerchantClass();
                mi = new MerchantItem();
                // merchantId must parse as a long. A missing or non-numeric value throws here,
                // before init or the page start.
                mi.setShopId(Long.parseLong(uri.getQueryParameter("merchantId")));
                // The merchant module is configured with show index 2 first. The detail page then
                // opens with a blank MerchantClass and a MerchantItem that holds only the shop id.
                init(2);
                MerchantActivityV2.startMerchantDetailPage(getActivity(), mc, mi, "");
                break;
            default:
                break;
        }
    }

    /**
     * Builds and configures the merchant module from stored state: a server option chosen by the
     * release flag, the visitor, the push registration id, the current estate's codes and three
     * fixed merchant classes. It then sets the page index to show.
     */
    public void init(int page) {
        boolean mIsRelease = MMKVHelper.getIsRelease();
        ServerOption serverOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(mIsRelease);
        TpMerchantUiFactory tpMerchantUiFactory = new TpMerchantUiFactory();
        UserInfo visitor = UserInfo.getVisitor(this);
        String registrationID = JPushInterface.getRegistrationID(this);
        // Requires a selected estate, because its app code and merchant id seed the Estate built
        // below.
        EstateBean defaultSelectedEstate = AppConfiguration.getInstance().getCurrentSelectedEstate();
        ArrayList<Estate.MerchantClass> merchantClasses = new ArrayList<>();
        Estate.MerchantClass shoppingClass = Estate.MerchantClass.getInstanceByClassName("shopping");
        Estate.MerchantClass foodClass = Estate.MerchantClass.getInstanceByClassName("Food");
        Estate.MerchantClass homeDesignClass = Estate.MerchantClass.getInstanceByClassName("HomeDesign&Property Agency");
        merchantClasses.clear();
        merchantClasses.add(shoppingClass);
        merchantClasses.add(foodClass);
        merchantClasses.add(homeDesignClass);
        Estate estate = new Estate.Builder(defaultSelectedEstate.getAppCode(), defaultSelectedEstate.getAppMerchantId())
                .setMerchantClasses(merchantClasses)
                .create();
        MerchantHkModule.Builder builder = new MerchantHkModule.Builder(this, estate, visitor, tpMerchantUiFactory, 0, registrationID);
        // Non-release builds switch the module to debug mode. The release flag also decides which
        // server option was created above.
        if (!mIsRelease) {
            builder.setDebugMode();
        }
        // The text size comes from the user's settings, so merchant pages match the rest of the
        // app.
        float textSize4TextView = SettingDataManager.getTextSize4TextView(this);
        MerchantHkModule create = builder.enableLog()
                .setTextSize(textSize4TextView)
                .setCurrentLanguageMode(MMKVHelper.getCurrentLanguage())
                .setServerOption(serverOption)
                .setDisplayImageOptions(Helper_Image.get4To3DisplayImageOptions())
                .create();
        create.setShowIndex(page);
    }

    /**
     * 会所设施预约
     */
    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            // Each club-booking path waits for a logged-in user before it opens its page.
            case "/clubBooking/cbHome":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            ClubHouseBookingActivity.startChbFacility(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/clubBooking/cbRecordList":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            ClubHouseBookingActivity.startRecordPage(getActivity());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            case "/clubBooking/cbFacilityBookingDetail":
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface ui) {
                        if (ui != null) {
                            // facilityId is read inside the login callback, after login, and is
                            // null when the parameter is missing.
                            String facilityId = uri.getQueryParameter("facilityId");
                            ClubHouseBookingActivity.startFacilityBookingDetailPage(getActivity(), facilityId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/announce/announceList":
                AnnounceActivity.startClassList(this);
                break;
            case "/announce/announceDetail":
                // A missing or non-numeric announceId or Type throws inside the try. The error is
                // printed and no page opens.
                try {
                    long announceId = Long.parseLong(uri.getQueryParameter("announceId"));
                    String queryParameter = uri.getQueryParameter("actionSource");
                    String typeStr = uri.getQueryParameter("Type");
                    // A missing Type defaults to 1. Type 1 sets module version 1.0.0, and any
                    // other value sets 2.0.0; for example, Type=3 gives 2.0.0. Both values are set
                    // on the shared AnnounceMvpModule before the detail page starts.
                    int type = Integer.parseInt(typeStr == null ? "1" : typeStr);
                    AnnounceMvpModule.getInstance().setType(type);
                    if (type == 1) {
                        AnnounceMvpModule.getInstance().setVersion("1.0.0");
                    } else {
                        AnnounceMvpModule.getInstance().setVersion("2.0.0");
                    }
                    AnnounceActivity.startDetail(this, queryParameter, announceId, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 公告通用Module
     */
    @Override
    public void startAppModule2_5UniversalAnnounce(final Uri uri) {
        // The login check wraps the whole switch, so even the type list needs a user here, unlike
        // startAppModule2_4Announce.
        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface ui) {
                if (ui != null) {
                    String path = uri.getPath();
                    switch (path) {
                        case "/universalAnnounce/announceTypeList":
                            AnnounceActivity.startClassList(AppBaseActivity.this);
                            break;
                        case "/universalAnnounce/announceList":
                            String announceType = uri.getQueryParameter("announceType");
                            String announceTypeName = uri.getQueryParameter("announceTypeName");
                            // Note the argument order: announceTypeName comes before announceType
                            // in this call.
                            AnnounceActivity.startItemList(getActivity(), announceTypeName, announceType);
                            break;
                        case "/universalAnnounce/announceDetail":
                            try {
                                long announceId = Long.parseLong(uri.getQueryParameter("announceId"));
                                String queryParameter = uri.getQueryParameter("actionSource");
                                String typeStr = uri.getQueryParameter("Type");
                                int type = Integer.parseInt(typeStr == null ? "1" : typeStr);
                                AnnounceMvpModule.getInstance().setType(type);
                                if (type == 1) {
                                    AnnounceMvpModule.getInstance().setVersion("1.0.0");
                                } else {
                                    AnnounceMvpModule.getInstance().setVersion("2.0.0");
                                }
                                AnnounceActivity.startDetail(AppBaseActivity.this, queryParameter, announceId, type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {

    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {

    }

    @Override
    public void startAppModule2_8EasyActivity(final Uri uri) {
        // Requires a user first. The detail path also needs a numeric easyActivityId, and a
        // missing or bad id is printed instead of opening a page.
        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface ui) {
                if (ui != null) {
                    String path = uri.getPath();
                    switch (path) {
                        case "/easyActivity/easyActivityList":
                            NaActivity.startNaHomeMultiList(getActivity(), AppBaseActivity.this);
                            break;
                        case "/easyActivity/easyActivityDetails":
                            try {
                                long easyActivityId = Long.parseLong(uri.getQueryParameter("easyActivityId"));
                                NaActivity.startNaActivityDetail(getActivity(), easyActivityId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void startAppModule2_9EasyMeeting(final Uri uri) {
        // All four meeting paths wait for a user. The two detail paths need numeric ids, and parse
        // failures are printed instead of opening a page.
        showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
            @Override
            public void call(UserInterface ui) {
                if (ui != null) {
                    String path = uri.getPath();
                    switch (path) {
                        case "/easyMeeting/meetingRoomList":
                            EasyMeetingActivity.start(getActivity());
                            break;
                        case "/easyMeeting/meetingRoomDetail":
                            try {
                                long meetingRoomId = Long.parseLong(uri.getQueryParameter("meetingRoomId"));
                                EasyMeetingActivity.startRoomDetail(getActivity(), meetingRoomId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "/easyMeeting/meetingRoomOrdersList":
                            EasyMeetingActivity.startOrderList(getActivity());
                            break;
                        case "/easyMeeting/meetingRoomOrdersDetails":
                            try {
                                long ordersId = Long.parseLong(uri.getQueryParameter("ordersId"));
                                EasyMeetingActivity.startOrderDetail(getActivity(), ordersId, 0L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void startWebPage(Uri uri) {
        // Adds a Language parameter only when the URI lacks one, using chooseObj8LanguageMode to
        // pick one of three codes from the current language mode. An existing Language value is
        // kept as given.
        if (uri.getQueryParameter("Language") == null) {
            String language = AppConfiguration.chooseObj8LanguageMode("3", "2", "1");
            uri = uri.buildUpon().appendQueryParameter("Language", language).build();
        }
        WebViewActivity.start(AppBaseActivity.this, uri.toString());
    }

    @Override
    public boolean startAppModule3_projectCustom(final Uri uri) {
        // Tests the modules in a fixed order and returns true as soon as one claims the URI.
        // Navigation happens later, after login, so true only means the URI was taken; false lets
        // the caller handle the URI some other way.
        if (MalfunctionAppPage.isMalfunctionModulePage(uri)) {
            // observeOn makes the page start run on the main thread, whichever thread emits the
            // user.
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startMalfunctionModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (AccessControlAppPage.isAccessControlModulePage(uri)) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startAccessControlModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (InterestClassAppPage.isInterestClassModulePage(uri)) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startInterestClassModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (RegisterRecordAppPage.isRegisterRecordModulePage(uri) || uri.getPath().equals("/VisitorRegister/RegisterRecordList")) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startstartVisitorRegisterModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (HoaFulAppPage.isHoaAndFulCreator(uri)) {
            // Uses getUserInfo rather than the stored login, so the owner flag and statuses come
            // from a fresh server fetch. A first login may end the stream without opening
            // anything.
            getUserInfo().subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    UserBean userBean = (UserBean) userInterface;
                    // 只有户主才可以进入
                    if (userBean.isOwner()) {
                        // The server time request carries the user and URI. Both its success and
                        // fail callbacks end in startHoaAndFulCreator with them.
                        mGetCurrentServerTimePresenter.GetCurrentServerTime(userBean, uri);
                    } else {
                        showInfo(com.welbelia.fun.handover.staff.R.string.ful_defect_permission_no);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Common errors are passed to ModelSourceExceptionUtils first, and only the
                    // ones it does not handle are printed.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, AppBaseActivity.this))
                        return;
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (LeaseRecordAppPage.isLeaseRecordModulePage(uri)) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startLeaseRecordModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (LeaseProductAppPage.isLeaseProductModulePage(uri)) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startLeaseProductModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (CICCoinAppPage.isCICCoinModulePage(uri)) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startCICCoinModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if (GiftAppPage.isGivingGiftModulePage(uri)) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    startGiftModulePage(uri);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        } else if ("/hkNewMerchant/merchantOrderList".equals(uri.getPath())) {
            showUserLoginUiAction().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    RouterManger.TakeoutModuleAppPage.OrderMgt.routerNavigation();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            return true;
        }
        // No module claimed the URI, and nothing was started.
        return false;
    }

    /**
     * Returns true for a known path and false otherwise. startAppModule3_projectCustom calls it
     * inside a callback and discards the result.
     */
    public boolean startCICCoinModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/CICCoinModule/HomePage":
                CICCoinActivity.startCICCoinHomePage(getActivity());
                break;
            case "/CICCoinModule/CICCoinList":
                CICCoinActivity.startCICCoinListPage(getActivity());
                break;
            case "/CICCoinModule/GiftList":
                boolean inPreviewMode = false;
                try {
                    // parseBoolean gives false for a missing parameter, so preview mode is on only
                    // for the text true, in any letter case.
                    inPreviewMode = Boolean.parseBoolean(uri.getQueryParameter("InPreviewMode"));
                } catch (Exception e) {

                }
                CICCoinActivity.startCICCoinGiftListPage(getActivity(), inPreviewMode);
                break;
            case "/CICCoinModule/CICCoinDetail":
                String queryParameter = uri.getQueryParameter("CICCoinId");
                CICCoinActivity.startCICCoinDetailPage(getActivity(), queryParameter);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Opens the gift list, or the detail page for GiftId, which is null when absent. Unknown paths
     * return false.
     */
    public boolean startGiftModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/GivingGiftModule/GiftList":
                GiftActivity.startGiftListPage(getActivity());
                break;
            case "/GivingGiftModule/GiftDetail":
                String GiftId = uri.getQueryParameter("GiftId");
                GiftActivity.startGiftDetailPage(getActivity(), GiftId);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * All three report-repair pages open with the fixed role Tenant. The detail page passes
     * ReportRepairId as a string.
     */
    public boolean startMalfunctionModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/ReportRepair/ReportRepairList":
                MalfunctionActivity.startMalfunctionList(getActivity(), "Tenant");
                break;
            case "/ReportRepair/ReportRepairDetail":
                String ReportRepairId = uri.getQueryParameter("ReportRepairId");
                MalfunctionActivity.startMalfunctionDetail(getActivity(), ReportRepairId, "Tenant");
                break;
            case "/ReportRepair/ReportRepairCreator":
                MalfunctionActivity.startMalfunctionEditor3(getActivity(), "Tenant");
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean startAccessControlModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/AccessControlModule/AccessControlHome":
                AccessCredentialsActivity.startAccessCredentialsViewPagerPage(this, getContext());
            case "/AccessControlModule/SecurityAccessControl":
                return true;
            default:
                return false;
        }
    }

    public boolean startInterestClassModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/InterestClass/HomePage":
                CourseClassActivity.startCourseClassListPage(getContext());
                break;
            // The braces give this case its own scope, so the later InterestClassCourseDetail case
            // can declare courseid again.
            case "/InterestClass/CourseDetail": {
                String courseid = uri.getQueryParameter("CourseId");
                CourseActivity.startCourseDetailPage(getContext(), courseid);
                break;
            }
            case "/InterestClass/RegisterRecordList":
                RegisterRecordActivity.startRegisterRecordListPage(getActivity());
                break;
            case "/InterestClass/InterestClassCourseRecordDetail":
                String CourseBookId = uri.getQueryParameter("CourseBookId");
                RegisterRecordActivity.startRegisterRecordDetailPage(getActivity(), CourseBookId, true);
                break;
            case "/InterestClass/InterestClassCourseDetail":
                String courseid = uri.getQueryParameter("CourseId");
                CourseActivity.startCourseDetailPage(getActivity(), courseid);
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean startstartVisitorRegisterModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/VisitorRegister/VisitorRegisterHome":
                com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity.startRegisterRecordHomePage(getActivity(), null);
                break;
            case "/VisitorRegister/RegisterRecordList":
                com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity.startRegisterRecordListPage(getActivity());
                break;
            case "/VisitorRegister/GetRegisterRecordDetails":
                String KeyId = uri.getQueryParameter("KeyId");
                com.welbelia.fun.visitorregister.registerrecord.impl.RegisterRecordActivity.startRegisterRecordDetailPage(getActivity(), KeyId);
            default:
                return false;
        }
        return false;
    }

    /**
     * Opens the lease record list or the detail for ReservationRecordId, which is passed as a
     * string and is null when absent.
     */
    public boolean startLeaseRecordModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/LeaseProduct/LeaseHome":
            case "/LeaseProduct/LeaseRecordCreator":
                break;
            case "/LeaseProduct/LeaseRecordList":
                LeaseRecordActivity.startLeaseRecordListPage(getActivity());
                break;
            case "/LeaseProduct/GetLeaseRecordDetails":
                String ReservationRecordId = uri.getQueryParameter("ReservationRecordId");
                LeaseRecordActivity.startLeaseRecordDetailPage(getActivity(), ReservationRecordId);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Opens the lease product list or the detail for ProductId, which is passed as text without
     * parsing.
     */
    public boolean startLeaseProductModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case "/LeaseProduct/LeaseProductList":
                LeaseProductActivity.startLeaseProductListPage(getActivity());
                break;
            case "/LeaseProduct/GetLeaseProductDetails":
                String ProductId = uri.getQueryParameter("ProductId");
                LeaseProductActivity.startLeaseProductDetailPage(getActivity(), ProductId);
                break;
            case "/LeaseProduct/LeaseProductCreator":
                break;
            default:
                return false;
        }
        return true;
    }

    private boolean startHoaAndFulCreator(UserBean userBean, Uri uri, String mGetCurrentServerTimeResultBeanCurrentServerTime) {
        String path = uri.getPath();

        String mlpEndTime = userBean.getMLPEndTime();
        // Both times are parsed from strings by Joda's DateTime. The time-out check is used only
        // by the malfunction list path.
        DateTime CurrentServerTimeDateTime = new DateTime(mGetCurrentServerTimeResultBeanCurrentServerTime);
        DateTime MLPEndTimeDateTime = new DateTime(mlpEndTime);
        // True only when the server time is strictly after the MLP end time. For example, server
        // 10:00 against an end of 09:59 gives true, and equal times give false.
        boolean isTimeOut = CurrentServerTimeDateTime.isAfter(MLPEndTimeDateTime);

        switch (path) {
            case "/cardappHandoverAppointment/appointmentHome":
                // A CanHandoverHouseBook value of 1 stops here with its own message, before any
                // status or notice check.
                if (userBean.getCanHandoverHouseBook() == 1) {
                    showDialog(getResourceString(com.welbelia.fun.handover.staff.R.string.home_fragment_subscribe));
                    return true;
                }
                // 户主且报修状态为2时不可预约
                boolean isValidStatus = userBean.isOwner() && userBean.getReportProjectStatus() == 2;
                // A value of 3 joins the owner case on the second message. The notice check below
                // runs only when neither applies.
                if (userBean.getCanHandoverHouseBook() == 3 || isValidStatus) {
                    showDialog(getResourceString(com.welbelia.fun.handover.staff.R.string.home_fragment_subscribe2));
                } else if (AppConfiguration.getInstance().hasConfirmNoticeOfHandoverReservation(userBean.getUserId())) {
                    DateTime dateTime = DateTime.now();
                    HoaDataManager.saveSignedDateCache(dateTime, userBean);
                    String signedDate = dateTime.toString();
                    HandoverAppointmentCreatorActivity.startHoaSelection(getActivity(), signedDate);
                } else {
                    // Users who have not confirmed the notice see it first. Its confirm button
                    // opens the hand-over home page.
                    showNoticeOfHandoverReservation();
                }
                return true;
            case "/cardappFollowUpList/malfunctionList":
                // Past the end time nothing opens and false is returned, before the report status
                // is read.
                if (isTimeOut) {
                    showInfo(com.welbelia.fun.handover.staff.R.string.ful_defect_permission_close);
                    return false;
                }
                // Only report status 2 opens the defect list. Status 1 and every other value show
                // different messages, and true is still returned.
                switch (userBean.getReportProjectStatus()) {
                    case 1:
                        showInfo(com.welbelia.fun.handover.staff.R.string.ful_defect_permission_no_start);
                        break;
                    case 2:
                        DefectCreatorActivity.startDefectStateListPage(getActivity());
                        break;
                    default:
                        showInfo(com.welbelia.fun.handover.staff.R.string.ful_defect_permission_close);
                        break;
                }
                return true;
            case "/cardappFollowUpList/malfunctionDetail":
                String malfunctionId = uri.getQueryParameter("malfunctionId");

                // Both detail paths open the same DefectActivity detail with malfunctionId, which
                // is null when absent.
                DefectActivity.startDetail(getActivity(), malfunctionId, "-1", false);
                return true;
            case "/cardappFollowUpList/malfunctionMatterDetail":
                malfunctionId = uri.getQueryParameter("malfunctionId");
                DefectActivity.startDetail(getActivity(), malfunctionId, "-1", false);
                return true;

            case "/cardappFollowUpList/MalfunctionBook":
                malfunctionId = uri.getQueryParameter("malfunctionId");
                FuaCreatorActivity.startFoaSelection(getActivity(), malfunctionId, null);
                return true;
            case "/cardappFollowUpList/MalfunctionToDoBookRecordList":
                MalfunctionToDoBookCreatorActivity.startGetMalfunctionToDoBookRecordListPage(getActivity());
                return true;
        }
        // Unknown paths return false and show no message.
        return false;

    }

    private void showNoticeOfHandoverReservation() {
        // Confirm records the notice as accepted and starts the hand-over home page through the
        // app-page presenter. Cancel only closes the dialog.
        showDialog(new AlertDialog.Builder(getActivity())
                .setTitle(com.welbelia.fun.handover.staff.R.string.handover_Notice_of_Handover_Reservation)
                .setMessage(com.welbelia.fun.handover.staff.R.string.handover_Notice_of_Handover_Reservation_message)
                .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, null)
                .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppConfiguration.getInstance().setHasConfirmNoticeOfHandoverReservation();
                        HandoverAppointmentCreatorActivity.startHandoverHomePage(getAppPageStarterPresenter());
                    }
                }));
    }

    protected boolean showResetPwdDialog() {
        try {
            UserBean userLoginBean = AppConfiguration.getInstance().getUserLoginBean();
            String userId = userLoginBean.getUserId();
            // The first-login mark is cleared right after show, not on the button tap, so leaving
            // without resetting still clears it. The return value of true is what makes
            // getUserInfo and the login flow emit nothing.
            if (AppConfiguration.getInstance().isFirstLogin(userId)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(com.welbelia.basic.R.string.login_save_tip)
                        .setMessage(com.welbelia.basic.R.string.login_tips_first_login_tip)
                        .setPositiveButton(com.welbelia.basic.R.string.login_Reset_Now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PersonalCenterActivity.startResetPassword(getActivity());
                            }
                        }).setCancelable(false).show();
                AppConfiguration.getInstance().saveNoFirstLogin(userId);
                return true;
            }
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startAppPage(String uriStr) {
        // Sends the URI text to the app-page presenter, which chooses one of the startAppModule
        // methods or startWebPage.
        mAppPageStarterPresenter.startAppPage(uriStr);
    }


    /**
     * Request description for the server method GetCurrentUserInfo. It carries one argument,
     * JsonData, holding the user id, the token and common fields. The static helpers read from
     * FulModule, so that module must be set up before the arguments are built.
     */
    public static class GetCurrentUserInfo implements HttpRequestable {
        private String UserId;
        private String UserToken;

        public GetCurrentUserInfo(String UserId, String UserToken) {
            this.UserId = UserId;
            this.UserToken = UserToken;
        }

        private static String getAppEstateId() {
            return FulModule.getInstance().getEstate().getAppEstateId();
        }

        private static String getMasterSecret() {
            return FulModule.getInstance().getServerOption().getMasterSecret();
        }

        private static Integer getLanguageId() {
            return getLanguageId(FulModule.getInstance().getLanguageMode());
        }

        /**
         * Selects 3, 2 or 1 according to the locale. This is the same triple of codes that
         * startWebPage passes as text.
         */
        private static Integer getLanguageId(Locale natureLanguage) {
            return SysRes.chooseContentAccordingToLanguageMode(natureLanguage, 3, 2, 1);
        }

        private static String getDeviceInfoStr() {
            return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The request version is fixed. The serializer below captures it, along with the user
            // id and token.
            final String version = "1.0.0";
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", version);
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", UserToken);
                    jsonObject.addProperty("UserId", UserId);
                    return jsonObject;
                }
            };
            // Gson is given a String, so it calls the registered String serializer, which ignores
            // src and builds the whole object. serializeNulls writes a null token or id as JSON
            // null, and disableHtmlEscaping keeps characters such as < and = literal.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        private void setBaseArguments(JsonObject jsonObject) {
            // The common fields are read when serialization runs, not when the request is
            // constructed, so they reflect FulModule's state at send time.
            jsonObject.addProperty("MasterSecret", getMasterSecret());
            jsonObject.addProperty("AppEstateId", getAppEstateId());
            jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
            jsonObject.addProperty("ClientType", 2);
            jsonObject.addProperty("Language", getLanguageId());
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static Observable<UserBean> getCurrentUserInfoObservable(Context context, UserInterface ui) {
        // Builds a ModelSource that sends GetCurrentUserInfo with the background server option and
        // parses the response text into a UserBean with Gson.
        ServerOption serverOption = HkUtilsModule.getInstance().getBgServerOption();
        HkUtilsModule.getInstance().getLanguageType();
        HkUtilsModule.getInstance().getClientType();
        // ui must be non-null, because its user id and token are read here to build the request.
        GetCurrentUserInfo getCurrentUserInfo = new GetCurrentUserInfo(ui.getUserId(), ui.getUserToken());
        return new ModelSource<>(context, serverOption, getCurrentUserInfo, new Func1<String, UserBean>() {
            @Override
            public UserBean call(String s) {
                return new Gson().fromJson(s, UserBean.class);
            }
        }).setIsDataValidFun(new Func1<UserBean, Boolean>() {
            @Override
            public Boolean call(UserBean userBean) {
                // A null parse result counts as invalid data. Server error codes go through the
                // shared pre-handler set on the next line.
                return userBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    @Override
    public void openWeb(String url) {
        WebViewActivity.start(getActivity(), url);
    }

    @Override
    public void openHtmlContent(String title, String htmlContent) {
        WebViewActivity.start4htmlContent(getActivity(), title, htmlContent);
    }

    @Override
    public void showGetCurrentServerTimeSuccUi(OtherServerInterface.GetCurrentServerTimeArg arg, GetCurrentServerTimeResultBean getCurrentServerTimeResultBean, UserBean ui, Uri uri) {
        // On success, the server's current time decides the time-out check for the follow-up
        // pages.
        startHoaAndFulCreator(ui, uri, getCurrentServerTimeResultBean.getCurrentServerTime());
    }

    @Override
    public void showGetCurrentServerTimeFailUi(OtherServerInterface.GetCurrentServerTimeArg arg, UserBean ui, Uri uri) {

        // On failure, the device's current time is used instead. The time-out check still runs
        // against the MLP end time, and the page decision goes ahead.
        startHoaAndFulCreator(ui, uri, new DateTime().toString());
    }

    public static void startHandoverHomePage(AppPageStarterPresenter pageStarterPresenter) {
        // Appends the segments cardappHandoverAppointment and appointmentHome to the presenter's
        // base builder, then starts the result with the appLocal tag. These are the same segments
        // as the appointment path in startHoaAndFulCreator.
        Uri.Builder appUriBuilder = pageStarterPresenter.getAppUriBuilder();
        Uri uri = appUriBuilder.appendPath("cardappHandoverAppointment")
                .appendPath("appointmentHome")
                .build();
        pageStarterPresenter.startAppPage(uri, "appLocal");
    }

    public static void startMalfunctionList(AppPageStarterPresenter presenter) {
        // Builds the follow-up malfunction list URI the same way and starts it with the appLocal
        // tag.
        Uri.Builder appUriBuilder = presenter.getAppUriBuilder();
        Uri uri = appUriBuilder.appendPath("cardappFollowUpList")
                .appendPath("malfunctionList")
                .build();
        presenter.startAppPage(uri, "appLocal");
    }

    @Override
    public Observable<FulUserInterface> getFulUser() {
        // Casts each fresh user from getUserInfo to FulUserInterface. Nothing is emitted when the
        // first-login dialog shows.
        return getUserInfo().map(new Func1<UserInterface, FulUserInterface>() {
            @Override
            public FulUserInterface call(UserInterface o) {
                return (FulUserInterface) o;
            }
        });
    }

    @Override
    public void toSaveUser(String userLoginBeanStr) {
        // Stores the raw text as the login bean, and commitSave persists it. Later
        // getUserLoginBean reads parse this value.
        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();
    }

    public UserDetailPresenter getUserDetailPresenter() {
        return mUserDetailPresenter;
    }


    @Override
    public void showEmptyUserDetailUi() {

    }

    @Override
    public void showFailUserDetailUi() {

    }

    @Override
    public void showLoadingUserDetailUi() {

    }

    @Override
    public void showUserDetailUi() {

    }

    @Override
    public void showLog(String s) {

    }

    @Override
    public Observable<HoaUserInterface> getHoaUser() {
        // Unlike update4UserInfo, this reads from the user detail presenter, so getUserInfo's
        // server fetch and showResetPwdDialog are not involved.
        return mUserDetailPresenter.getUserBeanObservable().map(new Func1<UserBean, HoaUserInterface>() {
            @Override
            public HoaUserInterface call(UserBean userBean) {
                return userBean;
            }
        });
    }

}
