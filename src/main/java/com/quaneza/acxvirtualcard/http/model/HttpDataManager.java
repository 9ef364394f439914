/*
 * Holds one process-wide HttpDataModel and a shortcut for clearing its caches.
 */
package com.quaneza.acxvirtualcard.http.model;

public class HttpDataManager {

    public static HttpDataModel sHttpDataModel = new HttpDataModel();

    public static void destroyAllCache() {
        sHttpDataModel.destroyAllCache();
    }

}
