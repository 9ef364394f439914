/*
 * Adapts the generic BaseBuzObjDataManager to SampleBean: the factory methods build the server
 * requests for list, multi-page list, detail, upload, delete and modify, and the parse methods
 * turn JSON strings into a SampleBean, a list of them, or a ResultTypeBean with Gson. Context,
 * server option and language are read from the ActivityRegisterModule singleton on each call. One
 * multi-page cache with a page size of 10 is kept; getBuzObjMultiPageCache stores the latest list
 * argument in it before returning it, so its first-page requester uses that argument. A static
 * helper builds an Observable that fetches one sample and keeps only the first element of the
 * returned array.
 */
package com.welbelia.fun.l_register_activity.sample.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.sample.model.bean.ResultTypeBean;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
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
 * 示例项目，与后台交互所需的数据模型类
 * <p/>
 */
public class SampleDataModel extends BaseBuzObjDataManager<
        SampleBean,
        ResultTypeBean,
        SampleServerInterface.UploadSampleArg,
        SampleServerInterface.DeleteSampleArg,
        SampleServerInterface.GetSampleDetailArg,
        SampleServerInterface.GetSampleDetail4EditingArg,
        SampleServerInterface.GetSampleListArg,
        SampleServerInterface.GetSampleMultiListArg,
        SampleServerInterface.ModifySampleArg> {
    private static final String TAG = "SampleDataModel";
    /**
     * Inner (non-static) class, so createFirstPageRequester can call the outer model's
     * getLanguageMode and createGetBuzObjMultiListRequestable.
     */
    public class SampleMultiPageBuzObjCache extends MultiPageBuzObjDataSet<SampleBean> {
        /**
         * Stays null until setGetBuzObjMultiListArg runs, and createFirstPageRequester passes on
         * whatever value it holds at that moment.
         */
        private SampleServerInterface.GetSampleMultiListArg mGetBuzObjMultiListArg;
        public SampleMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }
        public void setGetBuzObjMultiListArg(SampleServerInterface.GetSampleMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The language is read when the request is built, not when the cache is created, so a
            // language change is picked up on the next first-page load.
            Locale languageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * The cache is replaced rather than cleared. A caller that kept the old instance from
     * getSampleMultiPageCache still holds the old pages.
     */
    public SampleMultiPageBuzObjCache mSampleMultiPageCache = new SampleMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // A new instance drops both the loaded pages and the stored list argument, so the next
        // getBuzObjMultiPageCache call must set the argument again.
        mSampleMultiPageCache = new SampleMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return ActivityRegisterModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return ActivityRegisterModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return ActivityRegisterModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Resets only the multi-page cache and leaves the caches in the base class alone, unlike
        // destroyAllCache.
        mSampleMultiPageCache = new SampleMultiPageBuzObjCache(10);
    }

    public SampleMultiPageBuzObjCache getSampleMultiPageCache() {
        return mSampleMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageIndex, SampleServerInterface.GetSampleMultiListArg getBuzObjMultiListArg) {
        // The request is built from the list argument and the language only; the pageIndex
        // parameter is not used in this call.
        return SampleServerInterface.GetMultiSampleList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<SampleBean> getBuzObjMultiPageCache(SampleServerInterface.GetSampleMultiListArg getBuzObjMultiListArg) {
        // Every call overwrites the argument on the same shared cache. Two list queries with
        // different arguments therefore end up sharing one cache, and the most recent argument
        // applies.
        mSampleMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mSampleMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, SampleServerInterface.GetSampleListArg getBuzObjListArg) {
        return SampleServerInterface.GetSampleList.newInstance(languageMode, getBuzObjListArg);
    }

    @Override
    protected List<SampleBean> parseBuzObjListFromResult(String data) {
        Gson gson = new Gson();
        // The TypeToken gives Gson the element type at runtime, because generic types are erased.
        // Gson returns null for a null or empty input string.
        return gson.fromJson(data, new TypeToken<ArrayList<SampleBean>>() {
        }.getType());
    }

    @Override
    protected SampleBean createDefaultBuzObjObservable(SampleServerInterface.GetSampleDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The argument is ignored: editing always starts from a blank SampleBean.
        return new SampleBean();
    }

    @Override
    protected String serializationBuzObj(SampleBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected SampleBean parseSingleBuzObjFromResult(String data) {
        return new Gson().fromJson(data, SampleBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, SampleServerInterface.GetSampleDetailArg getBuzObjDetailArg) {
        return SampleServerInterface.GetSampleDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String data) {
        return new Gson().fromJson(data, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, SampleServerInterface.UploadSampleArg uploadBuzObjArg) {
        return SampleServerInterface.UploadSample.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, SampleServerInterface.DeleteSampleArg deleteBuzObjArg) {
        return SampleServerInterface.DeleteSample.newInstance(languageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, SampleServerInterface.ModifySampleArg modifyBuzObjArg) {
        // Modification reuses the UploadSample request type through its modification factory, with
        // null as the first argument, whereas upload uses the addition factory.
        return SampleServerInterface.UploadSample.newModificationInstance(null, languageMode, modifyBuzObjArg);
    }

    /**
     * 获取其他发送人的相关信息
     */
    public static Observable<SampleBean> getOtherSampleObservable(String otherUid){
        // This method is static, so it reads the module singleton directly instead of using the
        // overridden instance getters.
        Context context = ActivityRegisterModule.getInstance().getContext();
        ServerOption serverOption = ActivityRegisterModule.getInstance().getBgServerOption();
        Func1<String, SampleBean> parseFunc = new Func1<String, SampleBean>() {
            @Override
            public SampleBean call(String s) {
                // 解析网络返回的结果 s，取第一条
                Gson gson = new Gson();
                // Only the first array element is used; an empty array or null body yields null,
                // which the validity check rejects.
                final ArrayList<SampleBean> sampleBean = gson.fromJson(s, new TypeToken<ArrayList<SampleBean>>() {}.getType());
                if (sampleBean == null || sampleBean.isEmpty()) {
                    return null;
                }
                return sampleBean.get(0);
            }
        };
        // The chain sets the parse function, a validity check that rejects the null produced for
        // an empty result, the shared server error-code pre-handler, and the log and mode
        // settings, and then builds the Observable.
        Observable<SampleBean> createLoginObservable = new ModelSource<SampleBean>(context, serverOption, null, parseFunc)
                .setIsDataValidFun(new Func1<SampleBean, Boolean>() {
                    @Override
                    public Boolean call(SampleBean sampleBean) {
                        // 判断 sampleBean 数据是否为有效数据
                        return sampleBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
        return createLoginObservable;
    }
}
