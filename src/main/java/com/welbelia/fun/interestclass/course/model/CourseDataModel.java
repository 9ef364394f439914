package com.welbelia.fun.interestclass.course.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.courseclass.CourseClassModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 课程的列表、分页列表与详情。课程在 App 中只读：新增、修改、删除不由 App 发出
 */
public class CourseDataModel extends BaseBuzObjDataManager<CourseBean,
        BaseBuzObjDataManager.ResultType,
        Void,
        Void,
        CourseServerInterface.GetCourseDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        CourseServerInterface.GetCourseListArg,
        CourseServerInterface.GetCourseMultiListArg,
        Void> {

    public class CourseMultiPageBuzObjCache extends MultiPageBuzObjDataSet<CourseBean> {
        private CourseServerInterface.GetCourseMultiListArg mGetBuzObjMultiListArg;

        public CourseMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(CourseServerInterface.GetCourseMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    private CourseMultiPageBuzObjCache mCourseMultiPageCache = new CourseMultiPageBuzObjCache(10);

    public CourseMultiPageBuzObjCache getCourseMultiPageCache() {
        return mCourseMultiPageCache;
    }

    public void destroyBuzObjMultiCache() {
        mCourseMultiPageCache = new CourseMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mCourseMultiPageCache = new CourseMultiPageBuzObjCache(10);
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

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, CourseServerInterface.GetCourseMultiListArg arg) {
        return CourseServerInterface.GetMultiCourseList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<CourseBean> getBuzObjMultiPageCache(CourseServerInterface.GetCourseMultiListArg arg) {
        mCourseMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mCourseMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, CourseServerInterface.GetCourseListArg arg) {
        return CourseServerInterface.GetCourseList.newInstance(language, arg);
    }

    @Override
    protected List<CourseBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<CourseBean>>() {
        }.getType());
    }

    @Override
    protected CourseBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg arg) {
        return CourseBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(CourseBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected CourseBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, CourseBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, CourseServerInterface.GetCourseDetailArg arg) {
        return CourseServerInterface.GetCourseDetail.newInstance(language, arg);
    }

    @Override
    protected BaseBuzObjDataManager.ResultType parseResultTypeFromResult(String result) {
        throw new UnsupportedOperationException("courses are read-only in the app");
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("courses are read-only in the app");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("courses are read-only in the app");
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("courses are read-only in the app");
    }
}
