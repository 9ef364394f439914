/*
 * Plugs the property unit list into BaseBuzObjDataManager by supplying a request object and a Gson
 * parser for each operation. Context, server option and language come from MyPropertyModule on
 * every call, so a re-init takes effect on the next request. Paging goes through one
 * MyPropertyMultiPageBuzObjCache. The presenters read this cache directly and reset it by
 * replacing it. Detail and modify map to server requests, while upload, delete and the single-page
 * list return null requests.
 */
package com.welbelia.basic.fun.myproperty.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.myproperty.MyPropertyModule;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的物业的数据：用户名下单位的列表、详情与切换当前单位。
 * 单位由后台登记，App 不新增、不删除（删除只清本机的多帐号缓存），这两类请求为 null（只用缓存）。
 */
public class MyPropertyDataModel extends BaseBuzObjDataManager<MyPropertyBean, ResultBean,
        MyPropertyServerInterface.UploadMyPropertyArg,
        BaseBuzObjDataManager.DeleteBuzObjArg,
        MyPropertyServerInterface.GetMyPropertyDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        MyPropertyServerInterface.GetMyPropertyListArg,
        MyPropertyServerInterface.GetMyPropertyMultiListArg,
        MyPropertyServerInterface.EditMyPropertyArg> {

    /**
     * Page capacity 10 goes to MultiPageBuzObjDataSet; each reset below uses the same value, so a
     * fresh cache behaves like the first one.
     */
    private MyPropertyMultiPageBuzObjCache mMyPropertyMultiPageCache = new MyPropertyMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // Base caches are cleared first, then the paged cache is swapped for an empty one. Callers
        // must read it again through getMyPropertyMultiPageCache, because a reference taken
        // earlier still points at the old pages.
        super.destroyAllCache();
        mMyPropertyMultiPageCache = new MyPropertyMultiPageBuzObjCache(10);
    }

    /**
     * 只重置分页缓存
     */
    public void destroyBuzObjMultiCache() {
        // Leaves the base class's other caches alone; MyPropertyMultiListPresenter calls this
        // before asking for page 1 so the list starts from nothing.
        mMyPropertyMultiPageCache = new MyPropertyMultiPageBuzObjCache(10);
    }

    public MyPropertyMultiPageBuzObjCache getMyPropertyMultiPageCache() {
        return mMyPropertyMultiPageCache;
    }

    @Override
    protected Context getContext() {
        return MyPropertyModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return MyPropertyModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return MyPropertyModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, MyPropertyServerInterface.GetMyPropertyMultiListArg multiListArg) {
        // The page argument is not passed on; getInstance always builds a requester for page 1
        // with a fixed start tag.
        return MyPropertyServerInterface.GetMultiMyPropertyList.getInstance(multiListArg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<MyPropertyBean> getBuzObjMultiPageCache(MyPropertyServerInterface.GetMyPropertyMultiListArg multiListArg) {
        // Stores the argument on the shared cache so createFirstPageRequester can reuse it; the
        // argument (and its user) from the most recent call wins.
        mMyPropertyMultiPageCache.mArg = multiListArg;
        return mMyPropertyMultiPageCache;
    }

    /**
     * 单页列表由 getBuzObjSingleListObservable 取分页列表的第一页
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, MyPropertyServerInterface.GetMyPropertyListArg listArg) {
        return null;
    }

    @Override
    protected List<MyPropertyBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the generic ArrayList<MyPropertyBean> type, so Gson builds beans
        // rather than maps; a JSON null gives null, not an empty list.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MyPropertyBean>>() {
        }.getType());
    }

    @Override
    protected MyPropertyBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg detail4EditingArg) {
        // The edit-page default comes from MyPropertyBean.newAdditionInstance and does not use the
        // argument.
        return MyPropertyBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(MyPropertyBean myPropertyBean) {
        return new Gson().toJson(myPropertyBean);
    }

    @Override
    protected MyPropertyBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MyPropertyBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, MyPropertyServerInterface.GetMyPropertyDetailArg detailArg) {
        return new MyPropertyServerInterface.GetMyPropertyDetail(locale, detailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, MyPropertyServerInterface.UploadMyPropertyArg uploadArg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, BaseBuzObjDataManager.DeleteBuzObjArg deleteArg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, MyPropertyServerInterface.EditMyPropertyArg editArg) {
        // Modify is the one write operation that reaches the server; it sends the chosen unit to
        // be stored as the user's current one.
        return new MyPropertyServerInterface.EditMyProperty(locale, editArg);
    }

    /**
     * 分页缓存，首页请求用最近一次设置的参数
     */
    public class MyPropertyMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MyPropertyBean> {
        /**
         * Null until getBuzObjMultiPageCache sets it; a cache created by a reset starts without an
         * argument again.
         */
        private MyPropertyServerInterface.GetMyPropertyMultiListArg mArg;

        public MyPropertyMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Uses the outer model's current language and the stored mArg. If mArg is still null,
            // building the request arguments fails when it reads the user.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mArg);
        }
    }
}
