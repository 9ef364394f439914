/*
 * Stand-in for Hawk 1.x (com.orhanobut.hawk; the 1.x API the app calls, with HawkBuilder.newSqliteStorage, is not
 * served): a key-value store for objects. A value is kept as JSON (Gson) together with its type (the class, or
 * the element classes of a List, Set or Map) in the Storage chosen at init, so get(key) gives back the same kind
 * of object, e.g. a List<UserBean>.
 */
package com.orhanobut.hawk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Hawk {

    private static final String SEPARATOR = "##";
    private static final Gson GSON = new Gson();
    private static Storage sStorage;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void setStorage(Storage storage) {
        sStorage = storage;
    }

    /** A null value removes the key. */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return storage().delete(key);
        }
        return storage().put(key, typeOf(value) + SEPARATOR + GSON.toJson(value));
    }

    /** The value kept under key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = storage().get(key);
        if (stored == null) {
            return null;
        }
        int split = stored.indexOf(SEPARATOR);
        try {
            return (T) GSON.fromJson(stored.substring(split + SEPARATOR.length()), type(stored.substring(0, split)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean contains(String key) {
        return storage().contains(key);
    }

    private static Storage storage() {
        if (sStorage == null) {
            throw new IllegalStateException("Hawk is not built: call Hawk.init(context)...build() first");
        }
        return sStorage;
    }

    /** "O:cls", "L:elem", "S:elem" or "M:key,value". */
    private static String typeOf(Object value) {
        if (value instanceof List) {
            return "L:" + firstClass((Collection<?>) value);
        }
        if (value instanceof Set) {
            return "S:" + firstClass((Collection<?>) value);
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            return "M:" + firstClass(map.keySet()) + "," + firstClass(map.values());
        }
        return "O:" + value.getClass().getName();
    }

    private static String firstClass(Collection<?> items) {
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item != null) {
                return item.getClass().getName();
            }
        }
        return Object.class.getName();
    }

    private static Type type(String descriptor) throws ClassNotFoundException {
        String names = descriptor.substring(2);
        switch (descriptor.charAt(0)) {
            case 'L':
                return TypeToken.getParameterized(ArrayList.class, load(names)).getType();
            case 'S':
                return TypeToken.getParameterized(HashSet.class, load(names)).getType();
            case 'M':
                String[] kv = names.split(",");
                return TypeToken.getParameterized(HashMap.class, load(kv[0]), load(kv[1])).getType();
            default:
                return load(names);
        }
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, false, Hawk.class.getClassLoader());
    }
}
