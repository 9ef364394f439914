package com.welbelia.basic.fun.floorplan.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.floorplan.FloorPlanModule;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.model.bean.ResultBean;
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
 * Floor plan data manager that plugs the floor plan requests and Gson parsing into the generic
 * base class. Context, server option and language come from FloorPlanModule.
 */
public class FloorPlanDataModel extends BaseBuzObjDataManager<FloorPlanBean, ResultBean, FloorPlanServerInterface.UploadFloorPlanArg, FloorPlanServerInterface.DeleteFloorPlanArg, FloorPlanServerInterface.GetFloorPlanDetailArg, FloorPlanServerInterface.GetFloorPlanDetail4EditingArg, FloorPlanServerInterface.GetFloorPlanListArg, FloorPlanServerInterface.GetFloorPlanMultiListArg, FloorPlanServerInterface.EditFloorPlanArg> {
    private static final String TAG = FloorPlanDataModel.class.getSimpleName();
    // multi page cache
    public FloorPlanMultiPageBuzObjCache mFloorPlanMultiPageCache = new FloorPlanMultiPageBuzObjCache(10);

    /**
     * This replaces the multi-page cache with a new one of size 10 instead of clearing it. Anyone
     * still holding the old reference from getFloorPlanMultiPageCache keeps the old pages.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mFloorPlanMultiPageCache = new FloorPlanMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return FloorPlanModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return FloorPlanModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return FloorPlanModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache; caches kept by the base class are left as they are.
     */
    public void destroyBuzObjMultiCache() {
        mFloorPlanMultiPageCache = new FloorPlanMultiPageBuzObjCache(10);
    }

    public FloorPlanMultiPageBuzObjCache getFloorPlanMultiPageCache() {
        return mFloorPlanMultiPageCache;
    }

    /**
     * create the requester for the list of FloorPlanbean data according to GetFloorPlanMultiListArg
     *
     * @param locale languageMode
     * @param mode query mode
     * @param multiListArg query params of GetFloorPlanMultiListArg
     * @return the requester for the FloorPlanbean data list
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int mode, FloorPlanServerInterface.GetFloorPlanMultiListArg multiListArg) {
        return FloorPlanServerInterface.GetMultiFloorPlanList.getInstance(multiListArg, locale);
    }

    /**
     * One cache object serves every arg. Setting the arg here means the next first-page request
     * uses this arg, replacing whatever arg was set before.
     */
    @Override
    protected MultiPageBuzObjDataSet<FloorPlanBean> getBuzObjMultiPageCache(FloorPlanServerInterface.GetFloorPlanMultiListArg multiListArg) {
        mFloorPlanMultiPageCache.setGetBuzObjMultiListArg(multiListArg);
        return mFloorPlanMultiPageCache;
    }

    /**
     * create the request for the list of FloorPlanbean data according to GetFloorPlanListArg
     *
     * @param locale languageMode
     * @param getListArg query params of GetFloorPlanListArg
     * @return the request for the FloorPlanbean data list
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, FloorPlanServerInterface.GetFloorPlanListArg getListArg) {
        return FloorPlanServerInterface.GetFloorPlanList.newInstance(locale, getListArg);
    }

    @Override
    protected List<FloorPlanBean> parseBuzObjListFromResult(String result) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input, so the list can be null.
        List<FloorPlanBean> mList = gson.fromJson(result, new TypeToken<ArrayList<FloorPlanBean>>() {
        }.getType());
        return mList;
    }

    /**
     * The arg is ignored; editing always starts from an empty bean.
     */
    @Override
    protected FloorPlanBean createDefaultBuzObjObservable(FloorPlanServerInterface.GetFloorPlanDetail4EditingArg requester) {
        return new FloorPlanBean();
    }

    @Override
    protected String serializationBuzObj(FloorPlanBean floorPlanBean) {
        return new Gson().toJson(floorPlanBean);
    }

    @Override
    protected FloorPlanBean parseSingleBuzObjFromResult(String results) {
        Gson gson = new Gson();
        return gson.fromJson(results, FloorPlanBean.class);
    }

    /**
     * create the request for the details of FloorPlanbean data according to GetFloorPlanDetailArg
     *
     * @param locale languageMode
     * @param getDetailArg query args of GetFloorPlanDetailArg
     * @return the request for the detail of current FloorPlanbean data
     */
    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, FloorPlanServerInterface.GetFloorPlanDetailArg getDetailArg) {
        return FloorPlanServerInterface.GetFloorPlanDetail.newInstance(locale, getDetailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, ResultBean.class);
    }

    /**
     * create the request to upload floorPlan bean according to UploadFloorPlanArg
     *
     * @param locale languageMode
     * @param uploadBuzObjArg query params of UploadFloorPlanArg
     * @return the upload request
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, FloorPlanServerInterface.UploadFloorPlanArg uploadBuzObjArg) {
        return FloorPlanServerInterface.UploadFloorPlan.newAdditionInstance(locale, uploadBuzObjArg);
    }

    /**
     * create the request to delete floorPlan according to DeleteFloorPlanArg
     *
     * @param locale languageMode
     * @param deleteBuzObjArg query params of DeleteFloorPlanArg
     * @return the delete request
     */
    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, FloorPlanServerInterface.DeleteFloorPlanArg deleteBuzObjArg) {
        return FloorPlanServerInterface.DeleteFloorPlan.newInstance(locale, deleteBuzObjArg);
    }

    /**
     * create the request to modify floorPlan according to EditFloorPlanArg
     *
     * @param locale languageMode
     * @param modifyBuzObjArg query params of EditFloorPlanArg
     * @return the modify request
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, FloorPlanServerInterface.EditFloorPlanArg modifyBuzObjArg) {
        return new FloorPlanServerInterface.EditFloorPlan(modifyBuzObjArg);

    }

    /**
     * Parses the reply as a JSON array and returns only its first element. An empty array makes
     * get(0) throw IndexOutOfBoundsException, and a null parse throws NullPointerException inside
     * the mapping function.
     */
    public Observable<FloorPlanBean> getOtherFloorPlanObservable(String apiType){
        return new ModelSource<FloorPlanBean>(getContext(), getServerOption(),null, new Func1<String, FloorPlanBean>() {
            @Override
            public FloorPlanBean call(String jsonString) {
                Gson gson = new Gson();
                ArrayList<FloorPlanBean> floorPlan = gson.fromJson(jsonString, new TypeToken<ArrayList<FloorPlanBean>>() {
                }.getType());
                return floorPlan.get(0);
            }
        }).setIsDataValidFun(new Func1<FloorPlanBean, Boolean>() {
            @Override
            public Boolean call(FloorPlanBean objects) {
                // Only null is rejected; a bean with empty fields still counts as valid.
                return objects!= null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true,true).setMode(1).Observable();
    }

    /**
     * Sends the edit request directly, outside the base class modify path, and parses the reply as
     * a single ResultBean.
     */
    public Observable<ResultBean> EditFloorPlanObservable(FloorPlanServerInterface.EditFloorPlanArg floorPlanArg){
        return new ModelSource<ResultBean>(getContext(), getServerOption(), new FloorPlanServerInterface.EditFloorPlan(floorPlanArg), new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String response) {
                Gson gson = new Gson();
                return gson.fromJson(response, ResultBean.class);
            }
        }).setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean resultBean) {
                return resultBean!= null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(2).Observable();
    }

    /**
     * the class of cache for floorPlanbean cache data
     */
    public class FloorPlanMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FloorPlanBean> {

        /**
         * cacheSize is passed unchanged to MultiPageBuzObjDataSet; this model always creates the
         * cache with 10.
         */
        public FloorPlanMultiPageBuzObjCache(int cacheSize) {
            super(cacheSize);
        }

        private FloorPlanServerInterface.GetFloorPlanMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(FloorPlanServerInterface.GetFloorPlanMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Builds the first-page requester from the last arg given to setGetBuzObjMultiListArg,
         * with 1 as the query mode. If no arg has been set, null is passed as the arg.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // This is an inner class, so it reads the language of the enclosing model instance.
            Locale languageMode = FloorPlanDataModel.this.getLanguageMode();
            return FloorPlanDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
