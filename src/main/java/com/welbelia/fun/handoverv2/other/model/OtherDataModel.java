/*
 * Builds RxJava observables for this module's server requests and reads the cached results of
 * those requests back synchronously. Each Observable method wraps an OtherServerInterface request
 * in a ModelSource with a Gson parser, a non-null validity check and the shared error-code
 * pre-handler, and takes the context and server option from the OtherModule singleton, so
 * OtherModule.init must run before any request. The location-class request also keeps its latest
 * result in a static field that serves as a memory cache. The FromCache methods rebuild that
 * request with the stored user, derive its disk key via ModelSource.getDiskKey, read the saved
 * JSON from MMKV and search the parsed list by id.
 */
package com.welbelia.fun.handoverv2.other.model;

import android.content.Context;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handoverv2.other.OtherModule;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.fun.handoverv2.other.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    /**
     * Memory cache for the location-class request. The read callback returns it whatever the
     * request argument is, so a list saved for one argument is also served for any other, and
     * every caller in the process shares it.
     */
    private static List<GetMalfunctionLocationClassResultBean> sGetMalfunctionLocationClassResultBeans;

    public static Observable<ResultBean> GetAddBtnStatusObservable(OtherServerInterface.GetAddBtnStatusArg serverOptionArg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.GetAddBtnStatus(serverOptionArg),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        // The parser receives the raw response string, and the TypeToken supplies
                        // the full target type to Gson.
                        return new Gson().fromJson(s, new TypeToken<ResultBean>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        // A parse result of null counts as invalid data; no other check is made on
                        // the content.
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();

    }

    /**
     * mode is passed straight to ModelSource, so the caller decides how this request combines the
     * memory cache, the disk cache and the network.
     */
    public static Observable<List<GetMalfunctionLocationClassResultBean>> GetMalfunctionLocationClassObservable(OtherServerInterface.GetMalfunctionLocationClassArg item, int mode) {
            return new ModelSource<>(
                    getContext(),
                    getServerOption(),
                    new OtherServerInterface.GetMalfunctionLocationClass(item),
                    new Func1<String, List<GetMalfunctionLocationClassResultBean>>() {
                        @Override
                        public List<GetMalfunctionLocationClassResultBean> call(String s) {
                            return new Gson().fromJson(s, new TypeToken<List<GetMalfunctionLocationClassResultBean>>() {
                            }.getType());
                        }
                    })
                    .setIsDataValidFun(new Func1<List<GetMalfunctionLocationClassResultBean>, Boolean>() {
                        @Override
                        public Boolean call(List<GetMalfunctionLocationClassResultBean> listHttpRequestable) {
                            return listHttpRequestable != null;
                        }
                    })
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                    .setLogMode(true, false)
                    .setMode(mode)
                    .setMemoryFun(new Func1<HttpRequestable, List<GetMalfunctionLocationClassResultBean>>() {
                        @Override
                        public List<GetMalfunctionLocationClassResultBean> call(HttpRequestable item) {
                            return sGetMalfunctionLocationClassResultBeans;
                        }
                    }, new Action1<List<GetMalfunctionLocationClassResultBean>>() {
                        @Override
                        public void call(List<GetMalfunctionLocationClassResultBean> listHttpRequestable) {
                            sGetMalfunctionLocationClassResultBeans = listHttpRequestable;
                        }
                    })
                    .ignoreNetworkFail()
                    .Observable();

    }

    public static List<WorkTrayBean> getMalfunctionClassDetailsFromCache(String locationMalfunctionClassId) {
        OtherServerInterface.GetMalfunctionLocationClassArg arg = new OtherServerInterface.GetMalfunctionLocationClassArg();
        // The request is rebuilt with the user saved in MMKV so that the disk key derived from it
        // can match the key under which the fetched list was saved. An argument built differently
        // would lead to a different key and a cache miss.
        arg.setUser(MMKVHelper.getUserBean(UserBean.class));

        ArrayList<GetMalfunctionLocationClassResultBean> getMalfunctionLocationClassResultBeans = OtherDataModel.getResultBeansFromModelSourceCache(new OtherServerInterface.GetMalfunctionLocationClass(arg), new TypeToken<ArrayList<GetMalfunctionLocationClassResultBean>>() {
        }.getType());
        // With nothing cached the method returns an empty list, so the caller can loop over the
        // result without a null check in this case.
        if (getMalfunctionLocationClassResultBeans == null) {
            return new ArrayList<>();
        }

        for (GetMalfunctionLocationClassResultBean getMalfunctionLocationClassResultBean : getMalfunctionLocationClassResultBeans) {
            // The numeric id is compared as a string, so an id of 12 matches "12".
            // locationMalfunctionClassId must not be null, because equals is called on it.
            if (locationMalfunctionClassId.equals("" + getMalfunctionLocationClassResultBean.getLocationMalfunctionClassId())) {
                // The first matching entry wins, so if ids repeat, later entries are never
                // returned.
                return getMalfunctionLocationClassResultBean.getGetMalfunctionClassDetails();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Reads the disk-cached result of a request and parses it into the given type.
     *
     * @param httpRequestable request whose cached result is read
     * @param type            type to parse the cached JSON into
     * @return the parsed result, or null if nothing is cached
     */
    public static <T> T getResultBeansFromModelSourceCache(HttpRequestable httpRequestable, Type type) {
        //从缓存里拿数据
        String key = ModelSource.getDiskKey(httpRequestable);
        // Values are read from the store named "MMAPID_ModelSource", which the callers here expect
        // to be the store that ModelSource writes its disk cache to.
        String jsonString = MMKVHelper.getObj8KeyWithoutGson("MMAPID_ModelSource", key, "");
        // The cast to T is unchecked. If type does not match the variable the caller assigns to,
        // the error only appears there as a ClassCastException.
        return (T) new Gson().fromJson(jsonString, type);
    }

    public static GetMalfunctionLocationClassResultBean getMalfunctionClassFromCache(String locationClassId) {
        // A null id and the id "0" both return null before the cache is read.
        if (locationClassId == null || "0".equals(locationClassId)) {
            return null;
        }

        OtherServerInterface.GetMalfunctionLocationClassArg arg = new OtherServerInterface.GetMalfunctionLocationClassArg();
        arg.setUser(MMKVHelper.getUserBean(UserBean.class));

        ArrayList<GetMalfunctionLocationClassResultBean> getMalfunctionLocationClassResultBeans = OtherDataModel.getResultBeansFromModelSourceCache(new OtherServerInterface.GetMalfunctionLocationClass(arg), new TypeToken<ArrayList<GetMalfunctionLocationClassResultBean>>() {
        }.getType());
        if (getMalfunctionLocationClassResultBeans == null) {
            return null;
        }
        // This is the same string-based id match as in getMalfunctionClassDetailsFromCache, but it
        // returns the whole location-class bean instead of its detail list.
        for (GetMalfunctionLocationClassResultBean getMalfunctionLocationClassResultBean : getMalfunctionLocationClassResultBeans) {
            if (locationClassId.equals("" + getMalfunctionLocationClassResultBean.getLocationMalfunctionClassId())) {
                return getMalfunctionLocationClassResultBean;
            }
        }

        return null;
    }

    /**
     * Follows the same pattern as GetAddBtnStatusObservable: a Gson parser, a non-null check, the
     * shared error-code handler and fixed mode 2, with no memory cache.
     */
    public static Observable<GetMalfunctionBookSettingResultBean> GetMalfunctionBookSettingObservable(OtherServerInterface.GetMalfunctionBookSettingArg getMalfunctionBookSettingArg) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.GetMalfunctionBookSetting(getMalfunctionBookSettingArg),
                new Func1<String, GetMalfunctionBookSettingResultBean>() {
                    @Override
                    public GetMalfunctionBookSettingResultBean call(String s) {
                        return new Gson().fromJson(s, new TypeToken<GetMalfunctionBookSettingResultBean>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<GetMalfunctionBookSettingResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetMalfunctionBookSettingResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


    /**********************************************************************************************************************************************************************************
     * Other
     **********************************************************************************************************************************************************************************/
    protected static Context getContext() {
        // These helpers read the OtherModule singleton each time they are called, so they return
        // null until OtherModule.init has run.
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        return OtherModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }
}
