/*
 * Adapts the generic BaseBuzObjDataManager to HttpBean records. It supplies context, server option
 * and language from HttpModule, builds the request objects for list, multi-page, detail, upload,
 * delete and edit calls, and parses their JSON with Gson. The extra observable methods each build
 * a ModelSource from a requestable, a Gson parse function, a non-null validity check, the shared
 * error-code pre-handler and a mode number. The active-code call also uses the static RcDataCache
 * as its memory layer. Multi-page list results live in mHttpMultiPageCache, which is replaced with
 * a new instance on destroy.
 */
package com.quaneza.acxvirtualcard.http.model;

import android.content.Context;

import com.quaneza.acxvirtualcard.http.HttpModule;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.DeleteHttp;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.DeleteHttpArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.EditHttp;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.EditHttpArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetActiveCode;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetActiveCodeArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetHttpDetail;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetHttpDetail4EditingArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetHttpDetailArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetHttpList;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetHttpListArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetHttpMultiListArg;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetMultiHttpList;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.GetOtherInfo;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.UploadHttp;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface.UploadHttpArg;
import com.quaneza.acxvirtualcard.http.model.bean.GetActiveCodeBean;
import com.quaneza.acxvirtualcard.http.model.bean.HttpBean;
import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HttpDataModel extends BaseBuzObjDataManager<HttpBean, ResultBean, UploadHttpArg, DeleteHttpArg,
                                                                    GetHttpDetailArg, GetHttpDetail4EditingArg, GetHttpListArg, GetHttpMultiListArg, EditHttpArg> {

    /**
     * Static, so the cached active-code bean is shared by every HttpDataModel. It survives
     * destroyAllCache, which replaces only mHttpMultiPageCache and calls super.
     */
    public  static  RcDataCache  sRcDataCache = new RcDataCache();
    private static final String TAG = HttpDataModel.class.getSimpleName();

    /**
     * The 10 is passed as the fetch count to MultiPageBuzObjDataSet. The field is swapped for a
     * new instance instead of being cleared, so holders of the old object keep stale data.
     */
    public HttpMultiPageBuzObjCache mHttpMultiPageCache = new HttpMultiPageBuzObjCache(10);

    @Override
    protected Context getContext() {
        // Every call reads from the HttpModule singleton, so that singleton must be set up before
        // any request is built.
        return HttpModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return HttpModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return HttpModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache and leaves whatever the base class caches untouched.
     */
    public void destroyBuzObjMultiCache() {
        mHttpMultiPageCache = new HttpMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        // Clears the base class caches first, then replaces the multi-page cache.
        super.destroyAllCache();
        mHttpMultiPageCache = new HttpMultiPageBuzObjCache(10);
    }

    public HttpMultiPageBuzObjCache getHttpMultiPageCache() {
        return mHttpMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int requestCount, GetHttpMultiListArg arg) {
        // requestCount is not forwarded; the requester is built from arg and language only.
        return GetMultiHttpList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<HttpBean> getBuzObjMultiPageCache(GetHttpMultiListArg arg) {
        // Storing arg lets createFirstPageRequester rebuild the first-page request. One cache
        // object serves every arg, so the most recent arg replaces the earlier one.
        mHttpMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mHttpMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, GetHttpListArg arg) {
        return GetHttpList.newInstance(language, arg);
    }

    @Override
    protected List<HttpBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the generic element type, so Gson builds HttpBean objects rather
        // than maps. An empty result string yields null.
        return new Gson().fromJson(result, new TypeToken<ArrayList<HttpBean>>() {
        }.getType());
    }

    @Override
    protected HttpBean createDefaultBuzObjObservable(GetHttpDetail4EditingArg arg) {
        // Returns a blank bean and does not read arg.
        return new HttpBean();
    }

    @Override
    protected String serializationBuzObj(HttpBean object) {
        return new Gson().toJson(object);
    }

    @Override
    protected HttpBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, HttpBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, GetHttpDetailArg arg) {
        return GetHttpDetail.newInstance(language, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, UploadHttpArg arg) {
        return UploadHttp.newAdditionInstance(language, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, DeleteHttpArg arg) {
        return DeleteHttp.newInstance(language, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, EditHttpArg arg) {
        // Built straight from arg; the language parameter is not used.
        return new EditHttp(arg);
    }

    public Observable<HttpBean> getOtherHttpObservable(String addInfo) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable requestable = null;
        // Expects a JSON array and keeps only its first element. A null or empty list yields null,
        // which the validity check below rejects.
        Func1<String, HttpBean> parseObjFromResultFunc = new Func1<String, HttpBean>() {
            @Override
            public HttpBean call(String s) {
                List<HttpBean> list = new Gson().fromJson(s, new TypeToken<ArrayList<HttpBean>>() {
                }.getType());
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        };
        Observable<HttpBean> observable = new ModelSource<HttpBean>(context, serverOption, requestable, parseObjFromResultFunc)
                .setIsDataValidFun(new Func1<HttpBean, Boolean>() {
                    @Override
                    public Boolean call(HttpBean baseInfo) {
                        return baseInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<HttpBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
        return observable;
    }

    public Observable<ResultBean> EditHttpObservable(EditHttpArg editRcArg) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        HttpRequestable requestable = new EditHttp(editRcArg);
        Func1<String, ResultBean> parseObjFromResultFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                Gson gson = new Gson();
                // A single JSON object is parsed straight into a ResultBean.
                return gson.fromJson(s, ResultBean.class);
            }
        };
        Observable<ResultBean> observable = new ModelSource<ResultBean>(context, serverOption, requestable, parseObjFromResultFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean baseInfo) {
                        return baseInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
        return observable;
    }
    public Observable< GetActiveCodeBean > GetActiveCodeObservable(GetActiveCodeArg arg) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        // Unlike the other calls, this one also ignores network failure and reads and writes a
        // memory cache.
        HttpRequestable requestable = new GetActiveCode(arg);
        Func1<String,  GetActiveCodeBean > parseObjFromResultFunc = new Func1<String,  GetActiveCodeBean >() {
            @Override
            public GetActiveCodeBean call(String s) {
                Gson gson = new Gson();
                return gson.fromJson(s,  GetActiveCodeBean.class);
            }
        };
        Observable<GetActiveCodeBean> observable = new ModelSource<GetActiveCodeBean>(context, serverOption, requestable, parseObjFromResultFunc)
                .setIsDataValidFun(new Func1<GetActiveCodeBean, Boolean>() {
                    @Override
                    public Boolean call(GetActiveCodeBean baseInfo) {
                        return baseInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<GetActiveCodeBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setIfIgnoreNetworkFail(true)
                .setMode(SysRes.isConnected(getContext()) ? 4 : 3)
                .setMemoryFun(new Func1<HttpRequestable, GetActiveCodeBean>() {
                    @Override
                    public GetActiveCodeBean call(HttpRequestable requestable) {
                        return sRcDataCache.getCodeBean();
                    }
                }, new Action1< GetActiveCodeBean >() {
                    @Override
                    public void call(GetActiveCodeBean rcBean) {
                        sRcDataCache.setCodeBean(rcBean);
                    }
                })
                .Observable();
        return observable;
    }
    public Observable<ResultBean> GetOtherInfoObservable(long userId) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        // userId goes into the request, and the response is parsed as a ResultBean, the same as
        // for edits.
        HttpRequestable requestable = new GetOtherInfo(userId);
        Func1<String, ResultBean> parseObjFromResultFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                Gson gson = new Gson();
                return gson.fromJson(s, ResultBean.class);
            }
        };
        Observable<ResultBean> observable = new ModelSource<ResultBean>(context, serverOption, requestable, parseObjFromResultFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean baseInfo) {
                        return baseInfo != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
        return observable;
    }


  //内存缓存
    public static class  RcDataCache{
        /**
         * Null until setCodeBean runs. Being package-private, it is also reachable directly from
         * this package.
         */
        GetActiveCodeBean  codeBean;

    public GetActiveCodeBean getCodeBean() {
        return codeBean;
    }

    public void setCodeBean(GetActiveCodeBean codeBean) {
        this.codeBean = codeBean;
    }
}


    /**
     * A non-static inner class, so each cache holds its HttpDataModel and uses that model's
     * language and request factory.
     */
    public class HttpMultiPageBuzObjCache extends MultiPageBuzObjDataSet<HttpBean> {

        private GetHttpMultiListArg mGetBuzObjMultiListArg;

        public HttpMultiPageBuzObjCache(int fetchCount) {
            super(fetchCount);
        }

        public void setGetBuzObjMultiListArg(GetHttpMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The language is read when the first page is requested, so a language change applies
            // to the next refresh.
            Locale language = HttpDataModel.this.getLanguageMode();
            // The page count 1 is passed, but createGetBuzObjMultiListRequestable does not use it.
            // If setGetBuzObjMultiListArg has not run, the arg is null.
            return HttpDataModel.this.createGetBuzObjMultiListRequestable(language, 1, mGetBuzObjMultiListArg);
        }
    }

}
