/*
 * Holds one HttpRequestable per clubhouse booking server call. Each class stores its constructor
 * arguments, gives the server method name from getMethodName and lists the arguments as named
 * RequestArg pairs from getHttpRequestArgs. GetBookStatusList instead extends MutiPageRequester,
 * so its page number and time string come from the superclass, and it is the only class that
 * returns a non-null type tag. Every request sends userId, UserToken, ClientType, Language and
 * EstateId along with its own fields.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class ClubHouseBookingServerInterface {

    /**
     * Carries only the five common fields, and its request arguments follow the constructor order.
     */
    public static class GetFacilityRemark implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;


        public GetFacilityRemark(String userId, String UserToken, long ClientType, long Language, String EstateId) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetFacilityRemark";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Keys are sent exactly as written here, so their spelling and case, not the field
            // names, are what the server sees; ClientType and Language go out as long values.
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Same fields and arguments as GetFacilityRemark; only the method name differs.
     */
    public static class GetFacilityNameList implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;


        public GetFacilityNameList(String userId, String UserToken, long ClientType, long Language, String EstateId) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetFacilityNameList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetFacilityDetails implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private long  FacilityId;
        private String EstateId;


        /**
         * FacilityId comes first here. ClientType, Language and FacilityId are all long, so
         * swapping them at a call site still compiles.
         */
        public GetFacilityDetails(long FacilityId,String userId, String UserToken, long ClientType, long Language, String EstateId) {
            this.FacilityId=FacilityId;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetFacilityDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The facility is sent under FacilityId with an upper-case F, while
            // GetAvaliableSessionsByDate and BookFacility send it as facilityId.
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetAvaliableSessionsByDate implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private long  FacilityId;
        private String dateToSearch;
        private String EstateId;


        /**
         * dateToSearch is passed through as a string, with no parsing or format check here.
         */
        public GetAvaliableSessionsByDate(long FacilityId,String dateToSearch,String userId, String UserToken, long ClientType, long Language, String EstateId) {
            this.FacilityId=FacilityId;
            this.userId = userId;
            this.dateToSearch = dateToSearch;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetAvaliableSessionsByDate";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The facility key is lower-case in this request.
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("facilityId", FacilityId),
                    new RequestArg("dateToSearch", dateToSearch),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class BookFacility implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private long  FacilityId;
        private String dateToBook;
        private String booTimeList;
        private String EstateId;


        /**
         * The argument order differs from the other classes: userId and UserToken come before
         * FacilityId, and ClientType and Language follow the booking data, so a call copied from
         * another request would still compile with values in the wrong places.
         */
        public BookFacility(String userId,String UserToken,long FacilityId,String dateToBook,String bookTimeList,long ClientType, long Language,String EstateId) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.FacilityId=FacilityId;
            this.dateToBook = dateToBook;
            // The bookTimeList parameter is stored in booTimeList and sent under that key as one
            // string, so any list encoding happens in the caller.
            this.booTimeList = bookTimeList;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "BookFacility";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument order here follows this constructor rather than the common order used
            // by the other requests.
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("userId",userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("facilityId", FacilityId),
                    new RequestArg("dateToBook", dateToBook),
                    new RequestArg("booTimeList", booTimeList),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * A paged request; page and dtNow are held by MutiPageRequester and read back in
     * getHttpRequestArgs.
     */
    public static class GetBookStatusList extends MutiPageRequester {
        /**
         userId 用户ID
         UserToken  用户Token
         ClientType  客户端类型
         Language  语言
         EstateId  屋苑ID
         */
private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
private String EstateId;
        /**
         * Holds the simple class name, GetBookStatusList, which getTypeTag returns.
         */
        private static final String REQUEST_TAG = GetBookStatusList.class.getSimpleName();
        /**
         * Starts at page 1 with a fixed timestamp string as the server-time value; other page
         * numbers need the public constructor.
         */
        public static GetBookStatusList newFirstInstance(String userId, String UserToken, long ClientType, long Language, String EstateId) {
            return new GetBookStatusList(1,"2015-08-01T00:00:00",userId,UserToken, ClientType, Language, EstateId);
        }
        public GetBookStatusList(long page, String dtNow,String userId, String UserToken, long ClientType, long Language, String EstateId) {
            // The superclass keeps page and dtNow, which go out under the keys page and
            // CurrentServerTime.
            super(page, dtNow);
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetBookStatusList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // dtNow is sent under the key CurrentServerTime, ahead of the page number.
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class CancelBooking implements HttpRequestable {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private long  FacilityId;
        private long bookId;
        private String EstateId;


        /**
         * FacilityId and bookId are both long and sit side by side, so the compiler does not catch
         * them being swapped at a call site.
         */
        public CancelBooking(long FacilityId,long bookId,String userId, String UserToken, long ClientType, long Language, String EstateId) {
            this.FacilityId=FacilityId;
            this.bookId=bookId;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "CancelBooking";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The facility key uses the upper-case FacilityId spelling, as GetFacilityDetails
            // does.
            RequestArg[] requestArgs = new RequestArg[]{
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("bookId", bookId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
