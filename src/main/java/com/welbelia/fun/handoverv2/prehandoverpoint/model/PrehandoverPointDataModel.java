/*
 * Supplies the server requests and Gson parsing that the generic business-object manager it
 * extends needs for pre-handover points, and keeps one multi-page cache of point lists. Overridden
 * hooks build upload, delete, detail, list, multi-page and modify requests, and parse responses
 * into beans or result beans. Context, server option and language are read from the
 * PrehandoverPointModule singleton, so that module must be initialised first. Two extra methods
 * build observables directly, and destroying caches replaces the multi-page cache with a fresh
 * one.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.PrehandoverPointModule;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.DeletePrehandoverPoint;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.DeletePrehandoverPointArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.EditPrehandoverPoint;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.EditPrehandoverPointArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.GetMultiPrehandoverPointList;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.GetPrehandoverPointDetail;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.GetPrehandoverPointDetail4EditingArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.GetPrehandoverPointDetailArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.GetPrehandoverPointListArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.GetPrehandoverPointMultiListArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.UploadPrehandoverPoint;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface.UploadPrehandoverPointArg;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.ResultBean;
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

public class PrehandoverPointDataModel extends BaseBuzObjDataManager<PrehandoverPointBean, ResultBean, UploadPrehandoverPointArg, DeletePrehandoverPointArg, GetPrehandoverPointDetailArg, GetPrehandoverPointDetail4EditingArg, GetPrehandoverPointListArg, GetPrehandoverPointMultiListArg, EditPrehandoverPointArg> {

    private static final String TAG = PrehandoverPointDataModel.class.getSimpleName();
    /**
     * Public and replaced by a new instance on every cache destroy, so a reference read earlier
     * keeps pointing at the old cache; 10 is the cacheSize passed to MultiPageBuzObjDataSet.
     */
    public PrehandoverPointMultiPageBuzObjCache mPrehandoverPointMultiPageCache = new PrehandoverPointMultiPageBuzObjCache(10);

    @Override
    protected PrehandoverPointBean parseSingleBuzObjFromResult(String serverResultString) {
        return new Gson().fromJson(serverResultString, PrehandoverPointBean.class);
    }

    /**
     * Ignores its argument and returns a new, empty bean.
     */
    @Override
    protected PrehandoverPointBean createDefaultBuzObjObservable(GetPrehandoverPointDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new PrehandoverPointBean();
    }


    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetPrehandoverPointDetailArg getBuzObjDetailArg) {
        return GetPrehandoverPointDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    // The point list is read out of the pre-defect detail of the malfunction
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetPrehandoverPointListArg getBuzObjListArg) {
        // Copies the malfunction id, staff class id and user into a defect-detail argument so the
        // defect module's detail request can be reused; the list argument's class id is only used
        // later, when parsing.
        HandoverV2DefectServerInterface.GetPreDefectDetailArg getPreDefectDetailArg = new HandoverV2DefectServerInterface.GetPreDefectDetailArg(getBuzObjListArg.getMalfunctionId(), getBuzObjListArg.getAppStaffMalfunctionClassId());
        getPreDefectDetailArg.setUser(getBuzObjListArg.getUser());
        return HandoverV2DefectServerInterface.GetPreDefectDetail.newInstance(languageMode, getPreDefectDetailArg);
    }

    /**
     * Parses the response as a PreDefectBean and collects points from the malfunction classes
     * whose id equals the argument's class id; each class must carry a non-null id, since equals
     * is called on it. With isShowByClassIdOrAll true, the first match's own point list is
     * returned as is, or a new empty list if none match; otherwise the points of every match are
     * joined into a new list. E.g. classes A[p1,p2], B[p3], A[p4] asked for A give [p1,p2] in the
     * first mode and [p1,p2,p4] in the second.
     */
    @Override
    protected List<PrehandoverPointBean> parseBuzObjListFromResult_List(GetPrehandoverPointListArg getBuzObjListArg, String listString) {
        PreDefectBean preDefectBean = new Gson().fromJson(listString, PreDefectBean.class);
        ArrayList<MalfunctionClassBean> finalBeenList = preDefectBean.getMalfunctionClass();
        if (getBuzObjListArg.isShowByClassIdOrAll()) {
            for (MalfunctionClassBean item : finalBeenList) {
                if (item.getMalfunctionClassId().equals(getBuzObjListArg.getMalfunctionClassId())) {
                    return item.getTempMalfunctionPoint();
                }
            }
            return new ArrayList<PrehandoverPointBean>();
        } else {
            List<PrehandoverPointBean> resultArraylist = new ArrayList<PrehandoverPointBean>();
            for (MalfunctionClassBean item : finalBeenList) {
                if (item.getMalfunctionClassId().equals(getBuzObjListArg.getMalfunctionClassId())) {
                    resultArraylist.addAll(item.getTempMalfunctionPoint());
                }
            }

            return resultArraylist;
        }
    }

    @Override
    protected List<PrehandoverPointBean> parseBuzObjListFromResult(String serverResultString) {
        // The TypeToken keeps the element type, so Gson builds PrehandoverPointBean objects
        // instead of generic maps.
        return new Gson().fromJson(serverResultString, new TypeToken<ArrayList<PrehandoverPointBean>>() {
        }.getType());
    }

    @Override
    protected String serializationBuzObj(PrehandoverPointBean preDefectBuzObjBean) {
        return new Gson().toJson(preDefectBuzObjBean);
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetPrehandoverPointMultiListArg getBuzObjMultiListArg) {
        // The page argument is not passed on; the requester is built from the list argument and
        // language alone.
        return GetMultiPrehandoverPointList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    /**
     * Non-static so it can call the outer model's request factory and language. It keeps the list
     * argument last set on it and uses it to build the first-page requester, so
     * setGetBuzObjMultiListArg must run before the first page is requested.
     */
    public class PrehandoverPointMultiPageBuzObjCache extends MultiPageBuzObjDataSet<PrehandoverPointBean> {

        private GetPrehandoverPointMultiListArg mGetBuzObjMultiListArg;

        public PrehandoverPointMultiPageBuzObjCache(int cacheSize) {
            super(cacheSize);
        }

        public void setGetBuzObjMultiListArg(GetPrehandoverPointMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }


        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1; if no argument was set, null is handed to the factory.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }


    /**
     * Every caller gets the same shared cache, and only the latest argument is kept, so a call
     * with a different argument retargets the cache for everyone holding it.
     */
    @Override
    protected MultiPageBuzObjDataSet<PrehandoverPointBean> getBuzObjMultiPageCache(GetPrehandoverPointMultiListArg getBuzObjMultiListArg) {
        mPrehandoverPointMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mPrehandoverPointMultiPageCache;
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String resultString) {
        return new Gson().fromJson(resultString, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadPrehandoverPointArg uploadBuzObjArg) {
        // Uses the addition variant of the upload request.
        return UploadPrehandoverPoint.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeletePrehandoverPointArg deleteBuzObjArg) {
        return DeletePrehandoverPoint.newInstance(languageMode, deleteBuzObjArg);

    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EditPrehandoverPointArg modifyBuzObjArg) {
        // The same request class backs EditPrehandoverPointObservable; unlike the other factories
        // it is built by constructor and takes no language.
        return new EditPrehandoverPoint(modifyBuzObjArg);
    }

    public Observable<PrehandoverPointBean> getOtherPrehandoverPointObservable(String prehandoverPointId) {
        Context appContext = getContext();
        ServerOption serverOption = getServerOption();
        Func1<String, PrehandoverPointBean> transform = new Func1<String, PrehandoverPointBean>() {

            @Override
            public PrehandoverPointBean call(String result) {
                // Expects a JSON array of points and keeps only the first; an empty array makes
                // get(0) throw IndexOutOfBoundsException.
                ArrayList<PrehandoverPointBean> prehandoverPointBeanArrayList = new Gson().fromJson(result, new TypeToken<ArrayList<PrehandoverPointBean>>() {
                }.getType());
                return prehandoverPointBeanArrayList.get(0);
            }
        };
        return new ModelSource<PrehandoverPointBean>(appContext, serverOption, null, transform)
                .setIsDataValidFun(new Func1<PrehandoverPointBean, Boolean>() {
                    @Override
                    public Boolean call(PrehandoverPointBean resultTypeBean) {
                        // Only a null bean counts as invalid data.
                        return resultTypeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<PrehandoverPointBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(1).Observable();

    }


    /**
     * Builds the edit request directly and emits the parsed ResultBean. A result counts as valid
     * when it is non-null, and error codes go through the function from
     * ServerResultErrorCodePreHandler.
     */
    public Observable<ResultBean> EditPrehandoverPointObservable(EditPrehandoverPointArg editPrehandoverPointArg) {
        Context appContext = getContext();
        ServerOption serverOption = getServerOption();
        EditPrehandoverPoint editPrehandoverPoint = new EditPrehandoverPoint(editPrehandoverPointArg);

        Func1<String, ResultBean> transform = new Func1<String, ResultBean>() {

            @Override
            public ResultBean call(String result) {
                ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                return resultBean;
            }
        };
        return new ModelSource<ResultBean>(appContext, serverOption, editPrehandoverPoint, transform)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(2).Observable();

    }


    /**
     * Context, server option and language all come from the module singleton, so
     * PrehandoverPointModule.init must have run; before that the context and server option are
     * null.
     */
    @Override
    protected Context getContext() {
        return PrehandoverPointModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return PrehandoverPointModule.getInstance().getBgServerOption();
    }

    /**
     * Read on every call, so a change of app language applies to the next request built.
     */
    @Override
    protected Locale getLanguageMode() {
        return PrehandoverPointModule.getInstance().getLanguageMode();

    }

    @Override
    public void destroyAllCache() {
        // Clears the base caches first, then swaps in an empty multi-page cache of size 10; the
        // old cache object is left as it was for anyone still holding it.
        super.destroyAllCache();
        mPrehandoverPointMultiPageCache = new PrehandoverPointMultiPageBuzObjCache(10);
    }

    /**
     * Replaces only the multi-page cache and leaves the base class caches alone.
     */
    public void destroyBuzObjMultiCache() {
        mPrehandoverPointMultiPageCache = new PrehandoverPointMultiPageBuzObjCache(10);
    }

    /**
     * Returns the current instance; read it again after any destroy, since the field is replaced.
     */
    public PrehandoverPointMultiPageBuzObjCache getPrehandoverPointMultiPageCache() {
        return mPrehandoverPointMultiPageCache;
    }
}
