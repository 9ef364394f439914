/*
 * Supplies the generic business-object data manager with what is specific to malfunction
 * categories. That covers the malfunction module's context, background server option and locale,
 * request factories from MalCategoryServerInterface, and Gson parsing of server JSON into
 * MalCategoryBean lists, single beans and ResultBean outcomes. The base class decides when these
 * hooks run; this class only builds requests and converts text. Multi-page loading goes through
 * one inner cache object, which is handed the current list argument each time the base class asks
 * for it. That cache then builds its first-page requester back through this class's factory
 * method.
 */
package com.welbelia.fun.malfunction.malCategory.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malCategory.model.bean.MalCategoryBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 报修大类（大类、类型、分类三层），与报修共用后台
 */
public class MalCategoryDataModel extends BaseBuzObjDataManager<MalCategoryBean, ResultBean,
        MalCategoryServerInterface.UploadMalCategoryArg, MalCategoryServerInterface.DeleteMalCategoryArg,
        MalCategoryServerInterface.GetMalCategoryDetailArg, MalCategoryServerInterface.GetMalCategoryDetail4EditingArg,
        MalCategoryServerInterface.GetMalCategoryListArg, MalCategoryServerInterface.GetMalCategoryMultiListArg,
        MalCategoryServerInterface.ModifyMalCategoryArg> {

    /**
     * One paging cache with a page size of 10 serves every multi-list argument.
     * getBuzObjMultiPageCache only swaps the argument it holds, so there is one cache per data
     * model, not one per argument.
     */
    private MalCategoryMultiPageBuzObjCache mMalCategoryMultiPageCache = new MalCategoryMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paging cache is replaced rather than
        // emptied, so an old instance still held elsewhere no longer feeds this model.
        super.destroyAllCache();
        mMalCategoryMultiPageCache = new MalCategoryMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return MalfunctionModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return MalfunctionModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return MalfunctionModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalCategoryServerInterface.GetMalCategoryMultiListArg arg) {
        // The page parameter is not used here; only the argument and locale go into the requester.
        return MalCategoryServerInterface.GetMultiMalCategoryList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalCategoryBean> getBuzObjMultiPageCache(MalCategoryServerInterface.GetMalCategoryMultiListArg arg) {
        // The argument must be stored before the cache is returned, because
        // createFirstPageRequester reads it when the cache needs its first page.
        mMalCategoryMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mMalCategoryMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalCategoryServerInterface.GetMalCategoryListArg arg) {
        return MalCategoryServerInterface.GetMalCategoryList.newInstance(languageMode, arg);
    }

    @Override
    protected List<MalCategoryBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the generic element type, so Gson builds MalCategoryBean objects
        // instead of untyped maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalCategoryBean>>() {
        }.getType());
    }

    @Override
    protected MalCategoryBean createDefaultBuzObjObservable(MalCategoryServerInterface.GetMalCategoryDetail4EditingArg arg) {
        // The editing argument is ignored; every call yields a fresh bean whose fields are all
        // unset.
        return new MalCategoryBean();
    }

    @Override
    protected String serializationBuzObj(MalCategoryBean malCategoryBean) {
        return new Gson().toJson(malCategoryBean);
    }

    @Override
    protected MalCategoryBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalCategoryBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalCategoryServerInterface.GetMalCategoryDetailArg arg) {
        return MalCategoryServerInterface.GetMalCategoryDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalCategoryServerInterface.UploadMalCategoryArg arg) {
        // Uploads always use the addition variant of the request.
        return MalCategoryServerInterface.UploadMalCategory.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalCategoryServerInterface.DeleteMalCategoryArg arg) {
        return MalCategoryServerInterface.DeleteMalCategory.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalCategoryServerInterface.ModifyMalCategoryArg arg) {
        return null;
    }

    /**
     * Binds the generic paging dataset to this model: it keeps the latest list argument and asks
     * the outer model to build the first-page requester with the module's current locale.
     */
    private class MalCategoryMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalCategoryBean> {
        private MalCategoryServerInterface.GetMalCategoryMultiListArg mGetBuzObjMultiListArg;

        MalCategoryMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        void setGetBuzObjMultiListArg(MalCategoryServerInterface.GetMalCategoryMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Page 1 is passed explicitly. The argument is forwarded as is, so it is null if
            // getBuzObjMultiPageCache has not been called yet.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
