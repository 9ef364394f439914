/*
 * Describes the two server calls of the necessity pages as HttpRequestable objects, each giving a
 * method name, a null type tag and its arguments. Both calls send the estate's app code and a
 * language number, read from NecessityConfiguration when the arguments are built.
 */
package com.welbelia.NecessityModule.model;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 生活必备的后台接口（商户后台，按小区代码）
 */
public class NecessityServerInterface {

    private static String getEstateCode() {
        // With no estate set, an empty code is sent instead of failing.
        return NecessityConfiguration.getInstance().getEstate() == null ? "" : NecessityConfiguration.getInstance().getEstate().getAppCode();
    }

    private static int getLanguage() {
        // Picks 3, 2 or 1 from the current language mode; which mode maps to which number is
        // decided by SysRes.
        return SysRes.chooseContentAccordingToLanguageMode(NecessityConfiguration.getInstance().getCurrentLanguageMode(), 3, 2, 1);
    }

    /**
     * 生活必备的类别：[{NecessityClassId, Name}]
     */
    public static class GetNecessityClassList implements HttpRequestable {
        @Override
        public String getMethodName() {
            return "GetNecessityClassList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{new RequestArg("EstateCode", getEstateCode()), new RequestArg("Language", getLanguage())};
        }
    }

    /**
     * 一项生活必备：{NecessityId, Name, Description, Tel, Address}
     */
    public static class GetNecessityDetail implements HttpRequestable {
        private final long mNecessityId;

        public GetNecessityDetail(long necessityId) {
            mNecessityId = necessityId;
        }

        @Override
        public String getMethodName() {
            return "GetNecessityDetail";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The estate code and language are re-read on every call, so a language change applies
            // to the next request built.
            return new RequestArg[]{new RequestArg("EstateCode", getEstateCode()), new RequestArg("NecessityId", mNecessityId),
                    new RequestArg("Language", getLanguage())};
        }
    }
}
