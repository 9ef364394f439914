/*
 * Manages malfunction-type objects for the feedback module by filling in the hooks of a generic
 * base data manager. It takes the context, server option and locale from FeedbackModule, builds
 * request objects for the paged list, the full list and the detail of a type, and parses the
 * server's JSON with Gson. Paged results live in one inner cache with a page size of 10. Each time
 * the base asks for that cache, the list argument is stored on it, and the cache's first-page
 * requester reuses that argument. Resetting replaces the cache object instead of clearing it.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MalTypeDataManager extends BaseBuzObjDataManager<
        MalTypeBean, ResultTypeBean, MalTypeServerInterface.UploadMalTypeArg, MalTypeServerInterface.DeleteMalTypeArg,
        MalTypeServerInterface.GetMalTypeDetailArg, MalTypeServerInterface.GetMalTypeDetail4EditingArg, MalTypeServerInterface.GetMalTypeListArg,
        MalTypeServerInterface.GetMalTypeMultiListArg, MalTypeServerInterface.ModifyMalTypeArg>{

    private final static String TAG = "MalTypeDataManager";
    // 缓存数据
    public MalTypeMultiPageBuzObjCache mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base class clears its own caches first, and then the paged cache is swapped for a
        // new empty one with the same page size of 10.
        mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return FeedbackModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return FeedbackModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return FeedbackModule.getInstance().getLanguageMode();
    }

    public MalTypeMultiPageBuzObjCache getMalTypeMultiPageCache() {
        return mMalTypeMultiPageCache;
    }

    public void destroyBuzObjMultiCache() {
        // Only the paged cache is reset here; the base class is not called, so whatever it caches
        // stays as it was.
        mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);
    }

    // 分页 类型列表
    // 构造请求数据的对象
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int nextPageNum,
                                                                    MalTypeServerInterface.GetMalTypeMultiListArg getBuzObjMultiListArg) {
        // nextPageNum is not passed on, so the requester is built only from the list argument and
        // the language.
        return MalTypeServerInterface.GetMultiMalTypeList.getInstance(getBuzObjMultiListArg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalTypeBean> getBuzObjMultiPageCache(MalTypeServerInterface.GetMalTypeMultiListArg getBuzObjMultiListArg) {
        // There is one cache for every argument, and each call overwrites the stored argument.
        // Later first-page requests therefore use the argument from the most recent call.
        mMalTypeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalTypeMultiPageCache;
    }

    public class MalTypeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalTypeBean> {

        /**
         * Stays null until setGetBuzObjMultiListArg has run, so getBuzObjMultiPageCache must come
         * before the first page is requested.
         */
        private MalTypeServerInterface.GetMalTypeMultiListArg mGetBuzObjMultiListArg;

        public MalTypeMultiPageBuzObjCache(int onePageNum) {
            super(onePageNum);
        }

        public void setGetBuzObjMultiListArg(MalTypeServerInterface.GetMalTypeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the request is made, not when the cache is created, so a
            // language change applies to the next first-page request.
            Locale language = FeedbackModule.getInstance().getLanguageMode();
            // 直接从第一页开始
            return createGetBuzObjMultiListRequestable(language, 1, mGetBuzObjMultiListArg);
        }
    }

    // 获取所有（不分页）类型列表
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, MalTypeServerInterface.GetMalTypeListArg getBuzObjListArg) {
        // Of the whole list argument, only its user goes into the request.
        return MalTypeServerInterface.GetMalTypeList.newInstance(language, getBuzObjListArg.getUser());
    }

    @Override
    protected List<MalTypeBean> parseBuzObjListFromResult(String resultStr) {
        Gson gson =new  Gson();
        // The TypeToken keeps the generic element type, so Gson builds MalTypeBean items and not
        // untyped maps.
        return gson.fromJson(resultStr, new  TypeToken<ArrayList<MalTypeBean>>(){}.getType());
    }

    @Override
    protected  MalTypeBean createDefaultBuzObjObservable(MalTypeServerInterface.GetMalTypeDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The editing argument is ignored, and every edit starts from a blank bean.
        return new MalTypeBean();
    }

    // 上传类型信息
    @Override
    protected  HttpRequestable createUploadBuzObjRequestable(Locale language, MalTypeServerInterface.UploadMalTypeArg uploadBuzObjArg) {
        return null;
    }

    @Override
    protected String serializationBuzObj(MalTypeBean buzObj) {
        // 序列化
        Gson gson = new Gson();
        return gson.toJson(buzObj);
    }

    @Override
    protected MalTypeBean parseSingleBuzObjFromResult(String resultStr) {
        Gson gson = new Gson();
        return gson.fromJson(resultStr, MalTypeBean.class);
    }

    // 修改类型信息
    @Override
    protected  HttpRequestable createModifyBuzObjRequestable(Locale language, MalTypeServerInterface.ModifyMalTypeArg modifyBuzObjArg) {
        return null;
    }

    // 某个类型详情
    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, MalTypeServerInterface.GetMalTypeDetailArg getBuzObjDetailArg) {
        // The whole detail argument is handed over, together with the language.
        return MalTypeServerInterface.GetMalTypeDetail.newInstance(language, getBuzObjDetailArg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        Gson gson = new Gson();
        return gson.fromJson(resultStr, ResultTypeBean.class);
    }


    // 删除 类型
    @Override
    protected  HttpRequestable createDeleteBuzObjRequestable(Locale language, MalTypeServerInterface.DeleteMalTypeArg deleteBuzObjArg) {
        return null;
    }

}
