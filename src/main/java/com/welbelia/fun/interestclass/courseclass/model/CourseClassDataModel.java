/*
 * Supplies course class data to the generic BaseBuzObjDataManager. Its overrides hand the base
 * class the context, server option and locale from the CourseClassModule singleton, request
 * objects built by CourseClassServerInterface, and Gson parsers and serializers for
 * CourseClassBean and ResultBean. A nested cache pages through course class lists and is rebuilt
 * empty whenever the caches are destroyed. Two extra methods build RxJava Observables directly
 * through ModelSource, parsing the server's JSON and treating a null parse result as invalid.
 */
package com.welbelia.fun.interestclass.courseclass.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.courseclass.CourseClassModule;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.fun.interestclass.courseclass.model.bean.ResultBean;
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

public class CourseClassDataModel extends BaseBuzObjDataManager<CourseClassBean,
        ResultBean,
        CourseClassServerInterface.UploadCourseClassArg,
        CourseClassServerInterface.DeleteCourseClassArg,
        CourseClassServerInterface.GetCourseClassDetailArg,
        CourseClassServerInterface.GetCourseClassDetail4EditingArg,
        CourseClassServerInterface.GetCourseClassListArg,
        CourseClassServerInterface.GetCourseClassMultiListArg,
        CourseClassServerInterface.EditCourseClassArg> {
    private static final String TAG = "CourseClassDataModel";

    /**
     * Starts with capacity 10. The destroy methods swap in a new instance instead of clearing this
     * one, so a reference obtained earlier keeps the old contents.
     */
    public CourseClassMultiPageBuzObjCache mCourseClassMultiPageCache = new CourseClassMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Clears the base class caches first, then drops the multi-page cache by replacing it with
        // an empty one.
        super.destroyAllCache();
        mCourseClassMultiPageCache = new CourseClassMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return CourseClassModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return CourseClassModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return CourseClassModule.getInstance().getLanguageMode();
    }

    /**
     * Unlike destroyAllCache, this resets only the multi-page cache and leaves the base class
     * caches untouched.
     */
    public void destroyBuzObjMultiCache() {
        mCourseClassMultiPageCache = new CourseClassMultiPageBuzObjCache(10);
    }

    public CourseClassMultiPageBuzObjCache getCourseClassMultiPageCache() {
        return mCourseClassMultiPageCache;
    }


    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, CourseClassServerInterface.GetCourseClassMultiListArg buzObjList) {
        // The requester is built from the list argument and the locale alone.
        return CourseClassServerInterface.GetMultiCourseClassList.getInstance(buzObjList, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<CourseClassBean> getBuzObjMultiPageCache(CourseClassServerInterface.GetCourseClassMultiListArg buzObjList) {
        // The argument is stored in the cache before the cache is returned, because
        // createFirstPageRequester reads that field. Every holder of this shared cache sees the
        // argument from the latest call.
        mCourseClassMultiPageCache.setGetBuzObjMultiListArg(buzObjList);
        return mCourseClassMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, CourseClassServerInterface.GetCourseClassListArg buzObjId) {
        return CourseClassServerInterface.GetCourseClassList.newInstance(languageMode, buzObjId);
    }

    @Override
    protected List<CourseClassBean> parseBuzObjListFromResult(String result) {
        // Parses a JSON array into a list; the TypeToken keeps the ArrayList<CourseClassBean>
        // element type that erasure would otherwise lose.
        return new Gson().fromJson(result, new TypeToken<ArrayList<CourseClassBean>>() {
        }.getType());
    }

    @Override
    protected CourseClassBean createDefaultBuzObjObservable(CourseClassServerInterface.GetCourseClassDetail4EditingArg buzObjId) {
        // Ignores the argument and returns a new empty bean as the default object.
        return new CourseClassBean();
    }

    @Override
    protected String serializationBuzObj(CourseClassBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected CourseClassBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, CourseClassBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, CourseClassServerInterface.GetCourseClassDetailArg buzObjId) {
        return CourseClassServerInterface.GetCourseClassDetail.newInstance(languageMode, buzObjId);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, CourseClassServerInterface.UploadCourseClassArg buzObj) {
        return CourseClassServerInterface.UploadCourseClass.newAdditionInstance(languageMode, buzObj);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, CourseClassServerInterface.DeleteCourseClassArg buzObjId) {
        return CourseClassServerInterface.DeleteCourseClass.newInstance(languageMode, buzObjId);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, CourseClassServerInterface.EditCourseClassArg buzObjArg) {
        // Built with the constructor from the edit argument alone, unlike the other factories,
        // which also take the locale.
        return new CourseClassServerInterface.EditCourseClass(buzObjArg);
    }


    /**
     * A non-static inner class, so it can call the outer getLanguageMode and
     * createGetBuzObjMultiListRequestable overrides.
     */
    public class CourseClassMultiPageBuzObjCache extends MultiPageBuzObjDataSet<CourseClassBean> {
        private CourseClassServerInterface.GetCourseClassMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(CourseClassServerInterface.GetCourseClassMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        public CourseClassMultiPageBuzObjCache(int maxCapacity) {
            super(maxCapacity);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = getLanguageMode();
            // Asks for page 1 using the argument last stored by setGetBuzObjMultiListArg; if none
            // was stored, null is passed on.
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    public Observable<CourseClassBean> getOtherCourseClassObservable(String userId) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();

        Func1<String, CourseClassBean> parserFunc = new Func1<String, CourseClassBean>() {
            @Override
            public CourseClassBean call(String Json) {
                // The response is parsed as a JSON array and only its first element is returned;
                // an empty array makes get(0) throw IndexOutOfBoundsException.
                ArrayList<CourseClassBean> courseClassBeen = new Gson().fromJson(Json, new TypeToken<ArrayList<CourseClassBean>>() {
                }.getType());
                return courseClassBeen.get(0);
            }
        };

        return new ModelSource<CourseClassBean>(context, serverOption, null, parserFunc)
                .setIsDataValidFun(new Func1<CourseClassBean, Boolean>() {
                    @Override
                    public Boolean call(CourseClassBean CourseClassBean) {
                        // Only a null bean counts as invalid, so a parsed object passes whatever
                        // its fields hold.
                        return CourseClassBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * Builds the edit request itself and runs it through ModelSource rather than through the base
     * class flow. The response is parsed straight into a ResultBean, and only a null result counts
     * as invalid.
     */
    public Observable<ResultBean> EditCourseClassObservable(CourseClassServerInterface.EditCourseClassArg editCourseClassArg) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        CourseClassServerInterface.EditCourseClass raw = new CourseClassServerInterface.EditCourseClass(editCourseClassArg);

        Func1<String, ResultBean> parserFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String Json) {
                ResultBean result = new Gson().fromJson(Json, ResultBean.class);
                return result;
            }
        };

        return new ModelSource<ResultBean>(context, serverOption, raw, parserFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean ResultBean) {
                        return ResultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


}
