/*
 * Supplies the MalClassTwoBean specifics that BaseBuzObjDataManager needs: request builders from
 * MalClassTwoServerInterface for list, paged list, detail, upload, modify and delete, plus Gson
 * parsers and a serializer. Context, server option and locale all come from the
 * MalClassSelectionModule singleton, so that module must be set up before any request is built
 * here. Paged lists go through one shared cache whose query argument is set just before the cache
 * is handed out. A separate observable fetches a single bean out of a list-shaped reply.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.MalClassSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.MalClassTwoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassTwo.model.bean.ResultTypeBean;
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

public class MalClassTwoDataModel extends BaseBuzObjDataManager<MalClassTwoBean,
        ResultTypeBean,
        MalClassTwoServerInterface.UploadMalClassTwoArg,
        MalClassTwoServerInterface.DeleteMalClassTwoArg,
        MalClassTwoServerInterface.GetMalClassTwoDetailArg,
        MalClassTwoServerInterface.GetMalClassTwoDetail4EditingArg,
        MalClassTwoServerInterface.GetMalClassTwoListArg,
        MalClassTwoServerInterface.GetMalClassTwoMultiListArg,
        MalClassTwoServerInterface.ModifyMalClassTwoArg> {
    private final static String TAG = MalClassTwoDataModel.class.getSimpleName();
    /**
     * The single paged cache holds 10 results per page. It is replaced rather than cleared on
     * reset, so a reference taken earlier through the getter keeps pointing at the old instance.
     */
    public MalClassTwoMultiPageBuzObjCache mMalClassTwoMultiPageCache;
    public MalClassTwoDataModel(){
        super();
        mMalClassTwoMultiPageCache = new MalClassTwoMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Replacing the cache after the base reset also drops its pages and its stored query
        // argument.
        mMalClassTwoMultiPageCache = new MalClassTwoMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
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
     * Unlike destroyAllCache, this does not call the base reset and only swaps in a fresh paged
     * cache.
     */
    public void destroyBuzObjMultiCache(){
        mMalClassTwoMultiPageCache = new MalClassTwoMultiPageBuzObjCache(10);
    }


    /**
     * The class is inner and non-static so the first-page requester can reach the outer model's
     * locale and request builder.
     */
    public class MalClassTwoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalClassTwoBean> {
        /**
         * This stays null until setGetBuzObjMultiListArg runs, and the first-page request uses
         * whatever value is set at that moment.
         */
        private MalClassTwoServerInterface.GetMalClassTwoMultiListArg mGetBuzObjMultiListArg;
        public MalClassTwoMultiPageBuzObjCache(int pageResultCount) {
            super(pageResultCount);
        }

        public void setGetBuzObjMultiListArg(MalClassTwoServerInterface.GetMalClassTwoMultiListArg arg){
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = MalClassTwoDataModel.this.getLanguageMode();
            // The page number is fixed at 1 here.
            return MalClassTwoDataModel.this.createGetBuzObjMultiListRequestable(languageMode,1,mGetBuzObjMultiListArg);
        }
    }

    public MalClassTwoMultiPageBuzObjCache getMalClassTwoMultiPageCache() {
        return mMalClassTwoMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalClassTwoServerInterface.GetMalClassTwoMultiListArg arg) {
        // The request is built from arg and locale alone, and the page parameter is not passed on.
        return MalClassTwoServerInterface.GetMultiMalClassTwoList.getInstance(arg,languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalClassTwoBean> getBuzObjMultiPageCache(MalClassTwoServerInterface.GetMalClassTwoMultiListArg arg) {
        // This overwrites the argument on the one shared cache, so the latest caller's query is
        // the one later first-page requests use.
        mMalClassTwoMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mMalClassTwoMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalClassTwoServerInterface.GetMalClassTwoListArg arg) {
        return MalClassTwoServerInterface.GetMalClassTwoList.newInstance(languageMode,arg);
    }

    @Override
    protected List<MalClassTwoBean> parseBuzObjListFromResult(String result) {
        // A new Gson is made on each call. The TypeToken keeps the element type, so the items come
        // back as MalClassTwoBean and not as generic maps. Malformed JSON throws
        // JsonSyntaxException.
        Gson gson = new Gson();
        List<MalClassTwoBean> objs = gson.fromJson(result, new TypeToken<ArrayList<MalClassTwoBean>>() {
        }.getType());
        return objs;
    }

    @Override
    protected MalClassTwoBean createDefaultBuzObjObservable(MalClassTwoServerInterface.GetMalClassTwoDetail4EditingArg arg) {
        // The argument is ignored, and a fresh bean with default field values is returned.
        return new MalClassTwoBean();
    }

    @Override
    protected String serializationBuzObj(MalClassTwoBean obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    @Override
    protected MalClassTwoBean parseSingleBuzObjFromResult(String result) {
        Gson gson = new Gson();
        MalClassTwoBean obj = gson.fromJson(result, MalClassTwoBean.class);
        return obj;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalClassTwoServerInterface.GetMalClassTwoDetailArg arg) {
        return MalClassTwoServerInterface.GetMalClassTwoDetail.newInstance(languageMode,arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        Gson gson = new Gson();
        ResultTypeBean obj = gson.fromJson(result, ResultTypeBean.class);
        return obj;
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalClassTwoServerInterface.UploadMalClassTwoArg arg) {
        // Addition and modification share the UploadMalClassTwo request type and differ only by
        // factory method.
        return MalClassTwoServerInterface.UploadMalClassTwo.newAdditionInstance(languageMode,arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalClassTwoServerInterface.DeleteMalClassTwoArg arg) {
        return MalClassTwoServerInterface.DeleteMalClassTwo.newInstance(languageMode,arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalClassTwoServerInterface.ModifyMalClassTwoArg arg) {
        return MalClassTwoServerInterface.UploadMalClassTwo.newModificationInstance(null, languageMode,arg);
    }

    public Observable<MalClassTwoBean> getOtherMalClassTwoObservable(final String LinkCategory){
        // This uses the same context and server option as the base requests. The reply body is
        // parsed as a JSON array of beans.
        return new ModelSource<MalClassTwoBean>(getContext(), getServerOption(), null,new Func1<String, MalClassTwoBean>() {
            @Override
            public MalClassTwoBean call(String s) {
                List<MalClassTwoBean> list = new Gson().fromJson(s,new TypeToken<ArrayList<MalClassTwoBean>>() {
                }.getType());
                // An empty JSON array or a null body yields null; of a longer array only the first
                // element is kept.
                return (list == null || list.isEmpty()) ? null : list.get(0);
            }
        })
                .setIsDataValidFun(new Func1<MalClassTwoBean, Boolean>() {
                    @Override
                    public Boolean call(MalClassTwoBean bean) {
                        // This rejects the null that the parser returns for an empty or null
                        // reply, so such a reply counts as invalid data.
                        return bean!=null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }
}
