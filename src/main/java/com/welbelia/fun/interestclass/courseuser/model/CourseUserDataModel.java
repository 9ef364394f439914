/*
 * Fills in the hooks of BaseBuzObjDataManager for course users: request builders for list, detail,
 * upload, delete and modify, Gson parsers, and context, server option and language read from
 * CourseUserModule. Lists go through one paging cache with a page capacity of 10, which receives
 * the current list argument each time the base class asks for it. Both reset methods replace the
 * cache object, so code still holding the old one keeps its old data.
 */
package com.welbelia.fun.interestclass.courseuser.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.courseuser.CourseUserModule;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 课程常用报名人的列表、详情与新增 / 修改 / 删除（UpdateCourseUser，Type 1 新增 2 修改 3 删除）
 */
public class CourseUserDataModel extends BaseBuzObjDataManager<CourseUserBean,
        ResultBean,
        CourseUserServerInterface.UploadCourseUserArg,
        CourseUserServerInterface.DeleteCourseUserArg,
        CourseUserServerInterface.GetCourseUserDetailArg,
        CourseUserServerInterface.GetCourseUserDetail4EditingArg,
        CourseUserServerInterface.GetCourseUserListArg,
        CourseUserServerInterface.GetCourseUserMultiListArg,
        CourseUserServerInterface.EditCourseUserArg> {

    /**
     * An inner, non-static class, so it can use the outer model's language and request factory
     * when building the first page.
     */
    public class CourseUserMultiPageBuzObjCache extends MultiPageBuzObjDataSet<CourseUserBean> {
        /**
         * Set by getBuzObjMultiPageCache before the cache is returned, and null until then.
         */
        private CourseUserServerInterface.GetCourseUserMultiListArg mGetBuzObjMultiListArg;

        public CourseUserMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(CourseUserServerInterface.GetCourseUserMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Page 1 is passed in, but createGetBuzObjMultiListRequestable builds the requester
            // from the argument and the language alone.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Created with a page capacity of 10, and both reset methods build new caches with the same
     * value.
     */
    private CourseUserMultiPageBuzObjCache mCourseUserMultiPageCache = new CourseUserMultiPageBuzObjCache(10);

    public CourseUserMultiPageBuzObjCache getCourseUserMultiPageCache() {
        return mCourseUserMultiPageCache;
    }

    /**
     * Replaces only the paging cache. The list argument it held is lost until
     * getBuzObjMultiPageCache sets it again.
     */
    public void destroyBuzObjMultiCache() {
        mCourseUserMultiPageCache = new CourseUserMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base caches are cleared first and then the paging cache is replaced, so no page from
        // before the reset survives.
        mCourseUserMultiPageCache = new CourseUserMultiPageBuzObjCache(10);
    }

    /**
     * 常用报名人一次取完（一页），页面从分页缓存读取，故经分页缓存取第1页
     */
    @Override
    public ModelSource<List<CourseUserBean>> getBuzObjSingleListObservable(CourseUserServerInterface.GetCourseUserMultiListArg arg) {
        return getBuzObjMultiListObservable(1, arg);
    }

    @Override
    protected Context getContext() {
        return CourseUserModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return CourseUserModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return CourseUserModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, CourseUserServerInterface.GetCourseUserMultiListArg arg) {
        return CourseUserServerInterface.GetMultiCourseUserList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<CourseUserBean> getBuzObjMultiPageCache(CourseUserServerInterface.GetCourseUserMultiListArg arg) {
        // The argument is stored on the one shared cache, so a later call with a different
        // argument changes what its next first-page request sends.
        mCourseUserMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mCourseUserMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, CourseUserServerInterface.GetCourseUserListArg arg) {
        return CourseUserServerInterface.GetCourseUserList.newInstance(language, arg);
    }

    @Override
    protected List<CourseUserBean> parseBuzObjListFromResult(String result) {
        // A TypeToken is needed because the element type would be erased otherwise, and Gson would
        // not build CourseUserBean items.
        return new Gson().fromJson(result, new TypeToken<ArrayList<CourseUserBean>>() {
        }.getType());
    }

    @Override
    protected CourseUserBean createDefaultBuzObjObservable(CourseUserServerInterface.GetCourseUserDetail4EditingArg arg) {
        // Editing starts from an empty bean, and the argument is not read.
        return new CourseUserBean();
    }

    @Override
    protected String serializationBuzObj(CourseUserBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected CourseUserBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, CourseUserBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, CourseUserServerInterface.GetCourseUserDetailArg arg) {
        return CourseUserServerInterface.GetCourseUserDetail.newInstance(language, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, CourseUserServerInterface.UploadCourseUserArg arg) {
        // Upload requests are built with the addition factory.
        return CourseUserServerInterface.UploadCourseUser.newAdditionInstance(language, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, CourseUserServerInterface.DeleteCourseUserArg arg) {
        return CourseUserServerInterface.DeleteCourseUser.newInstance(language, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, CourseUserServerInterface.EditCourseUserArg arg) {
        // Modify requests are built directly from the argument, and the language passed in is not
        // used.
        return new CourseUserServerInterface.EditCourseUser(arg);
    }
}
