/*
 * Stand-in for Hawk 1.x (com.orhanobut.hawk; not served in 1.x): where Hawk keeps its encoded values.
 */
package com.orhanobut.hawk;

public interface Storage {
    boolean put(String key, String value);

    String get(String key);

    boolean delete(String key);

    boolean contains(String key);
}
