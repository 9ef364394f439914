/*
 * Company data manager that plugs company-specific requests and Gson parsing into
 * BaseBuzObjDataManager. Each create hook builds a CompanyServerInterface request for a list,
 * paged list, detail, upload, delete or edit, and each parse hook turns the server's JSON reply
 * into CompanyListBean or ResultBean objects. Context, server option and locale are read from the
 * CompanyListModule singleton on every call. Paged results live in an inner
 * BiCompanyMultiPageBuzObjCache built with 10 as pageSizeEachQuery; it keeps the last paged-list
 * argument so it can rebuild a first-page request. Two further methods build ModelSource
 * observables directly, one for a single company and one for company detail.
 */
package com.welbelia.fun.companyList.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.companyList.CompanyListModule;
import com.welbelia.fun.companyList.model.bean.CompanyDetailBean;
import com.welbelia.fun.companyList.model.bean.CompanyListBean;
import com.welbelia.fun.companyList.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class CompanyDataModel extends BaseBuzObjDataManager<CompanyListBean, ResultBean, CompanyServerInterface.UploadCompanyArg, CompanyServerInterface.DeleteCompanyArg
        , CompanyServerInterface.GetCompanyDetailArg, CompanyServerInterface.GetCompanyDetail4EditingArg, CompanyServerInterface.GetCompanyListArg, CompanyServerInterface.GetCompanyMultiListArg, CompanyServerInterface.EditCompanyArg> {

    private static final String TAG = CompanyDataModel.class.getSimpleName();
    /**
     * Public, and replaced rather than cleared on reset, so a caller holding an old reference
     * keeps the old cache; fetch it again through getBiCompanyMultiPageBuzObjCache after any
     * reset.
     */
    public BiCompanyMultiPageBuzObjCache mBiCompanyMultiPageBuzObjCache = new BiCompanyMultiPageBuzObjCache(10);
    @Override
    public void destroyAllCache() {
        // Clears the base-class caches first, then swaps in a new paged cache with the same page
        // size.
        super.destroyAllCache();
        mBiCompanyMultiPageBuzObjCache = new BiCompanyMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return CompanyListModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return CompanyListModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return CompanyListModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the paged cache; unlike destroyAllCache it does not call
     * super.destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mBiCompanyMultiPageBuzObjCache = new BiCompanyMultiPageBuzObjCache(10);
    }

    public BiCompanyMultiPageBuzObjCache getBiCompanyMultiPageBuzObjCache(){
        return mBiCompanyMultiPageBuzObjCache;
    }



    //create RequestBuzObjMulti
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page , CompanyServerInterface.GetCompanyMultiListArg arg) {
        return CompanyServerInterface.GetMultiCompanyList.getInstance(arg, languageMode);
    }
    /**
     * Stores arg on the single shared cache before returning it, so the next
     * createFirstPageRequester uses this query; two queries with different args overwrite each
     * other's arg.
     */
    protected MultiPageBuzObjDataSet<CompanyListBean> getBuzObjMultiPageCache(CompanyServerInterface.GetCompanyMultiListArg arg){
        mBiCompanyMultiPageBuzObjCache.setGetBuzObjMultiListArg(arg);
        return mBiCompanyMultiPageBuzObjCache;
    }
    /**
     * Kept as a non-static inner class so it can call the outer model's locale and request hooks.
     */
    public class BiCompanyMultiPageBuzObjCache extends MultiPageBuzObjDataSet<CompanyListBean>{
        private CompanyServerInterface.GetCompanyMultiListArg mGetBuzObjMultiListArg;

        public BiCompanyMultiPageBuzObjCache(int pageSizeEachQuery) {
            super(pageSizeEachQuery);
        }

        public void setGetBuzObjMultiListArg(CompanyServerInterface.GetCompanyMultiListArg arg){
            mGetBuzObjMultiListArg = arg;
        }

        /**
         * Always asks for page 1 with the arg stored most recently; if setGetBuzObjMultiListArg
         * was never called, that arg is null.
         */
        protected MutiPageRequester createFirstPageRequester(){
            // The locale is read fresh on each call, so a language change applies to the next
            // first-page request.
            Locale languageMode = CompanyDataModel.this.getLanguageMode();
            return CompanyDataModel.this.createGetBuzObjMultiListRequestable(languageMode,1 , mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale mode, CompanyServerInterface.GetCompanyListArg arg){
        return CompanyServerInterface.GetCompanyList.newInstance(mode, arg);
    }
    @Override
    protected List<CompanyListBean> parseBuzObjListFromResult(String ret){
        // The anonymous TypeToken keeps the element type that erasure would drop, so Gson builds
        // CompanyListBean items rather than generic maps.
        return new Gson().fromJson(ret, new TypeToken<ArrayList<CompanyListBean>>() {
        }.getType());
    }

    @Override
    protected CompanyListBean createDefaultBuzObjObservable(CompanyServerInterface.GetCompanyDetail4EditingArg arg){
        // Ignores arg and always returns a new bean with default field values.
        return new CompanyListBean();
    };
    @Override
    protected String serializationBuzObj(CompanyListBean returnShopObj) {
        // Uses Gson like parseSingleBuzObjFromResult, so a bean written here parses back with the
        // same field mapping.
        return new Gson().toJson(returnShopObj);
    }

    @Override
    protected CompanyListBean parseSingleBuzObjFromResult(String ret) {
        return new Gson().fromJson(ret, CompanyListBean.class);
    }


    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale mode, CompanyServerInterface.GetCompanyDetailArg arg) {
        // Unlike the other request factories, this one is built from arg alone; the locale is not
        // used.
        return CompanyServerInterface.GetCompanyDetail.getInstance(arg);
    }


    //parse Create, Delete, Modify result

    @Override
    protected ResultBean parseResultTypeFromResult(String ret) {
        // Create, delete and edit replies all share this one ResultBean shape.
        return new Gson().fromJson(ret, ResultBean.class);
    }



    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale mode, CompanyServerInterface.UploadCompanyArg arg){
        return CompanyServerInterface.UploadCompany.newAdditionInstance(mode, arg);
    }

    protected HttpRequestable createDeleteBuzObjRequestable(Locale mode,  CompanyServerInterface.DeleteCompanyArg arg){
        return CompanyServerInterface.DeleteCompany.newInstance(mode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale mode,  CompanyServerInterface.EditCompanyArg arg){
        // Built with the constructor instead of a factory method, and without the locale.
        return new CompanyServerInterface.EditCompany(arg);
    }


    //Other
    public static Observable<CompanyListBean> getOtherCompanyObservable(String msg) {
        // Static, so it reads context and server option straight from the module singleton rather
        // than through the instance hooks.
        Context context = CompanyListModule.getInstance().getContext();
        ServerOption serverOption = CompanyListModule.getInstance().getBgServerOption();
        // The request argument is null here, and the reply is parsed as a list whose first element
        // is returned; an empty list makes get(0) throw IndexOutOfBoundsException.
        return new ModelSource<CompanyListBean>(context, serverOption, null, ret -> ((ArrayList<CompanyListBean>) new Gson().fromJson(ret, new TypeToken<ArrayList<CompanyListBean>>() {
        }.getType())).get(0))
                .setIsDataValidFun(ret -> ret != null)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * 获取公司信息
     */
    public Observable<CompanyDetailBean> getCompanyDetailObservable(CompanyServerInterface.GetCompanyDetailArg arg) {
        // Context comes from the getContext hook, while the server option is read from the module
        // directly, which gives the same value as getServerOption.
        Context context = getContext();
        ServerOption serverOption = CompanyListModule.getInstance().getBgServerOption();
        HttpRequestable httpRequestable = CompanyServerInterface.GetCompanyDetail.getInstance(arg);
        // Parses the whole reply as one CompanyDetailBean; a null result fails the validity check
        // set just below.
        return new ModelSource<CompanyDetailBean>(context, serverOption, httpRequestable, ret -> new Gson().fromJson(ret, new TypeToken<CompanyDetailBean>() {
        }.getType()))
                .setIsDataValidFun(ret -> ret != null)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

}
