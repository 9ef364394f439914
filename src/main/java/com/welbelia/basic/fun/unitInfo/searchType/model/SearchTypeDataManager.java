/*
 * Holds one process-wide SearchTypeDataModel and lets callers clear all its caches through it.
 */
package com.welbelia.basic.fun.unitInfo.searchType.model;

public class SearchTypeDataManager{
    public static SearchTypeDataModel sSearchTypeDataModel = new SearchTypeDataModel();

    public static void destroyAllCache() {
        sSearchTypeDataModel.destroyAllCache();
    }

}
