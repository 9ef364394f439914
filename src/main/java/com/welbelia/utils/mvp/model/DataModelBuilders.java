/*
 * Provides the fluent configuration base for a data source. It holds fields for fetch mode,
 * timeout, logging, validity check, result and error-code pre-handlers, custom memory cache,
 * default data, network-failure policy, cache lifetime and network hooks. Each setter stores one
 * or two values and returns the same object cast to ModelSource, so calls can be chained and
 * finished with Observable(). The subclass implements Observable() by reading these fields. The
 * package-private constructor limits subclasses to this package, and self() works only when the
 * object is a ModelSource.
 */
package com.welbelia.utils.mvp.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 数据源配置的基类 {@link BaseDataModelBuilder} 所在处。{@link ModelSource} 实现本接口,
 * 所以 BaseDataModelBuilder 也可以写作 ModelSource.BaseDataModelBuilder
 */
public interface DataModelBuilders {

    /**
     * 数据源的配置(取数据的模式、有效性检查、错误码预处理、缓存、钩子、日志)。
     * 各 set 方法返回 ModelSource 本身,可以连写,最后调用 {@link #Observable()}
     */
    abstract class BaseDataModelBuilder<T> {
        /**
         * Defaults to 2, network only. ModelSource.Observable sends any value outside 1 to 7 into
         * the same network-only branch.
         */
        protected int mMode = 2;
        /**
         * Milliseconds, passed unchanged to ServerRequest.send on each network attempt.
         */
        protected int mTimeout = ServerRequest.DEFAULT_TIMEOUT;
        protected boolean mIfLogRequest;
        protected boolean mIfLogResult;
        /**
         * When null, ModelSource treats any non-null value as valid. A null Boolean returned by
         * this function counts as invalid.
         */
        protected Func1<T, Boolean> mIsDataValidFun;
        /**
         * When null, ModelSource uses the function from
         * ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc.
         */
        protected Func2<List<RequestStatus>, String, Observable<T>> mPreHandleErrorcodeFunc;
        /** 处理整个返回(含 StateList),发出 ResultData 的文本 */
        protected Func1<String, Observable<String>> mPreHandleResultFunc;
        /**
         * When both of these are null, ModelSource falls back to its shared static LruCache.
         * setMemoryFun always sets them together.
         */
        protected Func1<HttpRequestable, T> mMemoryReadFun;
        protected Action1<T> mMemoryWriteAction;
        protected Func1<HttpRequestable, Observable<T>> mDefaultCreator;
        protected Func1<T, String> mDefaultSerializer;
        /**
         * Setting this, or setting mIfThrowOutNetworkException to false, makes a NetworkException
         * end the network source empty instead of failing the whole stream.
         */
        protected boolean mIfIgnoreNetworkFail;
        protected boolean mIfThrowOutNetworkException = true;
        /**
         * When null, expiry is disabled and every memory and disk entry counts as effective.
         */
        protected String mCacheEffectiveTimeField;
        protected boolean mBeforeHookOnMainThread;
        protected Action1<HttpRequestable> mBeforeHook4Network;
        protected boolean mAfterHookOnMainThread;
        protected Action1<T> mAfterHook4Network;

        BaseDataModelBuilder() {
        }

        /**
         * Unchecked cast that succeeds only when the concrete object is a ModelSource.
         */
        @SuppressWarnings("unchecked")
        private ModelSource<T> self() {
            return (ModelSource<T>) this;
        }

        /**
         * 取数据的模式:<br>
         * 1 先用缓存(内存、磁盘),都没有才请求网络;<br>
         * 2 只请求网络(默认);<br>
         * 3 只用缓存;<br>
         * 4 网络优先,网络失败时用缓存;<br>
         * 5 网络优先,网络失败时用缓存,再没有则用 {@link #setDefaultCreator} 的默认数据;<br>
         * 6 只用本地:缓存,没有则用默认数据;<br>
         * 7 只用默认数据。<br>
         * 网络取得的有效数据写入内存和磁盘缓存
         */
        public ModelSource<T> setMode(int mode) {
            mMode = mode;
            return self();
        }

        /**
         * @param timeout 网络超时(毫秒)
         */
        public ModelSource<T> setTimeout(int timeout) {
            mTimeout = timeout;
            return self();
        }

        /**
         * @param ifLogRequest 是否输出请求
         * @param ifLogResult  是否输出返回
         */
        public ModelSource<T> setLogMode(boolean ifLogRequest, boolean ifLogResult) {
            mIfLogRequest = ifLogRequest;
            mIfLogResult = ifLogResult;
            return self();
        }

        /**
         * 无效的数据不会返回、不会缓存;所有来源都没有有效数据时以 NoSuchElementException 结束。
         * 默认:非null即有效
         */
        public ModelSource<T> setIsDataValidFun(Func1<T, Boolean> isDataValidFun) {
            mIsDataValidFun = isDataValidFun;
            return self();
        }

        /**
         * 解析 ResultData 之前对状态码的处理,参数为(StateList, ResultData);
         * 返回 null 则继续解析,否则以返回的 Observable 代替结果。
         * 默认 {@link ServerResultErrorCodePreHandler#createPreHandleErrorcodeFunc()}
         */
        public ModelSource<T> setPreHandleErrorcodeFunc(Func2<List<RequestStatus>, String, Observable<T>> preHandleErrorcodeFunc) {
            mPreHandleErrorcodeFunc = preHandleErrorcodeFunc;
            return self();
        }

        /**
         * Despite its name, this overload sets the whole-response pre-handler. When it is set, the
         * network path hands this function's emitted text straight to the parse function and skips
         * the StateList check and all caching.
         */
        public ModelSource<T> setPreHandleErrorcodeFunc(Func1<String, Observable<String>> preHandleResultFunc) {
            mPreHandleResultFunc = preHandleResultFunc;
            return (ModelSource<T>) this;
        }

        /**
         * 自定的内存缓存(代替默认的内存缓存)
         *
         * @param readFun     以请求读取,没有则返回null
         * @param writeAction 写入网络取得的有效数据
         */
        @SuppressWarnings("unchecked")
        public <R> ModelSource<T> setMemoryFun(final Func1<R, T> readFun, Action1<T> writeAction) {
            // Wraps readFun so the stored function accepts HttpRequestable. The cast to R is
            // unchecked, so R must match the request object this source was built with.
            mMemoryReadFun = new Func1<HttpRequestable, T>() {
                @Override
                public T call(HttpRequestable httpRequestable) {
                    return readFun.call((R) httpRequestable);
                }
            };
            mMemoryWriteAction = writeAction;
            return self();
        }

        /**
         * 默认数据(模式5、6、7)
         *
         * @param creator    以请求生成默认数据
         * @param serializer 把默认数据转成 ResultData 文本以写入磁盘缓存;返回null则不写
         */
        @SuppressWarnings("unchecked")
        public <R> ModelSource<T> setDefaultCreator(final Func1<R, Observable<T>> creator, Func1<T, String> serializer) {
            // Adapts the creator to HttpRequestable in the same unchecked way as setMemoryFun. The
            // creator receives the source's request, which may be null.
            mDefaultCreator = new Func1<HttpRequestable, Observable<T>>() {
                @Override
                public Observable<T> call(HttpRequestable httpRequestable) {
                    return creator.call((R) httpRequestable);
                }
            };
            mDefaultSerializer = serializer;
            return self();
        }

        /**
         * 网络失败(无法连接、超时)时不报错,继续用下一个来源
         */
        public ModelSource<T> ignoreNetworkFail() {
            mIfIgnoreNetworkFail = true;
            return self();
        }

        /**
         * Unlike ignoreNetworkFail, this setter can also turn the flag back off. ModelSource still
         * swallows network failures if the mode falls back to other sources or
         * mIfThrowOutNetworkException is false.
         */
        public ModelSource<T> setIfIgnoreNetworkFail(boolean ifIgnoreNetworkFail) {
            mIfIgnoreNetworkFail = ifIgnoreNetworkFail;
            return self();
        }

        /**
         * @param ifThrowOut false:网络失败时不报错,继续用下一个来源
         */
        public ModelSource<T> setIfThrowOutNetworkException(boolean ifThrowOut) {
            // The default is true. Passing false has the same effect as ignoreNetworkFail, because
            // ModelSource checks the two flags with OR.
            mIfThrowOutNetworkException = ifThrowOut;
            return self();
        }

        /**
         * 缓存有效期:ResultData(或其每一项)中该字段为有效小时数;网络取得数据时记下到期时间,
         * 到期或没有记录的缓存不再使用
         *
         * @param hoursFieldName 如 "BufferEffectiveHours"
         */
        public ModelSource<T> setCacheEffectiveTime(String hoursFieldName) {
            // ModelSource uses this field twice: after a valid network result, to record the
            // expiry time, and before serving memory or disk data, to check it. For example, a
            // value of 24 in the field makes the entry expire 24 hours after the fetch.
            mCacheEffectiveTimeField = hoursFieldName;
            return self();
        }

        /**
         * @param onMainThread 是否在主线程执行
         * @param hook         发出网络请求之前执行(如显示等待框)
         */
        public ModelSource<T> setBeforeHook4Network(boolean onMainThread, Action1<HttpRequestable> hook) {
            // With onMainThread false, the hook runs on the io thread that subscribes to the
            // network source.
            mBeforeHookOnMainThread = onMainThread;
            mBeforeHook4Network = hook;
            return self();
        }

        /**
         * @param onMainThread 是否在主线程执行
         * @param hook         网络请求成功之后执行(如关闭等待框)
         */
        public ModelSource<T> setAfterHook4Network(boolean onMainThread, Action1<T> hook) {
            // The hook fires for every item the network path emits, before the validity filter, so
            // it also sees data that is later dropped as invalid.
            mAfterHookOnMainThread = onMainThread;
            mAfterHook4Network = hook;
            return self();
        }

        /**
         * @return 按模式取数据,在 io 线程执行,在主线程回调
         */
        public abstract Observable<T> Observable();
    }
}
