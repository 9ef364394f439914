/*
 * Builds the server requests for malfunction state records. Each nested request class implements
 * HttpRequestable or extends MutiPageRequester and supplies three things: a remote method name,
 * its parameters as RequestArg pairs, and a null type tag. The matching nested Arg classes carry
 * the inputs the data manager hands in. Factories take a Locale, but only the upload and delete
 * requests turn it into a language id through getLanguageId. Those two also attach a user id and
 * token, taken either from a passed user or from the one stored through MMKVHelper, plus a fixed
 * ClientType of 2.
 */
package com.welbelia.fun.malfunction.state.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;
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
import java.util.Locale;

public class MalfunctionStateServerInterface {
    /**
     * Maps a locale to the numeric language id sent to the server, passing 1 for the first three
     * choices and 2 for the fourth, so the result is one of those two values.
     */
    private static Integer getLanguageId(Locale locale) {
        //noinspection UnnecessaryLocalVariable
        Integer ZH = 1;
        return LanguageHelper.chooseContentAccordingToLanguageMode(locale, ZH, ZH, ZH, 2);
    }

    /**
     * Requests the malfunction history list for one role, sending only the role's id.
     */
    public static class GetMalfunctionStateList implements HttpRequestable {
        private GetMalfunctionStateListArg mArg;

        /**
         * The locale is accepted for a uniform factory signature but is not used here.
         */
        public static HttpRequestable newInstance(Locale locale, GetMalfunctionStateListArg arg) {
            return new GetMalfunctionStateList(arg);
        }

        public GetMalfunctionStateList(GetMalfunctionStateListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The role id goes out under the key "userId"; mArg and its mMalfunctionRole must be
            // non-null when the request args are built.
            return new RequestArg[]{
            new RequestArg("userId", mArg.mMalfunctionRole.getRoleId())
            };
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Upload input that captures the logged-in user at construction time, so a later login change
     * does not affect an already built arg.
     */
    public static class UploadMalfunctionStateArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private @Nullable
        UserInterface mUser;
        private @Nullable
        MalfunctionStateBean mMalfunctionStateBean;

        public UploadMalfunctionStateArg(@NonNull MalfunctionStateBean merchantBean) {
            // The user is read from MMKV storage and may be null if none is stored, which the
            // upload factory does not check.
            this.mUser = MMKVHelper.getUserBean(UserBean.class);
            mMalfunctionStateBean = merchantBean;
        }

        public UploadMalfunctionStateArg(@NonNull String merchantId) {
            this.mUser = MMKVHelper.getUserBean(UserBean.class);
            mMalfunctionStateBean = null;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalfunctionStateBean getMalfunctionStateBean() {
            return mMalfunctionStateBean;
        }
    }

    /**
     * One request type serves both addition and modification uploads; the two factories differ
     * only in which arg is serialized and where the user comes from.
     */
    public static class UploadMalfunctionState implements HttpRequestable {
        private String UserToken;
        private String userId;
        private int Language;
        private String JsonData;

        /**
         * Registers a serializer for UploadMalfunctionStateArg so Gson uses it instead of
         * reflecting over the arg's fields; serializeNulls keeps null members as explicit JSON
         * nulls.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadMalfunctionStateArg arg) {
            int Language = getLanguageId(locale);
            //create a addition
            JsonSerializer<UploadMalfunctionStateArg> serializer = new JsonSerializer<UploadMalfunctionStateArg>() {
                @Override
                public JsonElement serialize(UploadMalfunctionStateArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    return jsonObject;
                }
            };
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UploadMalfunctionStateArg.class, serializer)
                    .serializeNulls()
                    .create();
            String json = gson.toJson(arg);
            // arg.getUser() must be non-null here, because both the id and the token are read from
            // it.
            return new UploadMalfunctionState(arg.getUser().getUserId(), arg.getUser().getUserToken(), Language, json);
        }

        /**
         * Unlike the addition path, the user is passed in by the caller rather than taken from the
         * arg or from storage.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale locale, ModifyMalfunctionStateArg arg) {
            int Language = getLanguageId(locale);
            JsonSerializer<ModifyMalfunctionStateArg> serializer = new JsonSerializer<ModifyMalfunctionStateArg>() {
                @Override
                public JsonElement serialize(ModifyMalfunctionStateArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    return jsonObject;
                }
            };
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ModifyMalfunctionStateArg.class, serializer)
                    .serializeNulls()
                    .create();
            String json = gson.toJson(arg);
            return new UploadMalfunctionState(user.getUserId(), user.getUserToken(), Language, json);
        }

        /**
         * Parameter order is userId, then userToken; the factories pass them in that order.
         */
        public UploadMalfunctionState(String userId, String userToken, int language, String json) {
            JsonData = json;
            this.userId = userId;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serialized JSON is sent under the key "mArg", and ClientType is always 2.
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "UploadNaHistory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    public static class ModifyMalfunctionStateArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private @Nullable
        MalfunctionStateBean mMalfunctionStateBean;

        public ModifyMalfunctionStateArg(@NonNull UserInterface user, @NonNull MalfunctionStateBean merchantBean) {
        }

        public MalfunctionStateBean getMalfunctionStateBean() {
            return mMalfunctionStateBean;
        }
    }

    /**
     * Deletes a record; the user id and token are captured when the request is constructed, while
     * the arg is serialized anew on each getHttpRequestArgs call.
     */
    public static class DeleteMalfunctionState implements HttpRequestable {
        private String UserToken;
        private String userId;
        private DeleteMalfunctionStateArg mArg;
        private int Language;

        public static HttpRequestable newInstance(Locale locale, DeleteMalfunctionStateArg arg) {
            // The boxed id from getLanguageId is unboxed into the int constructor parameter.
            Integer Language = getLanguageId(locale);
            return new DeleteMalfunctionState(Language, arg);
        }

        public DeleteMalfunctionState(int Language, DeleteMalfunctionStateArg arg) {
            mArg = arg;
            this.Language = Language;
            // A stored user is required; if MMKVHelper returns null, the next line throws.
            UserInterface user = MMKVHelper.getUserBean(UserBean.class);
            userId = user.getUserId();
            UserToken = user.getUserToken();
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Plain reflective Gson with serializeNulls, so every field of the arg appears in
            // jsonData, including null ones.
            Gson gson = new GsonBuilder()
                    .serializeNulls()
                    .create();
            String json = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", json),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "DeleteNaHistory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteMalfunctionStateArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalfunctionStateArg(String merchantBeanIdStr) {
        }
    }

    /**
     * Paged variant of the list request: the base class receives the page number and a last-modify
     * timestamp.
     */
    public static class GetMultiMalfunctionStateList extends MutiPageRequester {
        private GetMalfunctionStateMultiListArg mArg;

        public static MutiPageRequester getInstance(GetMalfunctionStateMultiListArg arg, Locale locale) {
            // Always starts at page 1 with a fixed starting timestamp; the locale is not used.
            return new GetMultiMalfunctionStateList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiMalfunctionStateList(String lastModifyTime, int getMorePageNum, GetMalfunctionStateMultiListArg arg) {
            super(getMorePageNum, lastModifyTime);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the arg's id under "AppMerchantId"; the detail request below uses the same
            // method and key, so both build identical parameters for the same id.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMalfunctionStateId())
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMalfunctionStateMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mMalfunctionStateId;

        public GetMalfunctionStateMultiListArg(String MalfunctionStateId) {
            mMalfunctionStateId = MalfunctionStateId;
        }

        public String getMalfunctionStateId() {
            return mMalfunctionStateId;
        }
    }

    public static class GetMalfunctionStateDetail implements HttpRequestable {
        private GetMalfunctionStateDetailArg mArg;

        public GetMalfunctionStateDetail(GetMalfunctionStateDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetMalfunctionStateDetailArg arg) {
            return new GetMalfunctionStateDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMalfunctionStateId())
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMalfunctionStateDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalfunctionStateId;

        public GetMalfunctionStateDetailArg(String MalfunctionStateId) {
            mMalfunctionStateId = MalfunctionStateId;
        }

        public String getMalfunctionStateId() {
            return mMalfunctionStateId;
        }

        /**
         * The generic id string used by the base data manager is the same value as
         * getMalfunctionStateId.
         */
        @Override
        public String getIdStr() {
            return mMalfunctionStateId;
        }
    }

    /**
     * Editing options for the base data manager: whether the object was added locally and whether
     * to keep it on disk.
     */
    public static class GetMalfunctionStateDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetMalfunctionStateDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the flag each time, so this always returns false whatever was stored before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * A public field, read directly by GetMalfunctionStateList when it builds its request args.
     */
    public static class GetMalfunctionStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public MalfunctionRole mMalfunctionRole;

        public GetMalfunctionStateListArg(MalfunctionRole malfunctionRole) {
            mMalfunctionRole = malfunctionRole;
        }
    }
}
