/*
 * Builds the RxJava observables for the push-alias device deletion, the message-push setting (read
 * and update), user logout and staff logout calls. Each public method wraps one request object
 * from OtherServerInterface in a ModelSource together with three things: the Context and
 * background ServerOption taken from the OtherModule singleton, a parser that turns the raw
 * response string into a bean, and a validity check that rejects a null bean. Every method applies
 * the same error-code pre-handler, log mode and mode before calling Observable(). OtherModule must
 * therefore be set up before any of these methods is called.
 */
package com.welbelia.utils.thirdParty.other.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.thirdParty.other.OtherModule;
import com.welbelia.utils.thirdParty.other.model.bean.DeleteAllDeviceByPushAliaResultBean;
import com.welbelia.utils.thirdParty.other.model.bean.EnableMessagePushBean;
import com.welbelia.utils.thirdParty.other.model.bean.UserLogoutBean;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private final static String TAG = OtherDataModel.class.getSimpleName();

    /**
     * Emits the parsed result of the DeleteAllDeviceByPushAlia request; the request body,
     * including the Alias and an AppType that depends on the owner side, is built by the request
     * object when ModelSource asks for its arguments.
     */
    public static Observable<DeleteAllDeviceByPushAliaResultBean> DeleteAllDeviceByPushAliaObservable(OtherServerInterface.DeleteAllDeviceByPushAliaArg arg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.DeleteAllDeviceByPushAlia(arg),
                new Func1<String, DeleteAllDeviceByPushAliaResultBean>() {
                    @Override
                    public DeleteAllDeviceByPushAliaResultBean call(String responseStr) {
                        // Unlike the other parsers here, this one has no empty-string guard, so
                        // whatever Gson returns for an empty or non-JSON body is what the validity
                        // check below receives.
                        return new Gson().fromJson(responseStr, DeleteAllDeviceByPushAliaResultBean.class);
                    }
                }
        )
                .setIsDataValidFun(new Func1<DeleteAllDeviceByPushAliaResultBean, Boolean>() {
                    @Override
                    public Boolean call(DeleteAllDeviceByPushAliaResultBean data) {
                        // The only validity rule is non-null; field contents of the bean are not
                        // checked.
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Reads the EnableMessagePush app setting; the response is treated as a bare string rather
     * than JSON.
     */
    public static Observable<EnableMessagePushBean> GetUserAppSetObservable(OtherServerInterface.GetUserAppSetArg arg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.GetUserAppSet(arg),
                new Func1<String, EnableMessagePushBean>() {
                    @Override
                    public EnableMessagePushBean call(String responseStr) {
                        EnableMessagePushBean bean = new EnableMessagePushBean();
                        if (!TextUtils.isEmpty(responseStr)) {
                            // The match is exact and case-sensitive: "true" gives push = true,
                            // while "True", "\"true\"" or "1" all give false.
                            bean.setPush(responseStr.equals("true"));
                        } else {
                            // A null or empty response also yields a bean with push = false, so
                            // this parser never returns null.
                            bean.setPush(false);
                        }

                        return bean;
                    }
                }
        )
                .setIsDataValidFun(new Func1<EnableMessagePushBean, Boolean>() {
                    @Override
                    public Boolean call(EnableMessagePushBean data) {
                        // Because the parser above always returns a bean, this check cannot fail
                        // for this call.
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Sends the new EnableMessagePush value and parses the JSON reply into the same bean type used
     * by GetUserAppSetObservable.
     */
    public static Observable<EnableMessagePushBean> UpdateUserAppSetObservable(OtherServerInterface.UpdateUserAppSetArg arg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.UpdateUserAppSet(arg),
                new Func1<String, EnableMessagePushBean>() {
                    @Override
                    public EnableMessagePushBean call(String responseStr) {
                        // An empty response maps to null, which the validity check then rejects,
                        // instead of being passed to Gson.
                        return TextUtils.isEmpty(responseStr) ? null : new Gson().fromJson(responseStr, EnableMessagePushBean.class);
                    }
                }
        )
                .setIsDataValidFun(new Func1<EnableMessagePushBean, Boolean>() {
                    @Override
                    public Boolean call(EnableMessagePushBean data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Logs out through the UserLogout server method; token and user id are read from stored user
     * data when the body is serialized.
     */
    public static Observable<UserLogoutBean> UserLogoutObservable(OtherServerInterface.UserLogoutArg arg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.UserLogout(arg),
                new Func1<String, UserLogoutBean>() {
                    @Override
                    public UserLogoutBean call(String responseStr) {
                        return TextUtils.isEmpty(responseStr) ? null : new Gson().fromJson(responseStr, UserLogoutBean.class);
                    }
                }
        )
                .setIsDataValidFun(new Func1<UserLogoutBean, Boolean>() {
                    @Override
                    public Boolean call(UserLogoutBean data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Takes the same argument and result types as UserLogoutObservable, but the request object
     * sends the StaffLogout method name instead.
     */
    public static Observable<UserLogoutBean> UserLogoutStaffObservable(OtherServerInterface.UserLogoutArg arg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.StaffLogout(arg),
                new Func1<String, UserLogoutBean>() {
                    @Override
                    public UserLogoutBean call(String responseStr) {
                        return TextUtils.isEmpty(responseStr) ? null : new Gson().fromJson(responseStr, UserLogoutBean.class);
                    }
                }
        )
                .setIsDataValidFun(new Func1<UserLogoutBean, Boolean>() {
                    @Override
                    public Boolean call(UserLogoutBean data) {
                        return data != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }



    /**
     * Each call reads the context from the OtherModule singleton again, so every request uses the
     * module's current context.
     */
    protected static Context getContext(){
        return OtherModule.getInstance().getContext();
    }

    /**
     * The background server option supplies the endpoint settings for ModelSource;
     * OtherServerInterface reads the MasterSecret from the same object.
     */
    protected static ServerOption getServerOption(){
        return OtherModule.getInstance().getBgServerOption();
    }

    /**
     * Returns the module's current locale; OtherServerInterface resolves the language from the
     * module on its own.
     */
    protected static Locale getLanguageMode(){
        return OtherModule.getInstance().getLanguageMode();
    }
}
