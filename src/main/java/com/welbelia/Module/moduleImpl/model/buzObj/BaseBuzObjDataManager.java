/*
 * Most public getters build an HttpRequestable through a subclass hook with the current language,
 * while paged lists get theirs from a data set. The request is wrapped in a ModelSource with a
 * parser for the reply string. Layered on top are a validity check, an error-code pre-handler, an
 * optional memory reader and writer, logging and a mode. Shared state lives in three places:
 * sBaseCache for details and editing copies, the data sets the subclass returns for paged lists,
 * and an MMKV space for editing copies kept on disk.
 */
package com.welbelia.Module.moduleImpl.model.buzObj;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 一种业务对象的数据管理:列表、分页列表、详情、编辑中的对象,以及新增、修改、删除。<br>
 * 子类提供各请求的创建和结果的解析;这里把它们组装成 {@link ModelSource}(调用者可再设模式等后取 Observable)。
 *
 * @param <BuzObj>            业务对象
 * @param <ResultBean>        新增/修改/删除的结果 {ResultType, ResultMessage}
 * @param <UploadArg>         新增的参数
 * @param <DeleteArg>         删除的参数
 * @param <DetailArg>         详情的参数
 * @param <Detail4EditingArg> 编辑对象的参数
 * @param <ListArg>           单页列表的参数
 * @param <MultiListArg>      分页列表的参数
 * @param <EditArg>           修改的参数
 */
public abstract class BaseBuzObjDataManager<BuzObj extends PageBuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg extends BaseBuzObjDataManager.GetBuzObjDetailArg, Detail4EditingArg extends BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        ListArg, MultiListArg, EditArg> {

    /**
     * This MMKV space holds the editing copies saved to disk, and the keys inside it come from
     * getEditingDiskKey.
     */
    private static final String MMAPID_EditingBuzObj = "MMAPID_EditingBuzObj";

    /** 内存中的列表、详情和编辑中的对象 */
    public BuzObjCache<BuzObj> sBaseCache = new BuzObjCache<>();

    public interface UploadBuzObjArg {
    }

    public interface DeleteBuzObjArg {
    }

    /**
     * The id string keys both the detail cache and the editing cache, so two arguments with the
     * same id share entries.
     */
    public interface GetBuzObjDetailArg {
        String getIdStr();
    }

    public interface GetBuzObjDetail4EditingArg {
        /**
         * @return true:本地新建的对象(不从后台读取)
         */
        boolean isLocalAdditionBuzObj();

        /**
         * @return true:编辑中的对象同时存入磁盘
         */
        boolean isSaveLocalInDisk();
    }

    public interface GetBuzObjListArg {
    }

    public interface GetBuzObjMultiListArg {
    }

    /**
     * The default setUser ignores the user, so any argument type whose request needs credentials
     * must override it.
     */
    public interface ModifyBuzObjArg {
        /**
         * 设置发出请求的用户(需要用户凭证的请求要先调用)
         */
        default void setUser(UserInterface user) {
        }
    }

    /**
     * 新增/修改/删除等操作的结果:ResultType 1 成功,0 失败,其他值按接口说明
     */
    public interface ResultType {
        /**
         * By default a result reports 0 and null, which is a failure with no message, unless the
         * bean overrides them.
         */
        default int getResultType() {
            return 0;
        }

        default String getResultMessage() {
            return null;
        }
    }

    /**
     * 内存缓存
     */
    public static class BuzObjCache<BuzObj> {
        /**
         * Replaced wholesale by setBuzObjBeanList, and it may be null until then.
         */
        private List<BuzObj> mBuzObjBeanList;
        private final HashMap<String, BuzObj> mBuzObjDetailMap = new HashMap<>();
        /**
         * Editing copies keyed by id; the enclosing manager reads and writes this map directly
         * rather than through accessors.
         */
        private final HashMap<String, BuzObj> mEditingBuzObjMap = new HashMap<>();

        public List<BuzObj> getBuzObjBeanList() {
            return mBuzObjBeanList;
        }

        public void setBuzObjBeanList(List<BuzObj> buzObjBeanList) {
            mBuzObjBeanList = buzObjBeanList;
        }

        public BuzObj getBuzObjDetail8Id(String id) {
            return mBuzObjDetailMap.get(id);
        }

        /**
         * @param buzObj null 则清除
         */
        public void setBuzObjDetail4Id(String id, BuzObj buzObj) {
            // Removing the id for a null object means mBuzObjDetailMap never stores null values.
            if (buzObj == null) {
                mBuzObjDetailMap.remove(id);
            } else {
                mBuzObjDetailMap.put(id, buzObj);
            }
        }
    }

    // region 子类提供

    protected abstract Context getContext();

    protected abstract ServerOption getServerOption();

    protected abstract Locale getLanguageMode();

    protected abstract MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, MultiListArg multiListArg);

    /**
     * @return 该参数对应的分页数据集
     */
    protected abstract MultiPageBuzObjDataSet<BuzObj> getBuzObjMultiPageCache(MultiListArg multiListArg);

    protected abstract HttpRequestable createGetBuzObjListRequestable(Locale locale, ListArg listArg);

    protected abstract List<BuzObj> parseBuzObjListFromResult(String result);

    /**
     * @return 本地新建时的初始对象
     */
    protected abstract BuzObj createDefaultBuzObjObservable(Detail4EditingArg detail4EditingArg);

    /**
     * @return 对象的 JSON 文本(与 {@link #parseSingleBuzObjFromResult} 相对)
     */
    protected abstract String serializationBuzObj(BuzObj buzObj);

    /**
     * Parses both server replies and JSON read back from disk, so it must accept whatever
     * serializationBuzObj writes.
     */
    protected abstract BuzObj parseSingleBuzObjFromResult(String result);

    protected abstract HttpRequestable createGetBuzObjDetailRequestable(Locale locale, DetailArg detailArg);

    /**
     * Shared by upload, modify and delete through createResultObservable.
     */
    protected abstract ResultBean parseResultTypeFromResult(String result);

    protected abstract HttpRequestable createUploadBuzObjRequestable(Locale locale, UploadArg uploadArg);

    protected abstract HttpRequestable createDeleteBuzObjRequestable(Locale locale, DeleteArg deleteArg);

    protected abstract HttpRequestable createModifyBuzObjRequestable(Locale locale, EditArg editArg);

    /**
     * 列表的解析,可按参数不同而不同;默认 {@link #parseBuzObjListFromResult}
     */
    protected List<BuzObj> parseBuzObjListFromResult_List(ListArg listArg, String result) {
        // Override this to parse per argument; getBuzObjListObservable calls this method, not
        // parseBuzObjListFromResult directly.
        return parseBuzObjListFromResult(result);
    }

    // endregion

    public void destroyAllCache() {
        // Swaps in a fresh cache rather than clearing the old one, so any reference kept to the
        // old instance is no longer read here. Editing copies saved in MMKV and the subclass's
        // paged data sets are left untouched.
        sBaseCache = new BuzObjCache<>();
    }

    /**
     * 单页列表,空列表为无效(NoSuchElementException)
     */
    public ModelSource<List<BuzObj>> getBuzObjListObservable(final ListArg listArg) {
        // The language is read once, when the request is built, so a later language switch needs a
        // new ModelSource.
        return new ModelSource<>(getContext(), getServerOption(), createGetBuzObjListRequestable(getLanguageMode(), listArg),
                new Func1<String, List<BuzObj>>() {
                    @Override
                    public List<BuzObj> call(String result) {
                        return parseBuzObjListFromResult_List(listArg, result);
                    }
                })
                .setIsDataValidFun(new Func1<List<BuzObj>, Boolean>() {
                    @Override
                    public Boolean call(List<BuzObj> list) {
                        // Null counts as invalid, just as an empty list does.
                        return list != null && !list.isEmpty();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<BuzObj>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2);
    }

    /**
     * 分页列表的第一页作为整个列表
     */
    public ModelSource<List<BuzObj>> getBuzObjSingleListObservable(MultiListArg multiListArg) {
        // 单页列表即分页列表的第1页: 取得的行放入同一数据集,页面从数据集读回
        return getBuzObjMultiListObservable(1, multiListArg);
    }

    /**
     * 分页列表的第 page 页(从1开始)。取得的页放入 {@link #getBuzObjMultiPageCache} 的数据集;
     * 空页为无效(NoSuchElementException),空页、不满的页和2003都表示到底
     */
    public ModelSource<List<BuzObj>> getBuzObjMultiListObservable(final int page, MultiListArg multiListArg) {
        // The subclass must return the same data set for equal arguments, or pages stored earlier
        // will not be found. This one set then serves as the request factory, the end marker and
        // the page store.
        final MultiPageBuzObjDataSet<BuzObj> dataSet = getBuzObjMultiPageCache(multiListArg);
        // The default pre-handler is created once and runs after the 2003 check. That check only
        // adds the end mark and leaves normal error handling in place.
        final Func2<List<RequestStatus>, String, Observable<List<BuzObj>>> preHandler =
                ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        // The page request is built by the data set itself; for example, page 3 uses the data
        // set's requester for page 3.
        return new ModelSource<>(getContext(), getServerOption(), dataSet.createPageRequester(page),
                new Func1<String, List<BuzObj>>() {
                    @Override
                    public List<BuzObj> call(String result) {
                        return parseBuzObjListFromResult(result);
                    }
                })
                .setIsDataValidFun(new Func1<List<BuzObj>, Boolean>() {
                    @Override
                    public Boolean call(List<BuzObj> list) {
                        if (list == null || list.isEmpty()) {
                            // An empty page marks the data set as ended before it is rejected, so
                            // page 4 returning [] both ends the list and fails validation.
                            dataSet.setReachEnd();
                            return false;
                        }
                        return true;
                    }
                })
                .setPreHandleErrorcodeFunc(new Func2<List<RequestStatus>, String, Observable<List<BuzObj>>>() {
                    @Override
                    public Observable<List<BuzObj>> call(List<RequestStatus> stateList, String resultData) {
                        // Every status is scanned, so a 2003 anywhere in the list marks the end,
                        // even when other codes appear with it.
                        for (RequestStatus requestStatus : stateList) {
                            if (requestStatus.getStateCode() == 2003) {
                                dataSet.setReachEnd();
                            }
                        }
                        return preHandler.call(stateList, resultData);
                    }
                })
                .setMemoryFun(new Func1<HttpRequestable, List<BuzObj>>() {
                    @Override
                    public List<BuzObj> call(HttpRequestable httpRequestable) {
                        // Reads from the same data set that the writer below fills, keyed by the
                        // page number captured from the call.
                        return dataSet.getPage(page);
                    }
                }, new Action1<List<BuzObj>>() {
                    @Override
                    public void call(List<BuzObj> list) {
                        // Stores the parsed page under its number, so the reader above can return
                        // it for a later request with the same page and argument.
                        dataSet.putPage(page, list);
                    }
                })
                .setLogMode(true, true)
                .setMode(2);
    }

    /**
     * 详情,以 {@link GetBuzObjDetailArg#getIdStr()} 存入内存缓存
     */
    public ModelSource<BuzObj> getBuzObjDetailObservable(DetailArg detailArg) {
        // The id is read once up front, and both the reader and writer closures use it, which
        // keeps them on the same cache key.
        final String id = detailArg.getIdStr();
        return new ModelSource<>(getContext(), getServerOption(), createGetBuzObjDetailRequestable(getLanguageMode(), detailArg),
                new Func1<String, BuzObj>() {
                    @Override
                    public BuzObj call(String result) {
                        return parseSingleBuzObjFromResult(result);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<BuzObj>createPreHandleErrorcodeFunc())
                .setMemoryFun(new Func1<HttpRequestable, BuzObj>() {
                    @Override
                    public BuzObj call(HttpRequestable httpRequestable) {
                        return sBaseCache.getBuzObjDetail8Id(id);
                    }
                }, new Action1<BuzObj>() {
                    @Override
                    public void call(BuzObj buzObj) {
                        // Goes through setBuzObjDetail4Id, so writing null clears the cached
                        // detail instead of storing it.
                        sBaseCache.setBuzObjDetail4Id(id, buzObj);
                    }
                })
                .setLogMode(true, true)
                .setMode(2);
    }

    /**
     * 编辑中的对象:先用编辑缓存(内存,及设定时的磁盘);没有时,本地新建的对象用
     * {@link #createDefaultBuzObjObservable},已有的对象从后台读取详情
     */
    public ModelSource<BuzObj> getEditingBuzObjObservable(DetailArg detailArg, final Detail4EditingArg detail4EditingArg) {
        final String id = detailArg.getIdStr();
        // This flag chooses between two setups: a local object gets no request and mode 6, while
        // an existing object gets a detail request and mode 1.
        final boolean isLocal = detail4EditingArg.isLocalAdditionBuzObj();
        // A locally added object has no server copy, so no request is built and requestable stays
        // null.
        HttpRequestable requestable = isLocal ? null : createGetBuzObjDetailRequestable(getLanguageMode(), detailArg);
        return new ModelSource<>(getContext(), getServerOption(), requestable,
                new Func1<String, BuzObj>() {
                    @Override
                    public BuzObj call(String result) {
                        return parseSingleBuzObjFromResult(result);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<BuzObj>createPreHandleErrorcodeFunc())
                .setMemoryFun(new Func1<HttpRequestable, BuzObj>() {
                    @Override
                    public BuzObj call(HttpRequestable httpRequestable) {
                        // The memory copy wins, and disk is consulted only when the memory copy is
                        // missing and disk saving is on.
                        BuzObj buzObj = sBaseCache.mEditingBuzObjMap.get(id);
                        if (buzObj == null && detail4EditingArg.isSaveLocalInDisk()) {
                            String json = MMKVHelper.getObj8KeyWithoutGson(MMAPID_EditingBuzObj, getEditingDiskKey(id), "");
                            // A null or empty string counts as no saved copy; any other text is
                            // parsed with the same parser used for server replies.
                            buzObj = TextUtils.isEmpty(json) ? null : parseSingleBuzObjFromResult(json);
                        }
                        return buzObj;
                    }
                }, new Action1<BuzObj>() {
                    @Override
                    public void call(BuzObj buzObj) {
                        // The memory copy is always written, but the disk copy is written only
                        // when the argument asks for it, serialized with serializationBuzObj.
                        sBaseCache.mEditingBuzObjMap.put(id, buzObj);
                        if (detail4EditingArg.isSaveLocalInDisk()) {
                            MMKVHelper.setObj8KeyWithoutGson(MMAPID_EditingBuzObj, getEditingDiskKey(id), serializationBuzObj(buzObj));
                        }
                    }
                })
                .setDefaultCreator(new Func1<HttpRequestable, Observable<BuzObj>>() {
                    @Override
                    public Observable<BuzObj> call(HttpRequestable httpRequestable) {
                        // The subclass hook returns a plain object, which is wrapped in an
                        // Observable that emits it once and completes.
                        return Observable.just(createDefaultBuzObjObservable(detail4EditingArg));
                    }
                }, null)
                .setLogMode(true, true)
                .setMode(isLocal ? 6 : 1);
    }

    /**
     * 清除编辑中的对象(提交或放弃之后)
     */
    public void destroyEditingBuzObjCache8Id(String id) {
        // Clears both places an editing copy can live: memory, and the MMKV key built from the
        // same id.
        sBaseCache.mEditingBuzObjMap.remove(id);
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_EditingBuzObj, getEditingDiskKey(id), null);
    }

    private String getEditingDiskKey(String id) {
        // Prefixing the runtime class name keeps the editing copies of different managers apart;
        // for example, id "12" in a subclass named com.example.NoteManager gives the key
        // "com.example.NoteManager_12".
        return getClass().getName() + "_" + id;
    }

    public ModelSource<ResultBean> uploadBuzObjResultObservable(UploadArg uploadArg) {
        // Upload, modify and delete differ only in their request; parsing, error pre-handling,
        // logging and mode all come from createResultObservable.
        return createResultObservable(createUploadBuzObjRequestable(getLanguageMode(), uploadArg));
    }

    public ModelSource<ResultBean> modifyBuzObjResultObservable(EditArg editArg) {
        return createResultObservable(createModifyBuzObjRequestable(getLanguageMode(), editArg));
    }

    public ModelSource<ResultBean> deleteBuzObjResultObservable(DeleteArg deleteArg) {
        return createResultObservable(createDeleteBuzObjRequestable(getLanguageMode(), deleteArg));
    }

    private ModelSource<ResultBean> createResultObservable(HttpRequestable requestable) {
        // Unlike the list and detail sources, this source sets no validity check and no memory
        // reader or writer.
        return new ModelSource<>(getContext(), getServerOption(), requestable,
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String result) {
                        return parseResultTypeFromResult(result);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2);
    }
}
