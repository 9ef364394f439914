/*
 * Supplies the visitor-register data manager with request factories, Gson parsers, and the
 * context, server option and language, all read from the RegisterRecordModule singleton. Each
 * create…Requestable override maps one operation to a request class in
 * RegisterRecordServerInterface. The parse overrides turn the server's result strings into beans.
 * The paged list lives in a single inner data set. Its query argument is replaced each time
 * getBuzObjMultiPageCache is called, and it builds its first page back through
 * createGetBuzObjMultiListRequestable.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RegisterRecord 的数据：请求由 {@link RegisterRecordServerInterface} 创建，结果以 Gson 解析；分页列表存在 {@link #getRegisterRecordMultiPageCache()}
 */
public class RegisterRecordDataModel extends BaseBuzObjDataManager<RegisterRecordBean, ResultBean,
        RegisterRecordServerInterface.UploadRegisterRecordArg,
        RegisterRecordServerInterface.DeleteRegisterRecordArg,
        RegisterRecordServerInterface.GetRegisterRecordDetailArg,
        RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg,
        RegisterRecordServerInterface.GetRegisterRecordListArg,
        RegisterRecordServerInterface.GetRegisterRecordMultiListArg,
        RegisterRecordServerInterface.EditRegisterRecordArg> {

    /**
     * The capacity of 10 should stay equal to the one in destroyAllCache, which builds a
     * replacement of the same size.
     */
    private RegisterRecordMultiPageBuzObjCache mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The data set is replaced rather than cleared, so a reference taken earlier from
        // getRegisterRecordMultiPageCache keeps the old pages; callers must fetch it again after
        // this.
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    public RegisterRecordMultiPageBuzObjCache getRegisterRecordMultiPageCache() {
        return mRegisterRecordMultiPageCache;
    }

    @Override
    protected Context getContext() {
        return RegisterRecordModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return RegisterRecordModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return RegisterRecordModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, RegisterRecordServerInterface.GetRegisterRecordMultiListArg arg) {
        // The page and locale are not used here: getInstance always builds a page-1 requester, and
        // the language is read from the module when the JSON is built.
        return RegisterRecordServerInterface.GetMultiRegisterRecordList.getInstance(arg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<RegisterRecordBean> getBuzObjMultiPageCache(RegisterRecordServerInterface.GetRegisterRecordMultiListArg arg) {
        // All queries share this one data set, so the argument set last is the one the next
        // first-page request uses, whatever argument earlier callers passed.
        mRegisterRecordMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mRegisterRecordMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, RegisterRecordServerInterface.GetRegisterRecordListArg arg) {
        return RegisterRecordServerInterface.GetRegisterRecordList.newInstance(locale, arg);
    }

    @Override
    protected List<RegisterRecordBean> parseBuzObjListFromResult(String result) {
        List<RegisterRecordBean> list = new Gson().fromJson(result, new TypeToken<ArrayList<RegisterRecordBean>>() {
        }.getType());
        // Gson returns null for a null result string, so that case yields an empty mutable list
        // instead of null.
        return list == null ? new ArrayList<RegisterRecordBean>() : list;
    }

    @Override
    protected RegisterRecordBean createDefaultBuzObjObservable(RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg arg) {
        // The argument is ignored, so local additions and other edits both start from an empty
        // bean.
        return new RegisterRecordBean();
    }

    @Override
    protected String serializationBuzObj(RegisterRecordBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RegisterRecordBean parseSingleBuzObjFromResult(String result) {
        // Unlike the list parser, this has no null guard, so a null result string gives a null
        // bean.
        return new Gson().fromJson(result, RegisterRecordBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, RegisterRecordServerInterface.GetRegisterRecordDetailArg arg) {
        return RegisterRecordServerInterface.GetRegisterRecordDetail.newInstance(locale, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        return RegisterRecordServerInterface.UploadRegisterRecord.newAdditionInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, RegisterRecordServerInterface.DeleteRegisterRecordArg arg) {
        return RegisterRecordServerInterface.DeleteRegisterRecord.newInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, RegisterRecordServerInterface.EditRegisterRecordArg arg) {
        // Edit requests are built with the constructor, since EditRegisterRecord has no static
        // factory.
        return new RegisterRecordServerInterface.EditRegisterRecord(arg);
    }

    /**
     * 分页列表的数据集；第一页的请求用最近一次设置的参数
     */
    public class RegisterRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RegisterRecordBean> {
        private RegisterRecordServerInterface.GetRegisterRecordMultiListArg mGetBuzObjMultiListArg;

        public RegisterRecordMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(RegisterRecordServerInterface.GetRegisterRecordMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // As an inner class this uses the outer model's language mode and factory; if no
            // argument was ever set, the request carries only the base JsonData fields plus
            // paging.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
