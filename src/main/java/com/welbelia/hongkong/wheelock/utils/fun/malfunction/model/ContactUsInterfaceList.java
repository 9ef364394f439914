/*
 * Groups request descriptors for house-list lookups. Each nested class keeps its arguments, names
 * its server method, lists its RequestArg pairs in a fixed order and uses its simple class name as
 * its type tag. Instances come only from the static factories, since the constructors are private.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class ContactUsInterfaceList {
    /**
     * 获取NC里面房屋信息
     */
    public static class GetNCHouseList implements HttpRequestable {
        /**
         * Without a keyword, the request still carries a Keyword arg, which is set to an empty
         * string.
         */
        public static GetNCHouseList getInstance(String UserId, String UserToken){
            return new GetNCHouseList(UserId,"",UserToken);
        }

        /**
         * Mind the order: this factory takes the keyword last, while the constructor takes it
         * second.
         */
        public static GetNCHouseList getInstance(String UserId, String UserToken,String Keyword){
            return new GetNCHouseList(UserId,Keyword,UserToken);
        }

        private String userId;
        private String KeyWord;
        private String UserToken;

        private GetNCHouseList(String UserId, String Keyword,String UserToken){
            this.userId = UserId;
            this.KeyWord = Keyword;
            this.UserToken=UserToken;
        }

        @Override
        public String getMethodName() {
            return "GetNCHouseList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The key strings are fixed literals with mixed casing: lower-case userId sits beside
            // capitalised Keyword and UserToken, in that order.
            return new RequestArg[]{
                    new RequestArg("userId",userId),
                    new RequestArg("Keyword",KeyWord),
                    new RequestArg("UserToken",UserToken),
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the class's simple name, so here it is GetNCHouseList.
            return GetNCHouseList.class.getSimpleName();
        }
    }

    /**
     * 获取用户的NC房屋列表
     */
    public static class GetUserNCHouseList implements HttpRequestable {

        /**
         * This request is keyed by a user name, not by the user id that GetNCHouseList takes.
         */
        public static GetUserNCHouseList getInstance(String UserName, String UserToken) {
            return new GetUserNCHouseList(UserName, UserToken);
        }

        private String UserName;
        private String UserToken;

        private GetUserNCHouseList(String UserName, String UserToken) {
            this.UserName = UserName;
            this.UserToken = UserToken;
        }

            @Override
            public String getMethodName() {
                return "GetUserNCHouseList";
            }

            @Override
            public RequestArg[] getHttpRequestArgs() {
                // Two args are sent, UserName followed by UserToken.
                return new RequestArg[]{
                        new RequestArg("UserName",UserName),
                        new RequestArg("UserToken",UserToken),
                };
            }

            @Override
            public String getTypeTag() {
                return GetUserNCHouseList.class.getSimpleName();
            }
    }
}
