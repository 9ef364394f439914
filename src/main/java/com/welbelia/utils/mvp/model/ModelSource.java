/*
 * Fetches one value of type T. It concatenates lazily built sources in the order the mode picks
 * and takes the first item that passes the validity check. The memory source reads the shared
 * LruCache or the custom reader. The disk source parses text stored in MMKV. The network source
 * sends the request, checks the status envelope and parses ResultData. The default source calls
 * the creator. Valid network and default results are written back to memory and disk, and the
 * network path can also record an expiry time that gates both cache sources.
 */
package com.welbelia.utils.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.L;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 一个后台请求的数据源:按模式({@link #setMode(int)})依次从内存缓存、磁盘缓存、网络、默认数据取第一个有效的数据。<br>
 * 网络部分:经 {@link ServerRequest} 发出请求,检查 StateList(非1001 → {@link com.welbelia.utils.mvp.model.exception.ErrorCodeException}),
 * 再把 ResultData 的文本交给解析函数。<br>
 * 磁盘缓存存在 MMKV "MMAPID_ModelSource" 中(键 {@link #getDiskKey},值为 ResultData 文本),
 * 有效期存在 "MMAPID_ModelSource_Term_of_validity"(值为到期时间 yyyyMMddHHmmss)。
 */
public class ModelSource<T> extends DataModelBuilders.BaseDataModelBuilder<T> implements DataModelBuilders {
    public static final String MMAPID_ModelSource = "MMAPID_ModelSource";
    public static final String MMAPID_ModelSource_Term_of_validity = "MMAPID_ModelSource_Term_of_validity";
    /**
     * Expiry times are stored as 14-digit local-time text, from year down to second, so they can
     * be parsed back with the same pattern.
     */
    private static final String VALIDITY_PATTERN = "yyyyMMddHHmmss";

    /** 默认的内存缓存,键为 {@link #getDiskKey} */
    private static final LruCache<String, Object> sMemoryCache = new LruCache<>(64);

    private final Context mContext;
    private final ServerOption mServerOption;
    private final HttpRequestable mHttpRequestable;
    /**
     * The same parse function turns both disk-cached text and fresh network ResultData into T, so
     * both must be in the same text form.
     */
    private final Func1<String, T> mParseFun;

    /**
     * @param httpRequestable 请求;为null时只能用缓存和默认数据
     * @param parseFun        把 ResultData 的文本解析成数据
     */
    public ModelSource(Context context, ServerOption serverOption, HttpRequestable httpRequestable, Func1<String, T> parseFun) {
        this.mContext = context;
        this.mServerOption = serverOption;
        this.mHttpRequestable = httpRequestable;
        this.mParseFun = parseFun;
    }

    /**
     * 网络失败(无法连接、超时等),message 为原因的 message
     */
    public static class NetworkException extends RuntimeException {
        public NetworkException(Throwable cause) {
            super(cause.getMessage(), cause);
        }
    }

    /**
     * @return 请求的缓存键:方法名_参数的MD5;请求为null时返回null
     */
    public static String getDiskKey(HttpRequestable httpRequestable) {
        // A null request has no key. Callers then skip disk caching and rely on a custom memory
        // reader, if one is set.
        if (httpRequestable == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Each argument is fed into the digest in array order as name, '=', value, '&'. byte[]
            // values go in raw, and other values go in as UTF-8 String.valueOf text. The same
            // method with the same arguments in the same order therefore shares cache entries,
            // while reordering the arguments changes the key.
            RequestArg[] args = httpRequestable.getHttpRequestArgs();
            if (args != null) {
                for (RequestArg arg : args) {
                    md5.update(String.valueOf(arg.getName()).getBytes(StandardCharsets.UTF_8));
                    md5.update((byte) '=');
                    Object value = arg.getValue();
                    md5.update(value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                    md5.update((byte) '&');
                }
            }
            StringBuilder sb = new StringBuilder(httpRequestable.getMethodName()).append('_');
            for (byte b : md5.digest()) {
                // Masking with 0xff turns the signed byte into 0 to 255 so that %02x always gives
                // two digits. For example, -1 becomes "ff", and the full key is the method name,
                // '_', then 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so that callers of this static helper do not have to handle the
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Observable<T> Observable() {
        // The list only fixes the order in which sources are tried. Each source is deferred, so
        // nothing is read or sent until the returned Observable is subscribed.
        List<Observable<T>> sources = new ArrayList<>();
        switch (mMode) {
            case 1:
                sources.add(memorySource());
                sources.add(diskSource());
                sources.add(networkSource(false));
                break;
            case 3:
                sources.add(memorySource());
                sources.add(diskSource());
                break;
            case 4:
                sources.add(networkSource(true));
                sources.add(memorySource());
                sources.add(diskSource());
                break;
            case 5:
                sources.add(networkSource(true));
                sources.add(memorySource());
                sources.add(diskSource());
                sources.add(defaultSource());
                break;
            case 6:
                sources.add(memorySource());
                sources.add(diskSource());
                sources.add(defaultSource());
                break;
            case 7:
                sources.add(defaultSource());
                break;
            case 2:
            default:
                sources.add(networkSource(false));
                break;
        }
        // concat subscribes to the sources one at a time. filter drops invalid items, and first()
        // unsubscribes after the first valid one, so in mode 1 a memory hit means the network is
        // never contacted. If every source completes with nothing valid, first() emits
        // NoSuchElementException. An error from any source ends the stream immediately.
        return Observable.concat(Observable.from(sources))
                .filter(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T data) {
                        return isDataValid(data);
                    }
                })
                .first()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private boolean isDataValid(T data) {
        if (mIsDataValidFun == null) {
            return data != null;
        }
        Boolean valid = mIsDataValidFun.call(data);
        // Treats a null Boolean from the custom check as false rather than unboxing it.
        return valid != null && valid;
    }

    // region 来源

    private Observable<T> memorySource() {
        // The defer body runs when this source's turn comes in the concat, so it sees cache writes
        // made by earlier sources in the same chain.
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                String key = getDiskKey(mHttpRequestable);
                // With no expiry field set, this check passes even for a null key. readMemory then
                // returns null unless a custom reader is set.
                if (!isCacheEffective(key)) {
                    return Observable.empty();
                }
                T data = readMemory(key);
                return data == null ? Observable.<T>empty() : Observable.just(data);
            }
        });
    }

    private Observable<T> diskSource() {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                String key = getDiskKey(mHttpRequestable);
                if (key == null || !isCacheEffective(key)) {
                    return Observable.empty();
                }
                // An empty string here means nothing is stored for this key.
                String resultData = MMKVHelper.getObj8KeyWithoutGson(MMAPID_ModelSource, key, "");
                if (TextUtils.isEmpty(resultData)) {
                    return Observable.empty();
                }
                L.d(mIfLogResult, ModelSource.this, "磁盘缓存[%s]%s", key, resultData);
                // Parse exceptions are not caught here, so a failing parse ends the whole stream
                // with that error.
                T data = mParseFun.call(resultData);
                // Valid disk data is copied into memory so that the next memory lookup hits. The
                // item is emitted even when invalid and is then dropped by the filter in
                // Observable().
                if (isDataValid(data)) {
                    writeMemory(key, data);
                }
                return Observable.just(data);
            }
        });
    }

    private Observable<T> defaultSource() {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                // Without a creator this source completes empty, so modes 5 to 7 then depend on
                // the other sources alone.
                if (mDefaultCreator == null) {
                    return Observable.empty();
                }
                // Valid default data goes to memory, and to disk only when both the key and the
                // serialized text are non-null. No expiry is recorded here, so with an expiry
                // field set, the cache check rejects this entry unless an earlier network fetch
                // left an unexpired record for the key.
                return mDefaultCreator.call(mHttpRequestable).doOnNext(new Action1<T>() {
                    @Override
                    public void call(T data) {
                        if (!isDataValid(data)) {
                            return;
                        }
                        String key = getDiskKey(mHttpRequestable);
                        writeMemory(key, data);
                        String resultData = (mDefaultSerializer == null) ? null : mDefaultSerializer.call(data);
                        if (key != null && resultData != null) {
                            MMKVHelper.setObj8KeyWithoutGson(MMAPID_ModelSource, key, resultData);
                        }
                    }
                });
            }
        });
    }

    /**
     * @param ifFallBack 模式4、5:网络失败时继续用下一个来源
     */
    private Observable<T> networkSource(boolean ifFallBack) {
        // Deferred so that the blocking request is sent only when this source is subscribed, after
        // any before hook has run.
        Observable<T> network = Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                return requestNetwork();
            }
        });
        if (mBeforeHook4Network != null) {
            final Observable<T> request = network;
            // Emits the request once, moves to the main thread or stays on the current one, runs
            // the hook, returns to io, and only then subscribes to the deferred request. This
            // guarantees the hook finishes before sending starts.
            network = Observable.just(mHttpRequestable)
                    .observeOn(mBeforeHookOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.immediate())
                    .doOnNext(mBeforeHook4Network)
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<HttpRequestable, Observable<T>>() {
                        @Override
                        public Observable<T> call(HttpRequestable httpRequestable) {
                            return request;
                        }
                    });
        }
        if (mAfterHook4Network != null) {
            network = network
                    .observeOn(mAfterHookOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.immediate())
                    .doOnNext(mAfterHook4Network);
        }
        // With fallback, ignore or no-throw set, a NetworkException completes this source empty
        // and concat moves on, while format and error-code failures still fail the stream. For
        // example, mode 2 with ignoreNetworkFail() and no other source ends with
        // NoSuchElementException from first().
        if (ifFallBack || mIfIgnoreNetworkFail || !mIfThrowOutNetworkException) {
            network = network.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                @Override
                public Observable<T> call(Throwable throwable) {
                    return (throwable instanceof NetworkException) ? Observable.<T>empty() : Observable.<T>error(throwable);
                }
            });
        }
        return network;
    }

    // endregion

    private Observable<T> requestNetwork() {
        if (mHttpRequestable == null) {
            // This is a plain IllegalStateException, not a NetworkException, so the fallback
            // settings do not swallow it.
            return Observable.error(new IllegalStateException("ModelSource without request"));
        }
        String methodName = mHttpRequestable.getMethodName();
        if (mIfLogRequest) {
            L.d(true, this, "请求[%s]%s", methodName, argsToString(mHttpRequestable.getHttpRequestArgs()));
        }
        String result;
        try {
            // A blocking call on the io thread. Only IOException is treated as a network failure.
            result = ServerRequest.send(mServerOption, mHttpRequestable, mTimeout);
        } catch (IOException e) {
            L.d(mIfLogResult, this, "网络失败[%s]%s", methodName, e);
            return Observable.error(new NetworkException(e));
        }
        L.d(mIfLogResult, this, "返回[%s]%s", methodName, result);
        if (mPreHandleResultFunc != null) {
            // On this path the pre-handler's output is parsed as-is. There is no StateList check,
            // no validity-based caching and no expiry recording.
            return mPreHandleResultFunc.call(result).map(mParseFun);
        }

        List<RequestStatus> stateList;
        String resultData;
        try {
            // getAsJsonObject throws IllegalStateException when the body is valid JSON but not an
            // object, for example a bare array. The catch below wraps it together with the raw
            // body.
            JsonObject envelope = JsonParser.parseString(result).getAsJsonObject();
            stateList = new Gson().fromJson(envelope.get("StateList"), new TypeToken<ArrayList<RequestStatus>>() {
            }.getType());
            resultData = jsonToText(envelope.get("ResultData"));
        } catch (JsonParseException | IllegalStateException e) {
            return Observable.error(new ServerResultFormatException(result, e));
        }
        // A missing or empty StateList counts as a format error, so the error-code handler always
        // receives at least one status.
        if (stateList == null || stateList.isEmpty()) {
            return Observable.error(new ServerResultFormatException());
        }

        // A null return means the statuses allow parsing. Anything else, usually an error
        // Observable, replaces the result.
        Observable<T> preHandled = (mPreHandleErrorcodeFunc != null ? mPreHandleErrorcodeFunc
                : ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc()).call(stateList, resultData);
        if (preHandled != null) {
            return preHandled;
        }

        T data = mParseFun.call(resultData);
        // Invalid data is still emitted so the filter can drop it, but it is not cached. The key
        // cannot be null here, because the request was checked above.
        if (isDataValid(data)) {
            String key = getDiskKey(mHttpRequestable);
            writeMemory(key, data);
            MMKVHelper.setObj8KeyWithoutGson(MMAPID_ModelSource, key, resultData);
            if (mCacheEffectiveTimeField != null) {
                saveCacheEffectiveTime(key, resultData);
            }
        }
        return Observable.just(data);
    }

    /**
     * 与 Android 的 JSONObject.getString 相同:字符串取其内容,对象、数组取 JSON 文本,缺少或 null 为 "null"
     */
    private static String jsonToText(JsonElement element) {
        // For example, a string "abc" gives abc, the number 5 gives "5", an object gives its JSON
        // text, and a missing or JSON null value gives "null".
        if (element == null || element.isJsonNull()) {
            return "null";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static String argsToString(RequestArg[] args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (RequestArg arg : args) {
                Object value = arg.getValue();
                sb.append(' ').append(arg.getName()).append('=')
                        .append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value);
            }
        }
        return sb.toString();
    }

    // region 缓存

    @SuppressWarnings("unchecked")
    private T readMemory(String key) {
        // A custom reader takes precedence and receives the request itself, so it ignores the
        // computed key.
        if (mMemoryReadFun != null) {
            return mMemoryReadFun.call(mHttpRequestable);
        }
        return key == null ? null : (T) sMemoryCache.get(key);
    }

    private void writeMemory(String key, T data) {
        // A custom writer receives every valid item, even when the key is null.
        if (mMemoryWriteAction != null) {
            mMemoryWriteAction.call(data);
        } else if (key != null && data != null) {
            // The shared static cache holds 64 entries for all instances and evicts the least
            // recently used ones. android.util.LruCache rejects null keys and values, which is why
            // both are checked.
            sMemoryCache.put(key, data);
        }
    }

    /**
     * 没有设置有效期字段时缓存总是有效;否则须有未到期的记录
     */
    private boolean isCacheEffective(String key) {
        if (mCacheEffectiveTimeField == null) {
            return true;
        }
        if (key == null) {
            return false;
        }
        String effectiveTime = MMKVHelper.getObj8KeyWithoutGson(MMAPID_ModelSource_Term_of_validity, key, "");
        if (TextUtils.isEmpty(effectiveTime)) {
            return false;
        }
        // Compares against the current local time. For example, a record written with 2 hours
        // stops counting once 2 hours have passed.
        return DateTime.parse(effectiveTime, DateTimeFormat.forPattern(VALIDITY_PATTERN)).isAfterNow();
    }

    /**
     * 有效小时数取 ResultData(对象,或数组各项中最小)的该字段;没有则不记录
     */
    private void saveCacheEffectiveTime(String key, String resultData) {
        Integer hours = null;
        try {
            JsonElement element = JsonParser.parseString(resultData);
            // A single object is wrapped as a one-item array so both shapes share the loop below.
            // Any other shape, such as a string or number, leaves the array empty and nothing is
            // recorded.
            JsonArray items = new JsonArray();
            if (element.isJsonArray()) {
                items = element.getAsJsonArray();
            } else if (element.isJsonObject()) {
                items.add(element);
            }
            for (JsonElement item : items) {
                JsonElement field = item.isJsonObject() ? item.getAsJsonObject().get(mCacheEffectiveTimeField) : null;
                if (field != null && field.isJsonPrimitive()) {
                    int h = field.getAsInt();
                    // The smallest value wins. For example, items carrying 6 and 2 give 2 hours.
                    hours = (hours == null) ? h : Math.min(hours, h);
                }
            }
        } catch (JsonParseException | NumberFormatException | IllegalStateException e) {
            // Any unparsable JSON or non-numeric field discards every value collected so far.
            hours = null;
        }
        // For zero, negative or missing hours no new expiry is written, and any record the key
        // already has is left unchanged.
        if (hours == null || hours <= 0) {
            return;
        }
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_ModelSource_Term_of_validity, key,
                DateTime.now().plusHours(hours).toString(VALIDITY_PATTERN));
    }

    // endregion
}
