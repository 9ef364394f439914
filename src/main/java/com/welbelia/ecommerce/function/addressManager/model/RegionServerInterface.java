/*
 * Builds the request descriptors for the region lookups: the cookie update time and the full lists
 * of provinces, cities and areas. Each nested class extends UserHttpRequestable, names a server
 * method and supplies its own arguments through getInterfaceArgs. The three list requests each
 * send a single LanguageId argument fixed at construction, while the update-time request sends
 * none. The static getInstance helpers take the concrete User, while the list constructors accept
 * any UserInterface.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class RegionServerInterface {

    /**
     * Every member is a static nested class, so an instance is never needed to build these
     * requests.
     */
    public RegionServerInterface() {
    }

    /**
     * LogGetChinaLastUpdateTimeForCookie
     */
    public static class GetChinaLastUpdateTimeForCookie extends UserHttpRequestable {
        public GetChinaLastUpdateTimeForCookie(User user) {
            super(user);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetChinaLastUpdateTimeForCookie";
        }

        /**
         * Returns an empty array rather than null, so this request contributes no arguments of its
         * own.
         */
        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[0];
        }

        public static HttpRequestable getInstance(User user) {
            return new GetChinaLastUpdateTimeForCookie(user);
        }
    }

    /**
     * GetAllArea
     */
    public static class GetAllArea extends UserHttpRequestable {
        /**
         * Fixed when the request is built; to ask for another language, create a new request.
         */
        private int LanguageId;

        public GetAllArea(UserInterface user, int languageId) {
            super(user);

            LanguageId = languageId;
        }

        /**
         * This is the only region request with a non-null type tag, the simple class name
         * "GetAllArea"; the province and city requests return null.
         */
        @Override
        public String getTypeTag() {
            return GetAllArea.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetAllArea";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Sends the language id as a plain argument named LanguageId, not inside a JsonData
            // object as the address requests do.
            return new RequestArg[] { new RequestArg("LanguageId", LanguageId) };
        }

        public static HttpRequestable getInstance(User user, int languageId) {
            return new GetAllArea(user, languageId);
        }
    }

    /**
     * GetAllCity
     */
    public static class GetAllCity extends UserHttpRequestable {
        private int LanguageId;

        public GetAllCity(UserInterface user, int languageId) {
            super(user);

            LanguageId = languageId;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetAllCity";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Sends the same single LanguageId argument as GetAllArea and GetAllProvince; only the
            // method name differs.
            return new RequestArg[] { new RequestArg("LanguageId", LanguageId) };
        }

        public static HttpRequestable getInstance(User user, int languageId) {
            return new GetAllCity(user, languageId);
        }
    }

    /**
     * GetAllProvince
     */
    public static class GetAllProvince extends UserHttpRequestable {
        private int LanguageId;

        public GetAllProvince(UserInterface user, int languageId) {
            super(user);

            LanguageId = languageId;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetAllProvince";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            // Sends only the language id; the user is passed to the base class at construction.
            return new RequestArg[] { new RequestArg("LanguageId", LanguageId) };
        }

        public static HttpRequestable getInstance(User user, int languageId) {
            return new GetAllProvince(user, languageId);
        }
    }
}
