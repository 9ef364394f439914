/*
 * Maps a whole reply with Gson onto a status list and a typed payload; the field names match the
 * reply keys exactly.
 */
package com.welbelia.mainland.publibs.serverrequest;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 整个后台回复 {"StateList":[...],"ResultData":T}
 */
public class ResponeDataBean<T> {
    private ArrayList<RequestStatus> StateList;
    private T ResultData;

    /**
     * @param json 后台回复的原文
     * @param type 如 new TypeToken&lt;ResponeDataBean&lt;ArrayList&lt;X&gt;&gt;&gt;(){}.getType()
     */
    public ResponeDataBean<T> getInstance(Context context, String json, Type type) {
        // Returns a new object rather than filling this one; the full generic type is needed
        // because erasure hides T at runtime.
        return new Gson().fromJson(json, type);
    }

    public T getResultData() {
        return ResultData;
    }
}
