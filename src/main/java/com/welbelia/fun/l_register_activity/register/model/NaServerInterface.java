/*
 * Builds the request descriptors that the app's request layer uses to call the
 * activity-registration server. Each nested request class supplies a server method name, a type
 * tag and an array of RequestArg values, and each paired *Arg class holds the caller's inputs for
 * that request. Most requests turn their arg object into a single "JsonData" string with a
 * hand-written Gson serializer, which adds the common MasterSecret, Version, ClientType and
 * Language keys. BannerList and SavePropertyContent instead send plain named arguments. Paged
 * requests hand a page number and start tag to MutiPageRequester and read them back while
 * serializing. Every serializer looks up ActivityRegisterModule when getHttpRequestArgs runs, so
 * module settings are taken as they stand at that moment.
 */
package com.welbelia.fun.l_register_activity.register.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The outer class only groups the nested request and argument types and one shared helper; it
 * keeps no state of its own.
 */
public class NaServerInterface {
    /**
     * Read fresh on every serialization rather than cached, so each request carries whatever value
     * the module's server option holds when getHttpRequestArgs runs. Every JSON-wrapped request
     * below puts this value under the "MasterSecret" key.
     */
    private static String getMasterSecret() {
        return ActivityRegisterModule.getInstance().getBgServerOption().getMasterSecret();
    }


    /*轮播广告*/
    public static class BannerList implements HttpRequestable {
        /**
         * Builds a new instance on every call with ClientType fixed at 2. The constructor is
         * private, so this factory is the only way to get one.
         */
        public static BannerList getInstance() {
            return new BannerList(2);
        }

        /**
         * Sent as a named argument of its own, not inside a JSON body as most requests here do.
         */
        int ClientType;

        private BannerList(int ClientType) {
            this.ClientType = ClientType;
        }

        @Override
        public String getMethodName() {
            // The server method name; together with the arguments it tells the request layer which
            // call to make.
            return "BannerList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A single plain argument, so the request carries ClientType=2 with no JsonData
            // wrapper.
            return new RequestArg[]{
                    new RequestArg("ClientType", ClientType),
            };
        }

        @Override
        public String getTypeTag() {
            // The simple class name, "BannerList", serves as the tag for this request type; every
            // request class here returns its own simple name the same way.
            return BannerList.class.getSimpleName();
        }
    }


    /*获取简易活动列表*/
    public static class GetEasyActivityList extends MutiPageRequester {
        /**
         * Declared to return the MutiPageRequester supertype. It always starts at page 1 with the
         * fixed initial start tag, so a fresh instance asks for the first page.
         */
        public static MutiPageRequester getInstance(GetEasyActivityListArg arg) {
            return new GetEasyActivityList(1, "2000-01-01T00:00:00", arg);
        }

        private GetEasyActivityList(int page, String startTag, GetEasyActivityListArg arg) {
            // The superclass stores the page and start tag; the serializer reads them back through
            // page and getStartTag() rather than from the arg object.
            super(page, startTag);
            mArg = arg;
        }

        /**
         * Holds only the user token. Every other JSON key comes from the module or from the pager
         * state.
         */
        private GetEasyActivityListArg mArg;

        @Override
        public String getMethodName() {
            return "GetEasyActivityList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer builds the JSON tree by hand, so only the keys added here are sent,
            // whatever fields the arg class has. As an anonymous inner class it can reach this
            // request's page and getStartTag().
            JsonSerializer<GetEasyActivityListArg> jsonSerializer = new JsonSerializer<GetEasyActivityListArg>() {
                @Override
                public JsonElement serialize(GetEasyActivityListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    // These four header keys open every JSON-wrapped request in this class.
                    // ClientType is hard-coded as 2L, the same value BannerList uses.
                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);
                    // The key is CurrentServerTime, but the value is the pager start tag, which is
                    // the fixed initial string on a fresh instance. The key "page" that follows is
                    // lowercase, unlike the other keys, and the server sees it exactly as written.
                    arg2.addProperty("CurrentServerTime", getStartTag());
                    arg2.addProperty("page", page);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetEasyActivityListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            // The whole body goes out as one string argument named JsonData; each JSON-wrapped
            // request below ends the same way.
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetEasyActivityList.class.getSimpleName();
        }
    }


    /**
     * Marks this as a multi-list argument for BaseBuzObjDataManager; it carries only the token,
     * since paging lives in the request.
     */
    public static class GetEasyActivityListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        String UserToken;

        public GetEasyActivityListArg(String userToken) {
            UserToken = userToken;
        }
    }


    /*获取简易活动详情*/
    public static class GetEasyActivityDetails implements HttpRequestable {
        /**
         * The constructor is private, so this factory is the only way to build the request.
         */
        public static GetEasyActivityDetails getInstance(GetEasyActivityDetailsArg arg) {
            return new GetEasyActivityDetails(arg);
        }

        private GetEasyActivityDetails(GetEasyActivityDetailsArg arg) {
            mArg = arg;
        }

        private GetEasyActivityDetailsArg mArg;

        @Override
        public String getMethodName() {
            return "GetEasyActivityDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Uses the same hand-built layout as the list request, with the activity id in place
            // of the paging keys.
            JsonSerializer<GetEasyActivityDetailsArg> jsonSerializer = new JsonSerializer<GetEasyActivityDetailsArg>() {
                @Override
                public JsonElement serialize(GetEasyActivityDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    arg2.addProperty("UserToken", src.UserToken);
                    // A long, so it is written as a JSON number, for example "EasyActivityId":42.
                    arg2.addProperty("EasyActivityId", src.EasyActivityId);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetEasyActivityDetailsArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetEasyActivityDetails.class.getSimpleName();
        }
    }


    /**
     * Implements the detail-argument interface of BaseBuzObjDataManager, which reaches the id
     * through getIdStr.
     */
    public static class GetEasyActivityDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        String UserToken;
        long EasyActivityId;

        public GetEasyActivityDetailsArg(String userToken, long easyActivityId) {
            UserToken = userToken;
            EasyActivityId = easyActivityId;
        }

        @Override
        public String getIdStr() {
            // Returns the id as decimal text, so 42 becomes "42".
            return String.valueOf(EasyActivityId);
        }
    }


    /*获取活动门票列表*/
    public static class GetTicketList extends MutiPageRequester {
        /**
         * The constructor is also public, so callers can create an instance with or without this
         * factory.
         */
        public static GetTicketList getInstance(String UserToken, int ClientType, int Language, GetTicketListArg arg) {
            return new GetTicketList(UserToken, ClientType, Language, arg);
        }

        String UserToken;
        int ClientType;
        int Language;

        public GetTicketList(String UserToken, int ClientType, int Language, GetTicketListArg arg) {
            // Unlike GetEasyActivityList and GetOrdersList, the starting page and start tag come
            // from the arg, whose defaults are page 1 and the initial timestamp string. Changing
            // them on the arg after construction does not affect the pager.
            super(arg.Page, arg.CurrentServerTime);
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            mArg = arg;
        }

        private GetTicketListArg mArg;

        @Override
        public String getMethodName() {
            return "GetTicketList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTicketListArg> jsonSerializer = new JsonSerializer<GetTicketListArg>() {
                @Override
                public JsonElement serialize(GetTicketListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    // The token comes from this request's own field, set through the constructor,
                    // because GetTicketListArg has no token field.
                    arg2.addProperty("UserToken", UserToken);
                    arg2.addProperty("CurrentServerTime", getStartTag());
                    arg2.addProperty("page", page);

                    // The activity whose tickets are listed; it is the only value taken from the
                    // arg object.
                    arg2.addProperty("EasyActivityId", src.EasyActivityId);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetTicketListArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetTicketList.class.getSimpleName();
        }
    }

    /**
     * Holds the ticket query for one activity. Its Page and CurrentServerTime are read only once,
     * when the GetTicketList constructor seeds the pager.
     */
    public static class GetTicketListArg {
        public GetTicketListArg(long easyActivityId) {
            EasyActivityId = easyActivityId;
        }

        int Page = 1;
        int PageSize = 100;
        String CurrentServerTime = "2000-01-01T00:00:00";
        long EasyActivityId;
    }


    /*创建活动订单*/
    public static class SubmitPropertyContent implements HttpRequestable {
        /**
         * The constructor is public as well, so this factory is just a convenience.
         */
        public static SubmitPropertyContent getInstance(SubmitPropertyContentArg arg) {
            return new SubmitPropertyContent(arg);
        }

        public SubmitPropertyContent(SubmitPropertyContentArg arg) {
            mArg = arg;
        }

        private SubmitPropertyContentArg mArg;

        @Override
        public String getMethodName() {
            // The server method name differs from the class name: the call is SubmitEasyActivity,
            // while the type tag is "SubmitPropertyContent".
            return "SubmitEasyActivity";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<SubmitPropertyContentArg> jsonSerializer = new JsonSerializer<SubmitPropertyContentArg>() {
                @Override
                public JsonElement serialize(SubmitPropertyContentArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());
                    arg2.addProperty("UserToken", src.UserToken);

                    arg2.addProperty("EasyActivityId", src.EasyActivityId);
                    // TicketId and Num are primitives, so they are always present as numbers; an
                    // unset id or count goes out as 0.
                    arg2.addProperty("TicketId", src.TicketId);
                    arg2.addProperty("Num", src.Num);
                    // Price and the two payment fields are BigDecimal, so they are written as JSON
                    // numbers that keep their scale: 12.50 stays 12.50. A null amount becomes JSON
                    // null because of serializeNulls.
                    arg2.addProperty("Price", src.Price);

                    // This value is already JSON text, so it is sent as a string value with its
                    // quotes escaped inside this body, not as a nested object.
                    arg2.addProperty("PropertyContentJsonStr", src.PropertyContentJsonStr);

                    arg2.addProperty("ToTalPayment", src.ToTalPayment);
                    arg2.addProperty("OnlinePayment", src.OnlinePayment);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(SubmitPropertyContentArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return SubmitPropertyContent.class.getSimpleName();
        }
    }

    /**
     * Holds the order being submitted. It implements Serializable, and its field types (String,
     * BigDecimal, ArrayList and the Serializable list items) let the whole form go through Java
     * serialization.
     */
    public static class SubmitPropertyContentArg implements Serializable {
        public long getTicketId() {
            return TicketId;
        }

        public void setTicketId(long ticketId) {
            TicketId = ticketId;
        }

        /**
         * The fields are package-private with public getters and setters. The serializer above
         * reads them directly because it is in the same outer class.
         */
        long TicketId;
        int Num;
        BigDecimal Price;
        BigDecimal ToTalPayment;
        BigDecimal OnlinePayment;

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        public BigDecimal getPrice() {
            return Price;
        }

        public void setPrice(BigDecimal price) {
            Price = price;
        }

        public BigDecimal getToTalPayment() {
            return ToTalPayment;
        }

        public void setToTalPayment(BigDecimal toTalPayment) {
            ToTalPayment = toTalPayment;
        }

        /**
         * Starts as an empty list, so the getter does not return null unless the setter is passed
         * null. The setter stores the caller's list itself, so later changes to that list are seen
         * here.
         */
        ArrayList<SubmitPropertyContentUserInfoArg> ResultData = new ArrayList<>();

        public ArrayList<SubmitPropertyContentUserInfoArg> getResultData() {
            return ResultData;
        }

        public void setResultData(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }

        public String getUserToken() {
            return UserToken;
        }

        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public long getEasyActivityId() {
            return EasyActivityId;
        }

        public void setEasyActivityId(long easyActivityId) {
            EasyActivityId = easyActivityId;
        }

        /**
         * The token is written under "UserToken" in the submit body; a null token is still sent as
         * JSON null.
         */
        String UserToken;

        long EasyActivityId;

        public String getPropertyContentJsonStr() {
            return PropertyContentJsonStr;
        }

        public void setPropertyContentJsonStr(String propertyContentJsonStr) {
            PropertyContentJsonStr = propertyContentJsonStr;
        }

        /**
         * Expected to hold JSON text, because the submit serializer passes it on as a string.
         */
        String PropertyContentJsonStr;

        public BigDecimal getOnlinePayment() {
            return OnlinePayment;
        }

        public void setOnlinePayment(BigDecimal onlinePayment) {
            OnlinePayment = onlinePayment;
        }
    }

    /**
     * Pairs a template property id with the text the user entered for it. Both
     * SubmitPropertyContentArg and SavePropertyContentArg hold lists of these, and it is
     * Serializable so those lists can be serialized.
     */
    public static class SubmitPropertyContentUserInfoArg implements Serializable {
        public SubmitPropertyContentUserInfoArg(long templatePropertyId, String content) {
            TemplatePropertyId = templatePropertyId;
            Content = content;
        }

        public long getTemplatePropertyId() {
            return TemplatePropertyId;
        }

        public void setTemplatePropertyId(long templatePropertyId) {
            TemplatePropertyId = templatePropertyId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        /**
         * When serialized by reflection, as SavePropertyContent does, these field names become the
         * JSON keys "TemplatePropertyId" and "Content".
         */
        long TemplatePropertyId;
        String Content;
    }


    //获取活动订单页面的个性化显示内容
    public static class GetTemplateProperty extends MutiPageRequester {
        /**
         * Builds the request that fetches the personalised property template for the order page;
         * the constructor is public as well.
         */
        public static GetTemplateProperty getInstance(String UserToken, GetTemplatePropertyArg arg) {
            return new GetTemplateProperty(UserToken, arg);
        }

        String UserToken;
        int ClientType;
        int Language;

        public GetTemplateProperty(String UserToken, GetTemplatePropertyArg arg) {
            // Paged like GetTicketList: the starting page and start tag come from the arg's
            // defaults of page 1 and the initial timestamp string.
            super(arg.Page, arg.CurrentServerTime);
            // The serializer below takes the token from the arg (src.UserToken), not from this
            // field.
            this.UserToken = UserToken;
            mArg = arg;
        }

        private GetTemplatePropertyArg mArg;

        @Override
        public String getMethodName() {
            return "GetTemplateProperty";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetTemplatePropertyArg> jsonSerializer = new JsonSerializer<GetTemplatePropertyArg>() {
                @Override
                public JsonElement serialize(GetTemplatePropertyArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);
                    arg2.addProperty("page", page);
                    // Sent from the arg's own CurrentServerTime, while "page" comes from the pager
                    // state.
                    arg2.addProperty("CurrentServerTime", src.CurrentServerTime);

                    arg2.addProperty("PointId", src.PointId);
                    // OrdersId is a String here and may be null, as the field note says;
                    // serializeNulls then writes "OrdersId":null instead of leaving the key out.
                    arg2.addProperty("OrdersId", src.OrdersId);
                    // Defaults to "EasyActivity" unless the arg's field is changed from this
                    // package.
                    arg2.addProperty("PropertyContentType", src.PropertyContentType);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetTemplatePropertyArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetTemplateProperty.class.getSimpleName();
        }
    }

    /**
     * The constructor sets only the token, point and order id; the paging and content-type fields
     * keep their defaults.
     */
    public static class GetTemplatePropertyArg {
        public GetTemplatePropertyArg(String userToken, long pointId, String ordersId) {
            UserToken = userToken;
            PointId = pointId;
            OrdersId = ordersId;
        }

        String UserToken;
        int Page = 1;
        String CurrentServerTime = "2000-01-01T00:00:00";
        long PointId;

        /**
         * Allowed values for PropertyContentType. Only the EasyActivity one is assigned in the
         * code shown.
         */
        public final static String PROPERTY_CONTENT_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public final static String PROPERTY_CONTENT_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        String PropertyContentType = PROPERTY_CONTENT_TYPE_2_EASY_ACTIVITY;
        String OrdersId;//这个订单的id 可以为空
    }

    public static class SavePropertyContent implements HttpRequestable {
        /**
         * Both the factory and the constructor are public, and all three header values are
         * supplied by the caller instead of read from the module.
         */
        public static SavePropertyContent getInstance(String UserToken, int ClientType, int Language, SavePropertyContentArg arg) {
            return new SavePropertyContent(UserToken, ClientType, Language, arg);
        }

        public SavePropertyContent(String UserToken, int ClientType, int Language, SavePropertyContentArg arg) {
            mArg = arg;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        private String UserToken;
        private int ClientType;
        private int Language;
        private SavePropertyContentArg mArg;

        @Override
        public String getMethodName() {
            return "SavePropertyContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Uses a plain Gson instead of a custom serializer, so the arg's field names become
            // the JSON keys by reflection, for example
            // {"ResultData":[{"TemplatePropertyId":7,"Content":"x"}]}. A default Gson drops null
            // fields and HTML-escapes characters, unlike the JsonData requests.
            String savePropertyContentStr = new Gson().toJson(mArg);
            // The token, ClientType and Language go out as separate named arguments, with the
            // serialized list as JsonStr, so this request has no MasterSecret or Version keys.
            return new RequestArg[]{
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("JsonStr", savePropertyContentStr),
            };
        }

        @Override
        public String getTypeTag() {
            return SavePropertyContent.class.getSimpleName();
        }
    }

    /**
     * Wraps only the list of property answers. The constructor stores the list it is given, which
     * replaces the empty default.
     */
    public static class SavePropertyContentArg {
        public SavePropertyContentArg(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }

        ArrayList<SubmitPropertyContentUserInfoArg> ResultData = new ArrayList<>();

        public ArrayList<SubmitPropertyContentUserInfoArg> getResultData() {
            return ResultData;
        }

        public void setResultData(ArrayList<SubmitPropertyContentUserInfoArg> resultData) {
            ResultData = resultData;
        }
    }


    /**
     * The constructor is private, so the factory is the only way to build this request.
     */
    public static class OrdersStatusChange implements HttpRequestable {//修改订单的状态，核销等
        public static OrdersStatusChange getInstance(OrdersStatusChangeArg arg) {
            return new OrdersStatusChange(arg);
        }

        private OrdersStatusChange(OrdersStatusChangeArg arg) {
            mArg = arg;
        }

        private OrdersStatusChangeArg mArg;

        @Override
        public String getMethodName() {
            return "OrdersStatusChange";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<OrdersStatusChangeArg> jsonSerializer = new JsonSerializer<OrdersStatusChangeArg>() {
                @Override
                public JsonElement serialize(OrdersStatusChangeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);

                    arg2.addProperty("OrdersId", src.OrdersId);
                    // The status is whatever the arg's constructor set, which is always 2 for args
                    // built through that constructor.
                    arg2.addProperty("OrdersStatus", src.OrdersStatus);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(OrdersStatusChangeArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return OrdersStatusChange.class.getSimpleName();
        }
    }

    /**
     * Carries the order id as a long, while ValidOrdersInfoArg and GetTemplatePropertyArg carry
     * order ids as Strings.
     */
    public static class OrdersStatusChangeArg {
        public OrdersStatusChangeArg(String userToken, long ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
            // OrdersStatus is package-private with no setter, so it changes only if code in this
            // package writes it directly.
            OrdersStatus = 2;//活动订单只有2使用核销
        }

        String UserToken;
        long OrdersId;

        int OrdersStatus;
    }


    /**
     * The constructor is private; the request carries just the token and order id.
     */
    public static class ValidOrdersInfo implements HttpRequestable {//验证，，订单还是不是待审核
        public static ValidOrdersInfo getInstance(ValidOrdersInfoArg arg) {
            return new ValidOrdersInfo(arg);
        }

        private ValidOrdersInfo(ValidOrdersInfoArg arg) {
            mArg = arg;
        }

        private ValidOrdersInfoArg mArg;

        @Override
        public String getMethodName() {
            return "ValidOrdersInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<ValidOrdersInfoArg> jsonSerializer = new JsonSerializer<ValidOrdersInfoArg>() {
                @Override
                public JsonElement serialize(ValidOrdersInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);
                    arg2.addProperty("OrdersId", src.OrdersId);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(ValidOrdersInfoArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return ValidOrdersInfo.class.getSimpleName();
        }
    }

    public static class ValidOrdersInfoArg {
        /**
         * Both values are Strings, so a null order id is sent as JSON null because of
         * serializeNulls.
         */
        public ValidOrdersInfoArg(String userToken, String ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
        }

        String UserToken;
        String OrdersId;
    }


    //获取订单详情
    public static class GetOrdersDetails implements HttpRequestable {
        /**
         * The constructor is private, so the factory is the only way to build this request.
         */
        public static GetOrdersDetails getInstance(GetOrdersDetailsArg arg) {
            return new GetOrdersDetails(arg);
        }

        private GetOrdersDetails(GetOrdersDetailsArg arg) {
            mArg = arg;
        }

        private GetOrdersDetailsArg mArg;

        @Override
        public String getMethodName() {
            return "GetOrdersDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOrdersDetailsArg> jsonSerializer = new JsonSerializer<GetOrdersDetailsArg>() {
                @Override
                public JsonElement serialize(GetOrdersDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);
                    arg2.addProperty("OrdersId", src.OrdersId);

                    // OrdersType selects which kind of order to look up. Its default of
                    // "EasyActivity" comes from the arg class.
                    arg2.addProperty("OrdersType", src.OrdersType);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetOrdersDetailsArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetOrdersDetails.class.getSimpleName();
        }
    }

    /**
     * Implements the detail-argument interface; getIdStr gives the order id as decimal text.
     */
    public static class GetOrdersDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        public GetOrdersDetailsArg(String userToken, long ordersId) {
            UserToken = userToken;
            OrdersId = ordersId;
        }

        String UserToken;
        long OrdersId;

        /**
         * Allowed values for OrdersType; the same pair appears again in GetOrdersListArg.
         */
        public final static String ORDERS_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public final static String ORDERS_TYPE_2_EASY_ACTIVITY = "EasyActivity";

        String OrdersType = ORDERS_TYPE_2_EASY_ACTIVITY;

        @Override
        public String getIdStr() {
            // The order id as decimal text, so 1001 becomes "1001".
            return String.valueOf(OrdersId);
        }
    }


    //获取订单列表
    public static class GetOrdersList extends MutiPageRequester {
        public static MutiPageRequester getInstance(GetOrdersListArg arg) {
            // Always starts at page 1 with the fixed initial start tag, like GetEasyActivityList.
            return new GetOrdersList(1, "2000-01-01T00:00:00", arg);
        }

        private GetOrdersList(int page, String startTag, GetOrdersListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        private GetOrdersListArg mArg;

        @Override
        public String getMethodName() {
            return "GetOrdersList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOrdersListArg> jsonSerializer = new JsonSerializer<GetOrdersListArg>() {
                @Override
                public JsonElement serialize(GetOrdersListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);
                    // OrdersType is a string, "EasyActivity" by default, sent as it stands.
                    arg2.addProperty("OrdersType", src.OrdersType);//会议室 还是 简易活动
                    // OrdersStatus is 0 unless changed, because the arg constructor sets it to 0.
                    arg2.addProperty("OrdersStatus", src.OrdersStatus);
                    // Paging values come from the pager state and not the arg: the start tag under
                    // CurrentServerTime and the page number under lowercase "page".
                    arg2.addProperty("CurrentServerTime", getStartTag());
                    arg2.addProperty("page", page);

                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetOrdersListArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetOrdersList.class.getSimpleName();
        }
    }

    /**
     * Marks this as a multi-list argument. Its only fixed value is OrdersStatus, set to 0 by the
     * constructor.
     */
    public static class GetOrdersListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        public GetOrdersListArg(String userToken) {
            UserToken = userToken;
            OrdersStatus = 0;
        }

        String UserToken;
        int OrdersStatus;

        public final static String ORDERS_TYPE_1_MEETING_ROOM = "MeetingRoom";
        public final static String ORDERS_TYPE_2_EASY_ACTIVITY = "EasyActivity";
        /**
         * Defaults to "EasyActivity"; the MeetingRoom constant is the other value defined for this
         * field.
         */
        String OrdersType = ORDERS_TYPE_2_EASY_ACTIVITY;
    }


    //获取活动订单的图片列表
    public static class GetImageList implements HttpRequestable {
        /**
         * The constructor is private, so the factory is the only way to build this request.
         */
        public static GetImageList getInstance(GetImageListArg arg) {
            return new GetImageList(arg);
        }

        private GetImageList(GetImageListArg arg) {
            mArg = arg;
        }

        private GetImageListArg mArg;

        @Override
        public String getMethodName() {
            return "GetImageList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetImageListArg> jsonSerializer = new JsonSerializer<GetImageListArg>() {
                @Override
                public JsonElement serialize(GetImageListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject arg2 = new JsonObject();

                    arg2.addProperty("MasterSecret", getMasterSecret());
                    arg2.addProperty("Version", "1.0.0");
                    arg2.addProperty("ClientType", 2L);
                    arg2.addProperty("Language", ActivityRegisterModule.getInstance().getLanguageType());

                    arg2.addProperty("UserToken", src.UserToken);
                    arg2.addProperty("PointId", src.PointId);
                    // Type is a long and is meant to take one of the IMAGE_TYPE constants below,
                    // for example 5 for activity detail images, written as a JSON number.
                    arg2.addProperty("Type", src.Type);
                    return arg2;
                }
            };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetImageListArg.class, jsonSerializer)
                    .disableHtmlEscaping()
                    .serializeNulls()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetImageList.class.getSimpleName();
        }
    }

    public static class GetImageListArg {
        /**
         * The type parameter is a plain long, so nothing here checks that it matches one of the
         * constants.
         */
        public GetImageListArg(String userToken, long pointId, long type) {
            UserToken = userToken;
            PointId = pointId;
            Type = type;
        }

        String UserToken;
        long PointId;
        long Type;

        /**
         * These are the values for Type: 3 and 4 are named for meeting room detail and meeting
         * room order detail, 5 and 6 for activity detail and activity order detail.
         */
        public final static long IMAGE_TYPE_3_MEETING_ROOM_DETAIL = 3;
        public final static long IMAGE_TYPE_4_MEETING_ROOM_ORDER_DETAIL = 4;
        public final static long IMAGE_TYPE_5_ACTIVITY_DETAIL = 5;
        public final static long IMAGE_TYPE_6_ACTIVITY_ORDER_DETAIL = 6;
    }


}
