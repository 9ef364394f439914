/*
 * Describes server calls as HttpRequestable objects. Each nested class keeps the one id given to
 * its constructor and, when asked, supplies a remote method name, an argument array and a type
 * tag. In every class the id is sent as the single argument under the key AppMerchantId, the
 * method name is GetEstateList and the type tag is null. GetMultiWorkLogList differs in extending
 * MutiPageRequester, to which it hands a page index and a begin time.
 */
package com.welbelia.fun.reportRepair.workLog.view;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class WorkLogServerInterface {

    /**
     * The id is stored as given; a null id is kept and later passed into RequestArg without any
     * check.
     */
    public static class GetWorkLogList implements HttpRequestable {

        private String WorkLogId;

        public GetWorkLogList(String WorkLogId){
            this.WorkLogId = WorkLogId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new one-element array is built on each call, so changing a returned array does not
            // alter later requests.
            return new RequestArg[] {
                    new RequestArg("AppMerchantId",WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetWorkLogDetail implements HttpRequestable {

        private String WorkLogId;

        public GetWorkLogDetail(String WorkLogId){
            this.WorkLogId = WorkLogId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId",WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMultiWorkLogList extends MutiPageRequester {

        private String WorkLogId;

        public static GetMultiWorkLogList getInstance(String appMerchantId) {
            // Starts at page index 1 from a fixed begin-time string, with the merchant id as the
            // only request argument.
            return new GetMultiWorkLogList("2015-08-01T00:00:00" , 1 ,appMerchantId);
        }

        public GetMultiWorkLogList(String beginTime, int pageIndex ,String appMerchantId) {
            // The parent takes pageIndex first and beginTime second, the reverse of this
            // constructor's parameter order, so keep the two apart when editing.
            super(pageIndex, beginTime);
            this.WorkLogId = appMerchantId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", WorkLogId)
            };
        }
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class uploadWorkLog implements HttpRequestable {

        private String WorkLogId;

        public uploadWorkLog(String WorkLogId) {
            this.WorkLogId = WorkLogId;
        }
        /**
         * {@inheritDoc}
         *
         * @see HttpRequestable#getMethodName()
         */
        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        /**
         * {@inheritDoc}
         *
         * @see HttpRequestable#getHttpRequestArgs()
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId",WorkLogId),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
