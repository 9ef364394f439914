/*
 * Gives the generic BaseBuzObjDataManager the location-image specifics: which server request to
 * build for upload, delete, detail, list, paged list and edit, and how Gson turns JSON replies
 * into LocationImageBean or ResultBean. Context, server option and language all come from the
 * LocationImageModule singleton, so init must run there first. Paged results live in an inner
 * cache that remembers the last paged-list argument, and that argument drives its first-page
 * request. Two extra methods build RxJava observables directly through ModelSource.
 */
package com.welbelia.basic.fun.locationImage.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.locationImage.LocationImageModule;
import com.welbelia.basic.fun.locationImage.model.bean.LocationImageBean;
import com.welbelia.basic.fun.locationImage.model.bean.ResultBean;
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

public class LocationImageDataModel extends BaseBuzObjDataManager<LocationImageBean,
        ResultBean,
        LocationImageServerInterface.UploadLocationImageArg,
        LocationImageServerInterface.DeleteLocationImageArg,
        LocationImageServerInterface.GetLocationImageDetailArg,
        LocationImageServerInterface.GetLocationImageDetail4EditingArg,
        LocationImageServerInterface.GetLocationImageListArg,
        LocationImageServerInterface.GetLocationImageMultiListArg,
        LocationImageServerInterface.EditLocationImageArg> {
    private static final String TAG = LocationImageDataModel.class.getSimpleName();

    /**
     * Holds up to 10 pages, the value passed as maxPage. On reset the field is replaced rather
     * than cleared, so a reference taken earlier still points at the old object and its data.
     */
    public LocationImageMultiPageBuzObjCache mLocationImageMultiPageCache = new LocationImageMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Clears the base caches first, then swaps the paged cache for a fresh one with the same
        // 10-page limit.
        super.destroyAllCache();

        mLocationImageMultiPageCache = new LocationImageMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return LocationImageModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return LocationImageModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return LocationImageModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves whatever the base class holds.
     */
    public void destroyBuzObjMultiCache() {
        mLocationImageMultiPageCache = new LocationImageMultiPageBuzObjCache(10);
    }

    public LocationImageMultiPageBuzObjCache getLocationImageMultiPageCache() {
        return mLocationImageMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale targetLanguage,
                                                                    int pageNumber,
                                                                    LocationImageServerInterface.GetLocationImageMultiListArg buzObjMultiListArg) {
        // Delegates to GetMultiLocationImageList.getInstance with the list argument and the target
        // language.
        return LocationImageServerInterface.GetMultiLocationImageList.getInstance(buzObjMultiListArg,
                targetLanguage);
    }

    @Override
    protected MultiPageBuzObjDataSet<LocationImageBean> getBuzObjMultiPageCache(LocationImageServerInterface.GetLocationImageMultiListArg buzObjMultiListArg) {
        // Stores the argument before returning the cache because the cache's
        // createFirstPageRequester reads it. Without this step the first page would be requested
        // with a previous argument, or with null.
        mLocationImageMultiPageCache.setGetBuzObjMultiListArg(buzObjMultiListArg);
        return mLocationImageMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language,
                                                             LocationImageServerInterface.GetLocationImageListArg buzObjList) {
        return LocationImageServerInterface.GetLocationImageList.newInstance(language, buzObjList);
    }

    @Override
    protected List<LocationImageBean> parseBuzObjListFromResult(String json) {
        // The anonymous TypeToken carries the generic ArrayList element type, which a class
        // literal can't express under erasure. Because of it, Gson builds LocationImageBean items
        // instead of maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<LocationImageBean>>() {
        }.getType());
    }

    @Override
    protected LocationImageBean createDefaultBuzObjObservable(LocationImageServerInterface.GetLocationImageDetail4EditingArg buzObjId) {
        // Editing a new item starts from an empty bean, and the argument is not used.
        return new LocationImageBean();
    }

    @Override
    protected String serializationBuzObj(LocationImageBean locationImageBean) {
        return new Gson().toJson(locationImageBean);
    }

    @Override
    protected LocationImageBean parseSingleBuzObjFromResult(String json) {
        return new Gson().fromJson(json, LocationImageBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language,
                                                               LocationImageServerInterface.GetLocationImageDetailArg buzObjFilter) {
        return LocationImageServerInterface.GetLocationImageDetail.newInstance(language, buzObjFilter);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String json) {
        return new Gson().fromJson(json, ResultBean.class);
    }


    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language,
                                                            LocationImageServerInterface.UploadLocationImageArg uploadInfo) {
        // Upload builds the addition variant of the upload request.
        return LocationImageServerInterface.UploadLocationImage.newAdditionInstance(language, uploadInfo);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language,
                                                            LocationImageServerInterface.DeleteLocationImageArg itemGlobalId) {
        return LocationImageServerInterface.DeleteLocationImage.newInstance(language, itemGlobalId);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language,
                                                            LocationImageServerInterface.EditLocationImageArg uploadInfo) {
        // Unlike the other request factories, the edit request is built without the language.
        return new LocationImageServerInterface.EditLocationImage(uploadInfo);
    }

    /**
     * Parses the reply as a JSON array and emits its first element, so an empty array makes get(0)
     * throw IndexOutOfBoundsException inside the mapping. A bean counts as valid only when it is
     * non-null. Server error codes pass through the shared pre-handler, and ModelSource runs with
     * both log flags on and mode 1.
     */
    public Observable<LocationImageBean> getOtherLocationImageObservable(String locationImageId) {
        return new ModelSource<>(getContext(),
                getServerOption(),
                null,
                (Func1<String, LocationImageBean>) jsonString -> ((ArrayList<LocationImageBean>) new Gson().fromJson(jsonString,
                        new TypeToken<ArrayList<LocationImageBean>>() {
                        }.getType())).get(0))
                .setIsDataValidFun(locationImageBean -> locationImageBean != null)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * Sends the edit request itself and parses the reply as a single ResultBean. A non-null result
     * counts as valid, and it shares the error pre-handler and logging setup of the read above but
     * uses mode 2.
     */
    public Observable<ResultBean> EditLocationImageObservable(LocationImageServerInterface.EditLocationImageArg uploadInfo) {
        return new ModelSource<>(getContext(),
                getServerOption(),
                new LocationImageServerInterface.EditLocationImage(uploadInfo),
                (Func1<String, ResultBean>) jsonString -> new Gson().fromJson(jsonString, ResultBean.class))
                .setIsDataValidFun(resultBean -> resultBean != null)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * A non-static inner class, so it can call the outer model's language and request factory. It
     * keeps the paged-list argument that getBuzObjMultiPageCache sets on it.
     */
    public class LocationImageMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LocationImageBean> {
        private LocationImageServerInterface.GetLocationImageMultiListArg mGetBuzObjMultiListArg;

        public LocationImageMultiPageBuzObjCache(int maxPage) {
            super(maxPage);
        }

        public void setGetBuzObjMultiListArg(LocationImageServerInterface.GetLocationImageMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Reads the language when the request is built, so a locale change in
            // BaseAppConfiguration applies to the next first-page load.
            Locale languageMode = LocationImageDataModel.this.getLanguageMode();

            // Always passes page number 1. For example, with argument A stored, this returns
            // GetMultiLocationImageList built for A in the current locale.
            return LocationImageDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
