/*
 * Supplies BaseBuzObjDataManager with search-type specifics: each override returns a request
 * object from SearchTypeServerInterface, a Gson parse of a response string, or the context, server
 * option and locale taken from the LocationSelectionModule singleton. One multi-page cache of page
 * size 10 serves every multi-list argument. getBuzObjMultiPageCache stores the argument on that
 * cache, and the cache's first-page requester reads it back, so the argument must be set first.
 * The cache-destroying methods swap in a new cache object instead of clearing the old one.
 * submitSearchTypeObservable wires the submit request into a ModelSource directly.
 */
package com.welbelia.basic.fun.unitInfo.searchType.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.locationSelection.LocationSelectionModule;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.DeleteSearchType;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.DeleteSearchTypeArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetMultiSearchTypeList;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetSearchTypeDetail;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetSearchTypeDetail4EditingArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetSearchTypeDetailArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetSearchTypeList;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetSearchTypeListArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.GetSearchTypeMultiListArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.ModifySearchTypeArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.SubmitSearchType;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.SubmitSearchTypeArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.UploadSearchType;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface.UploadSearchTypeArg;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.ResultTypeBean;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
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

import rx.functions.Func1;

public class SearchTypeDataModel extends BaseBuzObjDataManager<SearchTypeBean, ResultTypeBean, UploadSearchTypeArg, DeleteSearchTypeArg, GetSearchTypeDetailArg, GetSearchTypeDetail4EditingArg, GetSearchTypeListArg, GetSearchTypeMultiListArg, ModifySearchTypeArg> {
    private static final String TAG = SearchTypeDataModel.class.getSimpleName();

    /**
     * This field is public and replaced wholesale on destroy, so code holding this reference keeps
     * the old cache. Read it through getSearchTypeMultiPageCache after a destroy to see the new
     * one.
     */
    public SearchTypeMultiPageBuzObjCache mSearchTypeMultiPageCache = new SearchTypeMultiPageBuzObjCache(10);

    /**
     * Non-static so it can reach the outer model's locale and requester factory when the base set
     * asks for its first page.
     */
    public class SearchTypeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<SearchTypeBean> {
        /**
         * Null in every fresh cache until getBuzObjMultiPageCache sets it, so that call must come
         * before the first page is requested.
         */
        private GetSearchTypeMultiListArg mGetBuzObjMultiListArg;

        public SearchTypeMultiPageBuzObjCache(int PAGE_SIZE) {
            super(PAGE_SIZE);
        }

        public void setGetBuzObjMultiListArg(GetSearchTypeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Page 1 is always requested with the stored argument and the current
         * LocationSelectionModule locale.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * The base caches are cleared first. Then the multi-page cache is replaced by a new
     * page-size-10 instance whose stored argument starts out null.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mSearchTypeMultiPageCache = new SearchTypeMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return LocationSelectionModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return LocationSelectionModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return LocationSelectionModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache(){
        mSearchTypeMultiPageCache = new SearchTypeMultiPageBuzObjCache(10);
    }

    public SearchTypeMultiPageBuzObjCache getSearchTypeMultiPageCache() {
        return mSearchTypeMultiPageCache;
    }
    /**
     * The page index is not passed on; the requester is built from the argument alone.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageIndex, GetSearchTypeMultiListArg arg) {
        return GetMultiSearchTypeList.getInstance(arg, languageMode);
    }

    /**
     * Every argument maps to the same cache object. A call with a new argument only replaces the
     * argument that the next first-page request will send.
     */
    @Override
    protected MultiPageBuzObjDataSet<SearchTypeBean> getBuzObjMultiPageCache(GetSearchTypeMultiListArg arg) {
        mSearchTypeMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mSearchTypeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetSearchTypeListArg arg) {
        return GetSearchTypeList.newInstance(languageMode,arg);
    }


    /**
     * A TypeToken is needed because the element type of a generic list is erased at runtime. Gson
     * returns null when data is null or empty.
     */
    @Override
    protected List<SearchTypeBean> parseBuzObjListFromResult(String data) {
        return new Gson().fromJson(data, new TypeToken<ArrayList<SearchTypeBean>>(){}.getType());
    }

    /**
     * Ignores the argument and returns an empty bean each time, whether or not editing is in
     * addition mode.
     */
    @Override
    protected SearchTypeBean createDefaultBuzObjObservable(GetSearchTypeDetail4EditingArg arg) {
        return new SearchTypeBean();
    }

    @Override
    protected String serializationBuzObj(SearchTypeBean estateBean) {
        String devtoken = new Gson().toJson(estateBean);

        return devtoken;
    }

    @Override
    protected SearchTypeBean parseSingleBuzObjFromResult(String data) {
        return new Gson().fromJson(data, SearchTypeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetSearchTypeDetailArg arg) {
        return GetSearchTypeDetail.newInstance(languageMode, arg);
    }

    /**
     * Also serves as the parse step of submitSearchTypeObservable, so the submit response must
     * match ResultTypeBean's JSON shape.
     */
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String data) {
        return new Gson().fromJson(data, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadSearchTypeArg arg) {
        return UploadSearchType.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteSearchTypeArg arg) {
        return DeleteSearchType.newInstance(languageMode, arg);
    }

    /**
     * Modification reuses UploadSearchType, so the server call goes out under the UploadSearchType
     * method name with its JSON under the mArg key.
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifySearchTypeArg arg) {
        return UploadSearchType.newModificationInstance(null, languageMode, arg);
    }

    /**
     * Builds the submit call by hand rather than through a base-class hook. The request, response
     * parser and validity check are wired onto one ModelSource, then error-code pre-handling,
     * logging and mode are set on the same chain.
     */
    public ModelSource<ResultTypeBean> submitSearchTypeObservable(SubmitSearchTypeArg arg) {
        ModelSource<ResultTypeBean> modelSource = new ModelSource<ResultTypeBean>(
                getContext(), getServerOption(), SubmitSearchType.newInstance(getLanguageMode(), arg), new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {

                return parseResultTypeFromResult(s);
            }
        });
        // A response counts as valid only when Gson produced a non-null bean; a null or empty body
        // parses to null and is treated as invalid.
        return modelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean resultTypeBean) {
                return resultTypeBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultTypeBean>createPreHandleErrorcodeFunc())
                .setLogMode(true,true).setMode(2);
    }
}
