/*
 * Declares the key-value store contract that SpHandle implements: one put for simple values, typed
 * getters that return the caller's default when a key is absent, storage of Parcelable objects and
 * lists, and key removal and lookup.
 */
package com.prisalia.lib.willcommon.sp;

import android.os.Parcelable;

import java.lang.reflect.Type;
import java.util.List;

public interface SpHandleInterface {

    void put(String key,Object o);

    String getString(String key,String def);

    int getInt(String key,int def);

    boolean getBoolean(String key,boolean def);

    long getLong(String key,long def);

    float getFloat(String key,float def);

    <T extends Parcelable> void putParcelable(String key,List<T> values);

    <T extends Parcelable> void putParcelable(String key,T key1);

    <T extends Parcelable> T getParcelable(String key,T def,Class<T> clz);

    <T extends Parcelable> List<T> getParcelable(String key,List<T> def,Type type);

    void removeKey(String key);

    boolean containsKey(String key);
}
