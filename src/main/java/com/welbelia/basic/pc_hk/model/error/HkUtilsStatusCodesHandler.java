/*
 * Turns a raw server reply into either its ResultData text or an error. It does this as a Func1
 * that returns an Observable, so it fits an RxJava flatMap step. Each call to
 * getPerHandleErrorCodeFunc returns a new stateless function.
 */
package com.welbelia.basic.pc_hk.model.error;

import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 个人中心请求的后台回复处理：StateList 中有 1001 时给出 ResultData 的文本，
 * 否则以第一个状态结束为 {@link HkUtilsErrorCodeException}
 */
public class HkUtilsStatusCodesHandler {

    public static final int STATE_CODE_SUCCESS = 1001;

    public static Func1<String, Observable<String>> getPerHandleErrorCodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String result) {
                List<RequestStatus> stateList;
                String resultData;
                try {
                    JsonObject envelope = JsonParser.parseString(result).getAsJsonObject();
                    // A missing or JSON-null StateList makes Gson return null here, and the empty
                    // check below turns that into a ServerResultFormatException.
                    stateList = new Gson().fromJson(envelope.get("StateList"), new TypeToken<ArrayList<RequestStatus>>() {
                    }.getType());
                    JsonElement data = envelope.get("ResultData");
                    // ResultData becomes text as follows: a string value comes back unquoted
                    // ("abc" gives abc), a number as its digits, an object or array as its JSON
                    // text, and a missing or null value as the literal text null.
                    if (data == null || data.isJsonNull()) {
                        resultData = "null";
                    } else {
                        resultData = data.isJsonPrimitive() ? data.getAsString() : data.toString();
                    }
                } catch (JsonParseException | IllegalStateException e) {
                    // Malformed JSON, or a root that is not an object, ends here, keeping the raw
                    // reply and the parse error.
                    return Observable.error(new ServerResultFormatException(result, e));
                }
                if (stateList == null || stateList.isEmpty()) {
                    return Observable.error(new ServerResultFormatException());
                }
                // The reply succeeds if 1001 appears anywhere, so a list with 40001 and then 1001
                // still emits ResultData.
                for (RequestStatus requestStatus : stateList) {
                    if (requestStatus.getStateCode() == STATE_CODE_SUCCESS) {
                        return Observable.just(resultData);
                    }
                }
                // Otherwise only the first status is reported, even when several are present.
                return Observable.error(new HkUtilsErrorCodeException(stateList.get(0), resultData));
            }
        };
    }
}
