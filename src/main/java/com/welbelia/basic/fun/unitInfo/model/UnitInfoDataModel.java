/*
 * Supplies the unit info request builders and Gson parsers that the BaseBuzObjDataManager hooks
 * ask for. Context, server option and language are read from the UnitInfoModule singleton at each
 * call, so that module must be initialised first. Multi-page list data lives in one
 * UnitInfoMultiPageBuzObjCache with a page limit of 10, which is replaced by a fresh one when
 * caches are destroyed. getOtherUnitInfoObservable is a separate path: it builds a ModelSource
 * directly and yields the first element of a JSON array.
 */
package com.welbelia.basic.fun.unitInfo.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.unitInfo.UnitInfoModule;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.DeleteUnitInfoArg;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.GetUnitInfoDetail4EditingArg;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.GetUnitInfoDetailArg;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.GetUnitInfoListArg;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.GetUnitInfoMultiListArg;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.ModifyUnitInfoArg;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface.UploadUnitInfoArg;
import com.welbelia.basic.fun.unitInfo.model.bean.ResultTypeBean;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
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

public class UnitInfoDataModel extends BaseBuzObjDataManager<UnitInfoBean, ResultTypeBean, UploadUnitInfoArg, DeleteUnitInfoArg, GetUnitInfoDetailArg, GetUnitInfoDetail4EditingArg, GetUnitInfoListArg, GetUnitInfoMultiListArg, ModifyUnitInfoArg>
{
    private static final String TAG = UnitInfoDataModel.class.getSimpleName();

    /**
     * Public and replaced rather than cleared, so a caller still holding the old object keeps its
     * old pages; 10 is passed as pageCacheMaxSize.
     */
    public UnitInfoMultiPageBuzObjCache mUnitInfoMultiPageCache = new UnitInfoMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache()
    {
        // The base caches are cleared first, then the multi-page cache is swapped for an empty
        // one.
        super.destroyAllCache();
        mUnitInfoMultiPageCache = new UnitInfoMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext()
    {
        // Read at call time, so values from the latest init apply.
        return UnitInfoModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption()
    {
        return UnitInfoModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode()
    {
        return UnitInfoModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache; the base caches stay as they are.
     */
    public void destroyBuzObjMultiCache()
    {
        mUnitInfoMultiPageCache = new UnitInfoMultiPageBuzObjCache(10);
    }

    public UnitInfoMultiPageBuzObjCache getUnitInfoMultiPageCache()
    {
        return mUnitInfoMultiPageCache;
    }

    public class UnitInfoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<UnitInfoBean>
    {
        /**
         * Null until getBuzObjMultiPageCache sets it, which must happen before the first page is
         * requested.
         */
        private GetUnitInfoMultiListArg mGetBuzObjMultiListArg;

        public UnitInfoMultiPageBuzObjCache(int pageCacheMaxSize)
        {
            super(pageCacheMaxSize);
        }

        public void setGetBuzObjMultiListArg(GetUnitInfoMultiListArg getBuzObjMultiListArg)
        {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester()
        {
            // The language is read when the request is built, not when the cache was made.
            Locale languageMode = UnitInfoDataModel.this.getLanguageMode();

            // The first-page requester always asks for page 1.
            return UnitInfoDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /********************************* model-specified creation function ***********************************/

    // <editor-fold defaultstate="collapsed" desc="Multi-Page Buzobj Related Functions">
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageNumber, GetUnitInfoMultiListArg getBuzObjMultiListArg)
    {
        // The page number is not passed on; the requester is built from the argument and the
        // language only.
        return UnitInfoServerInterface.GetMultiUnitInfoList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<UnitInfoBean> getBuzObjMultiPageCache(GetUnitInfoMultiListArg getBuzObjMultiListArg)
    {
        // All argument values share this one cache; each call overwrites the argument. For
        // example, after a call with A and then one with B, the first-page requester is built with
        // B.
        mUnitInfoMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mUnitInfoMultiPageCache;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="buzobj list page relation functions">
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetUnitInfoListArg getBuzObjListArg)
    {
        return UnitInfoServerInterface.GetUnitInfoList.newInstance(languageMode, getBuzObjListArg);
    }

    @Override
    protected List<UnitInfoBean> parseBuzObjListFromResult(String data)
    {
        // The TypeToken keeps the element type, which generics erase, so Gson builds UnitInfoBean
        // objects rather than maps.
        return new Gson().fromJson(data, new TypeToken<ArrayList<UnitInfoBean>>(){}.getType());
    }

    @Override
    protected UnitInfoBean createDefaultBuzObjObservable(GetUnitInfoDetail4EditingArg getBuzObjDetail4EditingArg)
    {
        // The default object for editing is a blank bean; the argument is not used.
        UnitInfoBean buzObj = new UnitInfoBean();

        return buzObj;
    }

    @Override
    protected String serializationBuzObj(UnitInfoBean unitInfo)
    {
        return new Gson().toJson(unitInfo);
    }

    @Override
    protected UnitInfoBean parseSingleBuzObjFromResult(String data)
    {
        return new Gson().fromJson(data, UnitInfoBean.class);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="buzobj detail page relation functions">
    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetUnitInfoDetailArg getBuzObjDetailArg)
    {
        return UnitInfoServerInterface.GetUnitInfoDetail.newInstance(languageMode, getBuzObjDetailArg);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Other buzobj common relation functions">
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String data)
    {
        return new Gson().fromJson(data, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadUnitInfoArg additionBuzObjArg)
    {
        // Adding and modifying share the UploadUnitInfo builder through two factory methods.
        return UnitInfoServerInterface.UploadUnitInfo.newAdditionInstance(languageMode, additionBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteUnitInfoArg deleteBuzObjArg)
    {
        return UnitInfoServerInterface.DeleteUnitInfo.newInstance(languageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyUnitInfoArg modifyBuzObjArg)
    {
        // Modification passes null as the first factory argument.
        return UnitInfoServerInterface.UploadUnitInfo.newModificationInstance(null, languageMode, modifyBuzObjArg);
    }
    // </editor-fold>

    public Observable<UnitInfoBean> getOtherUnitInfoObservable(String communityId)
    {
        // Both are taken from UnitInfoModule, so init must already have run.
        Context context = getContext();
        ServerOption serverOption = getServerOption();

        Func1<String, UnitInfoBean> parseFun2Obj = new Func1<String, UnitInfoBean>()
        {
            @Override
            public UnitInfoBean call(String s)
            {
                ArrayList<UnitInfoBean> list = new Gson().fromJson(s, new TypeToken<ArrayList<UnitInfoBean>>(){}.getType());

                // An empty JSON array makes get(0) throw IndexOutOfBoundsException; only the first
                // element is ever returned.
                return list.get(0);
            }
        };

        // Server error codes go through the shared pre-handler, and logging is switched on for
        // both flags.
        return new ModelSource<UnitInfoBean>(context, serverOption, null, parseFun2Obj)
                .setIsDataValidFun(new Func1<UnitInfoBean, Boolean>()
                {
                    @Override
                    public Boolean call(UnitInfoBean unitInfoBean)
                    {
                        // A null bean counts as invalid data.
                        return unitInfoBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

}
