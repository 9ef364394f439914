/*
 * Groups request argument types for the search pages; UploadSearchArg carries the Id of the search
 * being edited.
 */
package com.welbelia.MerchantModule.search.model;

/**
 * 查找页面的请求参数
 */
public class SearchServerInterface {

    /**
     * 编辑中的查找：Id 为空时是新的查找
     */
    public static class UploadSearchArg {
        private final String mSearchId;

        public UploadSearchArg(String searchId) {
            mSearchId = searchId;
        }

        public String getSearchId() {
            return mSearchId;
        }
    }
}
