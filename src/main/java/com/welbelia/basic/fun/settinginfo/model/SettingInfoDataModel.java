/*
 * Supplies the setting-info parts that the generic BaseBuzObjDataManager needs. It takes context,
 * server options and locale from the SettingInfoModule singleton, gives one request factory per
 * operation, and uses Gson parsers that turn server strings into SettingInfoBean or ResultBean.
 * Paged lists go through one SettingInfoMultiPageBuzObjCache with page capacity 10.
 * getBuzObjMultiPageCache stores the list argument in that cache, and the cache later builds its
 * first-page request from it. Two extra methods build Observables directly through ModelSource,
 * each with a parser, a non-null validity check and the shared error-code pre-handler.
 */
package com.welbelia.basic.fun.settinginfo.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.settinginfo.SettingInfoModule;
import com.welbelia.basic.fun.settinginfo.model.bean.ResultBean;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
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
import rx.functions.Func1;

/**
 * Function : 服务请求类
 */

public class SettingInfoDataModel extends BaseBuzObjDataManager<SettingInfoBean, ResultBean, SettingInfoServerInterface.UploadSettingInfoArg, SettingInfoServerInterface.DeleteSettingInfoArg, SettingInfoServerInterface.GetSettingInfoDetailArg, SettingInfoServerInterface.GetSettingInfoDetail4EditingArg, SettingInfoServerInterface.GetSettingInfoListArg, SettingInfoServerInterface.GetSettingInfoMultiListArg, SettingInfoServerInterface.EditSettingInfoArg> {

    private static final String TAG = "SettingInfoDataModel";
    /**
     * This public field is replaced, not cleared, by destroyAllCache and destroyBuzObjMultiCache.
     * A reference taken earlier keeps the old cache and its pages, so read it again through
     * getSettingInfoMultiPageCache after a reset.
     */
    public SettingInfoMultiPageBuzObjCache mSettingInfoMultiPageCache = new SettingInfoMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Base caches are cleared first. The multi-page cache belongs to this class, so it is
        // rebuilt here with the same capacity of 10.
        super.destroyAllCache();
        mSettingInfoMultiPageCache = new SettingInfoMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return SettingInfoModule.getInstance().getContext();
    }

    /**
     * Each call asks the module singleton again, so a changed server option applies to the next
     * request.
     */
    @Override
    protected ServerOption getServerOption() {
        return SettingInfoModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return SettingInfoModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base caches as they are.
     */
    public void destroyBuzObjMultiCache() {
        mSettingInfoMultiPageCache = new SettingInfoMultiPageBuzObjCache(10);
    }

    public SettingInfoMultiPageBuzObjCache getSettingInfoMultiPageCache() {
        return mSettingInfoMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int pageIndex, SettingInfoServerInterface.GetSettingInfoMultiListArg arg) {
        // The request is built from arg and locale alone; pageIndex is not passed on.
        return SettingInfoServerInterface.GetMultiSettingInfoList.getInstance(arg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<SettingInfoBean> getBuzObjMultiPageCache(SettingInfoServerInterface.GetSettingInfoMultiListArg arg) {
        // The argument must be stored before the cache asks for its first page, because
        // createFirstPageRequester reads it from this field. A later call with a new argument
        // replaces it for requests made after that.
        mSettingInfoMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mSettingInfoMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, SettingInfoServerInterface.GetSettingInfoListArg arg) {
        return SettingInfoServerInterface.GetSettingInfoList.newInstance(locale, arg);
    }

    @Override
    protected List<SettingInfoBean> parseBuzObjListFromResult(String resultStr) {
        // A TypeToken keeps the element type past erasure, so a reply like [{...},{...}] becomes
        // an ArrayList of two SettingInfoBean objects rather than a list of maps.
        return new Gson().fromJson(resultStr, new TypeToken<ArrayList<SettingInfoBean>>(){}.getType());
    }

    @Override
    protected SettingInfoBean createDefaultBuzObjObservable(SettingInfoServerInterface.GetSettingInfoDetail4EditingArg arg) {
        // Ignores arg and returns an empty bean as the starting point for editing.
        return new SettingInfoBean();
    }

    @Override
    protected String serializationBuzObj(SettingInfoBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected SettingInfoBean parseSingleBuzObjFromResult(String resultStr) {
        return new Gson().fromJson(resultStr,SettingInfoBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, SettingInfoServerInterface.GetSettingInfoDetailArg arg) {
        return SettingInfoServerInterface.GetSettingInfoDetail.newInstance(locale,arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String resultStr) {
        return new Gson().fromJson(resultStr,ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, SettingInfoServerInterface.UploadSettingInfoArg arg) {
        return SettingInfoServerInterface.UploadSettingInfo.newAdditionInstance(locale,arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, SettingInfoServerInterface.DeleteSettingInfoArg arg) {
        return SettingInfoServerInterface.DeleteSettingInfo.newInstance(locale,arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, SettingInfoServerInterface.EditSettingInfoArg arg) {
        // Built with the constructor, while the other factories use newInstance or
        // newAdditionInstance; no locale is passed.
        return new SettingInfoServerInterface.EditSettingInfo(arg);
    }


    public Observable<SettingInfoBean> getOtherSettingInfoObservable(String propertyid) {
        return new ModelSource<SettingInfoBean>(
                getContext(),
                getServerOption(),
                null,
                new Func1<String, SettingInfoBean>() {
                    @Override
                    public SettingInfoBean call(String serverResult) {
                        // The reply is parsed as a JSON array and only its first element is kept;
                        // an empty array makes get(0) throw IndexOutOfBoundsException.
                        return ((ArrayList<SettingInfoBean>) new Gson().fromJson(serverResult, new TypeToken<ArrayList<SettingInfoBean>>() {
                        }.getType())).get(0);
                    }
                })
                .setIsDataValidFun(new Func1<SettingInfoBean, Boolean>() {
                    @Override
                    public Boolean call(SettingInfoBean settingInfoBean) {
                        // A null bean counts as invalid data.
                        return settingInfoBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();

    }

    /**
     * Uses the same chain as the method above, but with an EditSettingInfo request built from arg
     * and a parser for ResultBean.
     */
    public Observable<ResultBean> EditSettingInfoObservable(SettingInfoServerInterface.EditSettingInfoArg arg) {
        return new ModelSource<ResultBean>(
                getContext(),
                getServerOption(),
                new SettingInfoServerInterface.EditSettingInfo(arg),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String serverResult) {
                        // The whole reply maps to one ResultBean, and a null result is rejected by
                        // the validity check below.
                        return new Gson().fromJson(serverResult, ResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /***
     * SettingInfo模块MultiCache
     */
    public class SettingInfoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<SettingInfoBean> {

        /**
         * Stays null until setGetBuzObjMultiListArg runs, and is passed as it is to the request
         * factory.
         */
        private SettingInfoServerInterface.GetSettingInfoMultiListArg mGetBuzObjMultiListArg;

        public SettingInfoMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(SettingInfoServerInterface.GetSettingInfoMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read from the outer model each time a first page is requested, so a
            // change of language applies to the next reload.
            Locale locale = SettingInfoDataModel.this.getLanguageMode();
            int firstPage = 1;
            MutiPageRequester requester = SettingInfoDataModel.this.createGetBuzObjMultiListRequestable(locale, firstPage, mGetBuzObjMultiListArg);
            return requester;
        }
    }


}
