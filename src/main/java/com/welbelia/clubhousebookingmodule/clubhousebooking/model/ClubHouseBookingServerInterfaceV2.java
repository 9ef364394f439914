/*
 * Builds the requests the club house booking server accepts: each nested class implements
 * HttpRequestable, naming the remote method in getMethodName and producing its arguments in
 * getHttpRequestArgs. Most of them pack everything into one JSON string sent as the single
 * argument JsonData. That JSON combines the MasterSecret, ClientType and language id, read from
 * ClubHouseMvpModule at the moment the arguments are built, with the fields stored at
 * construction. CancelBooking instead sends each field as its own argument. GetBookStatusList
 * extends MutiPageRequester so its paging state goes into the JSON, and it is the only one with a
 * non-null type tag.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * The shared getters are private, so only the nested request classes read the module settings
 * through them.
 */
public class ClubHouseBookingServerInterfaceV2 {

    /**
     * Module-wide client type that the JSON bodies send as ClientType.
     */
    private static String getClientType() {
        return ClubHouseMvpModule.ClientType;
    }

    /**
     * Looked up through the module singleton on every call, so a changed server option takes
     * effect the next time request arguments are built.
     */
    private static String getMasterSecret() {
        return ClubHouseMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Language id that the JSON bodies send under the key Language.
     */
    private static Integer getLanguageId() {
        return ClubHouseMvpModule.getLanguageId();
    }

    /**
     * Request for the facility name list of one estate, with the estate id as its only per-request
     * field.
     */
    public static class GetFacilityNameList implements HttpRequestable {
        private String EstateId;

        public GetFacilityNameList(String EstateId) {
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetFacilityNameList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores its src argument and builds the whole request object itself,
            // reading EstateId from the enclosing instance when serialization runs.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("MasterSecret", ClubHouseBookingServerInterfaceV2.getMasterSecret());
                    // Version is a fixed string included in each JSON body built in this class.
                    jo.addProperty("Version", "1.0.0");
                    jo.addProperty("ClientType", ClubHouseBookingServerInterfaceV2.getClientType());
                    jo.addProperty("Language", ClubHouseBookingServerInterfaceV2.getLanguageId());
                    jo.addProperty("EstateId", EstateId);
                    return jo;
                }
            };
            // serializeNulls keeps a null EstateId as an explicit JSON null instead of dropping
            // the key, and disableHtmlEscaping stops Gson from writing characters such as < > & =
            // as unicode escapes.
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();

            // The empty string only serves as a trigger: serializing any String goes through the
            // registered serializer, so the result is the request object text, not a quoted empty
            // string.
            String jsonData = gson.toJson("");
            // The whole body travels as one argument named JsonData.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }


        /**
         * Returns null, unlike GetBookStatusList, which tags its requests.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Same body shape as GetFacilityNameList; the two differ only in the remote method name.
     */
    public static class GetFacilityRemark implements HttpRequestable {
        private String EstateId;

        public GetFacilityRemark(String EstateId) {
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetFacilityRemark";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the same five properties as GetFacilityNameList and ignores the string being
            // serialized.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("MasterSecret", ClubHouseBookingServerInterfaceV2.getMasterSecret());
                    jo.addProperty("Version", "1.0.0");
                    jo.addProperty("ClientType", ClubHouseBookingServerInterfaceV2.getClientType());
                    jo.addProperty("Language", ClubHouseBookingServerInterfaceV2.getLanguageId());
                    jo.addProperty("EstateId", EstateId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();

            // Routing the empty string through the custom serializer yields the JSON object text
            // for the body.
            String jsonData = gson.toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }


        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for one facility's details, identified by both estate id and facility id.
     */
    public static class GetFacilityDetails implements HttpRequestable {

        private long FacilityId;
        private String EstateId;

        /**
         * The parameter order is estate id first, then facility id, which differs from the order
         * of the fields.
         */
        public GetFacilityDetails(String EstateId, long FacilityId) {
            this.FacilityId = FacilityId;
            this.EstateId = EstateId;
        }


        @Override
        public String getMethodName() {
            return "GetFacilityDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("MasterSecret", ClubHouseBookingServerInterfaceV2.getMasterSecret());
                    jo.addProperty("Version", "1.0.0");
                    jo.addProperty("ClientType", ClubHouseBookingServerInterfaceV2.getClientType());
                    jo.addProperty("Language", ClubHouseBookingServerInterfaceV2.getLanguageId());
                    // FacilityId is added as a Number, so it appears as a JSON number, e.g. 12
                    // rather than "12".
                    jo.addProperty("FacilityId", FacilityId);
                    jo.addProperty("EstateId", EstateId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();

            String jsonData = gson.toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }


        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Request for the sessions of one facility on one date, sent together with the user's id and
     * token.
     */
    public static class GetAvaliableSessionsByDate implements HttpRequestable {

        private long FacilityId;
        private String dateToSearch;
        private String UserId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public GetAvaliableSessionsByDate(long FacilityId,
                                          String dateToSearch,
                                          String UserId,
                                          String UserToken,
                                          long ClientType,
                                          long Language,
                                          String EstateId) {
            this.FacilityId = FacilityId;
            this.dateToSearch = dateToSearch;
            this.UserId = UserId;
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
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("MasterSecret", ClubHouseBookingServerInterfaceV2.getMasterSecret());
                    jo.addProperty("Version", "1.0.0");
                    jo.addProperty("ClientType", ClubHouseBookingServerInterfaceV2.getClientType());
                    jo.addProperty("Language", ClubHouseBookingServerInterfaceV2.getLanguageId());
                    jo.addProperty("UserId", UserId);
                    jo.addProperty("UserToken", UserToken);
                    jo.addProperty("FacilityId", FacilityId);
                    // The date string is forwarded unchanged under the key dateToSearch, so its
                    // format is whatever the caller supplied.
                    jo.addProperty("dateToSearch", dateToSearch);
                    jo.addProperty("EstateId", EstateId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();

            String jsonData = gson.toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }


        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Booking request for one facility on one date, with the chosen time slots held as JSON text
     * in booTimeList.
     */
    public static class BookFacility implements HttpRequestable {

        private String UserId;
        private String UserToken;
        private long FacilityId;
        private String dateToBook;
        private String booTimeList;// json text
        private long ClientType;
        private long Language;
        private String EstateId;

        public BookFacility(String UserId,
                            String UserToken,
                            long FacilityId,
                            String dateToBook,
                            String booTimeList,
                            long ClientType,
                            long Language,
                            String EstateId) {
            this.UserId = UserId;
            this.UserToken = UserToken;
            this.FacilityId = FacilityId;
            this.dateToBook = dateToBook;
            this.booTimeList = booTimeList;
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
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("MasterSecret", ClubHouseBookingServerInterfaceV2.getMasterSecret());
                    jo.addProperty("Version", "1.0.0");
                    jo.addProperty("ClientType", ClubHouseBookingServerInterfaceV2.getClientType());
                    jo.addProperty("Language", ClubHouseBookingServerInterfaceV2.getLanguageId());
                    jo.addProperty("UserId", UserId);
                    jo.addProperty("UserToken", UserToken);
                    jo.addProperty("FacilityId", FacilityId);
                    jo.addProperty("dateToBook", dateToBook);
                    // booTimeList is added as a string property, so its JSON text is sent as one
                    // quoted, escaped string inside the body rather than as a nested array; the
                    // key changes to BookTimeList.
                    jo.addProperty("BookTimeList", booTimeList);
                    jo.addProperty("EstateId", EstateId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();

            String jsonData = gson.toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }


        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Cancellation request for one booking, which sends neither a JSON body nor a MasterSecret.
     */
    public static class CancelBooking implements HttpRequestable {

        private long FacilityId;
        private long bookId;
        private String UserId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public CancelBooking(long FacilityId,
                             long bookId,
                             String UserId,
                             String UserToken,
                             long ClientType,
                             long Language,
                             String EstateId) {
            this.FacilityId = FacilityId;
            this.bookId = bookId;
            this.UserId = UserId;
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
            // Each field becomes its own named argument, using the ClientType and Language values
            // passed to the constructor.
            return new RequestArg[]{
                    new RequestArg("FacilityId", FacilityId),
                    new RequestArg("bookId", bookId),
                    new RequestArg("UserId", UserId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)
            };
        }


        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged request for the user's booking status list, with the page number and start tag coming
     * from MutiPageRequester.
     */
    public static class GetBookStatusList extends MutiPageRequester {
        /**
         * Returned by getTypeTag, so requests of this kind carry a tag while the other requests
         * here return null.
         */
        private static final String REQUEST_TAG = "GetBookStatusList";
        private String mUserId;
        private String UserToken;
        private long mClientType;
        private long mLanguage;
        private String EstateId;

        /**
         * Convenience factory for the first page: page 1 with a fixed early timestamp as the last
         * update time.
         */
        public static GetBookStatusList newFirstInstance(String UserId,
                                                         String UserToken,
                                                         long ClientType,
                                                         long Language,
                                                         String EstateId) {
            return new GetBookStatusList(1, "2015-08-01T00:00:00", UserId, UserToken, ClientType, Language, EstateId);
        }

        public GetBookStatusList(long page, String lastUpdateTime, String mUserId, String UserToken, long mClientType, long mLanguage, String EstateId) {
            // The superclass receives page and lastUpdateTime, and the body later reads them back
            // through page and getStartTag().
            super(page, lastUpdateTime);
            this.mUserId = mUserId;
            this.UserToken = UserToken;
            this.mClientType = mClientType;
            this.mLanguage = mLanguage;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetBookStatusList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("MasterSecret", ClubHouseBookingServerInterfaceV2.getMasterSecret());
                    jo.addProperty("Version", "1.0.0");
                    jo.addProperty("ClientType", ClubHouseBookingServerInterfaceV2.getClientType());
                    jo.addProperty("Language", ClubHouseBookingServerInterfaceV2.getLanguageId());
                    jo.addProperty("UserId", mUserId);
                    jo.addProperty("UserToken", UserToken);
                    // page is the inherited paging field, read when serialization runs.
                    jo.addProperty("page", page);
                    // The start tag held by MutiPageRequester is sent under the key
                    // CurrentServerTime.
                    jo.addProperty("CurrentServerTime", getStartTag());

                    jo.addProperty("EstateId", EstateId);
                    return jo;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();

            String jsonData = gson.toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }


        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }


    }
}
