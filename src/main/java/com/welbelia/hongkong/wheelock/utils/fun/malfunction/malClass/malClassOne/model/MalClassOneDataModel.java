/*
 * Data manager for first-level malfunction classes. It supplies the hooks BaseBuzObjDataManager
 * declares: request builders for detail, list, multi-list, upload, delete and modify, plus Gson
 * parsing and serialisation. Context, server option and language are read from the
 * MalClassSelectionModule singleton on every call. Multi-page lists share one cache object:
 * getBuzObjMultiPageCache stores the latest argument on it, and the cache's first-page requester
 * reads that argument back through this outer instance. A separate Observable fetches a single
 * bean by parsing a JSON array and keeping its first element.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.MalClassSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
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
 * Type arguments are, in order: the bean, the result type, then the argument classes for upload,
 * delete, detail, detail-for-editing, list, multi-list and modify.
 */
public class MalClassOneDataModel extends BaseBuzObjDataManager<MalClassOneBean,
        ResultTypeBean, MalClassOneServerInterface.UploadMalClassOneArg, MalClassOneServerInterface.DeleteMalClassOneArg,
        MalClassOneServerInterface.GetMalClassOneDetailArg, MalClassOneServerInterface.GetMalClassOneDetail4EditingArg,
        MalClassOneServerInterface.GetMalClassOneListArg,MalClassOneServerInterface.GetMalClassOneMultiListArg,
        MalClassOneServerInterface.ModifyMalClassOneArg> {

    private static final String TAG = "MalClassOneDataModel";
    /**
     * Page size is 10. Resets replace this object rather than clear it, so a reference obtained
     * earlier from getMalClassOneMultiPageCache stops reflecting this model's cache.
     */
    public MalClassOneMultiPageBuzObjCache mMalClassOneMultiPageCache = new MalClassOneMultiPageBuzObjCache(10);
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Runs after the base caches are cleared, so the multi-page cache is reset along with
        // them.
        mMalClassOneMultiPageCache = new MalClassOneMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        // Each call goes to the singleton, so changes made there show up on the next request.
        return MalClassSelectionModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return MalClassSelectionModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return MalClassSelectionModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache and leaves the base class caches alone.
     */
    public void destroyBuzObjMultiCache() {
        mMalClassOneMultiPageCache = new MalClassOneMultiPageBuzObjCache(10);
    }

    public MalClassOneMultiPageBuzObjCache getMalClassOneMultiPageCache() {
        return mMalClassOneMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int mNextGetListPage, MalClassOneServerInterface.GetMalClassOneMultiListArg arg) {
        // Only the argument and language mode are handed to the requester; the cache's first-page
        // requester calls this method with page 1.
        return MalClassOneServerInterface.GetMultiMalClassOneList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalClassOneBean> getBuzObjMultiPageCache(MalClassOneServerInterface.GetMalClassOneMultiListArg arg) {
        // The same cache object is returned for every argument, so only the most recent argument
        // stays stored. For example, calling with arg A and then arg B leaves B as the argument
        // the first-page requester uses.
        mMalClassOneMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mMalClassOneMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalClassOneServerInterface.GetMalClassOneListArg arg) {
        return MalClassOneServerInterface.GetMalClassOneList.newInstance(languageMode, arg);
    }

    @Override
    protected List<MalClassOneBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<MalClassOneBean>,
        // which a plain class literal cannot express, so Gson builds MalClassOneBean elements.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalClassOneBean>>() {
        }.getType());
    }

    /**
     * Builds 10 area beans, each holding 10 scope beans, with ids and names made from the loop
     * counters.
     */
    private List<MalClassOneBean> CreateAreaListInstance() {
        ArrayList<MalClassOneBean> areaBeanList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String areaId = "" + i;
            String areaName = "区域" + areaId;
            ArrayList<MalClassTwoBean> res = new ArrayList();
            for (int j = 0; j < 10; j++) {
                // Concatenation runs left to right, so this joins the strings rather than adding
                // the numbers: i=2, j=3 gives "20" + "3" = "203", and i=0, j=5 gives "05".
                String scopeId = "" + i * 10 + j;
                String scopeName = "范围" + scopeId;
                MalClassTwoBean scopeInfo = new MalClassTwoBean(scopeId, scopeName);
                res.add(scopeInfo);
            }
            MalClassOneBean areaBean = new MalClassOneBean(areaId, areaName, res);
            areaBeanList.add(areaBean);
        }
        return areaBeanList;
    }

    @Override
    protected MalClassOneBean createDefaultBuzObjObservable(MalClassOneServerInterface.GetMalClassOneDetail4EditingArg arg) {
        return new MalClassOneBean();
    }

    @Override
    protected String serializationBuzObj(MalClassOneBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MalClassOneBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalClassOneBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalClassOneServerInterface.GetMalClassOneDetailArg arg) {
        return MalClassOneServerInterface.GetMalClassOneDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalClassOneServerInterface.UploadMalClassOneArg arg) {
        return MalClassOneServerInterface.UploadMalClassOne.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalClassOneServerInterface.DeleteMalClassOneArg arg) {
        return MalClassOneServerInterface.DeleteMalClassOne.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalClassOneServerInterface.ModifyMalClassOneArg arg) {
        // Modification reuses the upload request class through its modification factory, with null
        // as the first argument; addition uses newAdditionInstance.
        return MalClassOneServerInterface.UploadMalClassOne.newModificationInstance(null, languageMode, arg);
    }


    public Observable<MalClassOneBean> getOtherMalClassOneObservable(String id) {
        // Context and server option are taken once, when the Observable is built.
        Context context = getContext();
        ServerOption option = getServerOption();
        Func1<String, MalClassOneBean> func = new Func1<String, MalClassOneBean>() {
            @Override
            public MalClassOneBean call(String jsonStr) {
                List<MalClassOneBean> beans = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<MalClassOneBean>>() {
                }.getType());
                // An empty array or an empty body gives a null bean, which the validity check rejects.
                if (beans == null || beans.isEmpty()) {
                    return null;
                }
                // Only the first element is kept; any further beans in the array are dropped.
                MalClassOneBean malClassOneBean = beans.get(0);
                return malClassOneBean;
            }
        };
        // The third constructor argument is null. The chain adds a non-null validity check, the
        // shared error-code pre-handler, both logging flags and mode 1, then builds the
        // Observable.
        return new ModelSource<MalClassOneBean>(context, option, null, func)
                .setIsDataValidFun(new Func1<MalClassOneBean, Boolean>() {
                    @Override
                    public Boolean call(MalClassOneBean malClassOneBean) {
                        boolean result = malClassOneBean != null;
                        return result;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * An inner class, not a static one, so it can reach the outer model's language mode and
     * request builder; each instance is tied to the model that created it.
     */
    public class MalClassOneMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalClassOneBean> {

        //获取多个AreaBean时的参数
        private MalClassOneServerInterface.GetMalClassOneMultiListArg mGetBuzObjMultiListArg;

        public MalClassOneMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        /**
         * Set by getBuzObjMultiPageCache before the cache is returned.
         */
        public void setGetBuzObjMultiListArg(MalClassOneServerInterface.GetMalClassOneMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = MalClassOneDataModel.this.getLanguageMode();
            // Always requests page 1 with the most recently stored argument; if none has been
            // stored yet, the argument is null.
            MutiPageRequester singleBuzObjMultiListRequestable = MalClassOneDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
            return singleBuzObjMultiListRequestable;
        }
    }
}
