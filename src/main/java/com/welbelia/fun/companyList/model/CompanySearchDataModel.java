/*
 * Company-search data manager with the same request hooks, Gson parsing and ModelSource lookups as
 * CompanyDataModel. Because it holds its own BiCompanyMultiPageBuzObjCache, search paging keeps
 * its state apart from the list model's. The paged cache is built with 10 as pageSizeEachQuery and
 * remembers the last paged-list argument for rebuilding its first-page request. Its reset methods
 * swap in a new cache instead of clearing the old one.
 */
package com.welbelia.fun.companyList.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.companyList.CompanyListModule;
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

public class CompanySearchDataModel extends BaseBuzObjDataManager<CompanyListBean, ResultBean, CompanyServerInterface.UploadCompanyArg, CompanyServerInterface.DeleteCompanyArg
        , CompanyServerInterface.GetCompanyDetailArg, CompanyServerInterface.GetCompanyDetail4EditingArg, CompanyServerInterface.GetCompanyListArg, CompanyServerInterface.GetCompanyMultiListArg, CompanyServerInterface.EditCompanyArg> {

    private static final String TAG = CompanySearchDataModel.class.getSimpleName();
    /**
     * Reset methods replace this public field, so callers should fetch it again through
     * getBiCompanyMultiPageBuzObjCache after a reset rather than keep an old reference.
     */
    public BiCompanyMultiPageBuzObjCache mBiCompanyMultiPageBuzObjCache = new BiCompanyMultiPageBuzObjCache(10);
    @Override
    public void destroyAllCache() {
        // Base caches are cleared first, then the paged cache is swapped for a new one.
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

    public void destroyBuzObjMultiCache() {
        // Only the paged cache is replaced; the base-class caches stay as they are.
        mBiCompanyMultiPageBuzObjCache = new BiCompanyMultiPageBuzObjCache(10);
    }

    public CompanySearchDataModel.BiCompanyMultiPageBuzObjCache getBiCompanyMultiPageBuzObjCache(){
        return mBiCompanyMultiPageBuzObjCache;
    }



    //create RequestBuzObjMulti
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page , CompanyServerInterface.GetCompanyMultiListArg arg) {
        return CompanyServerInterface.GetMultiCompanyList.getInstance(arg, languageMode);
    }
    /**
     * Overwrites the stored arg on the one shared cache, so the last search query wins for the
     * next first-page request.
     */
    protected MultiPageBuzObjDataSet<CompanyListBean> getBuzObjMultiPageCache(CompanyServerInterface.GetCompanyMultiListArg arg){
        mBiCompanyMultiPageBuzObjCache.setGetBuzObjMultiListArg(arg);
        return mBiCompanyMultiPageBuzObjCache;
    }
    /**
     * Inner, not static, so the cache can reach this model's locale and request factory.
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
         * Page 1 is requested with whatever arg was stored last, which is null if none was ever
         * set; the locale is read at call time.
         */
        protected MutiPageRequester createFirstPageRequester(){
            Locale languageMode = CompanySearchDataModel.this.getLanguageMode();
            return CompanySearchDataModel.this.createGetBuzObjMultiListRequestable(languageMode,1 , mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale mode, CompanyServerInterface.GetCompanyListArg arg){
        return CompanyServerInterface.GetCompanyList.newInstance(mode, arg);
    }
    @Override
    protected List<CompanyListBean> parseBuzObjListFromResult(String ret){
        // TypeToken carries the generic element type, so Gson creates CompanyListBean objects.
        return new Gson().fromJson(ret, new TypeToken<ArrayList<CompanyListBean>>() {
        }.getType());
    }

    @Override
    protected CompanyListBean createDefaultBuzObjObservable(CompanyServerInterface.GetCompanyDetail4EditingArg arg){
        // arg plays no part; every call returns a fresh bean with default fields.
        return new CompanyListBean();
    };
    @Override
    protected String serializationBuzObj(CompanyListBean returnShopObj) {
        // Pairs with parseSingleBuzObjFromResult through the same Gson mapping.
        return new Gson().toJson(returnShopObj);
    }

    @Override
    protected CompanyListBean parseSingleBuzObjFromResult(String ret) {
        return new Gson().fromJson(ret, CompanyListBean.class);
    }


    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale mode, CompanyServerInterface.GetCompanyDetailArg arg) {
        // Only arg is used here; the locale parameter goes unused.
        return CompanyServerInterface.GetCompanyDetail.getInstance(arg);
    }


    //parse Create, Delete, Modify result

    @Override
    protected ResultBean parseResultTypeFromResult(String ret) {
        // A single ResultBean shape covers create, delete and edit replies.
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
        // Built with the constructor directly, with no locale.
        return new CompanyServerInterface.EditCompany(arg);


    }


    //Other
    public static Observable<CompanyListBean> getOtherCompanyObservable(String msg) {
        // A static method, so it reads context and server option from the module singleton.
        Context context = CompanyListModule.getInstance().getContext();
        ServerOption serverOption = CompanyListModule.getInstance().getBgServerOption();
        // No request object is passed (null), and the first element of the parsed list is
        // returned; an empty list throws IndexOutOfBoundsException at get(0), and any non-null
        // element passes the validity check.
        return new ModelSource<CompanyListBean>(context, serverOption, null, ret -> ((ArrayList<CompanyListBean>) new Gson().fromJson(ret, new TypeToken<ArrayList<CompanyListBean>>() {
        }.getType())).get(0))
                .setIsDataValidFun(ret -> ret != null)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

}
