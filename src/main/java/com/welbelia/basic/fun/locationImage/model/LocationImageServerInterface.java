/*
 * Builds the HTTP request descriptors for the location-image server calls: a list query, a
 * single-item detail query, a paged list, an upload, an edit and a delete. Each call pairs an
 * argument holder with a request class whose getMethodName gives the server method. Its
 * getHttpRequestArgs turns the argument into a JSON string sent under the key JsonData. On each
 * call, getHttpRequestArgs picks a Gson serializer according to whether the module is on the owner
 * side. Every body starts with Version and the shared fields from setBaseArguments, which are read
 * from the LocationImageModule singleton and BaseAppConfiguration. That module must therefore be
 * set up before any request is serialized.
 */
package com.welbelia.basic.fun.locationImage.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.locationImage.LocationImageModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * locationImage模块与server的交流通道
 */

public class LocationImageServerInterface {

    /**
     * Delegates to SysRes, which chooses one of the ids 3, 2 or 1 according to the language mode
     * of the given locale. The mapping itself lives in SysRes, so the choice of id cannot be
     * changed here.
     */
    private static Integer getLanguageId(Locale language){
        return SysRes.chooseContentAccordingToLanguageMode(language,3,2,1);
    }
    /**
     * Read live on every getHttpRequestArgs call, so switching sides changes the body of requests
     * serialized afterwards, including requests built earlier.
     */
    static private boolean isOwnerSide() {
        return LocationImageModule.getInstance().isOwnerSide();
    }

    /**
     * Dereferences getBgServerOption() directly, so the module needs its background-server option
     * set before any body is built, or a NullPointerException follows.
     */
    static private String getMasterSecret(){
        return LocationImageModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * The language in every JSON body comes from the app-wide language mode at serialization time,
     * not from the Locale handed to the newInstance factories below.
     */
    static private Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    /**
     * Needs the module's context, since SysRes derives the device description from it.
     */
    static private String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(LocationImageModule.getInstance().getContext());
    }

    static private String getAppEstateId() {
        return LocationImageModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields that every body in this file shares. Each serializer adds Version first
     * and then calls this, so in Gson's insertion-ordered JsonObject, Version leads the output. A
     * null string from a getter becomes JsonNull, and serializeNulls then writes it as null
     * instead of dropping the key.
     */
    private static void setBaseArguments(final JsonObject jo) {
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", 2);
        jo.addProperty("Language", getLanguageId());
    }





    //region request arg
    public static class GetLocationImageListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * The three location names are written as Building, Floor and Unit, but only by the
         * non-owner serializer. The owner side ignores them.
         */
        final private String mBuildingName;
        final private String mFloorName;
        final private String mUnitName;
        /**
         * Stays null unless setLocationMalfunctionClassId is called. Because of serializeNulls, it
         * is then sent as "LocationMalfunctionClassId": null rather than left out.
         */
        private String LocationMalfunctionClassId;

        public GetLocationImageListArg(String mBuildingName, String mFloorName, String mUnitName) {
            this.mBuildingName = mBuildingName;
            this.mFloorName = mFloorName;
            this.mUnitName = mUnitName;
        }

        /**
         * Required on the non-owner side, whose serializer calls mUser.getUserToken(). setUser
         * must run before getHttpRequestArgs, or serialization throws a NullPointerException. The
         * owner side never reads it.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        /**
         * Stores the text exactly as given. No parsing or number check happens here, so the server
         * receives whatever string was passed.
         */
        public void setLocationMalfunctionClassId(String content) {
            LocationMalfunctionClassId = content;
        }
    }

    //endregion

    //region get list object
    public static class GetLocationImageList implements HttpRequestableV2 {
        private GetLocationImageListArg mArg;

        /**
         * The language parameter is not used. The body's Language comes from getLanguageId() when
         * the request is serialized.
         */
        public static HttpRequestable newInstance(Locale language, GetLocationImageListArg arg) {
            return new GetLocationImageList(arg);
        }

        public GetLocationImageList(GetLocationImageListArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            // Returns a fixed text listing the response fields, the same on both sides.
            return " UnitManageLocationImageId：long   位置图片ID\n" +
                    "     UnitInfoId:long 单位ID\n" +
                    "     MalfunctionClassId: long 所属位置ID\n" +
                    "     Name:string 位置图片名称\n" +
                    "     ImageUrl：string 图片\n" +
                    "     OrderIndex： long 排序号\n" +
                    "\n" +
                    "";
        }

        @Override
        public String getMethodName() {
            return "GetUnitManageLocationImageByStaff";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Chosen anew on every call, so one request object follows the module's current side
            // each time it is serialized.
            JsonSerializer<GetLocationImageListArg> serializer;

            // The owner body holds only Version and the base fields. The location names, the class
            // id and the user are not sent.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<GetLocationImageListArg>() {
                    @Override
                    public JsonElement serialize(GetLocationImageListArg arg, Type typeOfArg, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        return jo;
                    }
                };

            } else {
                // The non-owner body adds the user's token and id, the three location names and
                // the class id after the base fields. For example, with a user set and only the
                // building name given, it is {Version, MasterSecret, AppEstateId, DeviceInfo,
                // ClientType, Language, UserToken, UserId, "Building":"A", "Floor":null,
                // "Unit":null, "LocationMalfunctionClassId":null}.
                serializer = new JsonSerializer<GetLocationImageListArg>() {
                    @Override
                    public JsonElement serialize(GetLocationImageListArg arg, Type typeOfArg, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UserToken", arg.mUser.getUserToken());
                        jo.addProperty("UserId", arg.mUser.getUserId());
                        jo.addProperty("Building", arg.mBuildingName);
                        jo.addProperty("Floor", arg.mFloorName);
                        jo.addProperty("Unit", arg.mUnitName);
                        jo.addProperty("LocationMalfunctionClassId", arg.LocationMalfunctionClassId);

                        return jo;
                    }
                };
            }
            Gson json = new GsonBuilder().
                    registerTypeAdapter(GetLocationImageListArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();
            // toJson looks up the adapter by mArg's runtime class, and registerTypeAdapter matches
            // only that exact class. If mArg is null, Gson returns the string "null" without
            // calling the serializer.
            String jsonInString = json.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonInString)
            };
        }

        @Override
        public String getMethodDescription() {
            return
                    " 1、作用：根据单元位置获取位置图片\n" +
                            "     * <p>\n" +
                            "     * 2、参数：\n" +
                            "     * JsonData{\n" +
                            "     * MasterSecret：\n" +
                            "     * AppEstateId：\n" +
                            "     * Version：1.0.1\n" +
                            "     * DeviceInfo：\n" +
                            "     * ClientType：\n" +
                            "     * Language：\n" +
                            "     * UserToken：\n" +
                            "     * UserId：\n" +
                            "     * <p>\n" +
                            "     * Building：string   位置值\n" +
                            "     * Floor：string  楼栋值\n" +
                            "     * Unit：string  单元值\n" +
                            "     * LocationMalfunctionClassId:long 所属位置ID（当搜索全部时，此传递0）\n" +
                            "     * <p>\n" +
                            "     * }\n";
        }
    }

    //endregion


    //region request single object detail info
    public static class GetLocationImageDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Held as the string given and returned by both getLocationImageId and getIdStr.
         */
        final private String mLocationImageId;

        public GetLocationImageDetailArg(String locationImageId) {
            this.mLocationImageId = locationImageId;
        }

        public String getLocationImageId() {
            return mLocationImageId;
        }

        /**
         * Gives the base data manager the same id string that getLocationImageId returns.
         */
        @Override
        public String getIdStr() {
            return mLocationImageId;
        }
    }
    //endregion


    //region get single object detail
    public static class GetLocationImageDetail implements HttpRequestableV2 {
        private GetLocationImageDetailArg mArg;

        /**
         * As with the list request, the language parameter is not used.
         */
        public static HttpRequestable newInstance(Locale language, GetLocationImageDetailArg arg) {
            return new GetLocationImageDetail(arg);
        }

        public GetLocationImageDetail(GetLocationImageDetailArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLocationImageDetailArg> serializer;

            // Both branches build the same body of Version and the base fields. Neither one reads
            // the argument's fields.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<GetLocationImageDetailArg>() {
                    @Override
                    public JsonElement serialize(final GetLocationImageDetailArg arg, final Type typeOfArg, final JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        return jo;
                    }
                };

            } else {
                serializer = new JsonSerializer<GetLocationImageDetailArg>() {
                    @Override
                    public JsonElement serialize(final GetLocationImageDetailArg arg, final Type typeOfArg, final JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        return jo;
                    }
                };
            }
            // Set up the same way as the list request: a new Gson per call, with this one adapter,
            // nulls kept and no HTML escaping.
            Gson json = new GsonBuilder().
                    registerTypeAdapter(GetLocationImageDetailArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();
            String jsonInString = json.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonInString),
            };
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage单个详情";
        }
    }
    //endregion


    //region request single object detail for editing
    public static class GetLocationImageDetail4EditingArg
            implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        /**
         * Set only by the constructor and returned by isLocalAdditionBuzObj.
         */
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetLocationImageDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Always returns false. Each call also overwrites mIsSaveLocalInDisk with false, whatever
         * it held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return false;
        }
    }
    //endregion


    //region request multi-list object arg
    public static class GetLocationImageMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Only reachable through getLocationImageId. The paged serializers below do not read it.
         */
        final private String mLocationImageId;

        public GetLocationImageMultiListArg(String locationImageId) {
            mLocationImageId = locationImageId;
        }

        public String getLocationImageId() {
            return mLocationImageId;
        }
    }
    //endregion


    //region get multi-list object
    static public class GetMultiLocationImageList extends MultiPageRequesterV2 {
        private GetLocationImageMultiListArg mArg;

        /**
         * Starts paging at page 1 with a fixed start tag. The language parameter is not used.
         */
        public static MutiPageRequester getInstance(
                            final GetLocationImageMultiListArg arg,
                            final Locale language) {
            return new GetMultiLocationImageList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiLocationImageList(String startTag, int page, final GetLocationImageMultiListArg arg) {
            // The superclass takes the page first and the start tag second, the reverse of this
            // constructor's order. A caller passing the values positionally must keep the order
            // straight.
            super(page, startTag);
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLocationImageMultiListArg> serializer;

            if (isOwnerSide()) {
                serializer = new JsonSerializer<GetLocationImageMultiListArg>() {
                    @Override
                    public JsonElement serialize(final GetLocationImageMultiListArg arg, final Type typeOfArg, final JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();

                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        // Reads the start tag and page from the enclosing requester at
                        // serialization time, so each call sends the requester's current paging
                        // state. Note the lowercase key "page".
                        jo.addProperty("CurrentServerTime", GetMultiLocationImageList.this.getStartTag());
                        jo.addProperty("page", GetMultiLocationImageList.this.getPage());
                        return jo;
                    }
                };

            } else {
                serializer = new JsonSerializer<GetLocationImageMultiListArg>() {
                    @Override
                    public JsonElement serialize(final GetLocationImageMultiListArg arg, final Type typeOfArg, final JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();

                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("CurrentServerTime", GetMultiLocationImageList.this.getStartTag());
                        jo.addProperty("page", GetMultiLocationImageList.this.getPage());
                        return jo;
                    }
                };
            }
            Gson json = new GsonBuilder().
                    registerTypeAdapter(GetLocationImageMultiListArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();
            String jsonInString = json.toJson(mArg);
            // Unlike the other requests, this sends four top-level arguments. ClientType and
            // Language are repeated outside JsonData, and that outer Language also comes from
            // getLanguageId() rather than a Locale.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonInString),
                    new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", getLanguageId()),
            };
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage多页加载";
        }
    }

    //endregion


    //region request create object asyn arg
    public static class UploadLocationImageArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        /**
         * The only value of this argument that the upload serializer writes, under
         * UnitManageLocationImageId.
         */
        final private String mLocationImageId;

        /**
         * Returned by getUser. The upload serializer does not read it.
         */
        private UserInterface mUser;

        public UploadLocationImageArg(final String locationImageId) {
            mLocationImageId = locationImageId;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }
    //endregion


    //region request edit object asyn arg
    public static class EditLocationImageArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;
        final private String mLocationImageId;

        public EditLocationImageArg(String locationImageId) {
            mLocationImageId = locationImageId;
        }

        public void setUser(final UserInterface user) {
            mUser = user;
        }

    }
    //endregion


    //region request create object asyn ipml
    public static class UploadLocationImage implements HttpRequestableV2 {
        private final UploadLocationImageArg mArg;

        /**
         * The language parameter is not used, as in the other factories.
         */
        public static HttpRequestable newAdditionInstance(Locale language, final UploadLocationImageArg arg) {
            return new UploadLocationImage(arg);
        }

        public UploadLocationImage(final UploadLocationImageArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadLocationImage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Declared without a value and assigned in exactly one of the two branches below
            // before Gson uses it.
            JsonSerializer<UploadLocationImageArg> serializer;

            // Both branches produce the same body. Of UploadLocationImageArg, only the image's id is
            // written into JsonData.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<UploadLocationImageArg>() {
                    @Override
                    public JsonElement serialize(UploadLocationImageArg arg, Type typeOfArg, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UnitManageLocationImageId", arg.mLocationImageId);
                        return jo;
                    }
                };

            } else {
                serializer = new JsonSerializer<UploadLocationImageArg>() {
                    @Override
                    public JsonElement serialize(UploadLocationImageArg arg, Type typeOfArg, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UnitManageLocationImageId", arg.mLocationImageId);
                        return jo;
                    }

                };
            }

            // A new Gson per call, registered for UploadLocationImageArg only, keeping nulls and
            // skipping HTML escaping.
            Gson json = new GsonBuilder().
                    registerTypeAdapter(UploadLocationImageArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();

            String jsonInString = json.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonInString)
            };
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage新增或编辑";
        }
    }
    //endregion


    //region request edit object asyn imp
    public static class EditLocationImage implements HttpRequestableV2 {
        /**
         * Its user must be set through setUser before getHttpRequestArgs, since both serializers
         * dereference it.
         */
        private EditLocationImageArg mArg;

        public EditLocationImage(final EditLocationImageArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "EditLocationImage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditLocationImageArg> serializer;

            // Both branches send Version, the base fields, the user's token and id, and the image
            // id. With mUser unset, either branch throws a NullPointerException.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<EditLocationImageArg>() {
                    @Override
                    public JsonElement serialize(final EditLocationImageArg arg, final Type typeOfArg, final JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UserToken", arg.mUser.getUserToken());
                        jo.addProperty("UserId", arg.mUser.getUserId());
                        jo.addProperty("UnitManageLocationImageId", arg.mLocationImageId);
                        return jo;
                    }
                };

            } else {
                serializer = new JsonSerializer<EditLocationImageArg>() {
                    @Override
                    public JsonElement serialize(final EditLocationImageArg arg, final Type typeOfArg, final JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UserToken", arg.mUser.getUserToken());
                        jo.addProperty("UserId", arg.mUser.getUserId());
                        jo.addProperty("UnitManageLocationImageId", arg.mLocationImageId);
                        return jo;
                    }
                };
            }
            // Rebuilt on each call with only this argument's adapter, keeping nulls and skipping
            // HTML escaping.
            Gson json = new GsonBuilder().
                    registerTypeAdapter(EditLocationImageArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();
            String jsonInString = json.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonInString)
            };
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage編輯或更改";
        }
    }
    //endregion


    //region delete obj asyn arg
    public static class DeleteLocationImageArg implements BaseBuzObjDataManager.DeleteBuzObjArg{
        /**
         * Written as UnitManageLocationImageId by both delete serializers.
         */
        final private String mLocationImageId;

        public DeleteLocationImageArg(String locationImageId) {
            mLocationImageId = locationImageId;
        }

    }

    //region delete obj asyn impl
    public static class DeleteLocationImage implements HttpRequestableV2 {
        private DeleteLocationImageArg mArg;
        private String UserToken;
        private String userId;
        /**
         * Set from the constructor. The JSON body's Language is still taken from the app
         * configuration through setBaseArguments.
         */
        private int Language;

        /**
         * Converts the given locale into a numeric id with getLanguageId(Locale) before
         * constructing the request. For example, any locale that SysRes maps to id 2 stores 2 in
         * Language.
         */
        public static HttpRequestable newInstance(Locale language, DeleteLocationImageArg arg) {
            Integer languageId = getLanguageId(language);
            return new DeleteLocationImage(languageId, arg);
        }

        public DeleteLocationImage(int language, final DeleteLocationImageArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteLocationImage";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteLocationImageArg> serializer;

            // Both branches produce the same body: Version, the base fields and the image's id.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<DeleteLocationImageArg>() {
                    @Override
                    public JsonElement serialize(DeleteLocationImageArg arg, Type typeOfArg, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UnitManageLocationImageId", arg.mLocationImageId);
                        return jo;
                    }
                };

            } else {
                serializer = new JsonSerializer<DeleteLocationImageArg>() {
                    @Override
                    public JsonElement serialize(DeleteLocationImageArg arg, Type typeOfArg, JsonSerializationContext context) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("Version", "1.0.0");
                        setBaseArguments(jo);
                        jo.addProperty("UnitManageLocationImageId", arg.mLocationImageId);
                        return jo;
                    }

                };
            }


            // Rebuilt on every call like the others, with one adapter for DeleteLocationImageArg,
            // nulls kept and no HTML escaping.
            Gson json = new GsonBuilder().
                    registerTypeAdapter(DeleteLocationImageArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();

            // As with the other requests, a null mArg yields the string "null" as JsonData,
            // because Gson handles null before looking up the serializer.
            String jsonInString = json.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonInString)
            };
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage删除";
        }
    }

}
